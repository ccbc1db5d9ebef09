package com.velbeno.networking.cache;

import com.android.volley.CacheDispatcher;
import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public final class RequestQueueFactory {

    public static RequestQueue createQueue(Network network, File cacheDir, int diskCacheSize, int threadPoolSize) {
        // The cache is fixed at 5 MB and the pool at 4 threads; diskCacheSize and threadPoolSize
        // are not used.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 5242880);
        RequestQueue mRequestQueue = new RequestQueue(cache, network,4);

        // Stop any running dispatchers, then start a fresh cache dispatcher and network dispatchers
        if (mRequestQueue.i != null) {
            CacheDispatcher mCacheDispatcher = mRequestQueue.i;
            // Setting the quit flag and then interrupting lets a dispatcher blocked on its queue
            // exit.
            mCacheDispatcher.a = true;
            mCacheDispatcher.interrupt();
        }

        for (int i = 0; i < mRequestQueue.h.length; ++i) {
            if (mRequestQueue.h[i] != null) {
                NetworkDispatcher mDispatcher = mRequestQueue.h[i];
                mDispatcher.a = true;
                mDispatcher.interrupt();
            }
        }

        // New dispatchers share the queue's own cache and network queues, so requests added later
        // are picked up.
        mRequestQueue.i = new CacheDispatcher(mRequestQueue.c, mRequestQueue.d, mRequestQueue.e, mRequestQueue.g);
        mRequestQueue.i.start();

        for (int i = 0; i < mRequestQueue.h.length; ++i) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(mRequestQueue.d, mRequestQueue.f, mRequestQueue.e, mRequestQueue.g);
            mRequestQueue.h[i] = dispatcher;
            dispatcher.start();
        }
        return mRequestQueue;
    }
}
