/*
 * Request for the remove endpoint whose body is kept as a raw string instead of being parsed, and
 * LogoutResponseListener then logs it.
 */
package com.ralrarix.assistant.peer;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.ralrarix.assistant.http.request.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

final class LogoutRequest extends ApiRequest<String> {
    final PeerSearchFragment fragment;

    LogoutRequest(PeerSearchFragment fragment, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final String parseResponse(NetworkResponse response) {
        try {
            return new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this path is not expected; the checked exception is
            // rethrown as is instead of being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
