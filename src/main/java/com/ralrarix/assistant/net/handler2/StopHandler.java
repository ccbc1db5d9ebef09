package com.ralrarix.assistant.net.handler2;

import android.media.MediaPlayer;

import com.assistant.protocol.message.StopRequest;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.utils.MessageSender;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description:  stop request message handler
 *
 */
public final class StopHandler implements MessageHandler {
    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        final StopRequest request = (StopRequest) msg;
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // The music player's floating bar is removed and its MediaPlayer stopped (posting
                // a STOP event); then the remembered path is cleared and the shared one stopped.
                App.getMusicPlayer().hide();
                App.getMusicPlayer().stop();
                MediaPlayer mediaPlayer = App.getMediaPlayer();
                App.setPlayingSoundPath("");
                mediaPlayer.stop();
                MessageSender.sendStatus(request.id);
            }
        });
    }
}
