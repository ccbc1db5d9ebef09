package com.ralrarix.assistant.music.helper;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a task on the main looper every period until stopped is set or its messages are removed.
 */
public final class ProgressTicker extends Handler {

    private final int period;
    private final Runnable task;
    public boolean stopped;

    public ProgressTicker(int period, Runnable task) {
        // Main looper, so the task runs on the UI thread whichever thread builds the ticker.
        super(android.os.Looper.getMainLooper());
        this.period = period;
        this.task = task;
    }

    public void start() {
        stopped = false;
        // Drops a pending tick, so repeated start() calls do not run two chains.
        removeMessages(0);
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once stopped is set, the next tick neither runs the task nor schedules another, which
        // ends the chain.
        if (!stopped) {
            task.run();
            sendEmptyMessageDelayed(0, period);
        }
    }
}
