package com.ralrarix.assistant.protocol.decode;

import com.ralrarix.assistant.connection.PacketHeader;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * Cuts the stream into the frames ProtoEncoder writes (marker byte, header, 8 zero bytes, body
 * length, body) and hands each body to decode; a frame split over reads waits for its rest.
 */
public abstract class ByteDecoder extends ByteToMessageDecoder {

    @Override
    protected final void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Decodes every complete frame already buffered, so several frames arriving in one read
        // all go out.
        while (in.readableBytes() >= PacketHeader.headerLength) {
            // The body length is the last 4 header bytes. It is read with getInt, which leaves the
            // reader index in place for a frame that is not complete yet.
            int length = in.getInt(in.readerIndex() + PacketHeader.headerLength - 4);
            if (in.readableBytes() < PacketHeader.headerLength + length) {
                // The bytes stay buffered, and ByteToMessageDecoder calls again once more data
                // arrives.
                return;
            }
            in.skipBytes(PacketHeader.headerLength);
            byte[] body = new byte[length];
            in.readBytes(body);
            out.add(decode(body));
        }
    }

    public abstract Object decode(byte[] bytes) throws Exception;
}
