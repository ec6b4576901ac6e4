package com.quavoto.plugins.module;

import com.quavoto.plugins.module.products.EmptyModule;
import com.quavoto.plugins.module.products.Module;
import com.quavoto.plugins.module.products.OPPOModule;

/**
 * Ad products; the name is "ad_source" in the ad config. EMPTY stands for any product, or none.
 */
public enum SProduct {
    EMPTY(""), OPPO("oppo");

    private final String mName;

    SProduct(String name) {
        mName = name;
    }

    public String getProductName() {
        return mName;
    }

    public static SProduct getTypeByName(String name) {
        for (SProduct product : values()) {
            if (product.mName.equals(name)) {
                return product;
            }
        }
        return EMPTY;
    }

    public Module getModule() {
        if (this == OPPO) {
            return OPPOModule.getInstance();
        }
        return EmptyModule.getInstance();
    }
}
