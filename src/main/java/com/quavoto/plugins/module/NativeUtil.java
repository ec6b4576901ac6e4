/*
 * Keeps at most one native ad view on the current activity: show first detaches the previous one,
 * then adds the new view anchored bottom-left, and hideAdClear detaches it. AppConfig's context
 * must be an Activity when show runs.
 */
package com.quavoto.plugins.module;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugins.item.DisplayInfo;

/**
 * The native ad's view, in its rectangle on the current activity.
 */
public class NativeUtil {
    private static View mAdView;

    public static void show(View ad, DisplayInfo displayInfo) {
        hideAdClear();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayInfo.width, displayInfo.height,
                Gravity.LEFT | Gravity.BOTTOM);
        // Margins are offsets from the left and bottom edges, e.g. x 20 and y 100 place the ad 20
        // px right and 100 px up.
        params.leftMargin = displayInfo.xByLeftBottom;
        params.bottomMargin = displayInfo.yByLeftBottom;
        ((Activity) AppConfig.getContext()).addContentView(ad, params);
        mAdView = ad;
    }

    public static void hideAdClear() {
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        mAdView = null;
    }
}
