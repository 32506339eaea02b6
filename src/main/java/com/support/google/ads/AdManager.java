/*
 * Static, key-based entry points for ads, plus a singleton that builds the ad groups from
 * RemoteConfig. start, on its first call only, creates and configures a banner, full, video or
 * native group for each enabled config entry. The key helpers look up the group or native manager
 * and fall back to false, null, a failure callback or nothing when none is configured under that
 * key. Pause, resume and destroy reach each ad that is a BaseAd in every group that has been
 * configured.
 */
package com.support.google.ads;

import android.content.Context;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;
import com.support.google.ads.view.NativeAdViewBuilder;

import java.util.ArrayList;

public final class AdManager {
	
	public static void destroyAds() {
		for (BaseAd ad : configuredAds())
			ad.onDestroy();
	}

	// the ads of every group that start configured
	private static ArrayList<BaseAd> configuredAds() {
		ArrayList<BaseAd> all = new ArrayList<BaseAd>();
		// A fresh list is built on each call, and ads that are not BaseAd are left out because the
		// lifecycle hooks are BaseAd methods.
		for (AdGroup group : AdGroup.configured)
			for (Ad ad : group.ads)
				if (ad instanceof BaseAd)
					all.add((BaseAd) ad);
		return all;
	}

	public static void destroyNativeAd(String key, View view)
	  {
	    // The view is released only when a native manager exists for the key; otherwise it is left
	    // alone.
	    if (NativeAdManager.find(key) != null)
	      NativeAdManager.releaseView(view);
	  }
	
	public static NativeAd getNativeAd(String key){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.getReadyAd();

	    return null;
	  }
	
	public static View getNativeView(String key, int layout, NativeAd.NativeAdClickListener listener)
	  {
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.getAdView(layout, listener);

	    return null;
	  }
	
	public static View getNativeViewStyled(String key, int holderLayout, int layout, int shuffleCount, NativeAd.NativeAdClickListener listener, NativeAdViewBuilder.AdViewStyle style)
	  {
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.buildAdGroupView(holderLayout, layout, shuffleCount, listener, style);

	    return null;
	  }

	public static void initAds() {
		// Takes SdkEnv's context, so SdkEnv must be set up before initAds runs.
		getInstance().start(SdkEnv.context());
	}

	public static boolean isNativeReady(String key){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.isReady();

	    return false;
	  }

	public static boolean isVideoReady(String key){
	    VideoAd localVideoAd = VideoAd.find(key);
	    if (localVideoAd != null)
	      return localVideoAd.isReady();

	    return false;
	  }

	/**
	 * Passes the layout with no view, while showNativeAd passes a view with layout 0; with no
	 * manager for the key, listener must be non-null.
	 */
	public static void loadNativeAd(String key, int layout, NativeAd.NativeAdLoadListener listener){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      localNativeAdManager.loadInto(layout, null, listener);
	    else
		  	listener.onNativeAdLoadFails();
	}

	public static void pauseAds() {
		for (BaseAd ad : configuredAds())
			ad.onPause();
	}

	public static void resumeAds() {
		for (BaseAd ad : configuredAds())
			ad.onResume();
	}

	public static void showNativeAd(String key, View view, NativeAd.NativeAdLoadListener listener){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(key);
	    if (localNativeAdManager != null)
	      localNativeAdManager.loadInto(0, view, listener);
	    else
	    	listener.onNativeAdLoadFails();
	}
	
	/**
	 * Tested and set under the instance lock in start, so the groups are configured only once.
	 */
	private boolean initialized;
	public boolean enabled;
	/**
	 * Set by showFullAd and VideoShowTask: false when a show was started, true when it was not.
	 */
	public boolean canShow = true;
	public boolean autoLoad = false;

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	public final void start(Context context) {
		boolean firstStart;

		// Only the flag is handled under the lock; configuring runs outside it, so a second caller
		// can return before the first has finished.
		synchronized (this) {
            if (!initialized)
            {
                initialized = true;
                firstStart = true;
            } else
            {
                firstStart = false;
            }
        }
        if (firstStart)
        {
            RemoteConfig config = RemoteConfig.getInstance();
            // Null or empty maps are skipped here, but nativeAds below has no such check and must
            // be non-null.
            if (config.bannerAds != null && config.bannerAds.size() > 0)
            {
                java.util.Iterator<RemoteConfig.AdGroupConfig> iterator1 = config.bannerAds.values().iterator();
                do
                {
                    if (!iterator1.hasNext())
                    {
                        break;
                    }
                    RemoteConfig.AdGroupConfig bannerAdGroupConfig = iterator1.next();
                    if (bannerAdGroupConfig.enabled)
                    {
                        // get creates the group when the key is new, and configure adds it to
                        // AdGroup.configured, the list the lifecycle helpers walk.
                        BannerGroup.get(bannerAdGroupConfig.key).configure(context, bannerAdGroupConfig);
                    }
                } while (true);
            }
            if (config.fullAds != null && config.fullAds.size() > 0)
            {
                java.util.Iterator<RemoteConfig.AdGroupConfig> iterator = config.fullAds.values().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    RemoteConfig.AdGroupConfig fullAdGroupConfig = iterator.next();
                    if (fullAdGroupConfig.enabled)
                    {
                        FullAd.getOrCreate(fullAdGroupConfig.key).configure(context, fullAdGroupConfig);
                    }
                } while (true);
            }
            if (config.videoAds != null && config.videoAds.size() > 0)
            {
                for (RemoteConfig.AdGroupConfig videoAdGroupConfig : config.videoAds.values())
                {
                    if (videoAdGroupConfig.enabled)
                    {
                        VideoAd.getOrCreate(videoAdGroupConfig.key).configure(context, videoAdGroupConfig);
                    }
                }
            }
            java.util.Iterator<String> iterator2 = config.nativeAds.keySet().iterator();
            do
            {
                if (!iterator2.hasNext())
                {
                    return;
                }
                String id = iterator2.next();
                RemoteConfig.NativeAdGroupConfig nativeAdGroupConfig = config.nativeAds.get(id);
                if (nativeAdGroupConfig.enabled)
                {
                    NativeAdManager.getOrCreate(id).configure(context, nativeAdGroupConfig);
                }
            } while (true);
        }
    }

	public final void showFullAd(final String key, final Ad.ShowListener listener) {
		// The lookup and show run later through SdkEnv.post; when no full ad has the key, the
		// listener hears a show failure.
		SdkEnv.post(
                new Runnable(){

                    public final void run() {
                        SdkLog.log((new StringBuilder("AdMaster#show full ")).append(key).toString());
                        FullAd fullAd = FullAd.find(key);
                        if (fullAd != null)
                        {
                            canShow = !fullAd.showAd(listener);
                            return;
                        }
                        if (listener != null)
                        {
                            listener.onAdShowFails();
                            return;
                        } else
                        {
                            return;
                        }
                    }
                }
		);
	}

}
