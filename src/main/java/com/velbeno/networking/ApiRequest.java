/*
 * Base for Volley requests whose URL carries the query parameters and whose parsed result must
 * pass a chain of checks before delivery. A subclass's parseResponse turns the raw response into T
 * on Volley's worker thread. A throw or a null result becomes an error; otherwise each linked
 * ResponseInterceptor inspects the result, which is then cached using the response headers.
 * RequestConfig supplies the queue, the common headers and the salt mixed into the cache key. The
 * calling order is: build the request, add interceptors or headers, then call enqueue.
 */
package com.velbeno.networking;

import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velbeno.hash.Md5Utils;
import com.velbeno.networking.exception.ParseNullError;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest<T> extends Request<T> {
    public final RequestConfig provider;
    private final Listener<T> listener;
    private ResponseInterceptor<T> interceptors;
    private Map<String, String> extraHeaders;
    private Map<String, String> params;
    private boolean delivered;
    private boolean forceDeliver;

    public ApiRequest(int method, String url, Map<String, String> params, RequestConfig provider, Listener<T> listener, ErrorListener errorListener) {
        super(method, appendParams(url, params), errorListener);
        this.provider = provider;
        this.listener = listener;
        setShouldCache(true);
        // Under Volley's DefaultRetryPolicy this gives a 15 s first timeout and one retry; the
        // timeout grows by 15000 * 2.0, so the retry waits up to 45 s.
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, 2.0F));
    }

    /**
     * Null or empty params leave the URL as is; otherwise Uri.Builder encodes each pair, so /list
     * with q = a b becomes /list?q=a%20b.
     */
    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.toString();
    }

    /**
     * Only adds the request to the provider's queue, so the provider must be non-null.
     */
    public final void enqueue() {
        provider.getQueue().add(this);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        T result;
        try {
            result = this.parseResponse(response);
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }

        // A parser that returns null without throwing is reported as a ParseNullError carrying the
        // response.
        if (result == null) {
            return Response.error(new ParseNullError(response));
        } else {
            if (interceptors != null) {
                try {
                    // Every interceptor runs, in the order they were added.
                    for (ResponseInterceptor<T> current = interceptors; current != null; current = current.next) {
                        current.onIntercept(result);
                    }
                } catch (VolleyError e) {
                    return Response.error(e);
                } catch (Throwable e) {
                    return Response.error(new VolleyError(e));
                }
            }

            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(result, cache);
        }
    }

    @Override
    protected final void deliverResponse(T result) {
        // Volley may deliver twice for one request, first from a soft-expired cache entry and then
        // from the network; the delivered flag lets the listener see only the first unless
        // forceDeliver is set.
        if (listener != null && (forceDeliver || !delivered)) {
            listener.onResponse(result);
            delivered = true;
        }
    }

    public abstract T parseResponse(NetworkResponse response);

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // Provider headers go in first, so any matching key in params replaces them.
        map.putAll(provider.getHeaders());
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    @Override
    public final Map<String, String> getParams() {
        return extraHeaders;
    }

    // MD5 of the inherited value with the provider's salt appended
    @Override
    public final String getCacheKey() {
        // A null salt is concatenated as the text null before hashing.
        String salt = provider.getSalt();

        return Md5Utils.md5(super.getCacheKey() + salt);
    }

    /**
     * Walks to the end of the chain and links the new interceptor there, keeping insertion order;
     * returns this so calls can be chained.
     */
    public final ApiRequest<T> addInterceptor(ResponseInterceptor<T> interceptor) {
        if (interceptors == null) {
            interceptors = interceptor;
        } else {
            ResponseInterceptor<T> tail;
            for (tail = interceptors; tail.next != null; tail = tail.next) {
            }

            tail.next = interceptor;
        }

        return this;
    }

    /**
     * Null is ignored; the map is created on first use, and later entries overwrite equal keys.
     */
    public ApiRequest<T> addHeaders(Map<String, String> headers) {
        if (headers != null) {
            if (extraHeaders == null) {
                extraHeaders = new HashMap<>();
            }

            extraHeaders.putAll(headers);
        }

        return this;
    }
}
