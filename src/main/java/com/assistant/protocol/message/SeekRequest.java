package com.assistant.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks the peer to seek the current playback to position.
 */
public final class SeekRequest extends MessageNano {

    public int id;
    public int position;

    public SeekRequest() {
        clear();
    }

    public SeekRequest clear() {
        this.id = 0;
        this.position = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeInt32(1, this.id);
        }
        // position is field 2 here, unlike field 3 in PauseRequest and ResumeRequest. A seek to 0
        // writes nothing for it.
        if (this.position != 0) {
            output.writeInt32(2, this.position);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
        }
        if (this.position != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.position);
        }
        return size;
    }

    @Override
    public SeekRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.id = input.readInt32();
                    break;
                }
                // Tag 16 = (2 << 3) | 0. Like every int32 here, a negative value takes ten varint
                // bytes.
                case 16: {
                    this.position = input.readInt32();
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
