/*
 * Sends ad lifecycle events as JSON to the server and logs each one locally. Loading start and
 * result use fixed log ids: 1000 for start, 1001 for success and 1002 for failure. Play and click
 * events pass the caller's log id. Every event funnels into sendToServer, which builds the JSON
 * and posts it on the thread pool.
 */
package com.quavoto.plugins.log;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.net.NetConnect;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.ThreadPool;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerLog extends LogBase {
    @Override
    public void onStartLoadLog(SProduct product, SType type) {
        LogHelper.printE("发送广告加载日志:["+product+", "+type+"]");
        // Load-start events always carry "1" as msg1 and an empty msg2.
        sendToServer(product.getProductName(), type.getVal(), 1000, "1", "");
    }

    @Override
    public void onLoadResultLog(ControlItem item, boolean result, String productName, String msg) {
        LogHelper.printE("发送广告加载结果日志:["+item.mProduct+", "+item.mType+", "+item.mUnitParam+", "+result+", "+productName+", "+msg+"]");
        sendToServer(item.mProduct.getProductName(), item.mType.getVal(), result ? 1001 : 1002, productName, msg);
    }

    @Override
    public void onAdPlayStartLog(int logId,ControlItem item, String msg) {
        LogHelper.printE("发送广告开始播放日志:["+item.mProduct+", "+item.mType+", "+item.mUnitParam+", "+logId+"]");
        sendToServer(item.mProduct.getProductName(), item.mType.getVal(), logId, msg, "");
    }

    @Override
    public void onAdPlayResultLog(int logId, ControlItem item, String name, String msg) {
        LogHelper.printE("发送广告播放结果日志:["+item.mProduct+", "+item.mType+", "+item.mUnitParam+", "+logId+", "+name+", "+msg+"]");
        sendToServer(item.mProduct.getProductName(), item.mType.getVal(), logId, name, msg);
    }

    @Override
    public void onClickPlayVideoAdLog(String product, int logId) {
        LogHelper.printE("上传用户点击视频入口日志:["+logId+"]_"+product);
        // Click events are always logged as the Video type with "22" as msg1.
        sendToServer(product, SType.Video.getVal(), logId, "22", "");
    }

    /**
     * Arguments are the product name, type value, log id and two free text fields, posted to
     * settings ad_log_url off the main thread. Nothing is sent while AppConfig.isSendAdLog is false.
     */
    private void sendToServer(String productName, int type, int logId, String msg1, String msg2) {
        if (!AppConfig.isSendAdLog) return;
        final JSONObject json = new JSONObject();
        // If a put fails, the exception is only printed and the JSON is still sent with whatever
        // fields were added.
        try {
            json.put("ad_source", productName).put("ad_type", type).put("log_id", logId).put("msg1", msg1).put("msg2", msg2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post runs on the thread pool, keeping network work off the caller's thread. The URL
        // is read when the task runs, with an empty default.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                NetConnect.doExecute(PropertyHelper.readConfig(AppConfig.getContext(), "ad_log_url", ""), json);
            }
        });
    }
}
