package com.ralrarix.assistant.view;

import android.media.MediaPlayer;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts STOP with the finished track, then clears music. Dropping the click listener in the
 * background releases whatever it references.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayView owner;

    PlaybackCompletionListener(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        EventBus.getDefault().post(new PlayerEvent(owner.music, PlayerEvent.State.STOP));
        owner.music = null;
        App.getMusicPlayer().hide();
        if (!DeviceUtils.isAppInForeground()) {
            owner.viewClickListener = null;
        }
    }
}
