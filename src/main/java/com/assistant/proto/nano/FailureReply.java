package com.assistant.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reply telling the peer that request requestId failed, with an error code and message.
 */
public final class FailureReply extends MessageNano {

    public int requestId;
    public int code;
    public String message;

    public FailureReply() {
        clear();
    }

    /**
     * message starts as "" rather than null because writeTo and computeSerializedSize call equals
     * on it.
     */
    public FailureReply clear() {
        this.requestId = 0;
        this.code = 0;
        this.message = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.requestId != 0) {
            output.writeInt32(1, this.requestId);
        }
        if (this.code != 0) {
            output.writeInt32(2, this.code);
        }
        if (!this.message.equals("")) {
            output.writeString(3, this.message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // This method must include exactly the fields writeTo writes. The computed size sets the
        // output buffer and any length prefix, so a mismatch corrupts the encoding.
        int size = super.computeSerializedSize();
        if (this.requestId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.requestId);
        }
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.code);
        }
        if (!this.message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.message);
        }
        return size;
    }

    @Override
    public FailureReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.requestId = input.readInt32();
                    break;
                }
                // Tag 16 is field 2 as a varint and 26 is field 3 length-delimited. A reply with
                // code 0 carries no code field.
                case 16: {
                    this.code = input.readInt32();
                    break;
                }
                case 26: {
                    this.message = input.readString();
                    break;
                }
                default:
                    // Unknown fields are skipped and not stored, so re-encoding drops them. A
                    // false result means an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
