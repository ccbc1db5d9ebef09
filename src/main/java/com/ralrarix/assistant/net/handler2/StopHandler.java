package com.ralrarix.assistant.net.handler2;

import android.media.MediaPlayer;

import com.assistant.protocol.message.StopRequest;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.utils.MessageSender;

import io.netty.channel.s;

/**
 * Description:  stop request message handler
 *
 */
public final class StopHandler implements MessageHandler {
    @Override
    public final void handle(final s ctx, MessageNano msg) {
        final StopRequest request = (StopRequest) msg;
        App.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                // The music player gets focus and is released before the shared MediaPlayer is
                // stopped, and the remembered path is cleared.
                App.getMusicPlayer().requestFocus();
                App.getMusicPlayer().release();
                MediaPlayer mediaPlayer = App.getMediaPlayer();
                App.setPhoneNumber("");
                mediaPlayer.stop();
                MessageSender.sendStatus(request.id);
            }
        });
    }
}
