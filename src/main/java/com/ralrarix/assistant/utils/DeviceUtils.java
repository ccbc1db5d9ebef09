/*
 * Reads device facts: whether this app's process is in the foreground, a stable device id, and
 * whether build.prop marks a MIUI system. The foreground and MIUI checks return false on any
 * caught failure instead of throwing.
 */
package com.ralrarix.assistant.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralrarix.assistant.App;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 设备信息工具
 * 
 */
public final class DeviceUtils {

    /**
     * 判断应用是否处于前台
     */
    public static boolean isAppInForeground() {
        // Only a process named exactly com.ralrarix.assistant with foreground importance counts; a
        // null service, a null process list or any exception gives false.
        try {
            ActivityManager am = (ActivityManager)App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            } 
            
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals("com.ralrarix.assistant")) {
                    int importance = process.importance;
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取设备 ID
     */
    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With both anchors, find requires the whole value to be 16 hex digits; any other Android
        // id is dropped.
        Pattern idPattern = Pattern.compile("^[0-9a-fA-F]{16}$");
        try {
            if (androidId != null) {
                if (!idPattern.matcher(androidId).find()) {
                    androidId = null;
                }
            }
        } catch (Exception e1) {
            Log.e("@", e1.getMessage(), e1);
        }
        SharedPreferences sharedPref = context.getSharedPreferences(
                "liveAssistant", Context.MODE_PRIVATE);
        // An id generated earlier is reused from the liveAssistant preferences, which keeps the
        // result stable on devices without a usable Android id.
        if(TextUtils.isEmpty(androidId)) {
            androidId = sharedPref.getString("android_id", null);
        }
        
        try {
            if (TextUtils.isEmpty(androidId) || !idPattern.matcher(androidId).find()) {
                // %016x gives 16 zero-padded hex digits, with negative values in two's complement;
                // for example, a random 255 becomes 00000000000000ff, and the result is
                // ANDROID_00000000000000ff.
                androidId = String.format("%016x", App.nextRandomLong());
                sharedPref.edit().putString("android_id", androidId)
                        .commit();
            }
        } catch (Exception e1) {
            Log.e("@", e1.getMessage(), e1);
        }
        return "ANDROID_" + androidId;
    }
    
    public static boolean isMiui() {
        try {
            // Any one of the three MIUI keys present in build.prop is enough; an unreadable file
            // counts as not MIUI.
            BuildProp buildProp = new BuildProp();
            if (buildProp.getProperty("ro.miui.ui.version.code", null) != null
                    || buildProp.getProperty("ro.miui.ui.version.name",
                                    null) != null
                    || buildProp.getProperty(
                            "ro.miui.internal.storage", null) != null) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
