package com.ralrarix.assistant.event;

import com.vendor.protocol.message.Envelope;

/**
 * Wraps an Envelope so it can be passed around as one event object.
 */
public final class EventWrapper {

    public Envelope payload;

    public EventWrapper(Envelope payload) {
        this.payload = payload;
    }
}
