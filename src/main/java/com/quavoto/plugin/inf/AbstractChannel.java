/*
 * Gives every ChannelBase operation a do-nothing default, so a channel class can extend it and
 * override only the hooks it needs. Boolean operations return false, void payment and lifecycle
 * hooks have empty bodies, and moreGame only writes a log line.
 */
package com.quavoto.plugin.inf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

public class AbstractChannel implements ChannelBase {

    @Override
    public void moreGame() {
        LogHelper.printI("moreGame!!!");
    }

    /**
     * Returns false and never calls the callback, so code that waits on the callback gets no
     * answer from this default.
     */
    @Override
    public boolean pay(int level, PayCallback callback) {
        return false;
    }

    /**
     * Empty body: the callback is never invoked, so no pending payments are reported.
     */
    @Override
    public void checkAllPay(PayCallback callback) {

    }

    @Override
    public boolean exitGame() {
        return false;
    }

    /**
     * Returns false and never calls the callback, so no login result is delivered.
     */
    @Override
    public boolean login(BooleanResultCB callback) {
        return false;
    }

    @Override
    public boolean getPaymentInfos(StringResultCB callback) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onApplicationStart(Context context) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onGameResume(Activity activity) {

    }

    @Override
    public void onGamePause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Returns false, reporting the key event as not handled by this channel.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }
}
