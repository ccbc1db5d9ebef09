package com.ralrarix.assistant.net.handler;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.Heartbeat;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;

import io.netty.channel.m;
import io.netty.channel.s;

/**
 * 用于发送心跳包
 */

public final class HeartbeatHandler extends m {
    @Override
    public final void a(s ctx, Object evt) {
        super.a(ctx, evt);
        io.netty.handler.timeout.a e = (io.netty.handler.timeout.a) evt;
        switch (e.g) {
            case WRITER_IDLE: // 写空闲
                Heartbeat heartbeat = new Heartbeat();
                Envelope envelope = new Envelope();
                envelope.payload = MessageNano.toByteArray(heartbeat);
                envelope.type = 2;
                ConnectionManager.getInstance().dispatch(envelope);
                break;
            default:
                break;
        }
    }
}
