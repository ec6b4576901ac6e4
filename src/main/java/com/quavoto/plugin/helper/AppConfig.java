package com.quavoto.plugin.helper;

import android.content.Context;

/**
 * The context the plugins work in (the application, then the current activity) and the switches
 * read from settings and the ad config.
 */
public class AppConfig {
    private static Context mContext;
    // ad config "ad_swith": ad logs go to the server
    public static boolean isSendAdLog = false;
    // settings "debug"
    public static boolean isDebugModel = false;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }
}
