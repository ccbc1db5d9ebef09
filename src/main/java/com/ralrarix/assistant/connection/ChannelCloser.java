/*
 * Lets a Netty channel be closed through Closeable; close does nothing when no channel was given.
 */
package com.ralrarix.assistant.connection;

import io.netty.channel.Channel;

import java.io.Closeable;

public final class ChannelCloser implements Closeable {
    Channel channel;

    public ChannelCloser(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void close() {
        if (channel != null) {
            channel.close();
        }
    }
}
