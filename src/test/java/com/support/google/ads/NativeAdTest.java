/*
 * Tests the native ad paths of AdManager on the standin platform: loading into a new view, filling
 * a given NativeAdView, building plain and styled holder views, passing on a click, releasing on
 * destroy, and a slow load that ends in exactly one failure. The load listener stores each result,
 * a view or the string fails, in results, and the assertions rely on that index order.
 */
package com.support.google.ads;

import static com.support.google.ads.SdkStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.racing.in.car.real.top.vip.R;
import com.support.google.ads.view.NativeAdView;
import com.support.standin.Native;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private final List<Object> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        activity = SdkStart.startSdk();
        AdManager.getInstance().start(activity);
        idle();
    }

    private final NativeAd.NativeAdLoadListener listener = new NativeAd.NativeAdLoadListener() {
        public void onNativeAdLoadSuccess(View view) {
            results.add(view);
        }

        public void onNativeAdLoadFails() {
            results.add("fails");
        }
    };

    private static String headline(View adView) {
        return ((TextView) adView.findViewWithTag("headline")).getText().toString();
    }

    @Test
    public void nativeAdsLoadShowAndRelease() {
        assertTrue(AdManager.isNativeReady("home"));
        AdManager.loadNativeAd("home", R.layout.native_ad, listener);
        // loadNativeAd calls back synchronously here, so the view is already in results without
        // idling.
        assertEquals("native-1", headline((View) results.get(0)));

        NativeAdView given = new NativeAdView(activity, R.layout.native_ad);
        AdManager.showNativeAd("home", given, listener);
        idle();
        // showNativeAd fills the given view and reports that same instance to the listener.
        assertSame(given, results.get(1));
        assertEquals("native-1", headline(given));

        AdManager.isNativeReady("home");
        idle();
        View view = AdManager.getNativeView("home", R.layout.native_ad, clicked -> results.add(clicked));
        ((ViewGroup) view).getChildAt(0).performClick();
        // The click listener receives the clicked NativeAd itself, a StandinNativeAd.
        assertTrue(results.get(2) instanceof Native.StandinNativeAd);
        idle();
        assertNotNull(AdManager.getNativeAd("home"));
        idle();
        List<View> styled = new ArrayList<>();
        // shuffleCount 0 keeps the ad order, and the style gets each NativeAdView, so its only
        // entry is the holder's only child.
        ViewGroup holder = (ViewGroup) AdManager.getNativeViewStyled("home", R.layout.native_holder, R.layout.native_ad, 0, null, styled::add);
        assertEquals(1, holder.getChildCount());
        assertEquals(holder.getChildAt(0), styled.get(0));

        // destroyNativeAd releases the ad behind the view, empties the view and clears its tag.
        AdManager.destroyNativeAd("home", view);
        assertTrue(((Native.StandinNativeAd) results.get(2)).released);
        assertEquals(0, ((ViewGroup) view).getChildCount());
        assertNull(view.getTag());
    }

    @Test
    public void nativeLoadThatTimesOutFailsOnce() {
        // slow does not load within its timeout, and the listener must get exactly one fails, with
        // no second call later.
        AdManager.loadNativeAd("slow", R.layout.native_ad, listener);
        idle();
        assertEquals(1, results.size());
        assertEquals("fails", results.get(0));
    }
}
