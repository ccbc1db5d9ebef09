/*
 * A check chained through next; throwing from onIntercept makes ApiRequest fail the response.
 */
package com.velbeno.networking;

import com.velbeno.networking.exception.InterceptNullError;

public abstract class ResponseInterceptor<T> {
    ResponseInterceptor<T> next;

    public ResponseInterceptor() {
    }

    public abstract void onIntercept(T response) throws InterceptNullError;
}
