package com.assistant.protocol.message;

import com.assistant.proto.nano.SyncItem;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Starts a sync: the first batch of items and the total number of items to sync.
 */
public final class SyncStartMessage extends MessageNano {

    /**
     * Repeated field 1. Never null after clear(); null elements are skipped on write, so they are
     * lost on a round trip.
     */
    public SyncItem[] items;
    /**
     * Field 2. A value of 0 is not written, so 0 and an absent field read back the same.
     */
    public int total;

    public SyncStartMessage() {
        clear();
    }

    public SyncStartMessage clear() {
        this.items = SyncItem.emptyArray();
        this.total = 0;
        // -1 marks the cached size as not yet computed, so the next size request recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                SyncItem element = this.items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.total != 0) {
            output.writeInt32(2, this.total);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // This must add exactly the fields writeTo writes, or the length prefix of an enclosing
        // message would not match the bytes.
        int size = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                SyncItem element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.total != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.total);
        }
        return size;
    }

    @Override
    public SyncStartMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has ended.
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                case 10: {
                    // Counts how many field-1 tags follow in a row, so the array grows once per
                    // run. Items already present are kept and the new ones are appended.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.items == null ? 0 : this.items.length;
                    SyncItem[] newArray = new SyncItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SyncItem();
                        input.readMessage(newArray[i]);
                        // Consumes the tag before the next element; the count above proves it is
                        // another 10.
                        input.readTag();
                    }
                    // Last element: no readTag here, the loop reads the next tag.
                    newArray[i] = new SyncItem();
                    input.readMessage(newArray[i]);
                    this.items = newArray;
                    break;
                }
                // Tag 16 is field 2 as a varint: (2 << 3) | 0 = 16. A later value overwrites an
                // earlier one.
                case 16: {
                    this.total = input.readInt32();
                    break;
                }
                default:
                    // Unknown fields are skipped. A false result ends parsing and returns what was
                    // read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
