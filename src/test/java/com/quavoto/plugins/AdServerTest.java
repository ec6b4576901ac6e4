/*
 * Tests the plugin's talk with its HTTP server: fetching and storing the ad config, posting ad
 * logs, and NetConnect's form posts. Before each test a JDK HttpServer starts on a free local
 * port, and the ad_config_url and ad_log_url settings are pointed at it. The server records each
 * request body and answers with whatever reply and status the test has set. After each test the
 * saved settings are put back and the server is stopped. Posts that arrive on other threads are
 * waited for by polling the recorded bodies.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.helper.SpUtils;
import com.quavoto.plugin.net.NetConnect;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.log.LogManager;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.run.SDKInitRunnable;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The ad control server's side, with a server of the test's own on this machine that the
 * settings point at.
 */
public class AdServerTest extends AppTestSupport {
    private HttpServer server;
    /**
     * The server's handler threads add to this list while the test thread reads it, so the list is
     * synchronized and is also locked while it is iterated.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so that the handler thread sees a reply or status the test sets just before a
     * request.
     */
    private volatile String reply = "";
    private volatile int status = 200;
    private final Properties savedSettings = new Properties();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads the chosen port back. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only the first line of each request body is recorded.
            bodies.add(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Copied before the two URLs are replaced, so that stopServer can restore the values the
        // rest of the suite expects.
        savedSettings.putAll(settings());
        settings().setProperty("ad_config_url", url("/ad_config"));
        settings().setProperty("ad_log_url", url("/ad_log"));
    }

    @After
    public void stopServer() throws Exception {
        settings().putAll(savedSettings);
        server.stop(0);
    }

    /**
     * Reads PropertyHelper's private static mConfig by reflection and returns that same object, so
     * setProperty here changes what plugin code reading mConfig sees.
     */
    private static Properties settings() throws Exception {
        PropertyHelper.readConfig(RuntimeEnvironment.getApplication(), "ads", "");
        Field field = PropertyHelper.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls every 100 ms, up to 50 times (about 5 s), until at least one body matches. On a
     * timeout it returns an empty list, so the negative check in the log test takes the whole 5 s.
     */
    private List<String> bodiesStartingWith(String prefix) throws InterruptedException {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            Thread.sleep(100);
            synchronized (bodies) {
                for (String body : bodies) {
                    if (body.startsWith(prefix)) found.add(body);
                }
            }
        }
        return found;
    }

    @Test
    public void aFetchedConfigIsKeptAndAppliedAtTheNextStart() throws Exception {
        // Maps position 42 to ad_type 2.
        reply = "{\"data\":{\"convert\":[{\"ad_pos\":\"42\",\"ad_type\":2}]}}";
        // A fetch only stores the reply as last_config: findPosConfig(42) stays null until a later
        // application start applies it, where ad_type 2 becomes SType.ScreenAd.
        new SDKInitRunnable(null).run();
        assertEquals(reply, SpUtils.getStringFromSp("last_config", ""));
        assertNull(PluginControlDataCenter.findPosConfig(42));

        PluginAPI.doApplicationOnCreate(RuntimeEnvironment.getApplication(), new StringResultCB() {
            @Override
            public void OnResult(String result) {
            }
        });
        assertEquals(SType.ScreenAd, PluginControlDataCenter.findPosConfig(42).mType);
    }

    @Test
    public void adLogsReachTheServerWithTheirFieldsWhileAdSwithIsOn() throws Exception {
        LogManager.getLogger().onClickPlayVideoAdLog("oppo", -7);
        // The prefix stops at uid=, so the user id's value is not checked. The post comes from
        // another thread, hence the polling.
        assertEquals(1, bodiesStartingWith("ad_source=oppo&ad_type=1&log_id=-7&msg1=22&msg2=&uid=").size());

        // Here ad_swith 0 turns ad logs off, so the log with id -8 must not reach the server
        // within the polling window.
        useAdConfig("{\"ad_swith\":0,\"data\":{}}");
        LogManager.getLogger().onClickPlayVideoAdLog("oppo", -8);
        assertTrue(bodiesStartingWith("ad_source=oppo&ad_type=1&log_id=-8&").isEmpty());
    }

    @Test
    public void netConnectSendsTheCommonFieldsOverTheCallersAndGivesEmptyOnAFailure() throws Exception {
        // Logs a user in, so the expected body can be built from getUID and getRegTime.
        UserManager.userLogin(null);
        reply = "ok";
        // The caller's fields come first in insertion order and are URL-encoded: "a&b=c d好"
        // becomes a%26b%3Dc+d%E5%A5%BD. The caller's uid "mine" is replaced in place by the user's
        // UID. The common fields follow, each ending in "&".
        assertEquals("ok", NetConnect.doExecute(url("/any"), new JSONObject().put("level", "3").put("uid", "mine").put("note", "a&b=c d好")));
        String body = bodiesStartingWith("level=3&").get(0);
        assertTrue(body, body.startsWith("level=3&uid=" + UserManager.getUID() + "&note=a%26b%3Dc+d%E5%A5%BD&regTime=" + UserManager.getRegTime() + "&app_id=30001&"));
        assertTrue(body, body.contains("&channel_id=1001&") && body.contains("&app_ver=103&") && body.endsWith("&"));

        // Both an HTTP 500 and a refused connection give "" rather than throwing.
        status = 500;
        assertEquals("", NetConnect.doExecute(url("/any"), null));
        assertEquals("", NetConnect.doExecute("http://localhost:1/refused", null));
    }
}
