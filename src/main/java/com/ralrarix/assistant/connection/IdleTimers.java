package com.ralrarix.assistant.connection;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

public final class IdleTimers {
    /**
     * id is the port the server listens on; either timer may be null until run starts.
     */
    public final int id;
    public EventLoopGroup timer1;
    public EventLoopGroup timer2;

    public IdleTimers(int id) {
        this.id = id;
    }

    /**
     * Serves the peer protocol on port id until the channel closes or the timers are shut down;
     * each accepted connection gets the PipelineInitializer handlers.
     */
    public void run() throws InterruptedException {
        timer1 = new NioEventLoopGroup(1);
        timer2 = new NioEventLoopGroup();
        try {
            new ServerBootstrap().group(timer1, timer2)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new PipelineInitializer())
                    .bind(id).sync().channel().closeFuture().sync();
        } finally {
            timer1.shutdownGracefully();
            timer2.shutdownGracefully();
        }
    }
}
