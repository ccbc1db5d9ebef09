/*
 * Button on the first-run hint dialog: the dialog closes first, and only then does the search
 * begin.
 */
package com.ralrarix.assistant.peer;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

final class StartClickListener implements View.OnClickListener {
    final PeerSearchFragment fragment;
    final AlertDialog dialog;

    StartClickListener(PeerSearchFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.startSearch();
    }
}
