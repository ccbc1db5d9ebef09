package com.ralrarix.assistant.peer;

import android.support.v7.a.h;
import android.view.View;

/**
 * Dismisses the intro dialog before starting the search, so the radar appears on a clear screen.
 */
final class RestartClickListener implements View.OnClickListener {
    final PeerSearchFragment fragment;
    final h dialog;

    RestartClickListener(PeerSearchFragment fragment, h dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.startSearch();
    }
}
