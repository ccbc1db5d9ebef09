package com.ralrarix.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the floating mini player when the system dialogs close for home or recent apps, which is
 * when the app leaves the foreground.
 */
public final class SystemDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra or any other reason leaves the mini player showing.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            App.getMusicPlayer().hide();
        }
    }
}
