/*
 * Handles the keyboard's search action for the search editor. It stores the trimmed editor text as
 * the query. An empty query only shows the cancel button. Any other query hides the keyboard and
 * is passed to onSearch.
 */
package com.ralrarix.assistant.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchLayout owner;

    EditorActionListener(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            owner.query = owner.editor.getText().toString().trim();
            // Whitespace-only input trims to empty, so "   " never reaches onSearch.
            if (TextUtils.isEmpty(owner.query)) {
                owner.showCancel();
            } else {
                owner.setKeyboardVisibility(false);
                if (null != owner.listener) {
                    owner.listener.onSearch(owner.query);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
