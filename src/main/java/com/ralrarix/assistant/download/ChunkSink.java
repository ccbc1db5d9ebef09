/*
 * A Closeable target that receives downloaded bytes one buffer slice at a time.
 */
package com.ralrarix.assistant.download;

import java.io.Closeable;
import java.io.IOException;

public interface ChunkSink extends Closeable {

    void write(byte[] bytes, int off, int len) throws IOException;
}
