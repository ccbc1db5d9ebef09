package com.assistant.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Frame body exchanged with the peer: a message code and the encoded message.
 */
public final class Envelope extends MessageNano {

    /** Message code telling which message payload holds. */
    public int type;
    /** The encoded message. */
    public byte[] payload;

    public Envelope() {
        clear();
    }

    /**
     * Restores every default and sets cachedSize to -1, so the next size query recomputes instead
     * of reusing a stale value.
     */
    public Envelope clear() {
        this.type = 0;
        this.payload = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero and empty values are not written, so a reader cannot tell type 0 or an empty
        // payload from an absent field.
        if (this.type != 0) {
            output.writeInt32(1, this.type);
        }
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.payload);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.payload);
        }
        return size;
    }

    @Override
    public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left three bits plus the wire type: 8 = (1 <<
                // 3) | 0 is a varint, and 18 = (2 << 3) | 2 is length-delimited.
                case 8: {
                    this.type = input.readInt32();
                    break;
                }
                case 18: {
                    this.payload = input.readBytes();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
