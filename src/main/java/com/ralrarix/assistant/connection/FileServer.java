/*
 * Serves files from the app directory over HTTP. A request names the file in its fileName
 * parameter, and the name is joined to the directory and checked to resolve inside it. The file is
 * then streamed back with its length. Any exception along the way yields a 404 with a short text
 * body.
 */
package com.ralrarix.assistant.connection;

import android.util.Log;

import com.ralrarix.assistant.App;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public final class FileServer extends NanoHTTPD {
    public FileServer(int port) {
        super(port);
    }

    @Override
    public final NanoHTTPD.Response serve(IHTTPSession session) {
        Map<String, String> params = session.getParms();
        String fileName = params.get("fileName");
        String basePrefix = String.valueOf(App.getAppDir());
        // The requested name is appended directly to the app dir string, which acts as the path
        // prefix.
        File file = new File(basePrefix + fileName);
        try {
            // Names using .. or links that resolve outside the directory throw here and end in the
            // 404 below, just like a missing file.
            if (!isInsideBase(basePrefix, file)) {
                throw new FileNotFoundException(String.valueOf(fileName));
            }
            FileInputStream inputStream = new FileInputStream(file);
            NanoHTTPD.Response response = newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", inputStream, file.length());
            response.addHeader("Content-Length", String.valueOf(file.length()));
            return response;
        } catch (Exception e) {
            Log.d("testttttt", e.getMessage());
        }
        return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "error");
    }

    private static boolean isInsideBase(String basePrefix, File file) throws IOException {
        String basePath = new File(basePrefix).getCanonicalPath();
        // A prefix with a trailing separator means names are joined below it. The canonical base
        // drops that separator, so it is put back. With base /data/app/, a path /data/app2/x then
        // fails the check.
        if (basePrefix.endsWith(File.separator) || basePrefix.endsWith("/")) {
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
