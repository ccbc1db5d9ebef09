/*
 * Logs each heartbeat acknowledgement at debug level and nothing else; the message and context are
 * unused.
 */
package com.ralrarix.assistant.net.handler2;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;

import io.netty.channel.ChannelHandlerContext;

/**
 * handles heartbeat acknowledgements
 */

public final class HeartbeatAckHandler implements MessageHandler {
    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        Log.d("testttttt", "receive heart ack");
    }
}
