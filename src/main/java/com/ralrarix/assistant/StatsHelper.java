package com.ralrarix.assistant;

import android.content.Context;

/**
 * Statistics entry point made once by App.getStats(); it holds the application context that
 * statistics calls report against.
 */
public final class StatsHelper {

    /**
     * Set once in the constructor and never replaced.
     */
    final Context context;

    public StatsHelper(Context context) {
        this.context = context;
    }
}
