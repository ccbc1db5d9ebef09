/*
 * Sends a heartbeat each time Netty reports the channel has been idle for writing, which needs an
 * IdleStateHandler earlier in the pipeline to fire IdleStateEvents. The heartbeat is an Envelope
 * of type 2 whose payload is an encoded empty Heartbeat, sent through ConnectionManager.dispatch.
 */
package com.ralrarix.assistant.net.handler;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.Heartbeat;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 用于发送心跳包
 */

public final class HeartbeatHandler extends ChannelDuplexHandler {
    @Override
    public final void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Called first so the event still reaches later handlers before it is inspected here.
        super.userEventTriggered(ctx, evt);
        IdleStateEvent e = (IdleStateEvent) evt;
        switch (e.state()) {
            case WRITER_IDLE: // 写空闲
                Envelope envelope = new Envelope();
                envelope.payload = MessageNano.toByteArray(new Heartbeat());
                envelope.type = 2;
                ConnectionManager.getInstance().dispatch(envelope);
                break;
            default:
                break;
        }
    }
}
