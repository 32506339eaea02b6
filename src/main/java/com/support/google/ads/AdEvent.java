package com.support.google.ads;

/**
 * The data of an event that SdkEnv.sendEvent hands to the app.
 */
public final class AdEvent {

    /**
     * A promo app's image is in the cache: slotType is its slot (1 cover, 2 banner, 3 icon).
     */
    public static final int ASSET_CACHED = 1;

    public final int slotType;
    public final int appId;

    public AdEvent(int slotType, int appId) {
        this.slotType = slotType;
        this.appId = appId;
    }
}
