package com.ralrarix.assistant.connection;

import io.netty.channel.j;

import java.io.Closeable;

public final class ChannelCloser implements Closeable {
    j channel;

    public ChannelCloser(j channel) {
        this.channel = channel;
    }

    @Override
    public void close() {
        // With a null channel, close does nothing.
        if (channel != null) {
            channel.f();
        }
    }
}
