/*
 * The thread pool for downloads is always built with 3 core threads, at most 6 threads and zero
 * keep-alive. Threads beyond the core three end as soon as they go idle.
 */
package com.ralrarix.assistant.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class FileDownloader$1 extends ThreadPoolExecutor {

    FileDownloader$1(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(3, 6, 0L, unit, workQueue, threadFactory, handler);
    }


}
