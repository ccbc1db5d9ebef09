/*
 * When the rotate-up animation finishes, switches the action button to the hide icon, so the icon
 * changes only after the motion ends. The start and repeat callbacks do nothing.
 */
package com.ralrarix.assistant.view;

import android.view.animation.Animation;

import com.ralrarix.assistant.R;

final class RotateUpListener implements Animation.AnimationListener {
    final MusicPlayView owner;

    RotateUpListener(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.actionButton.setImageResource(R.drawable.general_ic_lrc_hide_normal);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
