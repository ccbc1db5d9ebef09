/*
 * Shows a small draggable view as a system overlay window and opens the main activity when the
 * view is tapped. onCreate adds the view to the window manager, onStartCommand attaches a
 * FloatingTouchListener to its image, and onDestroy removes the view. The window manager, layout
 * params, view and drag fields are package-private, so that listener can read the touch-down point
 * and move the window.
 */
package com.ralrarix.assistant.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrarix.assistant.R;

public class FloatingService extends Service {

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    LinearLayout floatingView;

    /**
     * Set by FloatingTouchListener. It is cleared on touch down and set when a release lands
     * beyond the touch slop. downX and downY hold the raw screen point of the last touch down.
     */
    boolean dragged;
    int downX;
    int downY;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Because the window is neither focusable nor touch-modal, key input and touches outside
        // the view still reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = metrics.widthPixels;
        layoutParams.y = metrics.heightPixels / 2;


        floatingView = (LinearLayout) LayoutInflater.from(getApplication())
                .inflate(R.layout.floating_layout, null);

        windowManager.addView(floatingView, layoutParams);
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {

        ImageView iv = (ImageView) floatingView.findViewById(R.id.floating_imageView);

        iv.setOnTouchListener(new FloatingTouchListener(this));

        return super.onStartCommand(intent, flags, startId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }
}
