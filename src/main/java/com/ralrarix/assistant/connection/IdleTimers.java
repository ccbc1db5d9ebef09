package com.ralrarix.assistant.connection;

import io.netty.channel.av;

public final class IdleTimers {
    /**
     * id identifies this pair of timers; either timer may be null.
     */
    public final int id;
    public av timer1;
    public av timer2;

    public IdleTimers(int id) {
        this.id = id;
    }
}
