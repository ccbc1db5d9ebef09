package com.ralrarix.assistant.http;

import com.velbeno.networking.exception.InterceptNullError;

/**
 * A reply the server answered with a non-zero result code; mErrorMessage is its message for the
 * user.
 */
public class KwaiError extends InterceptNullError {

    /**
     * Always non-zero: the request interceptor throws only when a list reply's result code is not
     * 0.
     */
    public final int mErrorCode;
    public final String mErrorMessage;

    public KwaiError(int errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }
}
