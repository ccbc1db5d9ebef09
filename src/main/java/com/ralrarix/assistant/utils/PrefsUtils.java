/*
 * Lazily opens the app's private preferences file once and caches it in a static field; isShowPeer
 * reads the showPeer flag, which is false when unset.
 */
package com.ralrarix.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrarix.assistant.App;

public final class PrefsUtils {
    public static SharedPreferences prefs;
    
    public static SharedPreferences getPrefs() {
        if(prefs == null) {
            prefs = App.getAppContext().getSharedPreferences("com.ralrarix.assistant",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    public static boolean isShowPeer() {
        return getPrefs().getBoolean("showPeer", false);
    }
}
