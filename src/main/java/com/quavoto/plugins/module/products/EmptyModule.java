/*
 * Fallback module for a product with no SDK: one shared instance reports no ad as ready, loads
 * nothing, and answers every play by calling Module.onPlayEnd with false and the name "empty", so
 * callers still get their callback.
 */
package com.quavoto.plugins.module.products;

import android.app.Activity;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;

/**
 * The module of no product: nothing is ever ready and every play reports false.
 */
public class EmptyModule extends Module {
    private static EmptyModule mInstance;

    public static synchronized EmptyModule getInstance() {
        if (mInstance == null) {
            mInstance = new EmptyModule();
        }
        return mInstance;
    }

    @Override
    public boolean isLoadReady(ControlItem item) {
        return false;
    }

    /**
     * ModuleLoader.startLoad may hand units of EMPTY here; they are ignored.
     */
    @Override
    public void loadAd(ControlItem item) {
    }

    @Override
    public void playOpenScreenAd(Activity activity, ControlItem item, BooleanResultCB callback) {
        // An open-screen ad has no position, so Integer.MAX_VALUE is passed, the value
        // PluginStatusControl.addPlayedTimesToday skips when counting positions.
        onPlayEnd(Integer.MAX_VALUE, item, false, "empty", callback);
    }

    @Override
    public void playVideoAd(int position, ControlItem item, BooleanResultCB callback) {
        onPlayEnd(position, item, false, "empty", callback);
    }

    @Override
    public void playScreenAd(int position, ControlItem item, BooleanResultCB callback) {
        onPlayEnd(position, item, false, "empty", callback);
    }

    @Override
    public void playBannerAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback, boolean force) {
        // force is ignored; the banner still reports false.
        onPlayEnd(position, item, false, "empty", callback);
    }

    @Override
    public void playNativeAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback) {
        onPlayEnd(position, item, false, "empty", callback);
    }

    @Override
    public void playFullVideoAd(int position, ControlItem item, BooleanResultCB callback) {
        onPlayEnd(position, item, false, "empty", callback);
    }
}
