/*
 * Forwards payment, ad, login and pay-info results to the Cocos JavaScript layer by building a
 * JavaScript call string and evaluating it. Every Cocos class and method is looked up by name
 * through reflection, so nothing here links against the Cocos library at compile time. The
 * evaluation runs on the engine's GL thread, and any lookup or invocation failure is only printed.
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugin.helper.AppConfig;

import java.lang.reflect.Method;

public class CocosSDK extends PlatformBase{

    @Override
    public void payCallback(int resultCode, int action) {
        callJs("cc.payCallback.onResult("+resultCode+","+action+")");
    }

    @Override
    public void adCallback(Boolean isPlayFinish) {
        callJs("cc.adCallback.onResult("+isPlayFinish+")");
    }

    @Override
    public void loginCallback(Boolean isSucc) {
        callJs("cc.loginCallback.onResult("+isSucc+")");
    }

    @Override
    public void payInfoCallback(String info) {
        // info is concatenated as-is, so it must already be a valid JavaScript expression such as
        // a quoted string or JSON literal.
        callJs("cc.payInfoCallback.onResult("+info+")");
    }

    private void callJs(final String js) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> jsJavaBridge = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                        Method evalString = jsJavaBridge.getMethod("evalString", String.class);
                        // evalString is static, hence the null receiver.
                        evalString.invoke(null, js);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Method runOnGLThreadMethod = cls.getMethod("runOnGLThread", Runnable.class);
            // The receiver is the app context, which must be a Cocos2dxActivity instance;
            // otherwise invoke throws and the exception is only printed.
            runOnGLThreadMethod.invoke(AppConfig.getContext(), runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
