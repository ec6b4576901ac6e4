/*
 * Loads the ad control config in two phases. The constructor synchronously applies the cached
 * config, which is the last server response saved in preferences or else the bundled
 * default_ad.cnf, and then fires the init callback. run() fetches a fresh config and stores it
 * under the same cache key. A fetched config therefore takes effect only the next time this class
 * is constructed.
 */
package com.quavoto.plugins.run;

import android.text.TextUtils;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.DataFileUtil;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.helper.SpUtils;
import com.quavoto.plugin.net.NetConnect;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginControlDataCenter;
import com.quavoto.plugins.callbacks.StringResultCB;

import org.json.JSONObject;

public class SDKInitRunnable implements Runnable{

    private StringResultCB mInitResultCallback = null;

    public SDKInitRunnable(StringResultCB initResultCallback) {
        mInitResultCallback = initResultCallback;
        try {
            String lastConfig = SpUtils.getStringFromSp("last_config", "");
            if(TextUtils.isEmpty(lastConfig))
                lastConfig = DataFileUtil.readToString(AppConfig.getContext(), "default_ad.cnf");
            JSONObject jsonObject = new JSONObject(lastConfig);
            // optJSONObject yields null when "data" is absent or not an object, and that null is
            // passed on unchanged.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // A missing ad_swith defaults to 1, which enables ad logging; any other value, such as
            // 0, disables it.
            AppConfig.isSendAdLog = (jsonObject.optInt("ad_swith", 1) == 1);
            PluginControlDataCenter.onGotConfig(dataObject);//初始化控制信息
        } catch (Exception e) {
            LogHelper.printE("SDKInitRunnable init: >>"+e.getMessage());
            e.printStackTrace();
        } finally {
            // The callback fires from finally with an empty string, so init completes even when
            // the config fails to parse.
            if(null != mInitResultCallback)
            {
                mInitResultCallback.OnResult("");
            }
        }
    }

    @Override
    public void run() {
        // When staticAd is "1", the server fetch is skipped and the cached or bundled config stays
        // in use.
        String staticAd = PropertyHelper.readConfig(AppConfig.getContext(), "staticAd", "0");
        if(staticAd.equals("1"))
            return;
        try {
            // The request body is {"ad_ver":1}, sent to the configured ad_config_url.
            JSONObject jsonData = new JSONObject();
            jsonData.put("ad_ver", 1);
            //联网获取控制信息
            String result = NetConnect.doExecute(PropertyHelper.readConfig(AppConfig.getContext(), "ad_config_url", ""), jsonData);
            LogHelper.printI("get server control:"+result);
            // An empty response keeps the previous cache instead of wiping it.
            if(!TextUtils.isEmpty(result))
                SpUtils.setStringToSp("last_config", result);
        } catch (Exception e) {
            LogHelper.printE("SDKInitRunnable run: >"+e.getMessage());
                e.printStackTrace();
        }
    }

}
