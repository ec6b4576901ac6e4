/*
 * Holds one pay point and renders it as a one-line JSON object with its six fields under their own
 * names.
 */
package com.quavoto.plugin.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay point, a row of assets/payPoint.txt: index#name#desc#code#remark#price.
 */
public class PayInfo {
    public int index;
    public String name;
    public String desc;
    public String code;
    public String remark;
    public int price;

    public PayInfo(int index, String name, String desc, String code, String remark, int price) {
        this.index = index;
        this.name = name;
        this.desc = desc;
        this.code = code;
        this.remark = remark;
        this.price = price;
    }

    /**
     * A JSON object, as PayHelper.infosToJson splices it.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // put returns the same object, so the chain adds all six keys; a null string field
            // removes its key, so it is left out, and a JSONException is printed while the object
            // built so far is still returned.
            json.put("index", index).put("name", name).put("desc", desc).put("code", code)
                    .put("remark", remark).put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
