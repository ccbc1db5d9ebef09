package com.ralrarix.assistant.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.RequestConfig;
import com.ralrarix.assistant.http.KwaiError;
import com.ralrarix.assistant.http.response.ListResponse;
import com.velbeno.networking.ResponseInterceptor;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * GET request to the app's service on the shared queue. The JSON body is read into T, the type
 * argument the subclass gives; a list reply with a non-zero result code fails with a KwaiError.
 */
public abstract class ApiRequest<T> extends com.velbeno.networking.ApiRequest<T> {

    /**
     * Built once on first use and shared by every request.
     */
    private static RequestConfig config;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {
        super(Method.GET, url, params, getConfig(), listener, errorListener);
        addInterceptor(new ResponseInterceptor<T>() {
            @Override
            public void onIntercept(T response) throws KwaiError {
                // Only list replies are checked; any other reply type passes through unchanged.
                if (response instanceof ListResponse && ((ListResponse) response).getErrorCode() != 0) {
                    throw new KwaiError(((ListResponse) response).getErrorCode(),
                            ((ListResponse) response).getErrorMessage());
                }
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls build only one config.
     */
    static synchronized RequestConfig getConfig() {
        if (config == null) {
            config = new RequestConfig(App.getAppContext());
        }
        return config;
    }

    @Override
    public T parseResponse(NetworkResponse response) {
        String json;
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // A charset the platform does not know falls back to the platform default.
            json = new String(response.data);
        }
        // T is read from the direct superclass, so every request must be a subclass that names T;
        // this is why call sites end in "{}". A raw or still-generic subclass breaks this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, type);
    }
}
