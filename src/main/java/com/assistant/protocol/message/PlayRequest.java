package com.assistant.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks the peer to play item.
 */
public final class PlayRequest extends MessageNano {

    public int id;
    public MediaItem item;

    public PlayRequest() {
        clear();
    }

    /**
     * A null item means no item, and the item is only written when set.
     */
    public PlayRequest clear() {
        this.id = 0;
        this.item = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeInt32(1, this.id);
        }
        // A non-null item with all defaults still goes out as field 2 with length 0, so the reader
        // gets an empty MediaItem, not null.
        if (this.item != null) {
            output.writeMessage(2, this.item);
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
        return size;
    }

    @Override
    public PlayRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.id = input.readInt32();
                    break;
                }
                // An item already present is merged into. A stream with field 2 twice therefore
                // yields one item combining both.
                case 18: {
                    if (this.item == null) {
                        this.item = new MediaItem();
                    }
                    input.readMessage(this.item);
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
