package com.assistant.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One file to sync: whether to download or delete it, where to fetch it from and its details.
 */
public final class SyncItem extends MessageNano {

    /**
     * The field is volatile so a thread that sees a non-null reference without taking the lock
     * also sees the finished array.
     */
    private static volatile SyncItem[] _emptyArray;

    /**
     * This is the shared default for repeated SyncItem fields. A zero-length array has no slots,
     * so one instance serves every caller. The second null check inside the lock stops two racing
     * threads from each creating an array.
     */
    public static SyncItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SyncItem[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Details of the file a SyncItem is about.
     */
    public static final class FileInfo extends MessageNano {

        public String path;
        public String md5;
        public long size;
        /** Track JSON. */
        public String extra;
        public int type;
        public long lastModified;

        public FileInfo() {
            clear();
        }

        /**
         * The strings start as "" rather than null because writeTo and computeSerializedSize call
         * equals on them.
         */
        public FileInfo clear() {
            this.path = "";
            this.md5 = "";
            this.size = 0L;
            this.extra = "";
            this.type = 0;
            this.lastModified = 0L;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.path.equals("")) {
                output.writeString(1, this.path);
            }
            if (!this.md5.equals("")) {
                output.writeString(2, this.md5);
            }
            // size and lastModified are int64 on the wire. A value of 0 is omitted, and the reader
            // then keeps 0.
            if (this.size != 0L) {
                output.writeInt64(3, this.size);
            }
            if (!this.extra.equals("")) {
                output.writeString(4, this.extra);
            }
            if (this.type != 0) {
                output.writeInt32(5, this.type);
            }
            if (this.lastModified != 0L) {
                output.writeInt64(6, this.lastModified);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.path);
            }
            if (!this.md5.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.md5);
            }
            if (this.size != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.size);
            }
            if (!this.extra.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.extra);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.type);
            }
            if (this.lastModified != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(6, this.lastModified);
            }
            return size;
        }

        @Override
        public FileInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.path = input.readString();
                        break;
                    }
                    case 18: {
                        this.md5 = input.readString();
                        break;
                    }
                    // Tags 24, 40 and 48 are fields 3, 5 and 6 as varints. Tags 10, 18 and 34 are
                    // fields 1, 2 and 4 length-delimited.
                    case 24: {
                        this.size = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.extra = input.readString();
                        break;
                    }
                    case 40: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.lastModified = input.readInt64();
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

    /** 0 = download the file, 1 = delete it. */
    public int action;
    /** Address of the sender's file server. */
    public String host;
    /** Port of the sender's file server. */
    public int port;
    public int requestId;
    public FileInfo file;

    public SyncItem() {
        clear();
    }

    /**
     * file is the only field left null, and null means absent.
     */
    public SyncItem clear() {
        this.action = 0;
        this.host = "";
        this.port = 0;
        this.requestId = 0;
        this.file = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // action 0 (download) is never written, so a message without field 1 is read as a
        // download.
        if (this.action != 0) {
            output.writeInt32(1, this.action);
        }
        if (!this.host.equals("")) {
            output.writeString(2, this.host);
        }
        if (this.port != 0) {
            output.writeInt32(3, this.port);
        }
        if (this.requestId != 0) {
            output.writeInt32(4, this.requestId);
        }
        // A null file is left out. An empty FileInfo is still written, costing 2 bytes: tag 42 and
        // length 0.
        if (this.file != null) {
            output.writeMessage(5, this.file);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.action != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.action);
        }
        if (!this.host.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.host);
        }
        if (this.port != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.port);
        }
        if (this.requestId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.requestId);
        }
        // This must count exactly the fields writeTo writes, because the count becomes the length
        // prefix when a SyncItem is nested in another message.
        if (this.file != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.file);
        }
        return size;
    }

    @Override
    public SyncItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.action = input.readInt32();
                    break;
                }
                case 18: {
                    this.host = input.readString();
                    break;
                }
                case 24: {
                    this.port = input.readInt32();
                    break;
                }
                case 32: {
                    this.requestId = input.readInt32();
                    break;
                }
                // Tag 42 is field 5 length-delimited. An existing FileInfo is merged into rather
                // than replaced. A repeated field 5 therefore combines its fields, with the last
                // value winning for each.
                case 42: {
                    if (this.file == null) {
                        this.file = new FileInfo();
                    }
                    input.readMessage(this.file);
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
