/*
 * Sets up each new channel's pipeline with NanoDecoder, NanoEncoder and a connection handler,
 * added in that order.
 */
package com.ralrarix.assistant.connection;

import com.ralrarix.assistant.protocol.decode.NanoDecoder;
import com.ralrarix.assistant.protocol.encode.NanoEncoder;
import com.ralrarix.assistant.net.handler.ConnectionHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;

public final class ClientPipelineInitializer extends ChannelInitializer<Channel> {
    private ConnectionHandler handler;

    public ClientPipelineInitializer() {

    }

    @Override
    public final void initChannel(Channel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // Order matters here. Netty runs inbound events from head to tail and outbound writes from
        // tail to head, so the handler added last sits behind both codecs in each direction.
        pipeline.addLast(new NanoDecoder());
        pipeline.addLast(new NanoEncoder());
        // When no handler is held, each channel gets its own new ConnectionHandler.
        if (handler == null) {
            pipeline.addLast(new ConnectionHandler());
        } else {
            pipeline.addLast(handler);
        }

    }
}
