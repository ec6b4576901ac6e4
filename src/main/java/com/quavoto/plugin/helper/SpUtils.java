/*
 * Reads and writes strings in the private "tomato_sp" preferences of AppConfig's context, which
 * must be set before any call.
 */
package com.quavoto.plugin.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the plugins' SharedPreferences.
 */
public class SpUtils {

    private static SharedPreferences getSp() {
        return AppConfig.getContext().getSharedPreferences("tomato_sp", Context.MODE_PRIVATE);
    }

    public static String getStringFromSp(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public static void setStringToSp(String key, String value) {
        // commit writes synchronously before returning, so a read right after sees the new value.
        getSp().edit().putString(key, value).commit();
    }
}
