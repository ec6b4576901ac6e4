/*
 * Bridges the game's lifecycle and event calls to the analytics SDK through one lazily created
 * shared instance. onApplicationStart configures the SDK with an app key read from config and a
 * channel name built from the game info. The pause, resume and exit hooks forward to UMGameAgent.
 * sendEvent turns three level actions into level tracking and passes any other action to
 * MobclickAgent as a plain or attribute-carrying event.
 */
package com.quavoto.plugin.plat;

import android.app.Activity;
import android.content.Context;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.helper.Tools;
import com.quavoto.plugin.inf.AbstractChannel;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.inf.StatsBase;
import com.quavoto.plugin.util.LogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class ChannelUMENG extends AbstractChannel implements StatsBase {
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static ChannelUMENG _instance;

    private ChannelUMENG() {

    }

    public static ChannelBase getInstance() {
        if (_instance == null) {
            _instance = new ChannelUMENG();
        }
        return _instance;
    }

    @Override
    public void onApplicationStart(Context context) {
        // Falls back to an empty key when umeng_key is absent from the config.
        String UMENG_APPKEY = PropertyHelper.readConfig(context, "umeng_key", "");
        // Channel id 12, for example, becomes the channel name "C12".
        String UMENG_CHANNEL = "C" + Tools.readGameInfo().channelId;
        LogHelper.printI(UMENG_APPKEY + " ==> " + UMENG_CHANNEL);
        UMConfigure.init(context, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(context);
    }

    @Override
    public boolean exitGame() {
        // Reports the process end using AppConfig's context rather than an activity.
        UMGameAgent.onKillProcess(AppConfig.getContext());
        return false;
    }

    @Override
    public void onGamePause(Activity act) {
        UMGameAgent.onPause(act);
    }

    @Override
    public void onGameResume(Activity act) {
        UMGameAgent.onResume(act);
    }

    @Override
    public void sendEvent(Context context, String action, Object obj) {
        LogHelper.printE("sendEvent," + action + "," + obj);
        // Level actions require obj to be a HashMap<String,String>; a null obj or another type
        // throws, and a missing "level" key passes null to the agent.
        switch (action) {
            case "sp_startLevel":
                startLevel(((HashMap<String, String>) obj).get("level"));
                break;
            case "sp_finishLevel":
                finishLevel(((HashMap<String, String>) obj).get("level"));
                break;
            case "sp_failLevel":
                failLevel(((HashMap<String, String>) obj).get("level"));
                break;
            default:
                // Other actions send obj's map as event attributes, or a bare event when obj is
                // null.
                if (obj != null)
                    MobclickAgent.onEventObject(context, action, (HashMap) obj);
                else
                    MobclickAgent.onEvent(context, action);
                break;
        }
    }

    private void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    private void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    private void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }
}
