package com.ralrarix.assistant.floating;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralrarix.assistant.MainActivity;

/**
 * Tells a tap, which opens MainActivity, from a drag, which moves the floating window.
 */
final class FloatingTouchListener implements View.OnTouchListener {

    final FloatingService service;

    FloatingTouchListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();

                // Compares screen coordinates, as the icon moves under the finger; a move beyond
                // the touch slop between down and up counts as a drag, not a tap.
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(service.downX - currentX) <= slop
                        && Math.abs(service.downY - currentY) <= slop) {
                    Intent intent = new Intent(service.getApplication(), MainActivity.class);
                    // Needed because a Service has no task to start into; CLEAR_TASK also drops
                    // any activities already in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    service.startActivity(intent);
                } else {
                    service.dragged = true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                service.dragged = false;
                service.downX = (int) event.getRawX();
                service.downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates and centres the window on the finger, by its measured
                // size, since its layout width and height are WRAP_CONTENT.
                service.layoutParams.x =
                        (int) event.getRawX() - service.floatingView.getWidth() / 2;
                service.layoutParams.y =
                        (int) event.getRawY() - service.floatingView.getHeight() / 2;
                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
                break;
        }

        // Always consumes the event so the icon keeps getting the whole gesture.
        return true;
    }
}
