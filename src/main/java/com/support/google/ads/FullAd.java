/*
 * Keeps one full-screen ad group per name and builds each of its ad units by reflection from the
 * unit's platform. A show is passed to the AdGroup show logic, and start, success or failure is
 * tracked as an event.
 */
package com.support.google.ads;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.util.HashMap;

public final class FullAd extends AdGroup {

    /**
     * Registry shared by getOrCreate and find, always accessed under the FullAd class lock.
     */
    private final static HashMap<String, FullAd> cache = new HashMap<>();

    private FullAd(String groupName) {
        super(groupName);
    }

    public static FullAd getOrCreate(String name) {
        synchronized (FullAd.class) {
            // The check and the insert run under one lock, so two threads asking for the same name
            // get the same instance.
            if (!cache.containsKey(name)) {
                FullAd fullAd = new FullAd(name);
                cache.put(name, fullAd);
                return fullAd;
            }
            return cache.get(name);
        }
    }

    public static FullAd find(String name) {
        synchronized (FullAd.class) {
            return cache.get(name);
        }
    }

    @Override
    protected final Ad createAd(Context context, RemoteConfig.AdGroupConfig.AdIdConfig idc) {
        SdkLog.log("FullAds#create full " + idc.platform);
        // The platform picks the class, for example platform "foo" gives "com.support.foo.Full",
        // which must implement Ad and have a public no-argument constructor.
        String clsName = String.format("com.support.%s.Full", idc.platform);
        try {
            Ad instance = Class.forName(clsName).asSubclass(Ad.class).newInstance();
            instance.init(context, idc);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the result of the group show unchanged, after tracking "show-start" and then either
     * "show-success" or "show-fails" with the group name.
     */
    public final boolean showAd(Ad.ShowListener listener) {
        AdUtils.trackEvent("AD_Full - ", AdUtils.joinNames("show-start", groupName), "");
        if (super.show(listener)) {
            AdUtils.trackEvent("AD_Full - ", AdUtils.joinNames("show-success", groupName), "");
            return true;
        } else {
            AdUtils.trackEvent("AD_Full - ", AdUtils.joinNames("show-fails", groupName), "");
            return false;
        }
    }
}
