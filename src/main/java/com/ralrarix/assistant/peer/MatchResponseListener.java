/*
 * Receives each match reply for one set of params and drives the poll loop through a RetryRunnable
 * posted on the fragment's handler. A reply that arrives after the fragment has been detached ends
 * the loop by calling logoutPeer instead of touching views.
 */
package com.ralrarix.assistant.peer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.model.ConnectionParams;
import com.ralrarix.assistant.model.NearbyResponse;

import java.util.ArrayList;

/**
 * Shows matches and schedules the next match poll, forming a loop until logoutPeer clears the
 * handler; a failed poll counts as one that found nobody.
 */
final class MatchResponseListener implements Response.Listener, Response.ErrorListener {
    final PeerSearchFragment fragment;
    final ConnectionParams params;

    MatchResponseListener(PeerSearchFragment fragment, ConnectionParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void onResponse(Object response) {
        NearbyResponse nearbyResponse = (NearbyResponse) response;
        if (!fragment.isAdded()) {
            fragment.logoutPeer();
        } else {
            // A null reply, which is what the error path passes, or an empty list clears the
            // adapter and shows the searching hint.
            if (nearbyResponse != null && nearbyResponse.matches != null && !nearbyResponse.matches.isEmpty()) {
                fragment.hintView.setText(R.string.peer_hint_title);
                fragment.adapter.setItems(nearbyResponse.matches);
            } else {
                fragment.adapter.setItems(new ArrayList<ConnectionParams>());
                fragment.hintView.setText(R.string.searching);
            }
            // The delay grows by 200 ms per poll and then cycles: scanStep 0 becomes 1 for a 200
            // ms wait, and scanStep 7 becomes 8 for 1600 ms before the modulo resets it to 0.
            fragment.scanStep += 1;
            fragment.handler.postDelayed(new RetryRunnable(this), fragment.scanStep * 200);
            fragment.scanStep = fragment.scanStep % 8;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        onResponse(null);
    }
}
