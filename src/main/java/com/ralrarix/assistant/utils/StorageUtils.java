/*
 * Returns the path of the liveAssistant folder on external storage, ending in a slash, and creates
 * the folder when it is absent.
 */
package com.ralrarix.assistant.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储工具
 *
 */
public final class StorageUtils {

    /**
     * 取外部存储上的应用目录，如果sdcard不可用或创建目录失败，则返回null
     */
    public static String getAppDir() {
        String storageState = Environment.getExternalStorageState();
        // Only the fully mounted state counts; storage mounted read-only is treated as
        // unavailable.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/liveAssistant/";
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            return path;
        }
        return null;
    }
}
