package com.quavoto.plugins.module.products;

import android.app.Activity;
import android.content.Context;

import com.quavoto.plugins.PluginStatusControl;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.log.LogManager;

/**
 * One ad product's SDK. A module loads the units that ModuleLoader hands it and plays them; every
 * play ends through onPlayEnd, which keeps the rules all modules share.
 */
public abstract class Module {
    // ad log ids of a play: its start, then shown or failed
    private static final int LOG_PLAY_START = 2000;
    private static final int LOG_PLAY_SHOWN = 2001;
    private static final int LOG_PLAY_FAILED = 2002;

    public abstract boolean isLoadReady(ControlItem item);

    /**
     * Starts loading one unit; the result goes through onLoadResult.
     */
    public abstract void loadAd(ControlItem item);

    public void doApplicationOnCreate(Context context) {
    }

    public void doActivityOnCreate(Activity activity) {
    }

    public void doActivityOnPause(Activity activity) {
    }

    public void doActivityOnResume(Activity activity) {
    }

    public abstract void playOpenScreenAd(Activity activity, ControlItem item, BooleanResultCB callback);

    public abstract void playVideoAd(int position, ControlItem item, BooleanResultCB callback);

    public abstract void playScreenAd(int position, ControlItem item, BooleanResultCB callback);

    public abstract void playBannerAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback, boolean force);

    public abstract void playNativeAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback);

    public abstract void playFullVideoAd(int position, ControlItem item, BooleanResultCB callback);

    protected void onLoadResult(ControlItem item, boolean result, String msg) {
        LogManager.getLogger().onLoadResultLog(item, result, item.mProduct.getProductName(), msg);
    }

    protected void onPlayStart(ControlItem item) {
        LogManager.getLogger().onAdPlayStartLog(LOG_PLAY_START, item, "");
    }

    /**
     * The end of every play: the type is no longer playing, a shown ad counts today for its unit
     * and its position (Integer.MAX_VALUE: none), and the result is logged and reported.
     */
    protected void onPlayEnd(int position, ControlItem item, boolean shown, String msg, BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(item.mType, false);
        if (shown) {
            PluginStatusControl.addPlayedTimesToday(item, position);
        }
        LogManager.getLogger().onAdPlayResultLog(shown ? LOG_PLAY_SHOWN : LOG_PLAY_FAILED, item, item.mProduct.getProductName(), msg);
        if (callback != null) {
            callback.OnResult(shown);
        }
    }
}
