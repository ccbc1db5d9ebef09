package com.ralrarix.assistant.utils;

import com.assistant.proto.message.Envelope;
import com.assistant.proto.message.EventMessage;
import com.assistant.proto.message.StatusMessage;
import com.ralrarix.assistant.connection.ConnectionManager;

public final class MessageSender {

    public static void sendStatus(int status) {
        StatusMessage statusMsg = new StatusMessage();
        statusMsg.status = status;
        Envelope envelope = new Envelope();
        // Type 202 marks a status payload and type 1 an event payload; the receiver decodes by
        // this number, so the pairs must stay fixed.
        envelope.type = 202;
        envelope.payload = com.google.protobuf.nano.c.a(statusMsg);
        ConnectionManager.getInstance().dispatch(envelope);
    }

    public static void sendEvent(int eventType, int accountId, String param) {
        EventMessage msg = new EventMessage();
        msg.eventType = eventType;
        msg.accountId = accountId;
        msg.param = param;
        Envelope envelope = new Envelope();
        envelope.type = 1;
        envelope.payload = com.google.protobuf.nano.c.a(msg);
        ConnectionManager.getInstance().dispatch(envelope);
    }
}
