/*
 * Downloads a URL into a local file, either on the caller's thread with failures thrown, or on a
 * shared pool with callbacks posted to the main thread. downloadAsync queues a task that calls
 * downloadFile, which opens the target file, wraps it in a ChunkSink and hands it to doDownload.
 * doDownload opens the connection, works out the length and copies the body into the sink while
 * posting RUNNING, throttled progress and SUCCEED callbacks. It turns any failure into a FAILED
 * callback or, when there is no listener, a thrown exception.
 */
package com.ralrarix.assistant.download;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.utils.Md5Utils;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileDownloader {

    /**
     * With a queue of 40, up to 3 downloads run at once and requests 4 to 43 wait. Requests 44 to
     * 46 start extra threads. After that, DiscardOldestPolicy drops the longest-waiting queued
     * request, whose listener then gets no callback at all.
     */
    private static ExecutorService executor = new FileDownloader$1(3, 6, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(40), new DefaultThreadFactory("download"),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /***
     * 同步下载文件，不回调
     */
    public static void download(DownloadRequest request) throws IOException {
        // Runs on the caller's thread; a failure is thrown to the caller.
        downloadFile(request, null);
    }

    /**
     * Returns at once; callbacks arrive through App.getMainHandler().
     */
    public static void downloadAsync(DownloadRequest request, DownloadListener listener) {
        executor.submit(new FileDownloader$6(request, listener));
    }

    /***
     * 下载文件，使用回调来获取下载进度
     */
    static void downloadFile(final DownloadRequest request, final DownloadListener listener) throws IOException {
        ChunkSink sink = null;
        try {
            try {
                // Creates the file at filePath, or empties an existing one, before any byte
                // arrives.
                FileOutputStream stream = new FileOutputStream(new File(request.filePath));
                sink = new FileDownloader$7(stream);

                // Both range bounds are zero, so no Range header is sent and the whole body is
                // fetched.
                doDownload(request, sink, listener, 60000, 0L, 0L);
            } catch (Throwable error) {
                // The sink is null only if opening the file failed, and then there is nothing to
                // close.
                if (sink != null) {
                    sink.close();
                }
                throw error;
            }
            sink.close();
        } catch (Exception error) {
            // With a listener, only errors from opening or closing the file reach here, because
            // doDownload posts its own failures.
            if (listener != null) {
                App.getMainHandler().post(new FileDownloader$8(request, error, listener));
            } else {
                throw error;
            }
        }
    }

    private static void doDownload(DownloadRequest request, ChunkSink sink, DownloadListener listener, int timeout,
                                   long rangeStart, long rangeEnd) throws IOException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        File tempFile = null;
        OutputStream tempOutput = null;
        long lastNotifyTime = System.currentTimeMillis();

        try {

            // A malformed URL gives null, which is handled just below. A non-HTTP connection fails
            // the cast, and the catch below reports that.
            connection = (HttpURLConnection) openConnection(request.url, 60000, 60000, false);
            if (connection == null) {
                throw new IOException("Fail to createUrlConnection");
            } else {
                // With start 100 and end 0 the header is bytes=100-, asking for everything from
                // byte 100 on. With end 199 it is bytes=100-199.
                if (rangeStart > 0L || rangeEnd > 0L) {
                    connection.setRequestProperty("Range", String.format("bytes=%s-%s", rangeStart, rangeEnd > 0L ? Long.valueOf(rangeEnd) : ""));
                }
                // getContentLength returns -1 when the server sends no length, so the request's
                // expectedLength is used instead.
                long length = connection.getContentLength();       //数据长度
                if (length < 0L) {
                    length = request.expectedLength;
                }
                // A copy of the response headers, so Content-Length can be set after the temp-file
                // count below.
                Map headers;
                if (connection.getHeaderFields() == null) {
                    headers = new HashMap();
                } else {
                    headers = new HashMap(connection.getHeaderFields());
                }

                inputStream = new BufferedInputStream(connection.getInputStream());
                // Example: no header and an expectedLength of 0 leave length at 0. A 25000-byte
                // body is then read into the temp file in slices of up to 10240 bytes, length
                // becomes 25000, and the copy loop reads from the temp file instead of the
                // network.
                if (length <= 0L) {
                    // 长度未知时先缓存到临时文件，以得到实际长度
                    tempFile = new File(App.CACHE_DIR, System.currentTimeMillis() + ".tmp");
                    tempOutput = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[10240];
                    long readTotal = 0;
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        readTotal += len;
                        tempOutput.write(buffer, 0, len);
                    }
                    length = readTotal;
                    inputStream.close();
                    tempOutput.close();
                    inputStream = new BufferedInputStream(new FileInputStream(tempFile));
                    headers.put("Content-Length", Collections.singletonList(String.valueOf(length)));
                }
                connection.getResponseCode();
                if (listener != null) {
                    App.getMainHandler().post(new FileDownloader$2(request, length, listener));
                }
                byte[] bytes = new byte[4096];
                long total = 0;
                while (true) {
                    int len = inputStream.read(bytes);
                    if (len == -1) {
                        break;
                    }
                    total += len;
                    sink.write(bytes, 0, len);

                    // Progress is posted at most about once per 50 ms. A read 30 ms after the last
                    // post sends nothing, while one 60 ms after it posts and resets the clock, so
                    // fast reads do not flood the main thread.
                    long elapsed = System.currentTimeMillis() - lastNotifyTime;
                    if (elapsed > 50L) {
                        if (listener != null) {
                            App.getMainHandler().post(new FileDownloader$3(request, total, length, listener));
                        }
                        lastNotifyTime = System.currentTimeMillis();
                    }
                }
                // Closed before hashing so the checksum covers the complete file on disk. The
                // finally block closes everything again.
                sink.close();
                inputStream.close();
                connection.disconnect();

                String checkSum = Md5Utils.getFileMd5(App.getAppContext(), request.filePath);
                if (listener != null) {
                    App.getMainHandler().post(new FileDownloader$4(request, checkSum, length, listener));
                }
            }
        } catch (Throwable error) {
            // Any failure, including a null connection, becomes a FAILED callback here; with no
            // listener it is rethrown.
            if (listener != null) {
                App.getMainHandler().post(new FileDownloader$8(request, error, listener));
            } else {
                throw error;
            }
        } finally {
            // Runs on both success and failure; it releases the streams, the connection and the
            // temp file.
            sink.close();

            if (tempOutput != null) {
                tempOutput.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }

            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }


    /**
     * Returns null instead of throwing for a malformed URL, while other I/O errors from
     * openConnection still propagate. Each connection turns off caching and sends a fixed
     * User-Agent.
     */
    private static URLConnection openConnection(String urlString, int connectTimeout, int readTimeout, boolean customHeaders) throws IOException {
        URLConnection urlConnection;
        try {
            URL url = new URL(urlString);
            urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(60000);
            // A readTimeout of zero or less leaves the platform default in place.
            if (readTimeout > 0) {
                urlConnection.setReadTimeout(readTimeout);
            }

            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("User-Agent", "live_assistant");
        } catch (MalformedURLException e) {
            urlConnection = null;
        }

        return urlConnection;
    }
}
