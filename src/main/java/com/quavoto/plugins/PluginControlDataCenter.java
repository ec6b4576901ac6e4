/*
 * Holds process-wide static caches of ad settings; onGotConfig fills them from a JSON config and
 * the lookup methods read them. Entries under "convert" become position items keyed by position.
 * Each unit under the "ad_detail" groups adds several things: the product's app settings the first
 * time that product appears, a control item appended to its type's list, a loader registration,
 * and the type's rate-or-priority flag. No method here clears the maps, so a later onGotConfig
 * call appends more items to the type lists and overwrites position entries and flags.
 */
package com.quavoto.plugins;

import android.text.TextUtils;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.EmptyModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginControlDataCenter {
    // 缓存filter的类型
    private static HashMap<SType, Boolean> mFilterRate = new HashMap<SType, Boolean>();
    // 缓存产品的信息
    private static HashMap<SProduct, ProductConfig> mProductsConfig = new HashMap<SProduct, ProductConfig>();
    // 缓存所有单元的信息
    private static HashMap<SType, ArrayList<ControlItem>> mControlItemsByType = new HashMap<SType, ArrayList<ControlItem>>();
    /**
     * Keyed by each item's mPosition; a later item for the same position replaces the earlier one.
     */
    private static HashMap<Integer, PosControlItem> mPosControlItems = new HashMap<Integer, PosControlItem>();

    private static void cacheFilterType(SType type, boolean aboutRate) {
        mFilterRate.put(type, aboutRate);
    }

    private static void cacheProductData(ProductConfig pdata) {
        mProductsConfig.put(pdata.mProduct, pdata);
    }

    public static Set<SProduct> getProducts() {
        // Returns the map's live key view, so products cached afterwards appear in it too.
        return mProductsConfig.keySet();
    }

    private static void cacheControlData(ControlItem uData) {

        if (null == uData)
            return;

        // Creates a type's list on its first item; items are kept in arrival order.
        if (false == mControlItemsByType.containsKey(uData.mType)) {
            mControlItemsByType.put(uData.mType, new ArrayList<ControlItem>());
        }
        mControlItemsByType.get(uData.mType).add(uData);
    }

    // 缓存位置上的要加的产品配置
    private static void cachePosControlData(PosControlItem data) {
        mPosControlItems.put(data.mPosition, data);
    }

    public static boolean isFilterByRate(SType type) {
        if (mFilterRate.containsKey(type)) {
            // A type with no stored flag uses priority selection (false).
            return mFilterRate.get(type);
        } else
            return false;
    }

    // 产品的配置
    public static ProductConfig findProductCfg(SProduct product) {
        if (mProductsConfig.containsKey(product)) {
            LogHelper.printE(product + " findProductCfg success");
            return mProductsConfig.get(product);
        }
        LogHelper.printE(product + " findProductCfg fail");
        return null;
    }

    /**
     * Builds a fresh list from the type's cached items in order. An item is kept when all of these
     * hold: product is EMPTY or equals the item's product, its unit param is non-empty, it is not
     * already in the result, its product is EMPTY or has a module other than EmptyModule, and
     * today's play check passes when reqCanPlayCheck is set. Returns null if the type was never
     * cached, but an empty list when nothing matches.
     */
    public static ArrayList<ControlItem> findProductAllUnitsofType(SProduct product, SType type, boolean reqCanPlayCheck) {

        if (false == mControlItemsByType.containsKey(type)) {
            return null;
        }

        ArrayList<ControlItem> result = new ArrayList<ControlItem>();
        ArrayList<ControlItem> sameTypeItems = mControlItemsByType.get(type);

        for (int i = 0; i < sameTypeItems.size(); i++) {
            ControlItem item = sameTypeItems.get(i);

            LogHelper.printI("product="+ product);
            LogHelper.printI("item.mProduct="+ item.mProduct);
            LogHelper.printI("mUnitParam="+ item.mUnitParam);
            LogHelper.printI("item.mProduct.getModule()="+ item.mProduct.getModule());
            LogHelper.printI("checkLimit="+ reqCanPlayCheck);
            LogHelper.printI("PluginStatusControl.checkCanPlayToday(item)="+ PluginStatusControl.checkCanPlayToday(item));

            //得根据条件来决定要不要加入"全部产品中"
            if ((SProduct.EMPTY == product||item.mProduct == product)
                    && !TextUtils.isEmpty(item.mUnitParam) && result.contains(item) == false
                    &&(SProduct.EMPTY == item.mProduct || item.mProduct.getModule()!= EmptyModule.getInstance())
                    &&(reqCanPlayCheck == false ||PluginStatusControl.checkCanPlayToday(item))) {
                result.add(item);
            }
        }

        return result;
    }

    public static PosControlItem findPosConfig(int position) {

        if (mPosControlItems == null)
            return null;

        if (false == mPosControlItems.containsKey(position)) {
            return null;
        }

        return mPosControlItems.get(position);
    }

    /**
     * A null json does nothing. Parsing runs in one outer try, so a malformed group entry stops
     * the rest of the parse while keeping what was cached before it.
     */
    public static void onGotConfig(JSONObject json) {

        if (json == null)
            return;

        try {

            //convert
            JSONArray list = json.optJSONArray("convert");
            // "convert" is optional and is cached before the ad units are read.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    List<PosControlItem> dataList = PosControlItem.convertFromJson(item);
                    if (dataList == null || dataList.size() == 0)
                        continue;

                    for (int j = 0; j < dataList.size(); j++) {
                        PosControlItem data = dataList.get(j);
                        cachePosControlData(data);
                    }

                }
            }


            //解析广告数据
            list = json.optJSONArray("ad_detail");
            // Without ad_detail the method ends, keeping any position data already cached.
            if (list == null || list.length() <= 0)
                return;

            for (int i = 0; i < list.length(); i++) {

                JSONObject item = list.getJSONObject(i);
                LogHelper.printI("json=" + item.toString());
                // pop_type 为 0 时按概率筛选
                int popType = item.optInt("pop_type", 1);

                JSONArray units = item.optJSONArray("list");

                if (units == null || units.length() == 0)
                    continue;

                for (int j = 0; j < units.length(); j++) {

                    // item now refers to the unit object; the group's pop_type was read
                    // beforehand.
                    item = units.getJSONObject(j);

                    if (item == null)
                        continue;

                    LogHelper.printI("listItem=" + item.toString());

                    // Each unit has its own try, so a bad unit is skipped on its own: optString
                    // gives "" for a missing ad_probable or ad_num, and parseInt("") throws.
                    try {

                        String productName = item.optString("ad_source");
                        SProduct product = SProduct.getTypeByName(productName);
                        // A source name that maps to EMPTY is skipped before anything is cached.
                        if (product == SProduct.EMPTY)
                            continue;

                        // A missing ad_type defaults to -1 before conversion; units whose type
                        // converts to Fault are skipped.
                        SType type = SType.getType(item.optInt("ad_type", -1));
                        if (type == SType.Fault)
                            continue;

                        {
                            // The first unit seen for a product sets its app id, key and reward;
                            // later units of that product leave them unchanged.
                            ProductConfig pdata = findProductCfg(product);
                            if (pdata == null) {
                                pdata = new ProductConfig();

                                pdata.mProduct = product;
                                pdata.mAppId = item.optString("ad_app");
                                pdata.mAppKey = item.optString("ad_key");
                                pdata.mAppReward = item.optString("ad_reward");
                                cacheProductData(pdata);
                            }

                        }

                        {

                            ControlItem uData = new ControlItem();
                            uData.mProduct = product;
                            uData.mType = type;
                            uData.mPriorityOrRate = Integer.parseInt(item.optString("ad_probable"));
                            uData.mUnitParam = item.optString("ad_unit");
                            uData.mMaxPlayTimeLimitToday = Integer.parseInt(item.optString("ad_num"));
                            uData.mPos = item.optString("ad_pos");


                            //今天已经没有播放次数的 直接跳过不加入缓存
                            if (false == PluginStatusControl.checkCanPlayToday(uData))
                            {
                                LogHelper.printI(uData +"   ==>已经没有播放的次数了, 不添加到缓存池");
                                // A skipped unit is not cached, not registered with ModuleLoader,
                                // and does not set its type's filter flag.
                                continue;
                            }



                            cacheControlData(uData);

                            // Runs once per cached unit, so a product with several units is passed
                            // to the loader several times.
                            ModuleLoader.addProductToLoader(type,product);


                            // The flag follows the group of the most recently cached unit of this
                            // type: with a pop_type 0 group followed by a pop_type 1 group, both
                            // of type X, X ends up on priority selection.
                            cacheFilterType(type, popType == 0);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                LogHelper.printI("onGotConfig 3");
            }


        } catch (Exception ex) {

            LogHelper.printI("onGotConfig error: " + ex.getMessage());
            LogHelper.printI("onGotConfig error: " + Arrays.deepToString(ex.getStackTrace()));
            ex.printStackTrace();
        }
    }
}
