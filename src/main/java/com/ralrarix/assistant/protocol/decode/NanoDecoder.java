/*
 * Turns a byte array into an Envelope by merging its protobuf nano encoding into a fresh instance;
 * malformed bytes surface as an exception from decode.
 */
package com.ralrarix.assistant.protocol.decode;

import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;

public final class NanoDecoder extends ByteDecoder {
    @Override
    public final Object decode(byte[] bytes) throws Exception {
        return MessageNano.mergeFrom(new Envelope(), bytes);
    }
}
