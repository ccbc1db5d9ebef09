package com.ralrarix.assistant.connection;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

public final class PeerServer {
    /**
     * port is the port the server listens on; either group may be null until run starts.
     */
    public final int port;
    public EventLoopGroup bossGroup;
    public EventLoopGroup workerGroup;

    public PeerServer(int port) {
        this.port = port;
    }

    /**
     * Serves the peer protocol on port until the channel closes or the groups are shut down;
     * each accepted connection gets the PipelineInitializer handlers.
     */
    public void run() throws InterruptedException {
        // One boss thread accepts connections; the worker group uses Netty's default thread count.
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        try {
            // Blocks the calling thread until the server channel closes. A bind failure throws out
            // of the first sync().
            new ServerBootstrap().group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new PipelineInitializer())
                    .bind(port).sync().channel().closeFuture().sync();
        } finally {
            // Runs whether bind fails or the channel closes. shutdownGracefully returns without
            // waiting for the groups to stop.
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
        }
    }
}
