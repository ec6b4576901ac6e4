package com.quavoto.plugin.util;

import android.util.Log;

/**
 * All output uses the "TOMATO" tag, and printE logs at error level.
 */
public class LogHelper {

    public static void printI(String paramString) {
        Log.i("TOMATO", paramString);
    }

    public static void printE(String paramString) {
        Log.e("TOMATO", paramString);
    }
}
