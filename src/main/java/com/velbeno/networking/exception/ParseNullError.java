package com.velbeno.networking.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * The parser returned nothing for this response.
 */
public class ParseNullError extends VolleyError {

    public ParseNullError(NetworkResponse response) {
        // Keeps the response in networkResponse for the error listener.
        super(response);
    }
}
