/*
 * Receives the remove reply as the raw UTF-8 string from LogoutRequest and only logs it.
 */
package com.ralrarix.assistant.peer;

import android.util.Log;

import com.android.volley.Response;

final class LogoutResponseListener implements Response.Listener {
    final PeerSearchFragment fragment;

    LogoutResponseListener(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        Log.d("testtttttt", "logout " + response);
    }
}
