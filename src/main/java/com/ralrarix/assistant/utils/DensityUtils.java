package com.ralrarix.assistant.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Screen density helpers.
 */
public final class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 7.5dp at density 2 gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent, the layout root's layout_* attributes are not applied until the view
        // is added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
