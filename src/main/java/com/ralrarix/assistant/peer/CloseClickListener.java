package com.ralrarix.assistant.peer;

import android.view.View;

/**
 * Closes the hosting activity, which runs onDestroyView() and logs out.
 */
final class CloseClickListener implements View.OnClickListener {
    final PeerSearchFragment fragment;

    CloseClickListener(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
