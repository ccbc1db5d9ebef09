/*
 * Handles taps on the player's action button. It runs the rotate-down animation when the panel is
 * expanded and rotate-up otherwise, reports the track and the pre-tap state to the owner's
 * ViewClickListener, then flips the state.
 */
package com.ralrarix.assistant.view;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final MusicPlayView owner;

    ActionClickListener(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.expanded) {
            owner.actionButton.setAnimation(null);
            owner.actionButton.setAnimation(owner.rotateDownAnimation);
            owner.rotateDownAnimation.start();
        } else {
            owner.actionButton.setAnimation(null);
            owner.actionButton.setAnimation(owner.rotateUpAnimation);
            owner.rotateUpAnimation.start();
        }
        if (null != owner.viewClickListener) {
            owner.viewClickListener.onViewClick(owner.music, owner.expanded);
        }
        // Flipped last, so the listener saw the old value: a tap while collapsed reports false and
        // leaves expanded true.
        owner.expanded = !owner.expanded;
    }
}
