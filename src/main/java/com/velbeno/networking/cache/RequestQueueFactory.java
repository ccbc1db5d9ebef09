package com.velbeno.networking.cache;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public final class RequestQueueFactory {

    public static RequestQueue createQueue(Network network, File cacheDir, int diskCacheSize, int threadPoolSize) {
        // The cache is fixed at 5 MB and the pool at 4 threads; diskCacheSize and threadPoolSize
        // are not used.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 5242880);
        RequestQueue mRequestQueue = new RequestQueue(cache, network,4);

        // Stops any running dispatchers, then starts a fresh cache dispatcher and network
        // dispatchers.
        mRequestQueue.start();
        return mRequestQueue;
    }
}
