/*
 * Builds each channel's pipeline with an idle timer, the codecs, a heartbeat handler and a
 * dispatch handler, in that order.
 */
package com.ralrarix.assistant.connection;

import com.ralrarix.assistant.protocol.decode.NanoDecoder;
import com.ralrarix.assistant.protocol.encode.NanoEncoder;
import com.ralrarix.assistant.net.handler.DispatchHandler;
import com.ralrarix.assistant.net.handler.HeartbeatHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.timeout.IdleStateHandler;

public final class PipelineInitializer extends ChannelInitializer<Channel> {
    private DispatchHandler handler;

    public PipelineInitializer() {

    }

    public PipelineInitializer(DispatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void initChannel(Channel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // Fires a writer-idle event after 60 seconds without a write. Reader and all-idle checks
        // are off because their times are 0.
        pipeline.addLast(new IdleStateHandler(0, 60, 0));
        pipeline.addLast(new NanoDecoder());
        pipeline.addLast(new NanoEncoder());
        pipeline.addLast(new HeartbeatHandler());
        // A handler given to the constructor is added to every channel this initializer sets up.
        // Netty allows that for one instance only if it is @Sharable. Without a given handler,
        // each channel gets a new DispatchHandler.
        if (handler == null) {
            pipeline.addLast(new DispatchHandler());
        } else {
            pipeline.addLast(handler);
        }
    }
}
