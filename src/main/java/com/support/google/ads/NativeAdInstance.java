/*
 * One configured native ad unit that keeps a queue of loaded NativeAd objects. load works out how
 * many ads are missing and starts that many loadOne calls, each guarded by an AdTimeout.
 * Successful results join the queue and the caller hears the first outcome only. isReady removes
 * expired ads, and pollLoadedAd and renderInto take ads from the front of the queue.
 */
package com.support.google.ads;

import android.content.Context;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;
import com.support.google.ads.view.NativeAdView;

import java.util.ArrayList;

public abstract class NativeAdInstance extends BaseAd {

    protected String adId;
    protected String adProvider;

    /**
     * Filled by load callbacks and drained by pollLoadedAd; isReady also removes expired entries.
     */
    private final ArrayList<NativeAd> loadedAds = new ArrayList<>();

    /**
     * Loads one native ad; the listener fails if it does not arrive within the configured timeout.
     */
    private void loadOne(final Ad.LoadListener listener) {
        AdTimeout currentTimeout = null;
        try {
            NativeAd ad = createAd();
            // The config is cast to NativeAdIdConfig, so this unit only works with native id
            // configs.
            int timeout = ((RemoteConfig.NativeAdGroupConfig.NativeAdIdConfig) config).timeoutMs;
            AdTimeout.TimeoutCallback callback = new AdTimeout.TimeoutCallback() {
                @Override
                public void onTimeout(AdTimeout obj) {
                    obj.cancel();
                    SdkLog.log("Native#" + adId + " : " + adProvider + " timeout");
                    listener.onAdLoadFails(NativeAdInstance.this);
                }
            };
            // The timeout and its callback point at each other, so onTimeout can cancel the handle
            // that fired it and clear timeoutTask.
            final AdTimeout currentTimeout_ = new AdTimeout();
            currentTimeout_.timeoutTask = callback;
            callback.owner = currentTimeout_;
            SdkEnv.postDelay(callback, timeout);
            // Set only after the delayed post, so the catch below cancels the timeout only when
            // one was actually scheduled.
            currentTimeout = currentTimeout_;
            ad.setListener(new NativeAd.NativeAdLoadCallback() {
                @Override
                public void onLoadResult(NativeAd nativeAd, int resultCode) {
                    // After a timeout a late result is only logged, so the listener is never told
                    // twice and a late ad is not queued.
                    boolean timeout = currentTimeout_.timeoutTask == null;
                    if (timeout) {
                        SdkLog.log("Native#" + adId + " : " + adProvider + " fails: timeout");
                    } else {
                        currentTimeout_.cancel();
                        if (resultCode == 0) {
                            loadedAds.add(nativeAd);
                            listener.onAdLoadSuccess(NativeAdInstance.this);
                        } else {
                            SdkLog.log("Native#" + adId + ":" + adProvider + " fails: " + resultCode);
                            listener.onAdLoadFails(NativeAdInstance.this);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (currentTimeout != null) {
                currentTimeout.cancel();
            }
            // Any exception from createAd or setListener is reported as a load failure for this
            // unit.
            listener.onAdLoadFails(this);
        }
    }

    @Override
    public void setShowListener(ShowListener listener) {
        // doing nothing
    }

    public View createView(int layoutId, NativeAd ad, NativeAd.NativeAdClickListener l) {
        return NativeAdView.create(context, layoutId, ad, l);
    }

    protected abstract NativeAd createAd();

    @Override
    public void load(final Ad.LoadListener listener, boolean async) {
        AdUtils.trackEvent("AD_Native - ", AdUtils.joinNames("load-start", adProvider, adId), " - ");
        RemoteConfig.NativeAdGroupConfig.NativeAdIdConfig nic = (RemoteConfig.NativeAdGroupConfig.NativeAdIdConfig) config;
        // Loads only the shortfall; for example count 3 with 1 queued ad gives 2 loadOne calls.
        int loadCount = nic.count - loadedAds.size();
        if (loadCount > 0) {
            if (loadCount == 1) {
                loadOne(listener);
            } else {
                // Wraps the caller's listener so that, of several parallel loads, only the first
                // success or failure is passed on.
                Ad.LoadListener listener1 = new Ad.LoadListener() {
                    private boolean done;

                    @Override
                    public void onAdLoadSuccess(Ad ad) {
                        synchronized (this) {
                            if (!done) {
                                done = true;
                                listener.onAdLoadSuccess(ad);
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFails(Ad ad) {
                        synchronized (this) {
                            if (!done) {
                                done = true;
                                listener.onAdLoadFails(ad);
                            }
                        }
                    }
                };
                for (int i = 0; i < loadCount; i++) {
                    loadOne(listener1);
                }
            }
        } else {
            // The queue already holds the configured count, so success is reported at once without
            // loading.
            listener.onAdLoadSuccess(this);
        }
    }

    /**
     * Takes the oldest queued ad; the queue must not be empty, so callers check isReady first.
     */
    public NativeAd pollLoadedAd() {
        NativeAd ad = loadedAds.remove(0);
        return ad;
    }

    @Override
    public void init(Context context, RemoteConfig.AdGroupConfig.AdIdConfig config) {
        super.init(context, config);
        this.adId = config.groupKey;
        this.adProvider = config.platform;
    }

    public void recycleView(View view) {
        if (view instanceof NativeAdView)
            ((NativeAdView) view).unbind();
    }

    /**
     * A non-null view must be a NativeAdView: it is unbound and rebound to the next queued ad, and
     * otherwise a new view is built; neither path gets a click listener.
     */
    public void renderInto(int layout, View view, NativeAd.NativeAdLoadListener l) {
        if (view != null) {
            NativeAd nativeAd = pollLoadedAd();
            recycleView(view);
            NativeAdView v = (NativeAdView) view;
            v.bind(nativeAd, null);
            l.onNativeAdLoadSuccess(view);
        } else {
            NativeAd nativeAd = pollLoadedAd();
            l.onNativeAdLoadSuccess(createView(layout, nativeAd, null));
        }
    }

    @Override
    public boolean isReady() {
        boolean any = false;
        // Walks backwards so that removing index i does not shift entries not yet checked.
        for (int i = loadedAds.size() - 1; i >= 0; i--) {
            NativeAd ad = loadedAds.get(i);
            if (ad instanceof ExpiringNativeAd) {
                // loaded ads expire after 30 minutes
                if (System.currentTimeMillis() / 1000L - ((ExpiringNativeAd) ad).loadTime >= 1800L) {
                    try {
                        SdkLog.log("Native#expire " + ad);
                        NativeAd adExpired = loadedAds.remove(i);
                        adExpired.release();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only ExpiringNativeAd entries that have not expired make the unit ready;
                    // other entries are not counted.
                    any = true;
                }
            }
        }
        return any;
    }
}
