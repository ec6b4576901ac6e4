package com.quavoto.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoto.plugin.helper.SpUtils;
import com.quavoto.plugins.module.products.OPPOModule;
import com.quavoto.plugins.run.SDKInitRunnable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * What the tests share. Robolectric starts the application before each test, and each start adds
 * to the plugins' static state (channels, ad config, loaders, play status): it is cleared after
 * each test, so that a test sees one start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /** The game screen, as the splash starts it, with its init run. */
    protected static ActivityController<TomatoEnter> startGame() {
        ActivityController<TomatoEnter> game = Robolectric.buildActivity(TomatoEnter.class).setup();
        idle(0);
        return game;
    }

    /** Runs what is due on the main looper, then what falls due within the seconds. */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The JS handed to the game, in order (tag "evalString" for Cocos, "RunJS" for Laya). */
    protected static List<String> js(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    protected static boolean logged(String tag, String msg) {
        return js(tag).contains(msg);
    }

    /** The first view under root that shows text starting with prefix, or null. */
    protected static TextView findText(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), prefix);
            if (found != null) return found;
        }
        return null;
    }

    /** This ad config in place of the start's, applied as a start applies a fetched one. */
    protected static void useAdConfig(String json) throws Exception {
        clearStatics();
        SpUtils.setStringToSp("last_config", json);
        new SDKInitRunnable(null);
    }

    @After
    public void clearStaticsAfter() throws Exception {
        clearStatics();
    }

    private static void clearStatics() throws Exception {
        for (Class<?> cls : new Class<?>[]{PluginAPI.class, PermissionChecker.class, PluginControlDataCenter.class, ModuleLoader.class, PluginStatusControl.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                if (value instanceof Collection) ((Collection<?>) value).clear();
                if (field.getType() == long.class && !Modifier.isFinal(field.getModifiers())) field.setLong(null, 0);
            }
        }
        Field module = OPPOModule.class.getDeclaredField("mInstance");
        module.setAccessible(true);
        module.set(null, null);
    }
}
