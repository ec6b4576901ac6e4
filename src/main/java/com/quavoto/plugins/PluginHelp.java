/*
 * Decides whether an ad can be shown and which unit to show, using the cached items that
 * PluginControlDataCenter returns after today's play check. The two checkCanPlay overloads look
 * for a unit whose product module reports it loaded. One is limited to a product that also has
 * cached app settings, the other searches across all products. findNextPushItem narrows to units
 * usable at a position and picks one by weighted random or by lowest weight.
 * checkCanPlayAtPosition only tests position use, not loading.
 */
package com.quavoto.plugins;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.EmptyModule;
import com.quavoto.plugins.module.products.Module;

import java.util.ArrayList;
import java.util.Random;

public class PluginHelp {

    public static boolean checkCanPlay(SProduct product, SType type) {

        if (product == SProduct.EMPTY)
            return false;


        if (type == SType.Fault)
            return false;

        // The product's module decides readiness for each of its units; a null module or
        // EmptyModule means the product cannot play.
        Module holder = product.getModule();

        if (holder == null)
            return false;


        //如果空产品的话 直接返回false
        if (EmptyModule.getInstance() == holder)
            return false;

        // A product with no cached app settings cannot play even if units exist.
        if (PluginControlDataCenter.findProductCfg(product) == null)
            return false;

        ArrayList<ControlItem> uDataArray = PluginControlDataCenter.findProductAllUnitsofType(product, type, true);
        if (uDataArray == null || uDataArray.isEmpty())
            return false;

        for (int i = 0; i < uDataArray.size(); i++) {
            ControlItem uData = uDataArray.get(i);
            if (holder.isLoadReady(uData))
                return true;
        }


        return false;
    }

    public static boolean checkCanPlay(SType type) {

        if (type == SType.Fault)
            return false;

        // EMPTY as product asks for units of every product.
        ArrayList<ControlItem> uDataArray = PluginControlDataCenter.findProductAllUnitsofType(SProduct.EMPTY, type, true);
        if (uDataArray == null || uDataArray.isEmpty())
            return false;

        for (int i = 0; i < uDataArray.size(); i++) {
            ControlItem uData = uDataArray.get(i);
            Module holder = uData.mProduct.getModule();
            if(holder == null)return false;
            if(holder == EmptyModule.getInstance())return false;
            if (holder.isLoadReady(uData))
                return true;
        }
        return false;
    }

    /* 查找下一次高优显示的产品 */
    public static ControlItem findNextPushItem(int posId, SProduct product, SType type, boolean passbyRate) {

        if (type == SType.Fault)
            return null;


        ControlItem result = null;
        ArrayList<ControlItem> uDataArray = PluginControlDataCenter.findProductAllUnitsofType(product, type, true);

        if (uDataArray == null || uDataArray.isEmpty())
            return null;
        ArrayList<ControlItem> available = new ArrayList<>();
        ArrayList<ControlItem> ready = new ArrayList<>();
        for (int i = 0; i < uDataArray.size(); i++) {
            ControlItem uData = uDataArray.get(i);
            if (product == SProduct.EMPTY || product == uData.mProduct) {
                // Integer.MAX_VALUE as posId turns off the position check.
                if (posId != Integer.MAX_VALUE && !uData.checkCanUseInPos(posId)) {
                    LogHelper.printI("不能在位置:"+posId +" 使用广告配置:"+ uData.mProduct +", "+uData.mType +", "+uData.mUnitParam +", "+ uData.mPos);
                    continue;
                }


                Module holder = uData.mProduct.getModule();

                if (holder == null || holder == EmptyModule.getInstance())
                    continue;


                // available collects every unit with a real module; ready holds only those already
                // loaded.
                available.add(uData);
                if (holder.isLoadReady(uData)) {
                    LogHelper.printI("["+ uData.mProduct +", "+  uData.mType  +", "+ uData.mUnitParam +"]"  + " isReady");
                    ready.add(uData);

                } else {
                    LogHelper.printI("["+ uData.mProduct +", "+  uData.mType  +", "+ uData.mUnitParam +"]"  + " not Ready");
                }
            }
        }

        if (available.isEmpty())
            return null;

        // 没有已就绪的单元时 随机选一个可用单元
        if ( ready.size() == 0) {
            int index = new Random().nextInt(available.size());
            // The fallback unit may not be loaded yet, but it still goes through selection and may
            // be returned.
            ready.add(available.get(index));
        }

        if (PluginControlDataCenter.isFilterByRate(type)) {
            LogHelper.printI("filter by rate");

            // Weighted pick: rates 30 and 70 give totalRate 100, and a random 45 passes the first
            // unit (sum 30) and returns the second (sum 100 > 45). A total of zero or less returns
            // null.
            int totalRate = 0;

            for (int i = 0; i < ready.size(); i++) {
                ControlItem uData = ready.get(i);
                totalRate += uData.mPriorityOrRate;
            }

            if (totalRate <= 0)
                return null;

            int sum = 0;

            int randomValue = new Random().nextInt(totalRate);

            for (int i = 0; i < ready.size(); i++) {
                ControlItem uData = ready.get(i);
                sum += uData.mPriorityOrRate;
                if (sum > randomValue) {
                    return uData;
                }
            }

        } else {
            LogHelper.printI("filter by priority");
            // The lowest mWeight wins and ties keep the earlier unit; weights of 9999 or more are
            // never chosen, which leaves result null.
            int minPriority = 9999;

            for (int i = 0; i < ready.size(); i++) {
                ControlItem uData = ready.get(i);
                LogHelper.printI(uData.mWeight +", "+ minPriority);
                if (uData.mWeight < minPriority) {
                    minPriority = uData.mWeight;
                    result = uData;
                }
            }

            if (passbyRate && result != null) {
                // The increment lands on the cached item itself, so repeated calls rotate: with
                // two units at weight 0 the first is returned and becomes 1, and the next call
                // returns the second.
                result.mWeight++;
            }

            return result;

        }

        return null;
    }

    public static boolean checkCanPlayAtPosition(int posId, SType type) {

        if (type == SType.Fault)
            return false;

        // Only position use is tested here; whether any unit is loaded is not checked.
        ArrayList<ControlItem> uDataArray = PluginControlDataCenter.findProductAllUnitsofType(SProduct.EMPTY, type, true);
        if (uDataArray == null || uDataArray.isEmpty())
            return false;
        for (int i = 0; i < uDataArray.size(); i++) {
            ControlItem uData = uDataArray.get(i);

            if(uData.checkCanUseInPos(posId))
                return true;

        }


        return false;
    }

}
