package com.ralrarix.assistant.http.request;

import com.android.volley.Response;

/**
 * Request without a URL: subclasses build their result from local data in parseResponse, and it
 * goes through the queue like any other request.
 */
public abstract class BaseHttpRequest<T> extends ApiRequest<T> {

    public BaseHttpRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The null URL makes the stack answer with an empty 200 and no network use. Params are
        // null too.
        super(null, null, listener, errorListener);
    }
}
