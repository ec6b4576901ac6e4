/*
 * Declares what PluginAPI can ask of one channel SDK: game actions (more games, paying a pay
 * point, checking all payments, exiting, logging in, fetching payment infos) and the activity
 * lifecycle, permission, activity-result, configuration, intent and key events, each handed over
 * with the activity concerned. Results of the pay, login and payment-info actions come back
 * through the callbacks given, not through the return value.
 */
package com.quavoto.plugin.inf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

/**
 * A channel SDK (pay, login, stats, exit) that PluginAPI drives. The boolean methods return true
 * when the channel handled the call.
 */
public interface ChannelBase {
    void moreGame();

    boolean pay(int level, PayCallback callback);

    void checkAllPay(PayCallback callback);

    boolean exitGame();

    boolean login(BooleanResultCB callback);

    boolean getPaymentInfos(StringResultCB callback);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Unlike the lifecycle methods below, it receives a Context rather than an Activity.
     */
    void onApplicationStart(Context context);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onGameResume(Activity activity);

    void onGamePause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);
}
