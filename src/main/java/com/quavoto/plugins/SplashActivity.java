/*
 * Shows a launch screen, then runs a one-time start flow. The steps are an optional protocol, a
 * permission request, and a randomly chosen open-screen ad, after which it hands off to
 * TomatoEnter. onCreate builds the view, and the first onResume decides the path. When the
 * permission flow is on, showSplash is reached only through the protocol and permission callbacks
 * or onRequestPermissionsResult; otherwise onResume calls it directly. Each path through
 * showSplash ends in enterMainScene. enterMainScene waits the configured minimum time, starts
 * TomatoEnter and finishes this activity. sendResumeFlag keeps later resumes from restarting the
 * flow.
 */
package com.quavoto.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class SplashActivity extends Activity {
    /**
     * Request code checked in onActivityResult: RESULT_OK continues to the permission request, and
     * any other result finishes the activity and ends the process.
     */
    public static final int ACTIVITY_PROTOCOL = 100;
    /**
     * Set at the end of the first onResume, so returning from a permission dialog or an ad screen
     * does not start the flow a second time.
     */
    private boolean sendResumeFlag = false;
    private View mRootView = null;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd");
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and above the cutout mode is set by looking the field up by name; any
        // reflection failure is ignored and the attributes are still reapplied unchanged.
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
        // Set before anything else because showSplash later reads the channelId config through
        // AppConfig.getContext().
        AppConfig.setContext(this);
        resetContentView();
    }

    @SuppressLint("ResourceType")
    private void resetContentView() {
        mRootView = new RelativeLayout(this);
        // A literal id is assigned in code, which is why the method suppresses the ResourceType
        // lint check.
        mRootView.setId(1024);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
        final RelativeLayout container = (RelativeLayout)mRootView;
        // The drawable named "splash" is looked up at runtime in this package; if none exists
        // getIdentifier returns 0 and setBackgroundResource(0) leaves no background.
        mRootView.setBackgroundResource(this.getResources().getIdentifier("splash", "drawable", this.getPackageName()));
        setContentView(mRootView);
        TextView logoView = new TextView(this);
        // Shows the versionName config value, or "1.0.0" when it is absent, in the bottom-right
        // corner of the splash.
        logoView.setText(PropertyHelper.readConfig(this, "versionName", "1.0.0"));
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(logoView, logoParam);
    }

    /**
     * Fetches all open-screen units for SProduct.EMPTY and picks one uniformly at random, ignoring
     * mWeight; for example, with 3 units nextInt(3) yields 0, 1 or 2 with equal chance. Returns
     * null when the list is null or empty.
     */
    private ControlItem getSplashData() {
        ArrayList<ControlItem> datas = PluginControlDataCenter.findProductAllUnitsofType(SProduct.EMPTY, SType.OpenScreen, true);
        if(datas == null || datas.size() == 0) return null;
        return datas.get(new Random().nextInt(datas.size()));
    }
    private void showSplash() {
        PluginAPI.doActivityOnCreate(this);
        boolean isGetStoragePermission = PermissionUtils.hasStoragePermission(this);//判断存储权限
        boolean isGetPhoneStatusPermission = PermissionUtils.hasReadPhoneStatusPerimssion(this);
        LogHelper.printI("isGetStoragePermission="+isGetStoragePermission);
        LogHelper.printI("isGetPhoneStatusPermission="+isGetPhoneStatusPermission);
        // The ad is shown only when both storage and phone-state permissions are held; otherwise
        // the ad is skipped and the main scene still waits the full minimum time.
        if(isGetStoragePermission && isGetPhoneStatusPermission){
            String channelId = PropertyHelper.readConfig(AppConfig.getContext(), "channelId", "0");
            // This channel skips the ad entirely but still passes true, so the minimum splash time
            // is kept.
            if(channelId.equals("0001028")){
                enterMainScene("showSplash 233 firstDay1", true);
                return;
            }
            LogHelper.printI("showSplash");
            ControlItem item = getSplashData();
            LogHelper.printI("item=" + item);
            if (item == null) {
                enterMainScene("showSplash item null", true);
                return;
            }
            LogHelper.printI("mProduct=" + item.mProduct);
            PluginAPI.sendEvent("openad");
            item.mProduct.getModule().playOpenScreenAd(this, item, new BooleanResultCB() {
                @Override
                public void OnResult(boolean b) {
                    LogHelper.printE("SplashActivity open screen finish:" + b);
                    // The ad's result becomes isShowSplash: a false result makes enterMainScene
                    // start the game with no extra wait.
                    enterMainScene("playOpenScreenAd", b);
                }
            });
        }else {
            enterMainScene("",true);
        }
    }

    private void enterMainScene(String method, boolean isShowSplash) {
        LogHelper.printE("==================>enterMainScene by : " + method);
        // The wait is in whole seconds, default 2. A config value that is not an integer makes
        // parseInt throw a NumberFormatException here.
        int minTime = Integer.parseInt(PropertyHelper.readConfig(this, "splash_min_time", "2"));//获取启动页盘时时间
        if(!isShowSplash){
            minTime = 0;
        }
        GlobalHandler.getInstance().waitForSeconds(minTime, new BooleanResultCB() {
            @Override
            public void OnResult(boolean b) {
                // Finishing right after starting the game removes the splash from the back stack.
                startActivity(new Intent(SplashActivity.this, TomatoEnter.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.printE("=====================>onResume:"+sendResumeFlag);
        if(sendResumeFlag){
            return;
        }
        // The permission flow runs only when config "permission" is "1" and the device is on API
        // 23 or above, where runtime permissions exist.
        boolean needReqPermission = "1".equals(PropertyHelper.readConfig(this, "permission", "0"));
        needReqPermission = needReqPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean isAgreeProtocol = false;
       if(needReqPermission) {
                LogHelper.printE("needReqPermission:0");
                // If a protocol task is registered under "PROTOCOL_TASK" it is shown first; its
                // result is ignored and permissions are requested either way.
                Object o = ProtocolTaskMsg.tasks.get("PROTOCOL_TASK");
                if(o != null){
                    //有协议
                    ProtocolTaskMsg.ProtocolTask task = (ProtocolTaskMsg.ProtocolTask)o;
                    task.showProtocol(this, new BooleanResultCB() {
                        @Override
                        public void OnResult(boolean b) {
                            requestMultiPermissions();
                        }
                    });
                }else {
                    requestMultiPermissions();//没协议 默认走拿权限流程
                }
           LogHelper.printE("needReqPermission:1");
       }else{
           isAgreeProtocol = true;
       }

        // True only when no permission flow runs; in the permission flow showSplash is reached
        // later through callbacks instead.
        if(isAgreeProtocol) {
            showSplash();
        }
        // Set after both branches, so even a pending permission flow counts as the one start.
        sendResumeFlag = true;
    }

    private void requestMultiPermissions() {
        // The callback ignores its boolean and calls showSplash, which checks the permissions
        // again itself.
        PermissionUtils.requestMultiPermissions(new BooleanResultCB() {
            @Override
            public void OnResult(boolean b) {
                showSplash();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes Back and Home so the user cannot leave the splash by these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogHelper.printI("onRequestPermissionsResult: " + requestCode);
        // Only the multi-permission request is handled here. Each denied permission is logged with
        // its rationale flag, and showSplash then runs whatever the grant results were.
        if(requestCode == PermissionUtils.CODE_MULTI_PERMISSION){
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    boolean isShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    LogHelper.printI(permissions[i] + " ?" + isShow);
                }
            }
            showSplash();
        }
        // Every request code, handled above or not, is also passed on to the plugin layer.
        PluginAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printI("requestCode="+requestCode+",resultCode="+resultCode+",data="+(data != null ? data.getDataString() : null));
        if(requestCode == ACTIVITY_PROTOCOL){
            if(resultCode == Activity.RESULT_OK){
                requestMultiPermissions();
            }else {
                finish();
                // After finish, the process is terminated outright, so declining the protocol
                // closes the app.
                System.exit(0);
            }
        }
    }
}
