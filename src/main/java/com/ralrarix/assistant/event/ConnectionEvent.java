/*
 * Immutable event that reports a connection outcome: succeeded, failed or closed.
 */
package com.ralrarix.assistant.event;

public final class ConnectionEvent {

    public final ConnectionEvent.State state;

    public ConnectionEvent(ConnectionEvent.State state) {
        this.state = state;
    }

    public enum State {
        SUCCEED, FAILED, CLOSED
    }
}
