/*
 * Adapts a FileOutputStream to ChunkSink so downloaded bytes go straight to the target file.
 * Closing the sink closes the stream.
 */
package com.ralrarix.assistant.download;

import java.io.FileOutputStream;
import java.io.IOException;

final class FileDownloader$7 implements ChunkSink {

    final FileOutputStream stream;

    FileDownloader$7(FileOutputStream stream) {
        this.stream = stream;
    }

    @Override
    public final void write(byte[] bytes, int off, int len) throws IOException {
        this.stream.write(bytes, 0, len);
    }

    @Override
    public final void close() throws IOException {
        this.stream.close();
    }
}
