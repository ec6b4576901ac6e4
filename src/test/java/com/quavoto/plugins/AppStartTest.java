/*
 * Checks what happens before the game plays. Application start makes the channels, with UMENG
 * first in both lists, and applies the bundled ad config. The splash asks for permissions, shows
 * an open-screen ad, waits and then hands over to TomatoEnter. Starting the game screen logs the
 * user in and loads the ads.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.quavoto.plugin.plat.ChannelUMENG;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AppStartTest extends AppTestSupport {

    @Test
    public void startMakesTheChannelsAndAppliesTheBundledAdConfig() {
        assertSame(ChannelUMENG.getInstance(), PluginAPI.channelList.get(0));
        assertSame(ChannelUMENG.getInstance(), PluginAPI.statsList.get(0));
        assertTrue(logged("UMGameAgent", "init com.quavoto.xxll.nearme.gamecenter"));
        assertEquals("1001", PluginAPI.getChannel());
        // The bundled config gives position -1 a daily limit of 5 and OPPO the app id 30001.
        assertEquals(5, PluginControlDataCenter.findPosConfig(-1).mMaxLimitToday);
        assertEquals("30001", PluginControlDataCenter.findProductCfg(SProduct.OPPO).mAppId);
    }

    @Test
    public void splashAsksForPermissionsShowsAnOpenScreenAdThenStartsTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(PermissionUtils.CODE_MULTI_PERMISSION, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Taken off the queue so that the later check sees only the activity the splash starts
        // itself.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array reports each permission as PERMISSION_GRANTED, whose value is 0.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertNotNull(findText(splash.getWindow().getDecorView(), "1.0.3"));
        assertNotNull(findText(splash.getWindow().getDecorView(), "OPPO Splash ad"));

        // One second after the ad ends, the game has not started yet. After 2 more seconds
        // TomatoEnter starts and the splash finishes.
        idle(1); // the ad ends, then the splash stays splash_min_time
        assertNull(findText(splash.getWindow().getDecorView(), "OPPO Splash ad"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TomatoEnter.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenLogsTheUserInLoadsTheAdsAndCallsBack() {
        startGame();
        String uid = PluginAPI.getUid();
        assertEquals(32, uid.length());
        assertTrue(PluginHelp.checkCanPlay(SType.Video));
        assertTrue(logged("TOMATO", "SDK Init Finish:"));

        // Statics are cleared only after the test, so this second start logs in over the first and
        // must keep its 32-character uid.
        startGame(); // a later login keeps the uid
        assertEquals(uid, PluginAPI.getUid());
    }
}
