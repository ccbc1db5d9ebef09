package com.ralrarix.assistant.protocol.encode;

import com.ralrarix.assistant.connection.PacketHeader;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public abstract class ProtoEncoder<T> extends MessageToByteEncoder<T> {
    @Override
    protected final void encode(ChannelHandlerContext ctx, T o, ByteBuf h) {
        byte[] bytes = toBytes(o);
        // frame: marker byte, header, 8 zero bytes, body length, body
        h.writeByte(1);
        h.writeBytes(PacketHeader.header);
        h.writeBytes(new byte[8]);
        h.writeInt(bytes.length);
        h.writeBytes(bytes);
    }

    public abstract byte[] toBytes(T t);
}
