/*
 * Reports a failed remove request from logoutPeer to the log only; nothing retries the request.
 */
package com.ralrarix.assistant.peer;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class LogoutErrorListener implements Response.ErrorListener {
    final PeerSearchFragment fragment;

    LogoutErrorListener(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("testtttttt", "logout " + error.getMessage());
    }
}
