/*
 * Serializes an outgoing Envelope to protobuf nano bytes so ProtoEncoder can frame them; any other
 * object fails the cast.
 */
package com.ralrarix.assistant.protocol.encode;

import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;

public final class NanoEncoder extends ProtoEncoder {
    @Override
    public final byte[] toBytes(Object o) {
        return MessageNano.toByteArray((Envelope) o);
    }
}
