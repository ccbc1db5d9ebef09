/*
 * Starts playback of the item in a PlayRequest, on the main thread. Whatever the shared
 * MediaPlayer is playing is first announced as stopped and the player reset. A MUSIC item whose
 * JSON parses goes to the music player, a MUSIC item without it is prepared asynchronously from
 * the app directory, and a SOUND item is loaded from the assets and started at once. The
 * remembered playing-sound path is kept in step so later STOP events can name it. Success replies
 * with sendStatus, an IOException with sendFailure, and an item of any other type gets no reply.
 */
package com.ralrarix.assistant.net.handler2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.assistant.protocol.message.PlayRequest;
import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.download.DownloadRequest.Type;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.utils.DeviceUtils;
import com.ralrarix.assistant.utils.MessageSender;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

/**
 * Description: play request message handler
 *
 */
public final class PlayHandler implements MessageHandler {

    /**
     * One Gson instance serves every request this handler parses.
     */
    Gson gson = new Gson();

    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        final PlayRequest request = (PlayRequest) msg;
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                String path = request.item.path;
                MediaPlayer mediaPlayer = App.getMediaPlayer();
                try {
                    // If something is already playing, a STOP event is posted for the path stored
                    // through setPlayingSoundPath, and the stored path is cleared before the player
                    // is reset.
                    if (mediaPlayer.isPlaying()) {
                        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.STOP, Type.SOUND
                                .ordinal(), App.getPlayingSoundPath()));
                    }
                    App.setPlayingSoundPath("");
                    mediaPlayer.reset();
                } catch (Exception e) {
                }

                // Any exception from the cleanup above is ignored, so the new item is still loaded
                // even if the reset failed.
                try {
                    if (request.item.type == Type.MUSIC.ordinal()) {
                        // Gson returns null for null or empty JSON text, which is what sends a
                        // MUSIC item to the file-based branch below.
                        Music music = gson.fromJson(request.item.json, Music.class);
                        // When the JSON does not give a Music object, the item is played from a
                        // URL built as getAppDir() followed by the path.
                        if (music != null) {
                            // The UI changes happen only in the foreground; play(music) and the
                            // status reply run either way.
                            if (DeviceUtils.isAppInForeground()) {
                                App.getMusicPlayer().hide();
                                if (App.isMainScreenResumed()) {
                                    // On the main screen the track is paused too,
                                    // so the later play(music) starts in that paused state.
                                    App.getMusicPlayer().pause();
                                }
                                EventBus.getDefault().post(new PlayerEvent(music, PlayerEvent.State.PLAY));
                            }
                            App.getMusicPlayer().play(music);
                            MessageSender.sendStatus(request.id);
                        } else {
                            // The path is appended to getAppDir() unchanged, so any separator
                            // between them must already be part of one of the two strings.
                            mediaPlayer.setDataSource(App.getAppDir() + path);
                            // Here the status goes out only once preparation finishes, because
                            // prepareAsync returns before the player is ready.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public final void onPrepared(MediaPlayer player) {
                                    player.start();
                                    MessageSender.sendStatus(request.id);
                                }
                            });
                            mediaPlayer.prepareAsync();
                            // The path is stored at once, before preparation completes, so a
                            // following play request can post STOP for it.
                            App.setPlayingSoundPath(request.item.path);
                        }
                    } else if (request.item.type == Type.SOUND.ordinal()) {
                        // For SOUND items the path names a file in the app's assets, and openFd
                        // only succeeds for assets stored uncompressed.
                        AssetFileDescriptor fd = App.getAppContext().getAssets().openFd(path);
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
                        // When the sound ends by itself the stored path is cleared and a STOP
                        // event posted, matching the event sent when a new play cuts it off.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer player) {
                                App.setPlayingSoundPath("");
                                EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.STOP,
                                        Type.SOUND.ordinal(), request.item.path));
                            }
                        });
                        App.setPlayingSoundPath(request.item.path);
                        // prepare is synchronous here, so start, the status reply and the PLAY
                        // event follow directly.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        MessageSender.sendStatus(request.id);
                        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.PLAY, Type.SOUND.ordinal(),
                                request.item.path));
                        // After the sound has started the music player's MediaPlayer is stopped
                        // (posting a STOP event) and its floating bar is removed from the window.
                        App.getMusicPlayer().stop();
                        App.getMusicPlayer().hide();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(App.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    // The reply uses the fixed code 456 whatever the IOException was, such as a
                    // missing asset or an unreadable file.
                    MessageSender.sendFailure(request.id, 456, "xxx");
                }
            }
        });
    }
}
