/*
 * Drives ServerSyncManager.start2 against a local HttpServer on a free port, whose base url
 * replaces the first config domain so groups.json and world.json come from it. The tests cover a
 * newer group version that fetches, verifies and caches its config and promo images; a wrong token
 * or an unchanged version that keeps the bundled data; a down server that still reaches the
 * listener; and loadImage, which downloads once and then reuses the cache. Work the SDK posts to
 * the main thread runs only when the Robolectric main looper is idled, which idleUntil does in a
 * polling loop.
 */
package com.support.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.support.google.ads.AdEvent;
import com.support.google.ads.AdUtils;
import com.support.standin.Init;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncManagerTest {

    /**
     * The same bytes are served for every image url; the flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    private final RemoteConfig config = RemoteConfig.getInstance();
    private final ServerSyncManager manager = ServerSyncManager.getInstance();
    /**
     * The listener may run off the test thread, so a blocking queue lets the test wait for it with
     * a timeout.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private Activity activity;
    private HttpServer server;
    private String base;

    @Before
    public void newLaunch() throws Exception {
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.start(activity);
        config.configCacheKey = null;
        config.init(activity);
        // The manager is a singleton that outlives each test, so its executor field is reset here.
        manager.executor = null;
        // Port 0 lets the system pick a free port; the real one is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Only the first domain is redirected; the bundled config lists a single domain, as
        // RemoteConfigTest checks.
        config.domains.set(0, base);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, final byte[] body) {
        // Each context answers 200 with its fixed body, which Request routes to onSuccess; paths
        // with no context get the server's 404.
        server.createContext("/" + path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private void serveGroupsAndConfig(int version, JSONObject data, String token) throws Exception {
        // groups.json names world as the default with version v, and world.json wraps data with
        // its token in the same shape the cache holds.
        serve("groups.json", ("{\"default\":\"world\",\"world\":{\"v\":" + version + "}}").getBytes());
        serve("world.json", new JSONObject().put("data", data).put("token", token).toString().getBytes());
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, each draining the main looper so posted
        // callbacks and events run; on timeout it returns silently and the next assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerGroupFetchesConfigAndCachesPromoImages() throws Exception {
        JSONObject app = new JSONObject().put("appid", 7).put("package", "com.example.racer")
                .put("cover", base + "cover.png").put("icon", base + "icon.png").put("banner", base + "banner.png");
        JSONObject data = new JSONObject().put("v_api", 5).put("domain", base).put("more", "7")
                .put("apps", new JSONObject().put("7", app)).put("data", new JSONObject().put("welcome", "from server"))
                .put("track", new JSONObject().put("api", "standin"));
        // Version 2 leads to a fetch of world.json, whereas version 1 in
        // groupOfTheSameVersionFetchesNoConfig does not.
        serveGroupsAndConfig(2, data, RemoteConfig.computeSignature(data));
        for (String image : new String[] {"cover.png", "icon.png", "banner.png"}) {
            serve(image, PNG);
        }
        final ArrayList<Integer> cachedSlots = new ArrayList<>();
        SdkEnv.addEventListener((event, adEvent) -> {
            if (event == AdEvent.ASSET_CACHED && ((AdEvent) adEvent).appId == 7) {
                cachedSlots.add(((AdEvent) adEvent).slotType);
            }
        });

        manager.start2(received::add);

        assertEquals("{\"welcome\":\"from server\"}", received.poll(10, TimeUnit.SECONDS));
        assertTrue(SdkCache.cache().readText(config.configCacheKey, false, false).contains("from server"));
        AdUtils.trackEvent("Sync - ", "after", "config");
        // EventTracker forwards only while initStatus for the configured api is 1, so this entry
        // shows the track setting still works after the sync.
        assertTrue(Init.tracked.toString(), Init.tracked.contains("Sync - after configUS 1"));
        // Each of the three images posts one ASSET_CACHED event for app 7 on the main thread once
        // stored; the order is not fixed, hence the sort.
        idleUntil(() -> cachedSlots.size() == 3);
        cachedSlots.sort(null);
        assertEquals(Arrays.asList(1, 2, 3), cachedSlots);
        for (int slot = 1; slot <= 3; slot++) {
            assertEquals(Arrays.asList(7), config.getSlot(slot));
        }
        // A promo image is cached under its slot name followed by its url, hashed as urls are.
        assertTrue(SdkCache.cache().has("cover" + base + "cover.png", true));
    }

    @Test
    public void configWithWrongTokenIsNotApplied() throws Exception {
        JSONObject data = new JSONObject().put("v_api", 5).put("data", new JSONObject().put("welcome", "forged"));
        // The token 0 does not match the data's signature, so the bundled hello world stays and is
        // what gets cached.
        serveGroupsAndConfig(2, data, "0");
        manager.start2(received::add);
        assertEquals("{\"welcome\":\"hello world\"}", received.poll(10, TimeUnit.SECONDS));
        assertTrue(SdkCache.cache().readText(config.configCacheKey, false, false).contains("hello world"));
    }

    @Test
    public void groupOfTheSameVersionFetchesNoConfig() throws Exception {
        JSONObject data = new JSONObject().put("v_api", 5).put("data", new JSONObject().put("welcome", "same"));
        serveGroupsAndConfig(1, data, RemoteConfig.computeSignature(data));
        manager.start2(received::add);
        // With version 1 no config is fetched, so the listener still gets the bundled data.
        assertEquals("{\"welcome\":\"hello world\"}", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void listenerGetsCurrentDataWhenServerIsDown() throws Exception {
        // Every request now fails, yet the listener is still called once with the current data.
        server.stop(0);
        manager.start2(received::add);
        assertEquals("{\"welcome\":\"hello world\"}", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void loadImageShowsADownloadedImageThenTheCachedOne() throws Exception {
        serve("pic.png", PNG);
        manager.start2(null);
        final ImageView view = new ImageView(activity);
        manager.loadImage(base + "pic.png", view);
        // The download is asynchronous, so nothing is shown until the image is cached and the main
        // looper is idled.
        assertNull(view.getDrawable());
        idleUntil(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());

        ImageView again = new ImageView(activity);
        manager.loadImage(base + "pic.png", again);
        // The same url is now in the cache, so the image appears at once with no idling.
        assertNotNull(again.getDrawable());
    }
}
