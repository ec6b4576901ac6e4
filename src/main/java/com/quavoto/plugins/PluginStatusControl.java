package com.quavoto.plugins;

import android.os.SystemClock;

import com.quavoto.plugin.helper.SpUtils;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Which ad types are playing now, how often each unit and each position showed an ad today (kept
 * in preferences, so across starts), and when a video was last converted to a screen ad.
 */
public class PluginStatusControl {
    // a video request may be converted to a screen ad again only this long after the last one
    private static final long VIDEO_CONVERT_INTERVAL_MS = 30 * 1000;
    private static final HashMap<SType, Boolean> mPlayStatus = new HashMap<>();
    // elapsedRealtime of the last conversion; 0: none yet
    private static long mLastVideoConvertToScreenAdTime_SDK = 0;

    public static boolean checkIsPlaying(SType type) {
        return Boolean.TRUE.equals(mPlayStatus.get(type));
    }

    public static void setPlayStatus(SType type, boolean playing) {
        mPlayStatus.put(type, playing);
    }

    public static boolean checkCanPlayToday(ControlItem item) {
        return getTimesToday(unitKey(item)) < item.mMaxPlayTimeLimitToday;
    }

    public static int getPlayedTimesToday(int position) {
        return getTimesToday("pos_" + position);
    }

    /**
     * Counts a shown ad for its unit and, unless it is Integer.MAX_VALUE, its position.
     */
    public static void addPlayedTimesToday(ControlItem item, int position) {
        addTimesToday(unitKey(item));
        if (position != Integer.MAX_VALUE) {
            addTimesToday("pos_" + position);
        }
    }

    public static boolean checkCanAutoConvertVideoToScreenAd_SDK() {
        return mLastVideoConvertToScreenAdTime_SDK == 0
                || SystemClock.elapsedRealtime() - mLastVideoConvertToScreenAdTime_SDK >= VIDEO_CONVERT_INTERVAL_MS;
    }

    public static void setmLastVideoConvertToScreenAdTime_SDK() {
        mLastVideoConvertToScreenAdTime_SDK = SystemClock.elapsedRealtime();
    }

    private static String unitKey(ControlItem item) {
        return "unit_" + item.mProduct.getProductName() + "_" + item.mType.getVal() + "_" + item.mUnitParam;
    }

    private static String todayKey(String key) {
        return "played_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + key;
    }

    private static int getTimesToday(String key) {
        return Integer.parseInt(SpUtils.getStringFromSp(todayKey(key), "0"));
    }

    private static void addTimesToday(String key) {
        SpUtils.setStringToSp(todayKey(key), String.valueOf(getTimesToday(key) + 1));
    }
}
