/*
 * Checks how RemoteConfig.init picks and applies a config at launch under Robolectric. With no
 * cache, it applies the bundled group that matches the device country. A bundled group whose token
 * does not match is chosen but its data is not applied. On a later launch the cached config wins
 * only while its token equals computeSignature of its data. RemoteConfig is a shared singleton, so
 * configCacheKey is cleared before each init, the way a fresh launch starts.
 */
package com.support.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private final RemoteConfig config = RemoteConfig.getInstance();
    private Activity activity;

    @Before
    public void newLaunch() {
        // The default locale decides the group; with US it is the bundled group named world.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.start(activity);
        config.configCacheKey = null;
    }

    @Test
    public void firstLaunchAppliesTheBundledGroupOfTheCountry() throws Exception {
        config.init(activity);
        assertEquals("world", config.currentGroup.name);
        assertEquals("hello world", new JSONObject(config.getDataJson()).getString("welcome"));
        assertEquals(3, config.getSection("extra").getInt("level"));
        assertEquals(101, config.appId);
        assertEquals(Arrays.asList("http://localhost/backend/"), config.domains);
        assertEquals("com.example.racer", config.apps.get(7).packageName);
        assertEquals(Arrays.asList(7), config.moreAppIds);
        assertTrue(config.fullAds.containsKey("chain"));
        assertEquals("standin", config.track.api);

        // Changing the locale is not enough on its own: the files written by the first init are
        // deleted, so the second launch takes the bundled path again and picks asia.
        Locale.setDefault(Locale.CHINA);
        newLaunchWithoutCache();
        config.init(activity);
        assertEquals("asia", config.currentGroup.name);
        assertEquals("hello asia", new JSONObject(config.getDataJson()).getString("welcome"));
    }

    @Test
    public void bundledGroupWithWrongTokenIsNotApplied() {
        // Brazil selects the bundled group named bad; its token check fails, so no data section is
        // applied.
        Locale.setDefault(new Locale("pt", "BR"));
        config.init(activity);
        assertEquals("bad", config.currentGroup.name);
        assertNull(config.getSection("data"));
    }

    @Test
    public void laterLaunchReadsTheCachedConfigAndFallsBackToTheBundledOneForAForgedOne() throws Exception {
        config.init(activity);
        JSONObject data = new JSONObject("{\"v_api\":5,\"data\":{\"welcome\":\"cached\"},"
                + "\"ads\":{\"full\":{\"noIds\":{\"enable\":true}}}}");
        // A token computed over this very data makes the cached copy valid, and its ads.full
        // section leaves no fullAds entry, unlike the bundled chain.
        cacheConfig(data, RemoteConfig.computeSignature(data));
        config.configCacheKey = null;
        config.init(activity);
        assertEquals("cached", new JSONObject(config.getDataJson()).getString("welcome"));
        assertTrue(config.fullAds.isEmpty());

        data.getJSONObject("data").put("welcome", "forged");
        // The token is computed over a different object, so it does not match the edited data;
        // init ignores the cache and falls back to the bundled world text.
        cacheConfig(data, RemoteConfig.computeSignature(new JSONObject("{\"v_api\":5}")));
        config.configCacheKey = null;
        config.init(activity);
        assertEquals("hello world", new JSONObject(config.getDataJson()).getString("welcome"));
    }

    private void cacheConfig(JSONObject data, String token) throws Exception {
        String text = new JSONObject().put("data", data).put("token", token).toString();
        // Written unhashed under configCacheKey, so a previous init must already have set that
        // key.
        SdkCache.cache().cache(config.configCacheKey, text.getBytes(), false);
    }

    private void newLaunchWithoutCache() {
        // Deletes every cached file, the config and any other keys alike.
        for (File file : activity.getFilesDir().listFiles()) {
            file.delete();
        }
        config.configCacheKey = null;
    }
}
