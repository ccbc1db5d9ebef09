package com.ralrarix.assistant.net.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.MessageParser;
import com.ralrarix.assistant.net.handler2.HandlerRegistry;
import com.ralrarix.assistant.net.handler2.MessageHandler;
import com.ralrarix.assistant.event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.bf;
import io.netty.channel.s;

/**
 * 用于消息的分发
 */

public final class DispatchHandler extends bf {
    private Handler handler;

    @Override
    public final void a_(s ctx, Object msg) {
        final Envelope envelope = (Envelope) msg;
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

    public DispatchHandler() {
        HandlerThread thread = new HandlerThread("message");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final void a(s ctx) {
        Log.d("testtttttt", "channel register");
    }

    @Override
    public final void b(s ctx) {
        super.b(ctx);
        ctx.k();
        EventBus.getDefault().c(new ConnectionEvent(ConnectionEvent.State.CLOSED));
    }

    @Override
    public final void a(s ctx, Throwable cause) {
        ctx.k();
        EventBus.getDefault().c(new ConnectionEvent(ConnectionEvent.State.FAILED));
    }
}
