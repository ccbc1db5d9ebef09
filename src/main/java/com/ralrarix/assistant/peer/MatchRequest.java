/*
 * Posts the match fields built in requestMatch. It adds no parsing of its own, so turning the
 * reply into a NearbyResponse is left to ApiRequest.
 */
package com.ralrarix.assistant.peer;

import com.android.volley.Response;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.NearbyResponse;

import java.util.Map;

/**
 * Typed as NearbyResponse.
 */
final class MatchRequest extends ApiRequest<NearbyResponse> {
    final PeerSearchFragment fragment;

    MatchRequest(PeerSearchFragment fragment, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
        this.fragment = fragment;
    }
}
