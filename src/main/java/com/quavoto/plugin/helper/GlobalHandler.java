package com.quavoto.plugin.helper;

import android.os.Handler;
import android.os.Looper;

import com.quavoto.plugins.callbacks.BooleanResultCB;

/**
 * Posts work to the main looper.
 */
public class GlobalHandler {
    private static GlobalHandler mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized GlobalHandler getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalHandler();
        }
        return mInstance;
    }

    public void executeOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Calls back with true on the main thread after the given seconds.
     */
    public void waitForSeconds(int seconds, final BooleanResultCB callback) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.OnResult(true);
            }
        }, seconds * 1000L);
    }
}
