package com.assistant.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Keep-alive request; it has no fields.
 */
public final class HeartbeatRequest extends MessageNano {

    public HeartbeatRequest() {
        clear();
    }

    public HeartbeatRequest clear() {
        this.cachedSize = -1;
        return this;
    }

    /**
     * Nothing is stored: each tag before end of input is unknown and skipped. With no writeTo
     * override, the base class supplies the encoding.
     */
    @Override
    public HeartbeatRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
