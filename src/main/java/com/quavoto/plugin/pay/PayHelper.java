/*
 * Reads pay-point rows from the payPoint.txt asset into a static map keyed by index, on first use.
 * The map is served whole, as a single entry, or as a JSON-style string. The class also keeps pay
 * request ids with their sequence numbers in the "pay_request_ids" SharedPreferences file, through
 * AppConfig's context.
 */
package com.quavoto.plugin.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关的处理
 */

public class PayHelper {

    /**
     * Null until the first successful load. If opening or reading the asset fails, it stays null
     * and the next getPayInfos call tries again.
     */
    private static Map<Integer,PayInfo> payInfos = null;

    private static void loadPayInfo(Context context){


        InputStream in = null;
        DataOutputStream out = null;
        try {
            in = context.getAssets().open("payPoint.txt");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] buffer = new byte[2048];
            int count = 0;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            String content = new String(baos.toByteArray(), "UTF-8");
            content = content.replace("\r\n", "\n");
            // split drops trailing empty strings, so a final newline adds no row. The first line
            // is a header, which is why rowCount is one less than the line count.
            String[] list = content.split("\n");
            int rowCount = list.length - 1;

            payInfos = new HashMap<>();
            // 跳过第一行
            for (int i = 0; i < rowCount; i++) {
                System.out.println(list[i + 1]);
                // Each row holds six '#'-separated fields: an integer index, four strings and an
                // integer. For example, "3#a#b#c#d#600" is stored under key 3. A parse error is
                // not an IOException, so it reaches the caller, and the map keeps the rows read
                // before the bad one.
                String[] arr = list[i + 1].split("#");
                int index = Integer.parseInt(arr[0]);
                payInfos.put(index,
                        new PayInfo(index, arr[1], arr[2], arr[3], arr[4], Integer.parseInt(arr[5])));
            }
        } catch (IOException e) {
            LogHelper.printE(e.getMessage());
        } finally{
            // in is null when the asset could not be opened. The resulting exception, like any
            // close failure, is ignored.
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
            }
        }

    }

    public static Map<Integer,PayInfo> getPayInfos(Context context){
        if(payInfos==null){
            loadPayInfo(context);
        }
        return payInfos;
    }

    public static PayInfo getPayInfo(Context context,int level){
        // Returns null for a level with no row.
        return getPayInfos(context).get(level);
    }

    /**
     * 获取当前支付点信息的json
     */
    public static String getPaymentInfos(Context context){
        return infosToJson(getPayInfos(context));
    }

    public static String infosToJson(Map<Integer,PayInfo> infos){
        StringBuilder builder = new StringBuilder("{");
        for (Integer index : infos.keySet()) {
            // Each value is written with PayInfo's toString(), and an empty map gives "{}".
            builder.append("\""+index+"\":"+infos.get(index)+",");
        }
        builder.append("}");
        return builder.toString();
    }



    public static void addRequestIdToCache(String reqId,int sequence){
        SharedPreferences sp = AppConfig.getContext().getSharedPreferences("pay_request_ids",
                Context.MODE_PRIVATE);
        // commit writes synchronously. Storing a reqId that is already present replaces its
        // sequence.
        sp.edit().putInt(reqId, sequence).commit();
    }

    public static void removeCacheRequestId(String reqId){
        SharedPreferences sp = AppConfig.getContext().getSharedPreferences("pay_request_ids",
                Context.MODE_PRIVATE);
        sp.edit().remove(reqId).commit();
    }

    public static Map<String, ?> getCacheRequestIds(){
        SharedPreferences sp = AppConfig.getContext().getSharedPreferences("pay_request_ids",
                Context.MODE_PRIVATE);
        // Returns every stored request id with its Integer sequence.
        return sp.getAll();
    }


}
