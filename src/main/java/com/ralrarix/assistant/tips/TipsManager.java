/*
 * Shows and hides overlay tips over an anchor view by swapping the anchor for a TipsLayout that
 * holds the anchor plus each tips view. Each TipsType's ordinal serves as the view id of its tips,
 * so one instance per type can live in a layout and be found again. show wraps the anchor on first
 * use; hide removes tips and unwraps the anchor once it is the only child left.
 */
package com.ralrarix.assistant.tips;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Tips 管理者
 * 
 */
public final class TipsManager {

    public static View show(final View anchor, TipsType tips) {
        final TipsHolder holder = tips.createTips(anchor.getContext());
        final int id = tips.ordinal();

        holder.anchorView = anchor;
        final ViewParent parent = anchor.getParent();
        // A detached anchor cannot be wrapped, so null is returned and nothing is shown.
        if (parent == null) {
            return null;
        }

        if (parent instanceof TipsLayout) {
            return holder.attach(anchor, (ViewGroup) parent, id);
        }

        final TipsLayout tipsLayout = new TipsLayout(anchor.getContext());

        final ViewGroup p = (ViewGroup) parent;
        final ViewGroup.LayoutParams llp = anchor.getLayoutParams();
        final int index = p.indexOfChild(anchor);
        // The anchor leaves its parent before attach adds it to the TipsLayout, since a view may
        // have only one parent; the wrapper takes its slot and its layout params.
        p.removeViewAt(index);
        p.addView(tipsLayout, index, llp);
        final Drawable drawable = anchor.getBackground();
        if (drawable != null) {
            tipsLayout.setBackgroundDrawable(drawable);
        }

        return holder.attach(anchor, tipsLayout, id);
    }

    public static void hide(View view, TipsType... values) {
        if (view == null || values.length == 0) {
            return;
        }
        final int count = values.length;
        for (int i = 0; i < count; i++) {
            TipsType type = values[i];
            int id = type.ordinal();
            // A type is skipped when the anchor is not inside a TipsLayout, as happens after an
            // earlier pass has unwrapped it.
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (!(parent instanceof TipsLayout)) {
                continue;
            }
            final View tips = findChildById(parent, id);
            final ViewGroup p = (ViewGroup) view.getParent();
            if (!(p instanceof TipsLayout)) {
                continue;
            }
            p.removeView(tips);
            boolean delete = false;
            for (int j = 0; j < p.getChildCount(); ++j) {
                // The anchor is a child too, and may carry a tag of its own.
                final Object holder = p.getChildAt(j).getTag();
                if (holder instanceof TipsHolder) {
                    delete = ((TipsHolder) holder).hideAnchor;
                    if (delete) {
                        break;
                    }
                }
            }
            // The anchor stays invisible while any remaining tips holder asks to hide it.
            view.setVisibility(delete ? View.INVISIBLE : View.VISIBLE);
            // Example: an anchor with one tips leaves a child count of 1 after removal, so the
            // wrapper is replaced by the anchor at the same index, with the wrapper's layout
            // params.
            if (p.getChildCount() != 1) {
                continue;
            }
            final ViewGroup pp = (ViewGroup) p.getParent();
            final ViewGroup.LayoutParams llp = p.getLayoutParams();
            final int index = pp.indexOfChild(p);
            pp.removeViewAt(index);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            pp.addView(view, index, llp);
        }
    }

    static View findChildById(ViewGroup parent, int id) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = parent.getChildAt(i);
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }
}
