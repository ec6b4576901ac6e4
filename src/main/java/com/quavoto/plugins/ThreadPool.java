package com.quavoto.plugins;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that network work runs on, off the main thread.
 */
public class ThreadPool {
    private static ExecutorService mThreadPool;

    public static synchronized ExecutorService getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        return mThreadPool;
    }
}
