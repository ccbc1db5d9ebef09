package com.assistant.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reply telling the peer that request requestId was done.
 */
public final class SyncReply extends MessageNano {

    public int requestId;

    public SyncReply() {
        clear();
    }

    public SyncReply clear() {
        this.requestId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // requestId 0 is not written, so a reply for request 0 arrives with no fields and reads
        // back as 0.
        if (this.requestId != 0) {
            output.writeInt32(1, this.requestId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.requestId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.requestId);
        }
        return size;
    }

    /**
     * Scalar fields keep the last value read. Tag 8 is field 1 as a varint, and readTag returns 0
     * at end of input.
     */
    @Override
    public SyncReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.requestId = input.readInt32();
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
