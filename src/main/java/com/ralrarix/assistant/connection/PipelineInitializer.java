package com.ralrarix.assistant.connection;

import com.ralrarix.assistant.protocol.decode.NanoDecoder;
import com.ralrarix.assistant.protocol.encode.NanoEncoder;
import com.ralrarix.assistant.net.handler.DispatchHandler;
import com.ralrarix.assistant.net.handler.HeartbeatHandler;

import io.netty.channel.ac;
import io.netty.channel.j;
import io.netty.channel.v;

public final class PipelineInitializer extends v {
    private DispatchHandler handler;

    public PipelineInitializer() {

    }

    public PipelineInitializer(DispatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void a(j ch) {
        ac pipeline = ((io.netty.channel.socket.g) ch).a();
        // Inbound data passes through the handlers in the order added, so it is decoded before the
        // heartbeat and dispatch handlers see it.
        pipeline.a(new io.netty.handler.timeout.b(0, 60, 0));
        pipeline.a(new NanoDecoder());
        pipeline.a(new NanoEncoder());
        pipeline.a(new HeartbeatHandler());
        // Without a given handler, each channel gets its own new DispatchHandler.
        if (handler == null) {
            pipeline.a(new DispatchHandler());
        } else {
            pipeline.a(handler);
        }
    }
}
