package com.velbeno.networking;

import com.android.volley.RequestQueue;

import java.util.Map;

/**
 * Supplies the shared queue, default headers and cache-key salt for every ApiRequest.
 */
public interface RequestConfig {
    RequestQueue getQueue();

    Map<String, String> getHeaders();

    // Appended to the request's key before it is hashed into the cache key
    String getSalt();
}
