package com.quavoto.plugins.module;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugin.helper.AppConfig;

/**
 * The banner area, at the top or the bottom of the current activity.
 */
public class BannerUtil {
    private static boolean mTop = true;
    private static boolean mShown = false;
    private static FrameLayout mBannerView;

    public static void doInit(boolean top) {
        mTop = top;
    }

    /**
     * Puts an ad view in the banner area in place of the last one.
     */
    public static void show(View ad) {
        Activity activity = (Activity) AppConfig.getContext();
        if (mBannerView == null || mBannerView.getContext() != activity) {
            mBannerView = new FrameLayout(activity);
            activity.addContentView(mBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, mTop ? Gravity.TOP : Gravity.BOTTOM));
        }
        mBannerView.removeAllViews();
        mBannerView.addView(ad);
        mShown = true;
    }

    public static void setShown(boolean shown) {
        mShown = shown;
    }

    /**
     * Clears the banner area, unless a banner was shown again since it was marked hidden.
     */
    public static void hide() {
        if (mShown || mBannerView == null) {
            return;
        }
        mBannerView.removeAllViews();
    }
}
