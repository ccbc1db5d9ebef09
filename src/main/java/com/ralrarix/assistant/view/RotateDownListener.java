/*
 * When the rotate-down animation finishes, switches the action button to the up icon, so the icon
 * changes only after the motion ends. The start and repeat callbacks do nothing.
 */
package com.ralrarix.assistant.view;

import android.view.animation.Animation;

import com.ralrarix.assistant.R;

final class RotateDownListener implements Animation.AnimationListener {
    final MusicPlayView owner;

    RotateDownListener(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.actionButton.setImageResource(R.drawable.general_ic_lrc_up_normal);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
