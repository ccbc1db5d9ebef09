/*
 * Shows the cancel button when the search editor gains focus, and hides the soft keyboard when it
 * loses focus.
 */
package com.ralrarix.assistant.view;

import android.view.View;

final class FocusListener implements View.OnFocusChangeListener {
    final SearchLayout owner;

    FocusListener(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.showCancel();
        } else {
            owner.setKeyboardVisibility(false);
        }
    }
}
