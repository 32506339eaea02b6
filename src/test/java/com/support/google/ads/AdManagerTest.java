/*
 * Exercises AdManager and the ad groups on the standin platform after SdkStart.startSdk, recording
 * every listener callback as a string in calls so the order of load and show events can be
 * compared. Tasks such as FullLoadTask and VideoShowTask run directly on the test thread, while
 * main-thread steps run on idle. Full ads and videos show as dialogs, which the tests close by
 * dismissing the latest ShadowDialog.
 */
package com.support.google.ads;

import static com.support.google.ads.SdkStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.support.google.RemoteConfig;
import com.support.google.SdkInitializer;
import com.support.standin.Init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final AdManager manager = AdManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        activity = SdkStart.startSdk();
        manager.start(activity);
    }

    private final Ad.LoadListener loadListener = new Ad.LoadListener() {
        public void onAdLoadSuccess(Ad ad) {
            calls.add("loaded " + ((BaseAd) ad).config.id);
        }

        public void onAdLoadFails(Ad ad) {
            calls.add("fails");
        }
    };

    private final Ad.ShowListener showListener = new Ad.ShowListener() {
        public void onAdShow() {
            calls.add("show");
        }

        public void onAdShowFails() {
            calls.add("show fails");
        }

        public void onAdReward() {
            calls.add("reward");
        }

        public void onAdClosed() {
            calls.add("closed");
        }

        public void onAdClicked() {
            calls.add("clicked");
        }
    };

    @Test
    public void platformsAreStartedByName() {
        // Status 1 belongs to the started standin platform and 2 to nowhere; the gone ad is
        // expected never to be ready.
        assertEquals(Integer.valueOf(1), RemoteConfig.initStatus.get("standin"));
        assertEquals(Integer.valueOf(2), RemoteConfig.initStatus.get("nowhere"));
        assertFalse(FullAd.find("gone").isReady());
        SdkInitializer.initAllRefers(activity);
        assertEquals("https://refer.invalid/r", Init.referUrl);
        SdkInitializer.initAdirect(activity);
        assertSame(activity, com.support.adirect.Init.context);
    }

    @Test
    public void fullAdLoadsShowsClosesAndReloads() {
        new FullLoadTask(manager, "pause", loadListener).run();
        manager.showFullAd("pause", showListener);
        idle();
        // While the full ad is on screen canShow is false, and the shown ad no longer counts as
        // ready.
        assertFalse(manager.canShow);
        assertFalse(FullAd.find("pause").isReady());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("loaded full-1", "show", "closed"), calls);
        // Once it has closed, pause is ready again without another explicit load.
        assertTrue(FullAd.find("pause").isReady());

        manager.showFullAd("unknown", showListener);
        idle();
        // An unknown name reports show fails through the same listener, after the three earlier
        // calls.
        assertEquals("show fails", calls.get(3));
    }

    @Test
    public void showingAFullAdIsTracked() {
        new FullLoadTask(manager, "chain", loadListener).run();
        manager.showFullAd("chain", showListener);
        idle();
        // Both the start and the success of the show reach the tracker through the standin Init.
        assertTrue(Init.tracked.toString(), Init.tracked.contains("AD_Full - chain - show-start US 1"));
        assertTrue(Init.tracked.contains("AD_Full - chain - show-success US 1"));
    }

    @Test
    public void videoShowsAndRewards() {
        assertTrue(AdManager.isVideoReady("reward"));
        // The video shows without idling; reward comes before closed once its dialog is dismissed.
        new VideoShowTask(manager, "reward", showListener).run();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("show", "reward", "closed"), calls);
        // canShow is still false after the video has closed.
        assertFalse(manager.canShow);
    }

    @Test
    public void bannerShowsInAPopupUntilDismissed() {
        BannerGroup banner = BannerGroup.find("bottom");
        banner.showPopup(4);
        idle();
        assertTrue(banner.popup.isShowing());
        // The popup's content is a ViewGroup whose first child is the banner's TextView.
        TextView view = (TextView) ((ViewGroup) banner.popup.getContentView()).getChildAt(0);
        assertEquals("banner-1", view.getText().toString());
        assertTrue(view.isAttachedToWindow());
        // dismissPopup returns true, clears the popup field and detaches the banner view.
        assertTrue(banner.dismissPopup());
        assertNull(banner.popup);
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void sequentialLoadFallsThroughAndFailsOnlyAfterTheLast() {
        // chain tries its ads in turn and reports the first success; fails calls onAdLoadFails
        // once, only after its last ad fails.
        FullAd.find("chain").load(loadListener);
        FullAd.find("fails").load(loadListener);
        assertEquals(Arrays.asList("loaded full-2", "fails"), calls);
    }

    @Test
    public void loadAllReportsOneSuccessAndFailsOnlyWhenAllFail() {
        // all loads every ad but reports a single success, and allfail reports one failure once
        // every ad has failed.
        FullAd.find("all").load(loadListener);
        FullAd.find("allfail").load(loadListener);
        assertEquals(Arrays.asList("loaded all-1", "fails"), calls);
    }
}
