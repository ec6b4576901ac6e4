package com.quavoto.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;

/**
 * The start: the app on Robolectric as Android runs it (the application, SplashActivity from the
 * launcher intent, its permission request allowed, then the TomatoEnter it starts), then the
 * game's part: each line of standard input is a call, "name words..." on PluginAPI or
 * "Class.name words..." on a class of com.quavoto.plugins.platform, its words turned into the
 * method's parameter types as the engine's JS bridge does. After each call the main looper runs
 * for a few seconds; the app's log (the JS handed to the game among it) and each dialog and toast
 * shown are printed. Run: mvn -q test-compile exec:java < calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private int mDialogsShown = 0;
    private int mToastsShown = 0;

    public static void main(String[] args) {
        setIfAbsent("robolectric.logging", "stdout"); // Log -> System.out from Application.attachBaseContext on
        setIfAbsent("robolectric.usePreinstrumentedJars", "false"); // same android-all jar as the tests
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("LaunchApp: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        // umeng and Android leave non-daemon threads behind
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static void setIfAbsent(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        if (request != null) {
            System.out.println("LaunchApp: the user allows " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        runMainLooper();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) throw new AssertionError("the splash started no activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> game = Robolectric.buildActivity(cls, next).setup();
        System.out.println("LaunchApp: started " + game.get());
        runMainLooper();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) continue;
            System.out.println("LaunchApp: > " + line.trim());
            call(line.trim());
            runMainLooper();
        }
        game.pause().stop().destroy();
    }

    private static void call(String line) throws Exception {
        String[] nameAndRest = line.split("\\s+", 2);
        String rest = nameAndRest.length > 1 ? nameAndRest[1] : "";
        String name = nameAndRest[0];
        Class<?> cls = PluginAPI.class;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            cls = Class.forName("com.quavoto.plugins.platform." + name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
            String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+", types.length);
            if (words.length != types.length) continue;
            Object[] args = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) args[i] = toParameter(types[i], words[i]);
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object result = m.invoke(null, args);
            if (m.getReturnType() != void.class) System.out.println("LaunchApp: = " + result);
            return;
        }
        System.out.println("LaunchApp: no " + cls.getSimpleName() + "." + name + " takes these words");
    }

    private static Object toParameter(Class<?> type, String word) {
        if (type == String.class) return word;
        if (type == int.class) return Integer.parseInt(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        throw new IllegalArgumentException(type.getName());
    }

    /** Runs what the main looper has for the next seconds (splash wait, ads), then prints the dialogs and toasts shown. */
    private void runMainLooper() throws InterruptedException {
        Thread.sleep(200); // work handed to ThreadPool
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; mDialogsShown < dialogs.size(); mDialogsShown++) {
            Dialog dialog = dialogs.get(mDialogsShown);
            if (dialog instanceof AlertDialog) {
                System.out.println("LaunchApp: dialog \"" + shadowOf((AlertDialog) dialog).getTitle() + "\": "
                        + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        if (ShadowToast.shownToastCount() > mToastsShown) {
            mToastsShown = ShadowToast.shownToastCount();
            System.out.println("LaunchApp: toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
