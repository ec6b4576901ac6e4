package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;

/**
 * An ad product's app id, key and reward from the ad config.
 */
public class ProductConfig {
    public SProduct mProduct;
    public String mAppId;
    public String mAppKey;
    public String mAppReward;
}
