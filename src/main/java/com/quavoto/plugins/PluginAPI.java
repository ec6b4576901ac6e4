/*
 * Acts as the static entry point between a game engine and a set of ad, payment, login and
 * statistics channel SDKs. doApplicationOnCreate must run first: it stores the context, picks an
 * engine bridge, loads the channels named in the "ads" config and reads the banner, channel id and
 * debug settings. doInitSDK then starts banner setup, user login and module loading. Ad requests
 * ask PluginHelp and PluginControlDataCenter for a ControlItem, mark that ad type as playing, and
 * pass the item to its product module on the main thread. Overloads without a callback report
 * results through enginePlatform, while lifecycle, payment and login calls fan out over
 * channelList.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.inf.StatsBase;
import com.quavoto.plugin.pay.PayHelper;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.log.LogManager;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.NativeUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.platform.CocosSDK;
import com.quavoto.plugins.platform.LayaBoxSDK;
import com.quavoto.plugins.platform.PlatformBase;
import com.quavoto.plugins.run.SDKInitRunnable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so every caller in the process shares one channel list, one engine
 * bridge and one set of settings.
 */
public class PluginAPI {
    /**
     * Filled in config order by doApplicationOnCreate; that order decides which channel gets the
     * first chance in login and onKeyDown.
     */
    public static final ArrayList<ChannelBase> channelList = new ArrayList<>();
    /**
     * The channels from channelList that also implement StatsBase; sendEvent reaches only these.
     */
    public static final ArrayList<StatsBase> statsList = new ArrayList<>();
    public static String channelId = "";
    /**
     * Read from the "bannerIsTop" config; the default 0 makes doInitSDK pass true to
     * BannerUtil.doInit.
     */
    private static int bannerIsTop = 0;
    /**
     * Null until initPlatform runs. The ad, pay and login overloads without a callback call into
     * it, so they need doApplicationOnCreate to have run first.
     */
    private static PlatformBase enginePlatform;


    /**
     * 初始化游戏引擎
     */
    private static void initPlatform(){
        // Each probe only checks whether an engine class is on the classpath, and a missing class
        // throws and is ignored. Both probes always run, so if both classes exist the second
        // assignment wins.
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            enginePlatform = new CocosSDK();
        }catch (Exception e){

        }

        try {
            Class.forName("layaair.game.browser.ConchJNI");
            enginePlatform = new LayaBoxSDK();
        }catch (Exception e){

        }

