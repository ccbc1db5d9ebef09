package com.ralrarix.assistant.peer;

import android.util.Log;

import com.android.volley.m;

/**
 * Only logs the remove response; nothing depends on it.
 */
final class LogoutResponseListener implements m {
    final PeerSearchFragment fragment;

    LogoutResponseListener(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object response) {
        Log.d("testtttttt", "logout " + (String) response);
    }
}
