/*
 * Tests PluginAPI's calls other than ads: pay and pay points, login and its retry dialog, events,
 * exit, the user agreement, the permission helpers and the cache of pay request ids. Game
 * callbacks are read as the JS logged under "evalString", and dialogs through ShadowAlertDialog.
 * Most tests start the game screen first, so the channels and config are in place.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import com.quavoto.plugin.inf.AbstractChannel;
import com.quavoto.plugin.pay.PayHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import org.cocos2d.Xxz.R;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PluginAPITest extends AppTestSupport {

    @Test
    public void payWithNoPayingChannelFailsToTheGame() {
        startGame();
        // No channel takes payment, so pay point 1 goes straight back to the game as a failure.
        PluginAPI.pay(1, "cpp-1");
        idle(0);
        assertEquals(Collections.singletonList("cc.payCallback.onResult(1,1)"), js("evalString"));
    }

    @Test
    public void payPointsGoToTheGameAsJson() throws Exception {
        startGame();
        PluginAPI.getPayInfos();
        idle(0);
        String js = js("evalString").get(0);
        String prefix = "cc.payInfoCallback.onResult(";
        assertTrue(js.startsWith(prefix));
        // a JS object literal, whose trailing comma org.json does not take
        JSONObject infos = new JSONObject(js.substring(prefix.length(), js.length() - 1).replace(",}", "}"));
        // There are three pay points, keyed "1" to "3". Point "2" has price 3000.
        assertEquals(3, infos.length());
        assertEquals(3000, infos.getJSONObject("2").getInt("price"));
        assertEquals("300钻石", infos.getJSONObject("2").getString("name"));
    }

    @Test
    public void loginWithNoChannelThatLogsInSucceeds() {
        startGame();
        PluginAPI.login();
        idle(0);
        assertEquals(Collections.singletonList("cc.loginCallback.onResult(true)"), js("evalString"));
    }

    @Test
    public void aFailedLoginShowsTheRetryDialog() {
        startGame();
        final int[] tries = {0};
        // Added after the start's channels. Its login reports failure yet returns true, so the
        // failure is handled here and is not passed on.
        PluginAPI.channelList.add(new AbstractChannel() {
            @Override
            public boolean login(BooleanResultCB callback) {
                tries[0]++;
                callback.OnResult(false);
                return true;
            }
        });
        PluginAPI.login();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(dialog).getTitle());
        // While the dialog is up, nothing is sent to the game. Pressing the positive button runs
        // the login again, making 2 tries.
        assertTrue(js("evalString").isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(2, tries[0]);
    }

    @Test
    public void eventsGoToTheStatsChannel() {
        startGame();
        // sp_startLevel reaches UMeng as startLevel with the level's value. Other names are logged
        // with their parameters parsed to a map, and params that are not JSON log as null.
        PluginAPI.sendEvent("sp_startLevel", "{\"level\":\"3\"}");
        PluginAPI.sendEvent("lvl", "{\"level\":\"3\"}");
        PluginAPI.sendEvent("bad", "not json");
        idle(0);
        assertTrue(logged("UMGameAgent", "startLevel 3"));
        assertTrue(logged("TOMATO", "sendEvent,lvl,{level=3}"));
        assertTrue(logged("TOMATO", "sendEvent,bad,null"));
    }

    @Test
    public void exitWithNoChannelThatExitsShowsTheExitDialog() {
        startGame();
        PluginAPI.moreGame();
        // moreGame only logs. With no channel that handles exit, exitGame shows the confirmation
        // dialog.
        PluginAPI.exitGame();
        idle(0);
        assertTrue(logged("TOMATO", "moreGame!!!"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage());
    }

    @Test
    public void userAgreementIsTitledWithTheAppName() {
        startGame();
        PluginAPI.showUserProtocol();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("《XXLL》用户协议", shadowOf(dialog).getTitle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tomato_protocol), shadowOf(dialog).getMessage());
    }

    @Test
    public void missingPermissionsAreListedAndRequested() {
        TomatoEnter game = startGame().get();
        List<String> missing = PermissionUtils.getNoGrantedPermission(game, false);
        assertTrue(missing.containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertFalse(PermissionUtils.hasReadPhoneStatusPerimssion(game));
        assertFalse(PermissionChecker.checkHasGrantPermission(Manifest.permission.READ_PHONE_STATE));

        // After granting one permission, all three checks change their answer for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionUtils.getNoGrantedPermission(game, false).contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(PermissionUtils.hasReadPhoneStatusPerimssion(game));
        assertTrue(PermissionChecker.checkHasGrantPermission(Manifest.permission.READ_PHONE_STATE));

        final boolean[] granted = {false};
        // The request that follows lists CAMERA alone, and the callback has not been given true
        // while that request is open.
        PermissionChecker.permissions.add(Manifest.permission.CAMERA);
        PermissionChecker.doLogic(game, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                granted[0] = result;
            }
        });
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertFalse(granted[0]);
    }

    @Test
    public void payRequestIdsAreKeptInPreferences() {
        // Needs no game screen. After req-1 is removed, only req-2 and its value 2 remain.
        PayHelper.addRequestIdToCache("req-1", 1);
        PayHelper.addRequestIdToCache("req-2", 2);
        PayHelper.removeCacheRequestId("req-1");
        assertEquals(Collections.singletonMap("req-2", 2), PayHelper.getCacheRequestIds());
    }
}
