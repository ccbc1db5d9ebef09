/*
 * Answers each heartbeat by building an Envelope of type 3 whose payload is a serialized empty
 * HeartbeatRequest and passing it to ConnectionManager's dispatch; the incoming message is never
 * read.
 */
package com.ralrarix.assistant.net.handler2;

import android.util.Log;

import com.assistant.proto.nano.Envelope;
import com.assistant.protocol.message.HeartbeatRequest;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description: 心跳消息handler
 *
 */


public final class HeartbeatHandler implements MessageHandler {

    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        Log.d("testttttt", "receive heart");
        Envelope out = new Envelope();
        out.type = 3;
        out.payload = MessageNano.toByteArray(new HeartbeatRequest());
        ConnectionManager.getInstance().dispatch(out);
    }
}
