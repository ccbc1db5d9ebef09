/*
 * Compact music player panel. It plays one audio file at a time through a MediaPlayer, mirrors the
 * playback position in a progress bar, and rotates an action button between two states.
 * Package-private helper classes keep a reference to this view and read or write its fields
 * directly. PlayPauseClickListener toggles playback, ActionClickListener and the rotate listeners
 * drive the expand state and icon, ProgressTickTask copies the player position into the bar, and
 * PlaybackCompletionListener ends a track. onFinishInflate looks up the child views that the other
 * methods use, so it must run first.
 */
package com.ralrarix.assistant.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.assistant.R;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.ProgressTicker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MusicPlayView extends RelativeLayout {

    public ImageView playButton;
    /**
     * Its max is the track duration in ms, so its progress is a play position that resume and
     * PlayPauseClickListener read back.
     */
    ProgressBar progressBar;
    ImageView actionButton;
    public TextView musicName;
    public TextView artistName;
    public ImageView artistAvatar;
    public File playingFile;
    public MediaPlayer mediaPlayer;
    Animation rotateDownAnimation;
    Animation rotateUpAnimation;
    /**
     * False after inflate; ActionClickListener flips it and setUp sets it directly.
     */
    boolean expanded;
    public ViewClickListener viewClickListener;
    public ProgressTicker progressTimer;
    /**
     * Track reported in PlayerEvents and to viewClickListener; PlaybackCompletionListener nulls it
     * when a track ends.
     */
    public Music music;
    /**
     * Path that PlayPauseClickListener hands to ResumeTask and PauseTask.
     */
    public String filePath;

    public MusicPlayView(Context context) {
        super(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expanded = false;
        progressBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play);
        actionButton = findViewById(R.id.action_button);
        musicName = findViewById(R.id.music_name);
        artistName = findViewById(R.id.artist_name);
        artistAvatar = findViewById(R.id.artist_avatar);

        playButton.setOnClickListener(new PlayPauseClickListener(this));

        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        // Each end listener sets the action button icon for the state the rotation leads to.
        rotateDownAnimation.setAnimationListener(new RotateDownListener(this));
        rotateUpAnimation.setAnimationListener(new RotateUpListener(this));

        actionButton.setOnClickListener(new ActionClickListener(this));

        // The tick task only calls updateProgress, which does nothing unless a player exists and
        // is playing.
        progressTimer = new ProgressTicker(100, new ProgressTickTask(this));
    }
    public void resume() {
        // Seeks to the bar's value in ms: with a 180000 ms track and the bar at 60000, playback
        // restarts 60 s in.
        mediaPlayer.seekTo(progressBar.getProgress());
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.general_ic_bigstop_normal);
        EventBus.getDefault().post(new PlayerEvent(music, PlayerEvent.State.RESUME));
    }
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }
    public int getDuration() {
        return mediaPlayer.getDuration();
    }



    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Any exception from the player is swallowed, and the bar keeps its last value.
     */
    public final void updateProgress() {
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                // Updates only while playing, so a paused bar holds the position that resume seeks
                // back to.
                progressBar.setProgress(mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {

        }
    }


    /**
     * Releases any previous player before creating a new one, so only one plays at a time.
     * prepare() is synchronous, so the duration read next is valid. On failure the error is
     * printed and the player and file are dropped, so a later play tap does nothing.
     */
    public void playFile(File file) {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            // A 3-minute track sets the max to 180000.
            progressBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            playingFile = null;
        }
    }

    /**
     * Sets the state and runs the matching rotation without calling viewClickListener, unlike a
     * tap. true runs rotate-down, whose end shows the up icon.
     */
    public void setUp(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            actionButton.setAnimation(null);
            actionButton.setAnimation(rotateDownAnimation);
            rotateDownAnimation.start();
        } else {
            actionButton.setAnimation(null);
            actionButton.setAnimation(rotateUpAnimation);
            rotateUpAnimation.start();
        }
    }

    public void setViewClick(ViewClickListener listener) {
        viewClickListener = listener;
    }
    /**
     * Returns an empty string rather than null when no file is recorded.
     */
    public String getPlayingFilePath() {
        return null != playingFile ? playingFile.getPath() : "";
    }
}
