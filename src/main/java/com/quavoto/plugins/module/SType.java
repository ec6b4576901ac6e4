package com.quavoto.plugins.module;

/**
 * Ad types; the value is "ad_type" in the ad config and the type the game passes.
 */
public enum SType {
    Fault(0), Video(1), ScreenAd(2), Banner(3), Native(4), FullVideo(5), OpenScreen(6);

    private final int mVal;

    SType(int val) {
        mVal = val;
    }

    public int getVal() {
        return mVal;
    }

    public static SType getType(int val) {
        for (SType type : values()) {
            if (type.mVal == val) {
                return type;
            }
        }
        return Fault;
    }
}
