/*
 * Carries the state of a sync: started, succeeded or failed, in a reassignable field.
 */
package com.ralrarix.assistant.event;

public final class SyncEvent {

    public SyncEvent.State state;

    public SyncEvent(SyncEvent.State state) {
        this.state = state;
    }

    public enum State {
        START, SUCCEED, FAILED
    }
}
