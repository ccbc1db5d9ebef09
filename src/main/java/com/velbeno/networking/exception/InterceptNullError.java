package com.velbeno.networking.exception;

import com.android.volley.VolleyError;

/**
 * Thrown by a ResponseInterceptor to reject a parsed response; delivered to the error listener.
 */
public class InterceptNullError extends VolleyError {

    /**
     * Carries only a message; no NetworkResponse is attached.
     */
    public InterceptNullError(String message) {
        super(message);
    }
}
