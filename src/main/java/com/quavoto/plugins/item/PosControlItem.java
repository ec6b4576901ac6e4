package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one ad position (negative: a video, else a screen ad) from a "convert" entry.
 */
public class PosControlItem {
    public int mPosition;
    public SType mType = SType.Fault;
    public SProduct mForceProduct = SProduct.EMPTY;
    // plays a day; 0 or less: no limit
    public int mMaxLimitToday;
    // percent of screen-ad requests that play
    public int mRate = 100;

    /**
     * One item per position of the entry: ad_pos ("1,2,3"), ad_type, ad_source (the forced
     * product), ad_num (the daily limit) and ad_rate.
     */
    public static List<PosControlItem> convertFromJson(JSONObject json) {
        List<PosControlItem> list = new ArrayList<>();
        for (String pos : json.optString("ad_pos").split(",")) {
            if (pos.trim().isEmpty()) {
                continue;
            }
            PosControlItem item = new PosControlItem();
            item.mPosition = Integer.parseInt(pos.trim());
            item.mType = SType.getType(json.optInt("ad_type", SType.Fault.getVal()));
            item.mForceProduct = SProduct.getTypeByName(json.optString("ad_source"));
            item.mMaxLimitToday = json.optInt("ad_num", 0);
            item.mRate = json.optInt("ad_rate", 100);
            list.add(item);
        }
        return list;
    }
}
