/*
 * Pauses an item on request. On the main thread it picks the music player for MUSIC items or the
 * shared MediaPlayer otherwise, seeks to the requested position, pauses, posts a PAUSE PlayerEvent
 * and reports status for the request id.
 */
package com.ralrarix.assistant.net.handler2;

import android.media.MediaPlayer;

import com.assistant.protocol.message.PauseRequest;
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
 * Description: pause请求message
 *
 */
public final class PauseHandler implements MessageHandler {

    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        final PauseRequest request = (PauseRequest) msg;
        // The work is posted to the main Handler, so handle returns at once and the players are
        // touched later on that Handler's thread.
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // item.type is compared with an enum ordinal, so the number the server sends for
                // music must match Type.MUSIC's position in that enum.
                if (request.item.type == Type.MUSIC.ordinal()) {
                    // Seeking before the pause leaves the player halted at the server's position.
                    App.getMusicPlayer().seekTo(request.position);
                    App.getMusicPlayer().pause();
                    // This event carries the Music parsed from item.json, while the other branch
                    // names the item by type and path.
                    EventBus.getDefault().post(
                            new PlayerEvent(new Gson().fromJson(request.item.json, Music.class), PlayerEvent.State.PAUSE));
                } else {
                    MediaPlayer mediaPlayer = App.getMediaPlayer();
                    mediaPlayer.seekTo(request.position);
                    mediaPlayer.pause();
                    EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.PAUSE, request.item.type, request.item.path));
                }
                MessageSender.sendStatus(request.id);
            }
        });
    }
}
