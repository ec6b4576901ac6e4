/*
 * Checks the Laya bridge: results and focus changes reach the game as JS logged under "RunJS",
 * calling AdsManager and AndroidNative instead of the Cocos cc callbacks.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavoto.plugins.platform.LayaBoxSDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The app as a Laya game: runs under the Maven profile "laya", which builds in ConchJNI.
 */
public class LayaBoxSDKTest extends AppTestSupport {

    @Test
    public void rewardedVideoIsReportedThroughShowVideoHandler() {
        startGame();
        // The position comes as a double here.
        LayaBoxSDK.showRewardedVideo(-1.0);
        idle(1);
        assertEquals(Collections.singletonList("AdsManager.ShowVideoHandler(true)"), js("RunJS"));
    }

    @Test
    public void payPointsGoThroughPayInfoCallback() {
        startGame();
        PluginAPI.getPayInfos();
        assertTrue(js("RunJS").get(0).startsWith("AdsManager.payInfoCallback.onResult({\"1\":{\"index\":1,"));
    }

    @Test
    public void pauseAndResumeTellTheGameItsFocus() {
        // Needs no started game, so the list holds only these two calls.
        LayaBoxSDK.onPause();
        LayaBoxSDK.onResume();
        assertEquals(Arrays.asList("AndroidNative.OutFocuse()", "AndroidNative.InFocuse()"), js("RunJS"));
    }
}
