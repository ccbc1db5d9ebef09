/*
 * Routes each decoded Envelope to the MessageHandler registered for its type and reports the
 * connection's lifecycle on the EventBus. channelRead looks the handler up on Netty's thread but
 * runs it on a private HandlerThread, so handlers run off the event loop, one at a time, in
 * arrival order. channelActive stores the channel in ConnectionManager unless a connection is
 * already reported. An inactive or failing channel is closed and a FAILED event is posted.
 */
package com.ralrarix.assistant.net.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.connection.MessageParser;
import com.ralrarix.assistant.net.handler2.HandlerRegistry;
import com.ralrarix.assistant.net.handler2.MessageHandler;
import com.ralrarix.assistant.event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 用于消息的分发
 */

public final class ConnectionHandler extends ChannelInboundHandlerAdapter {
    /**
     * Bound to the looper of the thread started in the constructor; each ConnectionHandler
     * instance starts and owns its own such thread.
     */
    private Handler handler;

    @Override
    public final void channelRead(final ChannelHandlerContext ctx, Object msg) {
        final Envelope envelope = (Envelope) msg;
        // A type with no registered handler is dropped with no reply or log, and the payload is
        // parsed only later, on the worker thread.
        final MessageHandler<MessageNano> messageHandler = HandlerRegistry.find(envelope.type);
        if (messageHandler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageHandler.handle(ctx, MessageParser.parse(envelope.type, envelope.payload));
                }
            });

        }
    }

    public ConnectionHandler() {
        HandlerThread thread = new HandlerThread("message");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final void channelActive(ChannelHandlerContext ctx) {
        // While ConnectionManager already reports a connection, a new channel is closed at once
        // and no event is posted for it.
        if (ConnectionManager.getInstance().isConnected()) {
            ctx.channel().close();
            return;
        }
        ConnectionManager.getInstance().channel = ctx.channel();
        EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.SUCCEED));
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        ctx.close();
        EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.FAILED));
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
        EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.FAILED));
    }
}
