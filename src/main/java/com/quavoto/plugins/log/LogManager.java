/*
 * Creates one shared ServerLog on the first request and returns it to every later caller.
 */
package com.quavoto.plugins.log;

public class LogManager {
    private static LogBase mLogger;

    public static synchronized LogBase getLogger() {
        if (mLogger == null) {
            mLogger = new ServerLog();
        }
        return mLogger;
    }
}
