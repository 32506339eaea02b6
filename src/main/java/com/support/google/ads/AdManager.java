package com.support.google.ads;

import android.content.Context;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;
import com.support.google.ads.view.NativeAdViewBuilder;

import java.util.ArrayList;

/**
 * Entry point for ads. The static methods look up a group by key and treat an unknown key as not
 * ready, or as a failure.
 */
public final class AdManager {
	
	public static void destroyAds() {
		for (BaseAd ad : configuredAds())
			ad.onDestroy();
	}

	// the ads of every group that start configured
	private static ArrayList<BaseAd> configuredAds() {
		ArrayList<BaseAd> all = new ArrayList<BaseAd>();
		for (AdGroup group : AdGroup.configured)
			for (Ad ad : group.ads)
				if (ad instanceof BaseAd)
					all.add((BaseAd) ad);
		return all;
	}

	public static void destroyNativeAd(String paramString, View paramView)
	  {
	    if (NativeAdManager.find(paramString) != null)
	      NativeAdManager.releaseView(paramView);
	  }
	
	public static NativeAd getNativeAd(String paramString){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.getReadyAd();

	    return null;
	  }
	
	public static View getNativeView(String paramString, int paramInt, NativeAd.NativeAdClickListener paramNativeAdClickListener)
	  {
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.getAdView(paramInt, paramNativeAdClickListener);

	    return null;
	  }
	
	public static View getNativeViewStyled(String paramString, int paramInt1, int paramInt2, int paramInt3, NativeAd.NativeAdClickListener paramNativeAdClickListener, NativeAdViewBuilder.AdViewStyle paramAdViewStyle)
	  {
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.buildAdGroupView(paramInt1, paramInt2, paramInt3, paramNativeAdClickListener, paramAdViewStyle);

	    return null;
	  }

	public static void initAds() {
		getInstance().start(SdkEnv.context());
	}

	public static boolean isNativeReady(String paramString){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      return localNativeAdManager.isReady();

	    return false;
	  }

	public static boolean isVideoReady(String paramString){
	    VideoAd localVideoAd = VideoAd.find(paramString);
	    if (localVideoAd != null)
	      return localVideoAd.isReady();

	    return false;
	  }

	/**
	 * With no manager for the key, the listener is told at once, so it must not be null.
	 */
	public static void loadNativeAd(String paramString, int paramInt, NativeAd.NativeAdLoadListener paramNativeAdLoadListener){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      localNativeAdManager.loadInto(paramInt, null, paramNativeAdLoadListener);
	    else
		  	paramNativeAdLoadListener.onNativeAdLoadFails();
	}

	public static void pauseAds() {
		for (BaseAd ad : configuredAds())
			ad.onPause();
	}

	public static void resumeAds() {
		for (BaseAd ad : configuredAds())
			ad.onResume();
	}

	/**
	 * Same as loadNativeAd, but it loads into the given view at index 0.
	 */
	public static void showNativeAd(String paramString, View paramView, NativeAd.NativeAdLoadListener paramNativeAdLoadListener){
	    NativeAdManager localNativeAdManager = NativeAdManager.find(paramString);
	    if (localNativeAdManager != null)
	      localNativeAdManager.loadInto(0, paramView, paramNativeAdLoadListener);
	    else
	    	paramNativeAdLoadListener.onNativeAdLoadFails();
	}
	
	private boolean initialized;
	public boolean enabled;
	/**
	 * canShow is cleared after a successful show and set again when showing fails.
	 */
	public boolean canShow = true;
	public boolean autoLoad = false;

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * Configures every enabled group from RemoteConfig, and only on the first call. The flag is
	 * set under the lock so two callers cannot both configure. Groups added to the config later
	 * are never configured.
	 */
	public final void start(Context paramContext) {
		boolean firstStart;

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
            RemoteConfig _lcfg = RemoteConfig.getInstance();
            // bannerAds and fullAds may be null or empty, but nativeAds must not be null.
            if (_lcfg.bannerAds != null && _lcfg.bannerAds.size() > 0)
            {
                java.util.Iterator iterator1 = _lcfg.bannerAds.values().iterator();
                do
                {
                    if (!iterator1.hasNext())
                    {
                        break;
                    }
                    RemoteConfig.AdGroupConfig adgroupconfig = (RemoteConfig.AdGroupConfig)iterator1.next();
                    if (adgroupconfig.enabled)
                    {
                        BannerGroup.get(adgroupconfig.key).configure(paramContext, adgroupconfig);
                    }
                } while (true);
            }
            if (_lcfg.fullAds != null && _lcfg.fullAds.size() > 0)
            {
                java.util.Iterator iterator = _lcfg.fullAds.values().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    RemoteConfig.AdGroupConfig fullAdGroupConfig = (RemoteConfig.AdGroupConfig)iterator.next();
                    if (fullAdGroupConfig.enabled)
                    {
                        com.support.google.ads.FullAd.getOrCreate(fullAdGroupConfig.key).configure(paramContext, fullAdGroupConfig);
                    }
                } while (true);
            }
            if (_lcfg.videoAds != null && _lcfg.videoAds.size() > 0)
            {
                for (RemoteConfig.AdGroupConfig videoAdGroupConfig : _lcfg.videoAds.values())
                {
                    if (videoAdGroupConfig.enabled)
                    {
                        VideoAd.getOrCreate(videoAdGroupConfig.key).configure(paramContext, videoAdGroupConfig);
                    }
                }
            }
            // start returns once the last native group is handled.
            java.util.Iterator iterator2 = _lcfg.nativeAds.keySet().iterator();
            do
            {
                if (!iterator2.hasNext())
                {
                    return;
                }
                String id = (String)iterator2.next();
                RemoteConfig.NativeAdGroupConfig nativeadgroupconfig = (RemoteConfig.NativeAdGroupConfig)_lcfg.nativeAds.get(id);
                if (nativeadgroupconfig.enabled)
                {
                    NativeAdManager.getOrCreate(id).configure(paramContext, nativeadgroupconfig);
                }
            } while (true);
        }
    }

	/**
	 * Runs through SdkEnv.post, not on the caller's thread. With no ad for the key, only a
	 * non-null listener is told and canShow stays as it was.
	 */
	public final void showFullAd(final String key, final Ad.ShowListener listener) {
		SdkEnv.post(
                new Runnable(){

                    public final void run() {
                        SdkLog.log((new StringBuilder("AdMaster#show full ")).append(key).toString());
                        FullAd _lad = FullAd.find(key);
                        if (_lad != null)
                        {
                            canShow = !_lad.showAd(listener);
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
