/*
 * Wraps one inflated tips view together with the layout params it is added with and whether the
 * anchor is hidden while it shows. TipsManager creates the holder, sets its anchor and calls
 * attach with a TipsLayout parent. The holder is stored as the view's tag so that hide can read it
 * back.
 */
package com.ralrarix.assistant.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tips 持有者
 *
 */
public final class TipsHolder {
    public final View tipsView;

    public final FrameLayout.LayoutParams tipsParams;

    public final boolean hideAnchor;

    View anchorView;
    
    public TipsHolder(Context context, int resId) {
        this(context, resId, true);
    }

    private TipsHolder(Context context, int resId, boolean hideAnchor) {
        // Inflating against a throwaway FrameLayout without attaching turns the XML layout
        // attributes into FrameLayout.LayoutParams on the view.
        this(LayoutInflater.from(context).inflate(resId,
                new FrameLayout(context), false), true);
    }

    private TipsHolder(View tipsView, boolean hideAnchor) {
        this.hideAnchor = hideAnchor;
        this.tipsView = tipsView;this.tipsView.setTag(this);
        // 如果tipsView已经带有FrameLayout的LayoutParams则直接沿用，否则新建一个
        final ViewGroup.LayoutParams lp = tipsView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            tipsParams = (FrameLayout.LayoutParams) lp;
        } else {
            tipsParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    View attach(View anchor, ViewGroup parent, int tipsId) {
        View tipsView = TipsManager.findChildById(parent, tipsId);
        // A view with this id already in the parent means these tips are showing; it is raised and
        // returned instead of adding a duplicate.
        if (tipsView != null) {
            tipsView.bringToFront();
            return tipsView;
        }
        this.tipsView.setId(tipsId);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        if (this.hideAnchor) {
            anchor.setVisibility(View.INVISIBLE);
        }

        if (parent.indexOfChild(anchor) == -1) {
            parent.addView(anchor, lp);
        } else {
            anchor.setLayoutParams(lp);
        }

        // Added last, the tips view is drawn over the anchor.
        parent.addView(this.tipsView, this.tipsParams);
        return this.tipsView;
    }
}
