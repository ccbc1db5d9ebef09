package com.assistant.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The sound or track a playback request is about.
 */
public final class MediaItem extends MessageNano {

    public int type;
    public String path;
    public String json;

    public MediaItem() {
        clear();
    }

    /**
     * The strings start as "" rather than null since writeTo and computeSerializedSize call equals
     * on them.
     */
    public MediaItem clear() {
        this.type = 0;
        this.path = "";
        this.json = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Empty strings and type 0 are omitted. An all-default item therefore encodes to zero
        // bytes, yet a parent holding it non-null still sends it as a field.
        if (this.type != 0) {
            output.writeInt32(1, this.type);
        }
        if (!this.path.equals("")) {
            output.writeString(2, this.path);
        }
        if (!this.json.equals("")) {
            output.writeString(3, this.json);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        if (!this.path.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.path);
        }
        if (!this.json.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.json);
        }
        return size;
    }

    /**
     * This merges into the current values: a field present in the input overwrites, and an absent
     * one keeps what was there.
     */
    @Override
    public MediaItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.type = input.readInt32();
                    break;
                }
                case 18: {
                    this.path = input.readString();
                    break;
                }
                case 26: {
                    this.json = input.readString();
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
