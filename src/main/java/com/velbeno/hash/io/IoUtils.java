/*
 * Stream helpers: one drains a Reader into a String, the other closes a resource and drops any
 * IOException.
 */
package com.velbeno.hash.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public final class IoUtils {
    /**
     * Reads in 1024-char chunks until read returns -1, so an empty reader yields an empty string;
     * the reader is closed in finally even when a read throws.
     */
    public static String readToString(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];

            while (true) {
                int count = reader.read(buffer);
                if (count == -1) {
                    return writer.toString();
                }

                writer.write(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Null is ignored and only IOException is swallowed; runtime exceptions from close still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
