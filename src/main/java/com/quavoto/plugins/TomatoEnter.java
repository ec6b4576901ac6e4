/*
 * The game's main activity, built on the cocos2d-x AppActivity. It applies the same cutout setting
 * as the splash and registers itself as the shared AppConfig context. It then starts asynchronous
 * SDK initialisation through PluginAPI. Most lifecycle, intent, result and configuration callbacks
 * call the superclass first and then forward to the matching PluginAPI method.
 */
package com.quavoto.plugins;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.StringResultCB;

import org.cocos2dx.javascript.AppActivity;

import java.lang.reflect.Field;

public class TomatoEnter  extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            try {
                Field fieldMode = attributes.getClass().getField("layoutInDisplayCutoutMode");
                final int value = 1;// WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                fieldMode.setInt(attributes, value);
            } catch (Exception ignored) {

            }
            getWindow().setAttributes(attributes);
        }
        // The return value is unused; the call is kept only for its effect of obtaining the shared
        // handler at this point, ahead of the SDK calls below.
        GlobalHandler.getInstance();
        // Replaces the splash activity as the shared context, since the splash finishes right
        // after starting this one.
        AppConfig.setContext(this);
        PluginAPI.onCreate();
        // Initialisation completes asynchronously; the returned config string is only logged here.
        PluginAPI.doInitSDK(this, new StringResultCB() {
            @Override
            public void OnResult(String config) {
                LogHelper.printI("SDK Init Finish:"+config);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        PluginAPI.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        PluginAPI.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the multi-permission result; unlike the other callbacks, it neither calls the
        // superclass nor forwards to PluginAPI.
        if(requestCode == PermissionUtils.CODE_MULTI_PERMISSION){
            LogHelper.printI("onRequestPermissionsResult");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        PluginAPI.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginAPI.onDestroy();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        PluginAPI.onRestart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginAPI.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginAPI.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onStart() {
        super.onStart();
        PluginAPI.onStart();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        PluginAPI.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // PluginAPI gets the key first; when it reports true, the event is consumed and the
        // activity never sees it.
        if(PluginAPI.onKeyDown(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
