package com.ralrarix.assistant.connection;

import com.ralrarix.assistant.protocol.decode.NanoDecoder;
import com.ralrarix.assistant.protocol.encode.NanoEncoder;
import com.ralrarix.assistant.net.handler.ConnectionHandler;

import io.netty.channel.ac;
import io.netty.channel.j;
import io.netty.channel.v;

public final class ClientPipelineInitializer extends v {
    private ConnectionHandler handler;

    public ClientPipelineInitializer() {

    }

    @Override
    public final void a(j ch) {
        // No idle or heartbeat handlers are added here, only the codec and the connection handler.
        ac pipeline = ((io.netty.channel.socket.g) ch).a();
        pipeline.a(new NanoDecoder());
        pipeline.a(new NanoEncoder());
        // The constructor never sets handler, so each channel gets a new ConnectionHandler.
        if (handler == null) {
            pipeline.a(new ConnectionHandler());
        } else {
            pipeline.a(handler);
        }

    }
}
