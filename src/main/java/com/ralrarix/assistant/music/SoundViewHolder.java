/*
 * Shows a sound item and handles taps on it according to the owning fragment's enterType. In mode
 * 2 a tap plays, pauses or resumes the asset through the app-wide MediaPlayer, keeps the current
 * file in App's playing-sound path, and runs PlayTask, PauseTask or ResumeTask; bind repaints the
 * row from that shared state. In modes 1 and 3 a tap saves the sound as a UserRecord and closes
 * the activity. On completion the path is cleared and a stop PlayerEvent is posted, which makes
 * the adapter redraw.
 */
package com.ralrarix.assistant.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.sync.task.PlayTask;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.sync.task.ResumeTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Music holder
 */

final class SoundViewHolder extends BaseHolder<MusicItem> {
    final MusicListFragment fragment;

    @Override
    protected final int getLayoutId() {
        return R.layout.music_sound_item;
    }

    @Override
    public final void bind(final MusicItem musicItem) {
        // Final so the click and completion listeners restyle this same text view.
        final TextView textView = getItemView().findViewById(R.id.name);
        textView.setText(musicItem.mName);
        // Only enterType 2 shows playing state, and a row counts as playing only if it is the
        // sound stored in App.getPlayingSoundPath() and the shared player is running.
        switch (fragment.enterType) {
            case 2:
                if (App.getMediaPlayer().isPlaying() && musicItem.mFilePath.equals(App.getPlayingSoundPath())) {
                    setPlayingStyle(textView);
                } else {
                    setNormalStyle(textView);
                }
                break;
        }
        // A new listener is set on each bind, replacing the old one so a recycled row acts on the
        // item now bound.
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switch (fragment.enterType) {
                    case 2:
                        try {
                            MediaPlayer mediaPlayer = App.getMediaPlayer();
                            // Same file and running means pause; same file but not running means
                            // resume from where it stopped; any other file is loaded fresh.
                            if (mediaPlayer.isPlaying() && musicItem.mFilePath.equals(App.getPlayingSoundPath())) {
                                mediaPlayer.pause();
                                // The position is read after pausing, so the task gets the point
                                // where playback stopped.
                                new PauseTask(mediaPlayer.getCurrentPosition(),
                                        musicItem.mFilePath, DownloadRequest.Type.SOUND.ordinal()).run();
                                setNormalStyle(textView);
                                // Breaking here leaves the switch and skips the PlayTask below,
                                // which only a new sound needs.
                                break;
                            } else if (musicItem.mFilePath.equals(App.getPlayingSoundPath())) {
                                mediaPlayer.start();
                                setPlayingStyle(textView);
                                new ResumeTask(mediaPlayer.getCurrentPosition(),
                                        musicItem.mFilePath, DownloadRequest.Type.SOUND.ordinal()).run();
                                break;
                            } else {
                                // The shared player may already hold another source, and reset
                                // returns it to a state that accepts setDataSource.
                                mediaPlayer.reset();
                                // mFilePath is an asset path; a missing asset throws into the
                                // catch below.
                                AssetFileDescriptor afd = fragment.getContext().getAssets().openFd(musicItem.mFilePath);
                                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                afd.close();
                                // prepare is synchronous, so start can follow directly.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                // Set only after a successful start, so bind and later taps treat
                                // this file as current.
                                App.setPlayingSoundPath(musicItem.mFilePath);
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public final void onCompletion(MediaPlayer mediaPlayer) {
                                        // An empty path means no file is current, so the next tap
                                        // on this row loads it again from the beginning.
                                        App.setPlayingSoundPath("");
                                        setNormalStyle(textView);
                                        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.STOP,
                                                DownloadRequest.Type.SOUND.ordinal(), musicItem.mFilePath));
                                    }
                                });
                                // The separate music player is stopped and hidden, then the whole
                                // list redraws so the previously playing row loses its highlight.
                                App.getMusicPlayer().stop();
                                App.getMusicPlayer().hide();
                                fragment.adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // The message reads: error opening file. No path stays current, so
                            // the next tap loads the sound again, and the peer is not told of it.
                            App.setPlayingSoundPath("");
                            Toast.makeText(fragment.getContext(), "文件打开出错 " + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // only reached when a new sound was started
                        new PlayTask(musicItem.mFilePath, DownloadRequest.Type.SOUND.ordinal()).run();
                        break;
                    // Picking modes: the sound is stored as a user record with the fragment's
                    // position and the current time, then the activity closes.
                    case 1:
                    case 3:
                        UserRecord userRecord = new UserRecord();
                        userRecord.setIdentity(musicItem.mFilePath);
                        userRecord.setName(musicItem.mName);
                        userRecord.setType(DownloadRequest.Type.SOUND.ordinal());
                        userRecord.setPosition(fragment.position);
                        userRecord.setLastModifiedTimestamp(System.currentTimeMillis());
                        App.getUserRecordCache().saveUserRecord(userRecord);
                        fragment.getActivity().finish();
                        break;
                }
            }
        });
    }

    public SoundViewHolder(MusicListFragment musicListFragment, View view) {
        super(view);
        fragment = musicListFragment;
    }

    /**
     * Playing look: highlighted background and text colour; setNormalStyle restores both.
     */
    void setPlayingStyle(TextView textView) {
        getItemView().setBackground(getItemView().getResources().getDrawable(R.drawable.color9_button_bg));
        textView.setTextColor(getItemView().getResources().getColor(R.color.color_1));
    }

    void setNormalStyle(TextView textView) {
        getItemView().setBackground(getItemView().getResources().getDrawable(R.drawable.color4_button_bg));
        textView.setTextColor(getItemView().getResources().getColor(R.color.color_2));
    }
}
