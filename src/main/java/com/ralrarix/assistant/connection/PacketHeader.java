/*
 * Fixes the packet header's marker bytes and its total length, 3 + 1 + 8 + 4 = 16 bytes.
 */
package com.ralrarix.assistant.connection;

public final class PacketHeader {
    public static final byte[] header = new byte[]{0x1A, 0x2B, 0x3C};

    /*
     * header bytes, then 1, 8 and 4 bytes
     */
    public static final int headerLength = header.length + 1 + 8 + 4;
}
