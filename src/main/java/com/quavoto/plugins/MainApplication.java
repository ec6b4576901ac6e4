/*
 * Hands the application's two earliest lifecycle steps to PluginAPI, each with a callback that
 * only logs the result string it receives. attachBaseContext runs before onCreate, so the
 * attach-time plugin call and the MultiDex setup come before the create-time call. getProcessName
 * is a standalone lookup of a process name by pid.
 */
package com.quavoto.plugins;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.StringResultCB;

import java.util.Iterator;
import java.util.List;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (checkApplication()) {
            StringResultCB p = new StringResultCB() {
                @Override
                public void OnResult(String s) {
                    LogHelper.printI("MainApplication doApplicationOnCreate Finish:" + s);
                }
            };
            PluginAPI.doApplicationOnCreate(MainApplication.this, p);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (checkApplication()) {
            // Installed after super.attachBaseContext, which gives it a context, and before
            // PluginAPI runs, so classes from secondary dex files can load.
            MultiDex.install(this);

            StringResultCB p = new StringResultCB() {
                @Override
                public void OnResult(String s) {
                    LogHelper.printI("MainApplication doApplicationAttachBaseContext Finish:" + s);
                }
            };
            PluginAPI.doApplicationAttachBaseContext(this, p);
        }
    }

    /**
     * Scans running processes for pID; returns null when the system gives no list or no process
     * matches.
     */
    public static String getProcessName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return processName;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = it.next();
            if (info.pid == pID) {
                processName = info.processName;
                return processName;
            }
        }
        return processName;
    }

    private boolean checkApplication() {
        // Returns true, so both lifecycle hooks always run their plugin calls.
        return true;
    }
}
