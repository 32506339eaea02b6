/*
 * Keeps one native ad group per name whose units are NativeAdInstance objects created by
 * reflection from the unit platform. Views are built from ads taken from whichever units are
 * ready: a single ad view, a group view of up to maxCount ads, or a load-then-render flow through
 * loadInto. Most entry points first post a preload when autoPreload is on, which refills the units
 * after ads are taken.
 */
package com.support.google.ads;

import android.content.Context;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;
import com.support.google.ads.view.NativeAdViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public final class NativeAdManager extends AdGroup {

    /**
     * Registry shared by getOrCreate and find, always accessed under the NativeAdManager class
     * lock.
     */
    private final static HashMap<String, NativeAdManager> cache = new HashMap<>();

    /**
     * Upper bound on ads in a group view, taken from maxCount in configure.
     */
    private int adCount;

    private NativeAdManager(String groupName) {
        super(groupName);
    }

    public static NativeAdManager getOrCreate(String name) {
        synchronized (NativeAdManager.class) {
            if (!cache.containsKey(name)) {
                NativeAdManager manager = new NativeAdManager(name);
                cache.put(name, manager);
                return manager;
            }
            return cache.get(name);
        }
    }

    public static NativeAdManager find(String name) {
        synchronized (NativeAdManager.class) {
            return cache.get(name);
        }
    }

    /**
     * Views from getAdView carry their unit as tag, so releasing one unbinds it through that unit
     * and clears the tag.
     */
    public static void releaseView(View adView) {
        if (adView != null) {
            Object tag = adView.getTag();
            if (tag instanceof NativeAdInstance) {
                ((NativeAdInstance) tag).recycleView(adView);
            }
            adView.setTag(null);
        }
    }

    /**
     * The preload is posted rather than called directly, so the caller gets its current ads before
     * any new load starts.
     */
    private void scheduleRefresh() {
        if (autoPreload) {
            SdkEnv.post(new Runnable() {
                @Override
                public final void run() {
                    preload();
                }
            });
        }
    }

    public final View buildAdGroupView(int holderLayout, int layout, int shuffleCount, NativeAd.NativeAdClickListener l, NativeAdViewBuilder.AdViewStyle style) {
        scheduleRefresh();
        int count = adCount;
        ArrayList<NativeAd> loadedAds = new ArrayList<>();
        // Each pass takes one ad from each ready unit; a pass that finds none still lowers count,
        // so the loop ends. For example, with adCount 3 and two units holding one ad each, the
        // first pass takes 2 and the empty second pass brings count to 0.
        while (count > 0) {
            boolean any = false;
            for (Ad ad : ads) {
                NativeAdInstance na = (NativeAdInstance) ad;
                if (na.isReady()) {
                    NativeAd loadedAd = na.pollLoadedAd();
                    loadedAds.add(loadedAd);
                    count--;
                    any = true;
                    if (count <= 0) {
                        break;
                    }
                }
            }
            if (!any)
                count--;
        }
        // Returns null when no unit had an ad; otherwise the builder gets every ad taken.
        return loadedAds.size() > 0 ? NativeAdViewBuilder.build(context, this, holderLayout, layout, shuffleCount, loadedAds, l, style) : null;
    }

    public final View getAdView(int layout, NativeAd.NativeAdClickListener l) {
        scheduleRefresh();
        View view = null;
        for (Ad ad : ads) {
            if (!ad.isReady())
                continue;
            NativeAdInstance na = (NativeAdInstance) ad;
            // Uses the first ready unit in group order, and only the first view that is built.
            view = na.createView(layout, na.pollLoadedAd(), l);
            if (view != null)
                view.setTag(na);
            if (view != null)
                break;
        }
        return view;
    }

    @Override
    protected final Ad createAd(Context context, RemoteConfig.AdGroupConfig.AdIdConfig idc) {
        try {
            String clsName = String.format("com.support.%s.Native", idc.platform);
            SdkLog.log("Native#create " + clsName);
            Class<? extends NativeAdInstance> cls = Class.forName(clsName).asSubclass(NativeAdInstance.class);
            NativeAdInstance instance = cls.newInstance();
            instance.init(context, idc);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void loadInto(final int layout, final View view, final NativeAd.NativeAdLoadListener listener) {
        // The listener acts once, so a repeated callback from the group load cannot render twice
        // or report a failure after a success.
        load(new Ad.LoadListener() {
            private boolean done;

            @Override
            public final void onAdLoadSuccess(Ad ad) {
                synchronized (this) {
                    if (!done) {
                        done = true;
                        NativeAdInstance instance = (NativeAdInstance) ad;
                        instance.renderInto(layout, view, listener);
                    }
                }
            }

            @Override
            public void onAdLoadFails(Ad ad) {
                synchronized (this) {
                    if (!done) {
                        done = true;
                        listener.onNativeAdLoadFails();
                    }
                }
            }
        });
    }

    @Override
    public final void configure(Context context, RemoteConfig.AdGroupConfig cfg) {
        super.configure(context, cfg);
        // Config must be a NativeAdGroupConfig, or the cast throws.
        adCount = ((RemoteConfig.NativeAdGroupConfig) cfg).maxCount;
    }

    /**
     * @return true if any
     */
    @Override
    public final boolean isReady() {
        // Asking about readiness also posts a preload when autoPreload is on.
        scheduleRefresh();
        for (Ad ad : ads) {
            if (ad.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes one ad from the first ready unit in group order, or returns null when no unit is
     * ready.
     */
    public final NativeAd getReadyAd() {
        scheduleRefresh();
        for (Ad ad : ads) {
            NativeAdInstance naInstance = (NativeAdInstance) ad;
            if (naInstance.isReady()) {
                return naInstance.pollLoadedAd();
            }
        }
        return null;
    }
}
