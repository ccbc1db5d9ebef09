package com.velbeno.networking.cache;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public final class RequestQueueFactory {

    public static RequestQueue createQueue(Network network, File cacheDir, int diskCacheSize, int threadPoolSize) {
        // The cache holds diskCacheSize bytes and the pool has threadPoolSize threads.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, diskCacheSize);
        RequestQueue queue = new RequestQueue(cache, network,threadPoolSize);

        // Stops any running dispatchers, then starts a fresh cache dispatcher and network
        // dispatchers.
        queue.start();
        return queue;
    }
}
