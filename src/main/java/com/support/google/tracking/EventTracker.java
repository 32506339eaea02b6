package com.support.google.tracking;

import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.lang.reflect.Method;

/**
 * Hands events to the tracking platform that the config names, through the static
 * track(String, String, String, int) of its com.support.&lt;api&gt;.Init, once SdkInitializer
 * found that platform supported.
 */
public final class EventTracker {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String category, String action, String label, int value) {
        SdkLog.log("Track#" + category + action + " : " + label + " : " + value);
        RemoteConfig.TrackConfig config = RemoteConfig.getInstance().track;
        Integer status = config == null ? null : RemoteConfig.initStatus.get(config.api);
        if (status == null || status.intValue() != 1) {
            return;
        }
        try {
            Method trackMethod = Class.forName(String.format("com.support.%s.Init", config.api))
                    .getDeclaredMethod("track", String.class, String.class, String.class, int.class);
            trackMethod.setAccessible(true);
            trackMethod.invoke(null, category, action, label, value);
        } catch (Exception e) {
            SdkLog.log("Track#fails " + config.api + " : " + e);
        }
    }
}
