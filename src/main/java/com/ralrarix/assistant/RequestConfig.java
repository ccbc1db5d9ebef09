/*
 * Supplies the networking library's request settings: a Volley queue built on first use with a
 * disk cache under App.CACHE_DIR, a fixed User-Agent header, and a fixed salt string.
 */
package com.ralrarix.assistant;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.velbeno.networking.cache.RequestQueueFactory;
import com.ralrarix.assistant.http.NullUrlHttpStack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class RequestConfig
        implements com.velbeno.networking.RequestConfig {
    private RequestQueue requestQueue;
    private final Context context;

    public RequestConfig(Context appContext) {
        context = appContext;
    }

    @Override
    public final RequestQueue getQueue() {
        // Built on the first call and then reused, so later calls return the same queue and cache.
        if (requestQueue == null)
            requestQueue = RequestQueueFactory
                    .createQueue(new BasicNetwork(new NullUrlHttpStack()),
                            new File(App.CACHE_DIR, "volley-api"), 5242880, 4);
        return requestQueue;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map on each call, so a caller that changes it does not affect the headers that
        // later calls return.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "kwai-android");
        return headers;
    }

    @Override
    public final String getSalt() {
        return "article";
    }
}
