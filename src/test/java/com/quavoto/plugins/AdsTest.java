/*
 * Plays each ad type through PluginAPI on a game screen under Robolectric and checks what appears
 * on screen and what is reported. The ad view is found by the text the OPPO module writes on it.
 * Results go either to the collect callback or, for calls without a callback, to the game as JS
 * logged under "evalString". idle(0) runs what is due, so an ad shows, and idle(1) lets its
 * showing time pass. The later tests swap in an ad config built with unit() and config() to check
 * positions, daily limits, pick modes and fallbacks.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdsTest extends AppTestSupport {
    /**
     * Results in the order the callbacks fire.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final BooleanResultCB collect = new BooleanResultCB() {
        @Override
        public void OnResult(boolean result) {
            results.add(result);
        }
    };

    /**
     * JSON for one oppo unit: rate becomes ad_probable, maxToday becomes ad_num, and pos becomes
     * ad_pos (a range such as "2-4", or empty). All are written as strings.
     */
    private static String unit(SType type, String name, int rate, int maxToday, String pos) {
        return "{\"ad_source\":\"oppo\",\"ad_type\":" + type.getVal() + ",\"ad_unit\":\"" + name + "\",\"ad_probable\":\""
                + rate + "\",\"ad_num\":\"" + maxToday + "\",\"ad_pos\":\"" + pos + "\"}";
    }

    /**
     * The convert entries configure positions. The single ad_detail group uses pop_type to choose
     * how a unit is picked from its list.
     */
    private static String config(String convert, int popType, String... units) {
        return "{\"data\":{\"convert\":[" + convert + "],\"ad_detail\":[{\"pop_type\":" + popType + ",\"list\":["
                + String.join(",", units) + "]}]}}";
    }

    @Test
    public void rewardedVideoPlaysAndReportsToTheGame() {
        View screen = startGame().get().getWindow().getDecorView();
        // With no callback, the result reaches the game as cc.adCallback.onResult(true) once the
        // ad ends.
        PluginAPI.playScreenOrVideo(-1);
        idle(0);
        assertNotNull(findText(screen, "OPPO Video ad"));
        idle(1);
        assertNull(findText(screen, "OPPO Video ad"));
        assertEquals(Collections.singletonList("cc.adCallback.onResult(true)"), js("evalString"));
    }

    @Test
    public void screenAdPlaysAtAConfiguredPositionOnly() {
        View screen = startGame().get().getWindow().getDecorView();
        PluginAPI.playScreenOrVideo(1, collect);
        idle(0);
        assertNotNull(findText(screen, "OPPO Screen ad"));
        idle(1);
        // Position 9 has no entry in the bundled config, so this request reports false.
        PluginAPI.playScreenOrVideo(9, collect);
        idle(1);
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void bannerShowsAtTheTopAndHides() {
        View screen = startGame().get().getWindow().getDecorView();
        PluginAPI.showBanner();
        idle(0);
        // The placeholder's parent is the area BannerUtil places at the top of the screen.
        View area = (View) findText(screen, "OPPO Banner ad").getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) area.getLayoutParams()).gravity);
        PluginAPI.hideBanner();
        idle(0);
        assertNull(findText(screen, "OPPO Banner ad"));
    }

    @Test
    public void nativeAdShowsInItsRectangleAndClears() {
        View screen = startGame().get().getWindow().getDecorView();
        PluginAPI.playNative(1, 10, 20, 300, 200);
        idle(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findText(screen, "OPPO Native ad").getLayoutParams();
        // The arguments 10, 20, 300, 200 become leftMargin, bottomMargin, width and height, so the
        // y value is measured from the bottom.
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.bottomMargin, params.width, params.height));
        // A native ad reports at once, without waiting for idle(1).
        assertEquals(Collections.singletonList("cc.adCallback.onResult(true)"), js("evalString"));
        PluginAPI.hideNative();
        idle(0);
        assertNull(findText(screen, "OPPO Native ad"));
    }

    @Test
    public void fullScreenVideoPlaysAndReportsToTheGame() {
        View screen = startGame().get().getWindow().getDecorView();
        PluginAPI.playFullVideo(1);
        idle(0);
        assertNotNull(findText(screen, "OPPO Full video ad"));
        idle(1);
        assertEquals(Collections.singletonList("cc.adCallback.onResult(true)"), js("evalString"));
    }

    @Test
    public void positionCheckFollowsTheUnitsPositions() throws Exception {
        // With the bundled config, position 1 allows ScreenAd but not Fault. With a unit placed at
        // "2-4", position 3 is in range and position 5 is not.
        assertTrue(PluginAPI.checkCanPlayAtPosition(1, SType.ScreenAd.getVal()));
        assertFalse(PluginAPI.checkCanPlayAtPosition(1, SType.Fault.getVal()));
        useAdConfig(config("", 1, unit(SType.ScreenAd, "screen", 1, 5, "2-4")));
        assertTrue(PluginAPI.checkCanPlayAtPosition(3, SType.ScreenAd.getVal()));
        assertFalse(PluginAPI.checkCanPlayAtPosition(5, SType.ScreenAd.getVal()));
    }

    @Test
    public void aSecondRequestPlaysOnceTheFirstEnds() {
        startGame();
        PluginAPI.playScreenOrVideo(-1, collect);
        // The second request arrives while the first ad is still playing, so it gets false at
        // once. That is why false comes first in results, before the first ad's true. The third
        // request, made after the first ad ends, plays.
        PluginAPI.playScreenOrVideo(-1, collect);
        idle(1);
        PluginAPI.playScreenOrVideo(-1, collect);
        idle(1);
        assertEquals(Arrays.asList(false, true, true), results);
    }

    @Test
    public void positionsAndUnitsPlayUpToTheirDailyLimits() throws Exception {
        // Position -1 allows 1 play a day, while the only video unit allows 2. Trace: -1 plays
        // (unit 1/2), -1 is refused by its position limit, -2 plays (unit 2/2), and -2 is refused
        // by the unit's limit. That leaves -2 played once today.
        useAdConfig(config("{\"ad_pos\":\"-1\",\"ad_type\":1,\"ad_num\":1}", 1, unit(SType.Video, "video", 1, 2, "")));
        startGame();
        for (int position : new int[]{-1, -1, -2, -2}) {
            PluginAPI.playScreenOrVideo(position, collect);
            idle(1);
        }
        assertEquals(Arrays.asList(true, false, true, false), results);
        assertEquals(1, PluginStatusControl.getPlayedTimesToday(-2));
    }

    @Test
    public void rateModePicksByRateAndPriorityModeByWeight() throws Exception {
        // Unit a has rate 0 and unit b has rate 100. With pop_type 0, b is picked both times. With
        // pop_type 1, a is picked both times despite its rate of 0.
        String[] units = {unit(SType.FullVideo, "a", 0, 5, ""), unit(SType.FullVideo, "b", 100, 5, "")};
        for (int popType : new int[]{0, 1}) {
            useAdConfig(config("", popType, units));
            // Started again on each pass, because useAdConfig clears the loaders and status the
            // previous start set.
            View screen = startGame().get().getWindow().getDecorView();
            for (int i = 0; i < 2; i++) {
                PluginAPI.playFullVideo(1, collect);
                idle(0);
                TextView ad = findText(screen, "OPPO Full video ad");
                // The second line of the placeholder's text is the unit's name.
                assertEquals(popType == 0 ? "b" : "a", ad.getText().toString().split("\n")[1]);
                idle(1);
            }
        }
    }

    @Test
    public void aForcedProductThatCannotPlayTheTypeGivesWayToTheDefaultType() throws Exception {
        // Position 7 asks for a video from source oppo, but only a screen unit exists, so a screen
        // ad plays and reports true.
        useAdConfig(config("{\"ad_pos\":\"7\",\"ad_type\":1,\"ad_source\":\"oppo\"}", 1, unit(SType.ScreenAd, "screen", 1, 5, "")));
        View screen = startGame().get().getWindow().getDecorView();
        PluginAPI.playScreenOrVideo(7, collect);
        idle(0);
        assertNotNull(findText(screen, "OPPO Screen ad"));
        idle(1);
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void aVideoRequestWithNoVideoBecomesAScreenAdOncePerInterval() throws Exception {
        useAdConfig(config("", 1, unit(SType.ScreenAd, "screen", 1, 5, "")));
        View screen = startGame().get().getWindow().getDecorView();
        // With no video unit, the first video request plays the screen ad and the second, inside
        // the interval, gets false and a toast. After 30 more seconds a screen ad plays again.
        PluginAPI.playScreenOrVideo(-1, collect);
        idle(0);
        assertNotNull(findText(screen, "OPPO Screen ad"));
        idle(1);
        PluginAPI.playScreenOrVideo(-1, collect);
        idle(1);
        assertEquals("视频资源正在补充，请稍后重试或者重启游戏", ShadowToast.getTextOfLatestToast());
        idle(30);
        PluginAPI.playScreenOrVideo(-1, collect);
        idle(1);
        assertEquals(Arrays.asList(true, false, true), results);
    }
}
