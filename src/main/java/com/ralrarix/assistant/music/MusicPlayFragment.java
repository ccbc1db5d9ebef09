package com.ralrarix.assistant.music;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.hash.io.IoUtils;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.PlaybackControl;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Lyrics;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.LyricsParser;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.music.helper.ProgressTicker;
import com.ralrarix.assistant.sync.task.SeekTask;
import com.ralrarix.assistant.view.IndexListener;
import com.ralrarix.assistant.view.LyricsView;
import com.ralrarix.assistant.view.ViewClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicPlayFragment extends Fragment {

    PlaybackControl player;
    Music music;
    private View view;
    LyricsView lyricsView;
    private ProgressTicker progressTicker;
    private ViewClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.music_play, container, false);
        player = App.getMusicPlayer();
        lyricsView = view.findViewById(R.id.lrc_view);
        lyricsView.setCenterHorizontal(true);//居中显示
        lyricsView.setEnableFadingEdge(true);//开启淡入淡出

        // The music to show comes from the launching intent extra "music"; without it the screen
        // finishes and returns its bare view.
        music = (Music) getActivity().getIntent().getSerializableExtra("music");
        if (music == null) {
            getActivity().finish();
            return view;
        }

        File file = MusicFileHelper.getLyricsFile(music);
        if (!file.exists()) {
            view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            lyricsView.setVisibility(View.GONE);
        } else {
            loadLyrics(file);
        }

        // Every 100 ms, pushes the player position into the lyrics view while playing; any
        // exception is dropped so one failed tick does not stop later ones.
        progressTicker = new ProgressTicker(100, new Runnable() {
            @Override
            public void run() {
                try {
                    if (player.isPlaying()) {
                        lyricsView.updateTime(player.getCurrentPosition(), true);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // The player's file path is the app dir plus the file name; if it already matches, the
        // track is not restarted and the lyrics only jump to the current position.
        if (!player.getPlayingFilePath().equals(App.getAppDir() + MusicFileHelper.getFileName(music))) {
            player.play(music);
        } else {
            lyricsView.updateTime(player.getCurrentPosition(), true);
        }

        progressTicker.start();

        App.getMusicPlayer().setClickListener(clickListener = new ViewClickListener() {
            @Override
            public void onViewClick(Music music, boolean right) {
                if (isAdded())
                    getActivity().finish();
            }
        });

        // Registers for PlayerEvent; the matching unregister is in onDestroyView().
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadLyrics(File file) {
        Lyrics lyrics;
        try {
            // Lyrics files are read as UTF-8.
            final String lrcContent = IoUtils.readToString(new InputStreamReader(new BufferedInputStream(new FileInputStream(file)), "UTF-8"));
            lyrics = LyricsParser.parse(lrcContent);
        } catch (IOException e) {
            e.printStackTrace();
            lyrics = null;
        }
        // An unreadable or empty lyrics file resets the view, and null is still passed to
        // setLyrics.
        if (lyrics == null || lyrics.mLines.isEmpty()) {
            lyricsView.reset();
        }

        lyricsView.setLyrics(lyrics);
        lyricsView.setListener(new IndexListener() {
            @Override
            public void onSelected(int lineIndex) {
                player.updateProgress();
            }

            @Override
            public void onChanged(int timeMs) {
                // Dragging the lyrics to a line seeks the player to that line's start time, then
                // runs a SeekTask for it synchronously on this thread.
                player.seekTo(timeMs);
                new SeekTask(timeMs, MusicFileHelper.getFileName(music)).run();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: hide() detaches the floating bar if attached, then show() re-adds it, so
        // the bar stays shown after this screen goes away.
        player.hide();
        player.show();
        App.getMusicPlayer().slideDown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending tick, so the ticker stops with the view; there is none when the
        // screen opened without its music.
        if (progressTicker != null)
            progressTicker.removeCallbacksAndMessages(null);
        if (App.isMainScreenResumed()) {
            App.getMusicPlayer().slideUp();
        }
        EventBus.getDefault().unregister(this);
        // Drops the player's listener while it is still this screen's, so the app-wide player
        // stops holding this fragment; a screen resumed since keeps its own.
        if (App.getMusicPlayer().view.viewClickListener == clickListener)
            App.getMusicPlayer().setClickListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvent event) {
        // Only events whose type is the MUSIC download type ordinal are handled.
        if (event.type == DownloadRequest.Type.MUSIC.ordinal()) {
            switch (event.state) {
                case PLAY:
                    // Lyrics reload only when a different track starts, which becomes the
                    // compared music.
                    if (event.music.mId != music.mId) {
                        music = event.music;
                        File file = MusicFileHelper.getLyricsFile(event.music);
                        lyricsView.reset();
                        if (file.exists()) {
                            view.findViewById(R.id.empty_view).setVisibility(View.GONE);
                            lyricsView.setVisibility(View.VISIBLE);
                            loadLyrics(file);
                        } else {
                            view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            lyricsView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case STOP:
                    if (isAdded())
                        getActivity().finish();
                    break;
            }
        }
    }
}
