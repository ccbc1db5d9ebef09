package com.assistant.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Keep-alive message; it has no fields.
 */
public final class Heartbeat extends MessageNano {

    public Heartbeat() {
        clear();
    }

    public Heartbeat clear() {
        this.cachedSize = -1;
        return this;
    }

    /**
     * There is no writeTo or computeSerializedSize override, so the base-class versions apply.
     * Every tag read here is unknown and skipped until end of input.
     */
    @Override
    public Heartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
