package com.ralrarix.assistant.utils;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.FailureReply;
import com.assistant.proto.nano.SyncReply;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;

public final class MessageSender {

    public static void sendStatus(int status) {
        SyncReply statusMsg = new SyncReply();
        statusMsg.requestId = status;
        Envelope envelope = new Envelope();
        // Type 202 marks a status payload and type 1 an event payload; the receiver decodes by
        // this number, so the pairs must stay fixed.
        envelope.type = 202;
        envelope.payload = MessageNano.toByteArray(statusMsg);
        ConnectionManager.getInstance().dispatch(envelope);
    }

    public static void sendEvent(int eventType, int accountId, String param) {
        FailureReply msg = new FailureReply();
        msg.requestId = eventType;
        msg.code = accountId;
        msg.message = param;
        Envelope envelope = new Envelope();
        envelope.type = 1;
        envelope.payload = MessageNano.toByteArray(msg);
        ConnectionManager.getInstance().dispatch(envelope);
    }
}
