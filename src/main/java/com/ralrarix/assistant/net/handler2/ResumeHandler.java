/*
 * Resumes a paused item on the main thread, seeking to the requested position first. MUSIC items
 * go to the music player and announce a RESUME PlayerEvent built from the item's JSON. Any other
 * type restarts the shared MediaPlayer and replies with status for the request id.
 */
package com.ralrarix.assistant.net.handler2;

import android.media.MediaPlayer;

import com.assistant.protocol.message.ResumeRequest;
import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.download.DownloadRequest.Type;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.utils.MessageSender;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description: resume request message
 *
 */
public final class ResumeHandler implements MessageHandler {
    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        final ResumeRequest request = (ResumeRequest) msg;
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // This is the same ordinal test PauseHandler uses, so a pause and a resume for one
                // item pick the same player.
                if (request.item.type == Type.MUSIC.ordinal()) {
                    App.getMusicPlayer().seekTo(request.position);
                    App.getMusicPlayer().resume();
                    EventBus.getDefault().post(
                            new PlayerEvent(new Gson().fromJson(request.item.json, Music.class), PlayerEvent.State.RESUME));
                } else {
                    MediaPlayer mediaPlayer = App.getMediaPlayer();
                    mediaPlayer.seekTo(request.position);
                    // start on a paused MediaPlayer continues from the position just sought.
                    mediaPlayer.start();
                    MessageSender.sendStatus(request.id);
                }
            }
        });
    }
}
