package com.ralrarix.assistant.utils;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.FailureReply;
import com.assistant.proto.nano.SyncReply;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;

public final class MessageSender {

    public static void sendStatus(int requestId) {
        SyncReply reply = new SyncReply();
        reply.requestId = requestId;
        Envelope envelope = new Envelope();
        // Type 202 marks a sync reply and type 1 a failure reply; the receiver decodes by
        // this number, so the pairs must stay fixed.
        envelope.type = 202;
        envelope.payload = MessageNano.toByteArray(reply);
        ConnectionManager.getInstance().dispatch(envelope);
    }

    public static void sendFailure(int requestId, int code, String message) {
        FailureReply msg = new FailureReply();
        msg.requestId = requestId;
        msg.code = code;
        msg.message = message;
        Envelope envelope = new Envelope();
        envelope.type = 1;
        envelope.payload = MessageNano.toByteArray(msg);
        ConnectionManager.getInstance().dispatch(envelope);
    }
}
