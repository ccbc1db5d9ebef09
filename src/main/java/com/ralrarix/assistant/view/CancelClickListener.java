/*
 * Runs SearchLayout.reset on a cancel tap; reset acts only while the cancel button is showing.
 */
package com.ralrarix.assistant.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final SearchLayout owner;

    CancelClickListener(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.reset();
    }
}
