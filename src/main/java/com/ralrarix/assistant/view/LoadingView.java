package com.ralrarix.assistant.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A spinner used as a "loading more" list footer.
 */
public class LoadingView extends LinearLayout {

    /**
     * Spinner size: the platform progress bar style and the side length in dp.
     */
    public enum LoadingSize {
        /**
         * The 24 is in dp and goes through dp(), so at density 2 the spinner is 48 px square.
         */
        SMALL(android.R.attr.progressBarStyleSmall, 24);

        final int styleAttr;
        final int sizeDp;

        LoadingSize(int styleAttr, int sizeDp) {
            this.styleAttr = styleAttr;
            this.sizeDp = sizeDp;
        }
    }

    private ProgressBar progressBar;
    private final int padding;
    /**
     * The last value given to setLoading, kept so that a spinner replaced by setLoadingSize stays
     * shown or hidden.
     */
    private boolean shown = true;

    public LoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Computed once at construction; 12dp at density 2 gives 24 px on each side.
        padding = dp(12);

        // The default-style spinner keeps LinearLayout's wrap-content size until setLoadingSize
        // replaces it.
        progressBar = new ProgressBar(context);
        addView(progressBar);

        setPadding(padding, padding, padding, padding);
    }

    /**
     * A progress bar's style is fixed at construction, so the spinner is replaced by a new one.
     */
    public void setLoadingSize(LoadingSize size) {
        removeView(progressBar);
        progressBar = new ProgressBar(getContext(), null, size.styleAttr);
        progressBar.setIndeterminate(true);
        int side = dp(size.sizeDp);
        progressBar.setLayoutParams(new LayoutParams(side, side));
        progressBar.setVisibility(shown ? VISIBLE : GONE);
        // Index 0 keeps the spinner ahead of any other child.
        addView(progressBar, 0);
    }

    /**
     * Shows or hides the spinner; no caller gives a text. Hiding also drops the padding so the
     * footer takes no height even where the parent ignores GONE.
     */
    public void setLoading(boolean visible, CharSequence text) {
        shown = visible;
        progressBar.setVisibility(visible ? VISIBLE : GONE);
        int p = visible ? padding : 0;
        setPadding(p, p, p, p);
        setVisibility(visible ? VISIBLE : GONE);
    }

    private int dp(int value) {
        // Rounds like DensityUtils.dpToPx for non-negative values, e.g. 12 at density 1.5 gives
        // 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
