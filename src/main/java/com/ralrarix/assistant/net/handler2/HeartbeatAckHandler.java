package com.ralrarix.assistant.net.handler2;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;

import io.netty.channel.s;

/**
 * handles heartbeat acknowledgements
 */

public final class HeartbeatAckHandler implements MessageHandler {
    @Override
    public final void handle(s ctx, MessageNano msg) {
        Log.d("testttttt", "receive heart ack");
    }
}
