/*
 * Moves playback to a requested position. On the main thread it seeks whichever player is active,
 * then reports status for the request id.
 */
package com.ralrarix.assistant.net.handler2;

import com.assistant.protocol.message.SeekRequest;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.utils.MessageSender;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description: seek request message
 *
 */
public final class SeekHandler implements MessageHandler {
    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        final SeekRequest request = (SeekRequest) msg;
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // An item playing in the shared MediaPlayer is sought there, else the music player.
                if (App.getMediaPlayer().isPlaying()) {
                    // isPlaying is false for a paused shared MediaPlayer, so seeking a paused
                    // sound goes to the music player instead.
                    App.getMediaPlayer().seekTo(request.position);
                } else {
                    App.getMusicPlayer().seekTo(request.position);
                }
                MessageSender.sendStatus(request.id);
            }
        });
    }
}
