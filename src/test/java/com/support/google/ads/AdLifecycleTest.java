/*
 * Checks that AdManager's static lifecycle calls reach the ads that SdkStart.startSdk sets up:
 * pause and resume flip the bottom banner's paused flag, and destroyAds leaves the reward video
 * not ready and the banner without a view.
 */
package com.support.google.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.support.standin.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleTest {

    @Test
    public void initAdsStartsTheGroupsAndLifecycleReachesTheAds() {
        SdkStart.startSdk();
        AdManager.initAds();
        Banner banner = (Banner) BannerGroup.find("bottom").ads.get(0);
        AdManager.pauseAds();
        assertTrue(banner.paused);
        AdManager.resumeAds();
        assertFalse(banner.paused);
        assertTrue(AdManager.isVideoReady("reward"));
        AdManager.destroyAds();
        assertFalse(AdManager.isVideoReady("reward"));
        assertNull(banner.getView());
    }
}
