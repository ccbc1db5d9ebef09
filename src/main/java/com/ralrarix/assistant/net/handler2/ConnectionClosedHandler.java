/*
 * Posts a CLOSED connection event on the EventBus for each message of its registered type,
 * ignoring both the message and the context.
 */
package com.ralrarix.assistant.net.handler2;

import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.ChannelHandlerContext;

/**
 * posts a CLOSED connection event
 */

public final class ConnectionClosedHandler implements MessageHandler {
    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.CLOSED));
    }
}
