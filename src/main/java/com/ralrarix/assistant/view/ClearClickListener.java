/*
 * Empties the search editor on a tap; QueryWatcher then hides the clear button and reports the
 * empty query.
 */
package com.ralrarix.assistant.view;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final SearchLayout owner;

    ClearClickListener(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.editor.setText("");
    }
}
