/*
 * Collects which ad types each product should load, then startLoad walks products in their
 * first-registration order, logs each start, looks up that product's units of the type in
 * PluginControlDataCenter and hands each unit to the product's module to load.
 */
package com.quavoto.plugins;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.log.LogManager;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The ad types each product has units of; startLoad has each product's module load its units.
 */
public class ModuleLoader {
    private static final LinkedHashMap<SProduct, LinkedHashSet<SType>> mLoadTypes = new LinkedHashMap<>();

    public static void addProductToLoader(SType type, SProduct product) {
        // The set keeps a type once per product in insertion order, so registering the same pair
        // twice loads it once.
        if (!mLoadTypes.containsKey(product)) {
            mLoadTypes.put(product, new LinkedHashSet<SType>());
        }
        mLoadTypes.get(product).add(type);
    }

    public static void startLoad() {
        for (Map.Entry<SProduct, LinkedHashSet<SType>> entry : mLoadTypes.entrySet()) {
            SProduct product = entry.getKey();
            for (SType type : entry.getValue()) {
                LogManager.getLogger().onStartLoadLog(product, type);
                ArrayList<ControlItem> items = PluginControlDataCenter.findProductAllUnitsofType(product, type, true);
                // A null list means nothing to load for this pair; its start has already been
                // logged.
                if (items == null) {
                    continue;
                }
                for (ControlItem item : items) {
                    product.getModule().loadAd(item);
                }
            }
        }
    }
}