        // With neither engine class present the plain PlatformBase is used, so later
        // enginePlatform calls do not hit null.
        if(enginePlatform == null){
            enginePlatform = new PlatformBase();
        }
    }

    public static void doApplicationAttachBaseContext(Context base, final StringResultCB callback){
       // Reports "true" at once; nothing is done at attach time.
       callback.OnResult("true");
    }


    public static void doApplicationOnCreate(final Context context, final StringResultCB callback){
        // Must come before initPlatform and the config reads, because later steps and all the ad,
        // login and lifecycle methods read the context back from AppConfig.
        AppConfig.setContext(context);
        initPlatform();

        String channelName = PropertyHelper.readConfig(context, "ads", "");
        // The regex [|] matches a literal pipe, so "a|b" gives two names. An empty config gives
        // one empty name, which getChannel turns into null, so the channel list stays empty.
        String[] channelNames = channelName.split("[|]");
        for(int i = 0; i < channelNames.length; i++){
            ChannelBase channel = getChannel(context, channelNames[i]);
            if (channel != null){
                // Names that do not resolve are dropped here, so a wrong name only shows up in the
                // log.
                channelList.add(channel);
            }
        }

        // 初始化列表,并且保存可以统计的sdk
        for (int i = 0; i < channelList.size(); i++) {
            ChannelBase channel = channelList.get(i);
            // Channels are started in list order, and each one is sorted into statsList in the
            // same pass.
            channel.onApplicationStart(context);
            if (channel instanceof StatsBase){
                statsList.add((StatsBase) channel);
            }
        }

        channelId = PropertyHelper.readConfig(AppConfig.getContext(), "channelId", "");

        // The value must parse as an integer; anything else makes parseInt throw, and the rest of
        // this method does not run.
        bannerIsTop = Integer.parseInt(PropertyHelper.readConfig(AppConfig.getContext(), "bannerIsTop","0"));

        // Only the exact string "1" turns debug mode on.
        AppConfig.isDebugModel = "1".equals(PropertyHelper.readConfig(context,"debug", "0"));
        try {
            SDKInitRunnable initRunnable = new SDKInitRunnable(new StringResultCB() {
                @Override
                public void OnResult(String productName) {
                    LogHelper.printE("SDKInitRunnable is done1");
                }
            });
            // The runnable runs on the pool, so the log line below and the final callback both
            // happen without waiting for it to finish.
            ThreadPool.getThreadPool().execute(initRunnable);
        }catch (Exception e ){
            LogHelper.printE("SDKInitRunnable submit error" + e.getMessage());
        }

        LogHelper.printE("SDKInitRunnable is done2");

        // Modules get their application hook after the channels, covering whatever products
        // PluginControlDataCenter holds at this point.
        for (SProduct product : PluginControlDataCenter.getProducts()){
            product.getModule().doApplicationOnCreate(context);
        }

        // 标明回调结束
        callback.OnResult("");
    }

    public static void doActivityOnCreate(Activity context){
        // Each activity hook in this group forwards the activity to every product module, in the
        // order getProducts returns them.
        for (SProduct product : PluginControlDataCenter.getProducts()){
            product.getModule().doActivityOnCreate(context);
        }
    }

    public static void doActivityOnPause(Activity context){
        for (SProduct product : PluginControlDataCenter.getProducts()){
            product.getModule().doActivityOnPause(context);
        }
    }

    public static void doActivityOnResume(Activity context){
        for (SProduct product : PluginControlDataCenter.getProducts()){
            product.getModule().doActivityOnResume(context);
        }
    }

    /**
     * A bannerIsTop value of 0 is passed as true to BannerUtil.doInit. After that the user login
     * and module loading are started, and the callback gets "".
     */
    public static void doInitSDK(Context context, StringResultCB callback){
        BannerUtil.doInit(bannerIsTop == 0);

        UserManager.userLogin(null);

        ModuleLoader.startLoad();

        callback.OnResult("");
    }

    public static String getUid(){
        return UserManager.getUID();
    }


    //播放Banner广告
    public static void playBanner(final BooleanResultCB callback){
        LogHelper.printI("播放Banner");
        // The wrapper lets callers pass a null callback.
        final BooleanResultCB newCallback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                if (callback != null) {
                    callback.OnResult(result);
                }
            }
        };
        // Integer.MAX_VALUE is always passed as the position, so the banner choice never depends
        // on the caller.
        ControlItem data = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY,SType.Banner, false);
        if (data == null) {
            LogHelper.printI("播放Banner null");
            newCallback.OnResult(false);
            return;
        }

        // mWeight counts calls on the returned item. With mPriorityOrRate 3, the first two calls
        // play with force false, and the third plays with force true and sets the count back to 0.
        // A value of 1 or less makes every call forced.
        data.mWeight++;

        if (data.mWeight >= data.mPriorityOrRate) {
            data.mWeight = 0;
            LogHelper.printI("播放Banner "+data);
            doPlayBannerLogic(data, newCallback,true);
        } else{
            LogHelper.printI("showBanner ");
            doPlayBannerLogic(data, newCallback,false);
        }


    }

    //关闭Banner
    public static void hideBanner(){
        // The shown flag is cleared on the calling thread right away, before the hide itself runs
        // on the main thread.
        BannerUtil.setShown(false);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.hide();
            }
        });

    }

    public static void showBanner(){
        // Both callback-free banner overloads end up in playBanner(null), and the wrapper there
        // handles the null.
        playBanner();
    }

    public static void playBanner(){
        playBanner(null);
    }

    //播放原生广告
    public static void playNative(final int position,int xByLeftBottom, int yByLeftBottom, int width , int height){
        // This overload sends its result to the engine bridge rather than to a caller.
        playNative(position, xByLeftBottom, yByLeftBottom, width, height, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                enginePlatform.adCallback(result);

            }
        });
    }

    public static void playNative(final int position ,int xByLeftBottom, int yByLeftBottom, int width , int height,final BooleanResultCB callback){
        // The caller's rectangle is copied into DisplayInfo as given and handed to the module
        // unchanged.
        final DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.height = height;
        displayInfo.width = width;
        displayInfo.xByLeftBottom = xByLeftBottom;
        displayInfo.yByLeftBottom = yByLeftBottom;
        final BooleanResultCB newCallback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                LogHelper.printI("位置:"+position+"的原生广告播放结果:"+result);
                if(callback != null)
                    callback.OnResult(result);
            }
        };
        LogHelper.printI("位置:"+position+" 请求播放原生广告");

        // The checks run in order: a native ad is already playing, native ads cannot play at all,
        // then no item exists for this position. Each failure reports false at once on the calling
        // thread.
        if(PluginStatusControl.checkIsPlaying(SType.Native)){
            newCallback.OnResult(false);
            LogHelper.printI("playing");
            return;
        }

        if (!PluginHelp.checkCanPlay(SType.Native)) {
            newCallback.OnResult(false);
            LogHelper.printI("no ready");
            return;
        }
        ControlItem data = PluginHelp.findNextPushItem(position, SProduct.EMPTY,SType.Native, true);
        if (data == null) {
            newCallback.OnResult(false);
            LogHelper.printI("no ready");
            return;
        }

        doPlayNativeLogic(position,data,displayInfo, newCallback);
    }

    public static void playFullVideo(int position, final BooleanResultCB callback){
        LogHelper.printI("播放全面视频");
        final BooleanResultCB newCallback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                if(callback != null)
                    callback.OnResult(result);
            }
        };
        // As with banners, the lookup ignores the position, which only reaches the module's
        // playFullVideoAd.
        ControlItem data = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY,SType.FullVideo, false);
        if (data == null) {
            LogHelper.printI("播放fullVideo null");
            newCallback.OnResult(false);
            return;
        }


        doPlayFullVideoLogic(position, data, newCallback);

    }

    //播放全面视频
    public static void playFullVideo(int position){
        playFullVideo(position, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                enginePlatform.adCallback(result);
            }
        });
    }

    //播放自广告组件
    public static void playScreenOrVideo(int position){
        // This overload sends its result to the engine bridge.
        playScreenOrVideo(position, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                enginePlatform.adCallback(result);
            }
        });
    }

    //播放自广告组件
    public static void playScreenOrVideo(final int position, final  BooleanResultCB callback){
        LogHelper.printI("位置:"+position+" 请求播放广告");

        // The wrapper tells the caller first, then may show a toast when a video request fails.
        final BooleanResultCB newCallback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                LogHelper.printI("位置:"+position+" 广告播放结果:"+result);
                if(callback != null)
                    callback.OnResult(result);

                // A success, or any failure at a screen-ad position (0 or above), ends here
                // without a toast.
                if(result){//观看成功

                    return;
                }

                if(position >= 0){//屏幕广告

                    return;
                }


                // The toast appears unless "auto_tips" is exactly "off".
                String isAutoTip = PropertyHelper.readConfig(AppConfig.getContext(),"auto_tips","");
                if("off".equals(isAutoTip)){
                    return;
                }

                GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast text comes from the "tips" config and falls back to a built-in
                        // message.
                        String tip = PropertyHelper.readConfig(AppConfig.getContext(),"tips","视频资源正在补充，请稍后重试或者重启游戏");
                        Toast.makeText(AppConfig.getContext(),tip, Toast.LENGTH_SHORT).show();
                    }
                });


            }
        };

        // The sign of the position picks the kind: 0 or above is a screen ad, below 0 is a video.
        // Only that kind's playing flag is checked, even if the config later changes the type.
        SType requestType = position >= 0 ? SType.ScreenAd : SType.Video;
        if(PluginStatusControl.checkIsPlaying(requestType)){
            newCallback.OnResult(false);
            LogHelper.printI("playing");
            return;
        }

        // Fault means no type has been chosen yet; the steps below settle it.
        SType type = SType.Fault;
        SProduct productExtra = SProduct.EMPTY;

        PosControlItem controlData = PluginControlDataCenter.findPosConfig(position);
        // A screen-ad position must be configured. A video position may have no config and then
        // plays as a plain Video.
        if (controlData == null && position >= 0) {// 屏幕广告中这个位置是否配置
            LogHelper.printI("no_advance");
            newCallback.OnResult(false);
            return;
        }


        if (controlData != null) {//查看次数是否超过限制

            // A daily limit of 0 or less means no limit. With mMaxLimitToday 5 and 5 plays already
            // counted today for this position, the request fails.
            if(controlData.mMaxLimitToday > 0){
                int playedTime = PluginStatusControl.getPlayedTimesToday(position);
                if(playedTime >= controlData.mMaxLimitToday){
                    LogHelper.printI("pos_day_limit");
                    newCallback.OnResult(false);
                    return;
                }
            }

            type = controlData.mType;

            if (type == SType.Fault) {
                type = position >= 0 ? SType.ScreenAd : SType.Video;
            }

            productExtra = controlData.mForceProduct;

            //播放概率
            if (type == SType.ScreenAd && 100 > controlData.mRate) {
                // mRate is a percent chance, applied only to screen ads and only when it is below
                // 100. With mRate 30, r is drawn from 0 to 99 and values 30 to 99 skip, so about
                // 70% of requests fail.
                int r = new Random().nextInt(100);
                if (r >= controlData.mRate) {
                    LogHelper.printI("rate_skip");
                    newCallback.OnResult(false);
                    return;
                }
            }

            // If the forced product cannot play this type, the request falls back to any product,
            // using the position's default type.
            if (productExtra != SProduct.EMPTY) {
                if (!PluginHelp.checkCanPlay(productExtra, type)) {//强制找的sdk是没有，进行选中的处理
                    productExtra = SProduct.EMPTY;
                    type = position >= 0 ? SType.ScreenAd : SType.Video;
                }
            }
        } else {
            type = SType.Video;
        }

        // Last type check. For example, position 2 configured as Video with no video ready becomes
        // ScreenAd here. The fallback type is not checked again; findNextPushItem decides.
        if (!PluginHelp.checkCanPlay(type)) {
            type = position >= 0 ? SType.ScreenAd : SType.Video;
        }

        if (position < 0) {// 没有屏幕广告,是自广告启动的
            // Logged only for video positions, before it is known whether anything will play.
            LogManager.getLogger().onClickPlayVideoAdLog(productExtra.getProductName(), position);
        }

        ControlItem data = PluginHelp.findNextPushItem(position, productExtra, type, true);

        if (data == null) {
            // When no video is found for a negative position, any screen ad (looked up without
            // position or forced product) may be played instead, but only when
            // checkCanAutoConvertVideoToScreenAd_SDK allows it. The conversion time is recorded
            // after the screen ad is started.
            if (position < 0 && type != SType.ScreenAd) {
                ControlItem item = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.ScreenAd, true);
                if (item == null) {
                    newCallback.OnResult(false);
                } else {
                    if(PluginStatusControl.checkCanAutoConvertVideoToScreenAd_SDK()){
                        doPlayScreenAdLogic(position, item, newCallback);
                        PluginStatusControl.setmLastVideoConvertToScreenAdTime_SDK();
                    } else {
                        newCallback.OnResult(false);
                    }

                }
            } else {
                LogHelper.printI("no_ready");
                newCallback.OnResult(false);
            }
        } else {
            // Only Video goes to playVideoAd. Every other resolved type, ScreenAd included, is
            // played through playScreenAd.
            if (type == SType.Video) {
                doPlayVideoLogic(position, data, newCallback);
            } else {
                doPlayScreenAdLogic(position, data, newCallback);
            }
        }
    }

    private static void doPlayVideoLogic(final int position, final ControlItem data, final BooleanResultCB callback) {
        // The playing flag is set before posting, so a second request that arrives before the
        // main-thread task runs is already turned away by checkIsPlaying. The other doPlay methods
        // follow the same order.
        PluginStatusControl.setPlayStatus(SType.Video, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playVideoAd(position, data, callback);
            }
        });
    }

    private static void doPlayScreenAdLogic(final int position, final ControlItem data, final BooleanResultCB callback) {
        PluginStatusControl.setPlayStatus(SType.ScreenAd, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playScreenAd(position, data, callback);
            }
        });
    }

    /**
     * A banner has no position or display info, so -1 and null are passed; force comes from the
     * weight counter in playBanner.
     */
    private static void doPlayBannerLogic(final ControlItem data, final BooleanResultCB callback, final boolean force) {
        PluginStatusControl.setPlayStatus(SType.Banner, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playBannerAd(-1, null, data, callback,force);
            }
        });
    }

    /**
     * The caller's DisplayInfo is passed to the module together with the position.
     */
    private static void doPlayNativeLogic(final int position, final ControlItem data, final DisplayInfo displayInfo, final BooleanResultCB callback){
        PluginStatusControl.setPlayStatus(SType.Native, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playNativeAd(position, displayInfo,data, callback);
            }
        });
    }

    public static void hideNative(){
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.hideAdClear();
            }
        });
    }

    private static void doPlayFullVideoLogic(final int position,final  ControlItem data, final  BooleanResultCB callback){
        PluginStatusControl.setPlayStatus(SType.FullVideo, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playFullVideoAd(position, data, callback);
            }
        });
    }

    public static void exitGame(){
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // eachChannels asks every channel, so each one still gets exitGame after another
                // has returned true. The dialog appears only when none did.
                boolean result = eachChannels(new ChannelExecutor() {
                    @Override
                    public boolean execute(ChannelBase channel) {
                        return channel.exitGame();
                    }
                });

                if(!result){
                    // Uses the context stored in AppConfig; an AlertDialog needs an activity
                    // context to be shown.
                    showExit(AppConfig.getContext());
                }
            }
        });
    }

    private static void showExit(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context );
        builder.setTitle("退出游戏" ) ;
        builder.setMessage("确定退出游戏吗？" ) ;
        // Cancelable, so back or a tap outside closes it the same way the cancel button does.
        builder.setCancelable(true);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the process at once, so no further lifecycle callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show() ;
    }

    /**
     * Names "oppo" and "vivo" are skipped, while "oppogame" and "vivogame" load those channels.
     * The class name is built from the upper-cased name, so "oppogame" loads
     * com.quavoto.plugin.plat.ChannelOPPO through its static getInstance. Any failure in the lookup
     * yields null.
     */
    private static ChannelBase getChannel(Context context, String channelName) {
        LogHelper.printI("channelName="+channelName);

        if (channelName.equals("oppo")) {
            return null;
        }

        if (channelName.equals("vivo")) {
            return null;
        }

        if (channelName.equals("oppogame")) {
            channelName = "oppo";
        }
        else if (channelName.equals("vivogame")) {
            channelName = "vivo";
        }

        // Checked after the remap, so an empty entry left by the config split is rejected here.
        if ("".equals(channelName)) {
            return null;
        }


        try {
            // getInstance is looked up as a declared method with no parameters and invoked with a
            // null target, so it must be static. Any reflection error, or a return value that is
            // not a ChannelBase, ends in the catch.
            Method instance = Class.forName("com.quavoto.plugin.plat.Channel" + channelName.toUpperCase()).getDeclaredMethod("getInstance");
            return (ChannelBase) instance.invoke(null);
        } catch (Exception e) {
            LogHelper.printE("getChannel Exception: "+channelName);
            return null;
        }
    }

    /**
     * Returns the "channelId" config string, not a ChannelBase; it is "" until
     * doApplicationOnCreate runs.
     */
    public static String getChannel() {
        return channelId;
    }

    public static boolean checkCanPlayAtPosition(int position, SType source) {
        return PluginHelp.checkCanPlayAtPosition(position, source);
    }

    public static boolean checkCanPlayAtPosition(int position, int source) {
        // The numeric source is turned into an SType by SType.getType before delegating.
        return checkCanPlayAtPosition(position, SType.getType(source));
    }

    public static void sendEvent(final String name, final String paramsStr) {
        // With no stats channel nothing is posted and the JSON is never parsed.
        if (statsList.size() == 0){
            return;
        }
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Every JSON value becomes a string through optString, so {"lvl":3} sends "3". A
                // null paramsStr, or text that is not valid JSON, leaves params null because the
                // constructor throws before params is set, and the events still go out.
                HashMap<String, Object> params = null;
                if (paramsStr != null){
                    try {
                        JSONObject jsonObject = new JSONObject(paramsStr);
                        Iterator<String> it = jsonObject.keys();
                        params = new HashMap<String, Object>();
                        while (it.hasNext()){
                            String key = it.next();
                            String value = jsonObject.optString(key);
                            params.put(key,value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Every stats channel gets the same map instance.
                for (int i = 0; i < statsList.size(); i++) {
                    StatsBase channel = statsList.get(i);
                    channel.sendEvent(AppConfig.getContext(), name, params);
                }
            }
        });
    }

    public static void sendEvent(String name){
        sendEvent(name, null);
    }

    public static void pay(final int paymentId, final PayCallback callback) {
        LogHelper.printI("pay,"+paymentId);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Every channel is offered the payment, not only the first that accepts it; fail
                // is called only when none returned true.
                boolean pay = eachChannels(new ChannelExecutor() {
                    @Override
                    public boolean execute(ChannelBase channel) {
                        return channel.pay(paymentId, callback);
                    }
                });
                if (!pay) {
                    callback.fail(paymentId, "not found any pay sdk");
                }
            }
        });
    }

    public static void pay(final int paymentId, final String cppId) {

        // cppId is only logged and plays no part in the payment.
        LogHelper.printI("pay,"+paymentId+","+cppId);
        // Results are mapped to engine codes: 0 for success, 1 for fail, 2 for cancel.
        pay(paymentId, new PayCallback() {
            @Override
            public void success(int paymentId) {
                enginePlatform.payCallback(paymentId,0);
            }

            @Override
            public void fail(int paymentId, String cause) {
                enginePlatform.payCallback(paymentId,1);
            }

            @Override
            public void cancel(int paymentId) {
                enginePlatform.payCallback(paymentId,2);
            }
        });
    }

    public static void checkAllPay(PayCallback callback) {
        // Unlike pay, this runs on the calling thread and gives every channel the same callback.
        for (ChannelBase channel : channelList) {
            channel.checkAllPay(callback);
        }
    }


    public static void getPayInfos(final StringResultCB cb) {
        // Runs on the calling thread. When no channel reports that it handled the request,
        // PayHelper builds the info from the app context and the callback gets it directly.
        boolean find = eachChannels(new ChannelExecutor() {
            @Override
            public boolean execute(ChannelBase channel) {
                return channel.getPaymentInfos(cb);
            }
        });

        if (!find) {
            String info=PayHelper.getPaymentInfos(AppConfig.getContext());
            LogHelper.printI("getPaymentInfo:"+info);
            cb.OnResult(info);
        }

    }

    public static void getPayInfos(){

        getPayInfos(new StringResultCB() {
            @Override
            public void OnResult(String info) {
                enginePlatform.payInfoCallback(info);
            }
        });
    }

    public static void playScreenOrVideo(int position, String paramString1, String paramString2){
        LogHelper.printI("playScreenOrVideo,"+position+","+paramString1);
    }


    public static void login() {
        login(new BooleanResultCB() {
            @Override
            public void OnResult(boolean ok) {
                enginePlatform.loginCallback(ok);
            }
        });
    }

    public static void login(final BooleanResultCB callback) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {

            // Shared by whichever channel handles login. Success passes through; failure opens the
            // retry dialog instead of reporting false. Together with the no-channel path, the
            // callback only ever receives true.
            final BooleanResultCB newCb = new BooleanResultCB() {
                @Override
                public void OnResult(final boolean ok) {
                    if (ok) {
                        callback.OnResult(true);
                    } else {
                        // Requires the AppConfig context to be an Activity, otherwise the cast
                        // throws.
                        showRelogin((Activity) AppConfig.getContext(), callback);
                    }
                }
            };

            @Override
            public void run() {
                boolean login = false;
                // Channels are tried in list order, and the loop stops at the first one whose
                // login returns true, meaning it took the request.
                for (int i = 0; i < channelList.size(); i++) {
                    LogHelper.printI("login channel="+channelList.get(i).getClass().getName());

                    boolean result = channelList.get(i).login(newCb);
                    if (result) {
                        LogHelper.printI("login channel 1="+channelList.get(i).getClass().getName());
                        login = true;
                        break;
                    }
                }
                if (!login) {
                    LogHelper.printI("no any channel login");
                    // When no channel takes the login, the game is told that login succeeded.
                    callback.OnResult(true);
                }
            }
        });
    }

    private static void showRelogin(final Activity context, final BooleanResultCB cb) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("登录失败") ;
                builder.setMessage("是否重新登录？") ;
                // Not cancelable, so the player must choose retry or exit.
                builder.setCancelable(false);
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry starts the whole channel search again with the original callback.
                        login(cb);
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Exit ends the VM without running any further dialog or callback code.
                        System.exit(0);
                    }
                });
                builder.create().show();
            }
        });
    }

    public static void moreGame() {
        for (ChannelBase channel : channelList) {
            channel.moreGame();
        }
    }

    public static void showUserProtocol() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = AppConfig.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("《"+getAppName(context)+"》用户协议");
                // The text is found by resource name at run time; getIdentifier returns 0 when the
                // app has no such string.
                int id = context.getResources().getIdentifier("tomato_protocol", "string", context.getPackageName());
                builder.setMessage(id);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }

    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label was not set from a resource. getString then throws, and
            // the method returns "".
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static boolean eachChannels(ChannelExecutor executor) {
        boolean find = false;

        // There is no short-circuit: every channel runs even after a true result. For results
        // false, true, false, all three channels run and true is returned.
        for (int i = 0; i < channelList.size(); i++) {
            boolean result = executor.execute(channelList.get(i));
            if (!find && result) {
                find = true;
            }
        }

        return find;
    }

    /**
     * These lifecycle forwards cast the stored AppConfig context to Activity, so it must be an
     * Activity when they are called.
     */
    public static void onCreate() {
        for (ChannelBase channel : channelList) {
            channel.onCreate((Activity) AppConfig.getContext());
        }
    }

    public static void onPause() {
        for (ChannelBase channel : channelList) {
            channel.onGamePause((Activity) AppConfig.getContext());
        }
        // Channels see the pause before the product modules do; onResume keeps the same order.
        doActivityOnPause((Activity) AppConfig.getContext());
    }

    public static void onResume() {
        for (ChannelBase channel : channelList) {
            channel.onGameResume((Activity) AppConfig.getContext());
        }
        doActivityOnResume((Activity) AppConfig.getContext());
    }

    public static void onStop() {
        for (ChannelBase channel : channelList) {
            channel.onStop((Activity) AppConfig.getContext());
        }
    }

    public static void onDestroy() {
        for (ChannelBase channel : channelList) {
            channel.onDestroy((Activity) AppConfig.getContext());
        }
    }

    public static void onRestart() {
        for (ChannelBase channel : channelList) {
            channel.onRestart((Activity) AppConfig.getContext());
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ChannelBase channel : channelList) {
            channel.onNewIntent((Activity) AppConfig.getContext(), intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ChannelBase channel : channelList) {
            channel.onActivityResult((Activity) AppConfig.getContext(), requestCode, resultCode, data);
        }
    }

    public static void onStart() {
        for (ChannelBase channel : channelList) {
            channel.onStart((Activity) AppConfig.getContext());
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ChannelBase channel : channelList) {
            channel.onConfigurationChanged((Activity) AppConfig.getContext(), newConfig);
        }
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        for (int i = 0; i < channelList.size(); i++) {
            // Stops at the first channel that consumes the key, so later channels never see it;
            // false leaves the key to the caller.
            if (channelList.get(i).onKeyDown((Activity) AppConfig.getContext(), keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ChannelBase channel : channelList) {
            channel.onRequestPermissionsResult((Activity) AppConfig.getContext(), requestCode, permissions, grantResults);
        }
    }

    /**
     * Callback for eachChannels; a true return means the channel handled the call.
     */
    interface ChannelExecutor {
        boolean execute(ChannelBase plugin);
    }
}
