package com.support.google.ads;

/**
 * Base of a platform's native ad. NativeAdInstance drops it 30 minutes after loadTime.
 */
public abstract class ExpiringNativeAd implements NativeAd {

    /**
     * When the ad was loaded, in seconds since the epoch.
     */
    protected int loadTime;
}
