/*
 * Serves settings from assets/config.properties, loaded once with the context of the first
 * readConfig call and cached statically, so later calls ignore their context and never reread the
 * file.
 */
package com.quavoto.plugin.helper;

import android.content.Context;

import com.quavoto.plugin.util.LogHelper;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The settings: assets/config.properties, read once as UTF-8.
 */
public class PropertyHelper {
    private static Properties mConfig;

    public static String readConfig(Context context, String key, String defaultValue) {
        if (mConfig == null) {
            Properties config = new Properties();
            try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("config.properties"), "UTF-8")) {
                config.load(reader);
            } catch (Exception e) {
                LogHelper.printE("readConfig: " + e.getMessage());
            }
            // Cached even when loading failed, so a missing or broken file leaves an empty or
            // partial set and those keys get their default from then on.
            mConfig = config;
        }
        return mConfig.getProperty(key, defaultValue);
    }
}
