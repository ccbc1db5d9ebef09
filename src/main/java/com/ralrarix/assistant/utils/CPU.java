/*
 * Loads the native library core when the class initializes and exposes its native getClock
 * function.
 */
package com.ralrarix.assistant.utils;

import android.content.Context;

/**
 * CPU 工具
 *
 */
public abstract class CPU {
    static {
        System.loadLibrary("core");
    }

    public native static String getClock(Context ctx, byte[] key);
}
