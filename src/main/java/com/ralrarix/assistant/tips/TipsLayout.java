/*
 * Marks the FrameLayout wrapper that TipsManager puts around an anchor so tips views stack over
 * it.
 */
package com.ralrarix.assistant.tips;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Tips 的布局
 * 
 */
public final class TipsLayout extends FrameLayout {

    public TipsLayout(Context context) {
        super(context);
    }

}
