package com.ralrarix.assistant.net.handler2;

import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.s;

/**
 * posts a CLOSED connection event
 */

public final class ConnectionClosedHandler implements MessageHandler {
    @Override
    public final void handle(s ctx, MessageNano msg) {
        EventBus.getDefault().c(new ConnectionEvent(ConnectionEvent.State.CLOSED));
    }
}
