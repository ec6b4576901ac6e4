/*
 * Stand-in for the OPPO ad SDK's module, an ad service that no registry serves: not that SDK. Each
 * unit loads at once; each ad is a plain placeholder, a coloured box with its kind and unit written
 * on it: the banner in BannerUtil's area, the native ad in the rectangle asked for, the others over
 * the screen for SHOW_SECONDS. Each reports itself shown.
 */
package com.quavoto.plugins.module.products;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginControlDataCenter;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.NativeUtil;
import com.quavoto.plugins.module.SProduct;

import java.util.HashSet;

public class OPPOModule extends Module {
    private static final int SHOW_SECONDS = 1;
    private static OPPOModule mInstance;
    private final HashSet<String> mLoadedUnits = new HashSet<>();

    public static synchronized OPPOModule getInstance() {
        if (mInstance == null) {
            mInstance = new OPPOModule();
        }
        return mInstance;
    }

    @Override
    public void doApplicationOnCreate(Context context) {
        LogHelper.printI("OPPO ad init, app " + PluginControlDataCenter.findProductCfg(SProduct.OPPO).mAppId);
    }

    @Override
    public boolean isLoadReady(ControlItem item) {
        return mLoadedUnits.contains(item.mUnitParam);
    }

    @Override
    public void loadAd(ControlItem item) {
        mLoadedUnits.add(item.mUnitParam);
        onLoadResult(item, true, "loaded");
    }

    @Override
    public void playOpenScreenAd(Activity activity, ControlItem item, BooleanResultCB callback) {
        showOverScreen(activity, Integer.MAX_VALUE, item, "Splash ad", Color.rgb(0x37, 0x47, 0x4F), callback);
    }

    @Override
    public void playVideoAd(int position, ControlItem item, BooleanResultCB callback) {
        showOverScreen((Activity) AppConfig.getContext(), position, item, "Video ad", Color.rgb(0xC6, 0x28, 0x28), callback);
    }

    @Override
    public void playScreenAd(int position, ControlItem item, BooleanResultCB callback) {
        showOverScreen((Activity) AppConfig.getContext(), position, item, "Screen ad", Color.rgb(0xE6, 0x51, 0x00), callback);
    }

    @Override
    public void playFullVideoAd(int position, ControlItem item, BooleanResultCB callback) {
        showOverScreen((Activity) AppConfig.getContext(), position, item, "Full video ad", Color.rgb(0x15, 0x65, 0xC0), callback);
    }

    @Override
    public void playBannerAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback, boolean force) {
        BannerUtil.show(placeholder(AppConfig.getContext(), item, "Banner ad", Color.rgb(0x2E, 0x7D, 0x32)));
        onPlayEnd(Integer.MAX_VALUE, item, true, "", callback);
    }

    @Override
    public void playNativeAd(int position, DisplayInfo displayInfo, ControlItem item, BooleanResultCB callback) {
        NativeUtil.show(placeholder(AppConfig.getContext(), item, "Native ad", Color.rgb(0x6A, 0x1B, 0x9A)), displayInfo);
        onPlayEnd(position, item, true, "", callback);
    }

    private void showOverScreen(Activity activity, final int position, final ControlItem item, String kind, int color,
                                final BooleanResultCB callback) {
        final View ad = placeholder(activity, item, kind, color);
        activity.addContentView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GlobalHandler.getInstance().waitForSeconds(SHOW_SECONDS, new BooleanResultCB() {
            @Override
            public void OnResult(boolean b) {
                ((ViewGroup) ad.getParent()).removeView(ad);
                onPlayEnd(position, item, true, "", callback);
            }
        });
    }

    private TextView placeholder(Context context, ControlItem item, String kind, int color) {
        onPlayStart(item);
        LogHelper.printI("OPPO " + kind + " " + item.mUnitParam + " shown");
        TextView view = new TextView(context);
        view.setText("OPPO " + kind + "\n" + item.mUnitParam);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
