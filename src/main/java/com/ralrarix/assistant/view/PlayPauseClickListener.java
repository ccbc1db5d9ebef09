/*
 * Toggles playback on a play-button tap and does nothing until a player exists. A player that is
 * not playing resumes from the bar's position. A playing one is paused, its icon is set back to
 * play, and a PAUSE event is posted. Either way a ResumeTask or PauseTask then runs synchronously
 * on this thread with the bar's progress, the owner's filePath and the MUSIC type ordinal.
 */
package com.ralrarix.assistant.view;

import android.view.View;

import com.ralrarix.assistant.R;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.sync.task.ResumeTask;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;

import org.greenrobot.eventbus.EventBus;

final class PlayPauseClickListener implements View.OnClickListener {
    final MusicPlayView owner;

    PlayPauseClickListener(MusicPlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (null != owner.mediaPlayer && !owner.mediaPlayer.isPlaying()) {
            owner.resume();
            new ResumeTask(owner.progressBar.getProgress(), owner.filePath, DownloadRequest.Type.MUSIC.ordinal()).run();
        } else if (null != owner.mediaPlayer) {
            owner.playButton.setImageResource(R.drawable.general_ic_bigplay_normal);
            owner.mediaPlayer.pause();
            EventBus.getDefault().post(new PlayerEvent(owner.music, PlayerEvent.State.PAUSE));
            new PauseTask(owner.progressBar.getProgress(), owner.filePath, DownloadRequest.Type.MUSIC.ordinal()).run();
        }
    }
}
