/*
 * Holds one Envelope message in a public field that can be reassigned.
 */
package com.ralrarix.assistant.event;

import com.assistant.proto.nano.Envelope;

public final class EventWrapper {

    public Envelope payload;

    public EventWrapper(Envelope payload) {
        this.payload = payload;
    }
}
