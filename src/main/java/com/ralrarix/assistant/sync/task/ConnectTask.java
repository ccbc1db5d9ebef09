package com.ralrarix.assistant.sync.task;

import com.ralrarix.assistant.connection.ChannelCloser;
import com.ralrarix.assistant.connection.ClientPipelineInitializer;
import com.ralrarix.assistant.connection.ConnectionHolder;
import com.ralrarix.assistant.event.ConnectionEvent;
import com.ralrarix.assistant.model.ConnectionParams;

import org.greenrobot.eventbus.EventBus;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * Connects to the chosen phone's server. ConnectionHandler reports the connection; a refused one
 * posts FAILED.
 */
public final class ConnectTask implements Runnable {

    final ConnectionHolder holder;
    final ConnectionParams params;

    public ConnectTask(ConnectionHolder holder, ConnectionParams params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void run() {
        // Each connection gets its own single-thread group. It is shut down when the channel
        // closes or when the connect fails, so no loop thread is left behind.
        final EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            final Channel channel = new Bootstrap().group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ClientPipelineInitializer())
                    .connect(params.ip, params.port).sync().channel();
            // Params are stored only after the connect has succeeded.
            holder.params = params;
            channel.closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    group.shutdownGracefully();
                }
            });
            // Kept from the channel's own loop, so ConnectionHandler has already seen it become
            // active and does not take it for an earlier connection; one it closed is not kept.
            channel.eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    if (channel.isActive()) {
                        holder.connection = new ChannelCloser(channel);
                    }
                }
            });
        } catch (Exception e) {
            // The closeFuture listener was never added on this path, so the group is shut down
            // here.
            group.shutdownGracefully();
            EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.FAILED));
        }
    }
}
