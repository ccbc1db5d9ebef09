/*
 * Runnable given to the player's ProgressTicker; each run refreshes the progress bar from the
 * player's position.
 */
package com.ralrarix.assistant.view;

final class ProgressTickTask implements Runnable {
    final MusicPlayView owner;

    ProgressTickTask(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateProgress();
    }
}
