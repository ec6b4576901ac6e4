/*
 * Sends results and focus changes to the LayaAir script runtime by calling the static
 * ConchJNI.RunJS through reflection. Unlike the Cocos variant, it evaluates the script on the
 * calling thread. The static methods are entry points for showing banners, rewarded videos and
 * interstitials through PluginAPI. A rewarded-video result goes to the same
 * AdsManager.ShowVideoHandler function that adCallback uses, while an interstitial result is
 * dropped.
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginAPI;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.lang.reflect.Method;

public class LayaBoxSDK extends PlatformBase{

    @Override
    public void adCallback(Boolean isSucc) {
        callJs("AdsManager.ShowVideoHandler("+isSucc+")");
    }

    @Override
    public void loginCallback(Boolean isSucc) {
        callJs("AdsManager.loginCallback("+isSucc+")");
    }

    @Override
    public void payInfoCallback(String info) {
        callJs("AdsManager.payInfoCallback.onResult("+info+")");
    }

    @Override
    public void payCallback(int resultCode, int action) {
        callJs("AdsManager.payCallback.onResult("+resultCode+","+action+")");
    }

    /**
     * The method is static so that the static ad entry points and the instance overrides can share
     * it.
     */
    private static void callJs(final String js) {
        try {
            Class<?> jsJavaBridge = Class.forName("layaair.game.browser.ConchJNI");
            Method evalString = jsJavaBridge.getMethod("RunJS", String.class);
            evalString.invoke(null, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner() {
        PluginAPI.playBanner();
    }

    /**
     * type arrives as a double, as script numbers do, and the cast truncates it; for example, 2.0
     * becomes 2 and 1.9 becomes 1.
     */
    public static void showRewardedVideo(double type) {
        PluginAPI.playScreenOrVideo((int) type, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                callJs("AdsManager.ShowVideoHandler("+result+")");
            }
        });
    }

    public static void showInterstitial(double type) {
        // The callback is empty because an interstitial's outcome is not reported back to the
        // game.
        PluginAPI.playScreenOrVideo((int) type, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {}
        });
    }

    /**
     * Tells the game it has lost focus. It repeats the reflective RunJS lookup instead of calling
     * callJs.
     */
    public static void onPause() {
        LogHelper.printI("LAYA onPause");
        try {
            Class<?> jsJavaBridge = Class.forName("layaair.game.browser.ConchJNI");
            Method evalString = jsJavaBridge.getMethod("RunJS", String.class);
            evalString.invoke(null, "AndroidNative.OutFocuse()");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tells the game it has regained focus, mirroring onPause.
     */
    public static void onResume() {
        LogHelper.printI("LAYA onResume");
        try {
            Class<?> jsJavaBridge = Class.forName("layaair.game.browser.ConchJNI");
            Method evalString = jsJavaBridge.getMethod("RunJS", String.class);
            evalString.invoke(null, "AndroidNative.InFocuse()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
