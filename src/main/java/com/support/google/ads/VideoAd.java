/*
 * Keeps one video ad group per name and builds each of its units by reflection as a VideoAdImpl
 * chosen by the unit's platform, leaving loading and showing to the AdGroup logic.
 */
package com.support.google.ads;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.util.HashMap;

public final class VideoAd extends AdGroup {

    /**
     * Registry shared by find and getOrCreate, always accessed under the VideoAd class lock; find
     * returns null for a name never created.
     */
    private final static HashMap<String, VideoAd> cache = new HashMap<>();

    private VideoAd(String groupName) {
        super(groupName);
    }

    public static VideoAd find(String name) {
        synchronized (VideoAd.class) {
            return cache.get(name);
        }
    }

    public static VideoAd getOrCreate(String name) {
        synchronized (VideoAd.class) {
            // Check and insert under one lock, so each name maps to exactly one VideoAd.
            if (!cache.containsKey(name)) {
                VideoAd videoAd = new VideoAd(name);
                cache.put(name, videoAd);
                return videoAd;
            }
            return cache.get(name);
        }
    }

    @Override
    protected final Ad createAd(Context context, RemoteConfig.AdGroupConfig.AdIdConfig idc) {
        // For example platform "foo" gives "com.support.foo.Video", which must extend VideoAdImpl
        // and have a public no-argument constructor.
        String clsName = String.format("com.support.%s.Video", idc.platform);
        try {
            SdkLog.log("Video#create: " + idc.platform);
            Class<? extends VideoAdImpl> cls = Class.forName(clsName).asSubclass(VideoAdImpl.class);
            VideoAdImpl instance = cls.newInstance();
            instance.init(context, idc);
            return instance;
        } catch (Exception e) {
            // A missing class, a wrong type or a failing init leaves this unit as null.
            e.printStackTrace();
            return null;
        }
    }

}
