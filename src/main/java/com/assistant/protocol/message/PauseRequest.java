package com.assistant.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks the peer to pause item at position.
 */
public final class PauseRequest extends MessageNano {

    public int id;
    public MediaItem item;
    public int position;

    public PauseRequest() {
        clear();
    }

    /**
     * item starts null, meaning absent, and writeTo and computeSerializedSize then skip it.
     */
    public PauseRequest clear() {
        this.id = 0;
        this.item = null;
        this.position = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeInt32(1, this.id);
        }
        if (this.item != null) {
            output.writeMessage(2, this.item);
        }
        // position is field 3 here and in ResumeRequest but field 2 in SeekRequest. Zero is not
        // written, so position 0 and no position read back the same.
        if (this.position != 0) {
            output.writeInt32(3, this.position);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
        }
        if (this.item != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.item);
        }
        if (this.position != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.position);
        }
        return size;
    }

    @Override
    public PauseRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.id = input.readInt32();
                    break;
                }
                // Tag 18 is field 2 length-delimited. An existing item is merged into rather than
                // replaced, so mergeFrom on a reused object keeps old item fields the input lacks.
                case 18: {
                    if (this.item == null) {
                        this.item = new MediaItem();
                    }
                    input.readMessage(this.item);
                    break;
                }
                case 24: {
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
