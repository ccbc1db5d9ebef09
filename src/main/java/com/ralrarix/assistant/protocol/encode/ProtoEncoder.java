/*
 * Netty encoder that turns each outbound message into one framed packet. Subclasses supply the
 * body bytes through toBytes, and encode wraps them in a fixed prefix ahead of the body.
 */
package com.ralrarix.assistant.protocol.encode;

import com.ralrarix.assistant.connection.PacketHeader;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public abstract class ProtoEncoder<T> extends MessageToByteEncoder<T> {
    @Override
    protected final void encode(ChannelHandlerContext ctx, T o, ByteBuf out) {
        byte[] bytes = toBytes(o);
        // frame: marker byte, header, 8 zero bytes, body length, body
        out.writeByte(1);
        out.writeBytes(PacketHeader.header);
        out.writeBytes(new byte[8]);
        // Netty's writeInt is big-endian, so a 10-byte body is preceded by 00 00 00 0A; the
        // receiver must read these four bytes the same way to find the body's end.
        out.writeInt(bytes.length);
        out.writeBytes(bytes);
    }

    public abstract byte[] toBytes(T t);
}
