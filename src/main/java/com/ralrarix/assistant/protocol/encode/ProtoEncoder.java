package com.ralrarix.assistant.protocol.encode;

import com.ralrarix.assistant.connection.PacketHeader;

import io.netty.buffer.h;
import io.netty.handler.codec.c;

public abstract class ProtoEncoder<T> extends c<T> {
    @Override
    protected final void a(T o, h h) {
        byte[] bytes = toBytes(o);
        // frame: marker byte, header, 8 zero bytes, body length, body
        h.u(1);
        h.b(PacketHeader.header);
        h.b(new byte[8]);
        h.v(bytes.length);
        h.b(bytes);
    }

    public abstract byte[] toBytes(T t);
}
