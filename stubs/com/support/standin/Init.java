/*
 * Stand-in for an ad network's plug-in, the "standin" platform of the config: SdkInitializer finds
 * it by name and it is supported on every device. It keeps the refer url it is given and the
 * events that EventTracker hands it.
 */
package com.support.standin;

import android.content.Context;

import com.support.google.RemoteConfig;

import java.util.ArrayList;

public final class Init {

    /**
     * One line an event: category, action, label and value.
     */
    public static final ArrayList<String> tracked = new ArrayList<>();
    public static String referUrl;

    static void init(Context context) {
    }

    static boolean support() {
        return true;
    }

    static void init(Context context, RemoteConfig.ReferConfig refer) {
        referUrl = refer.url;
    }

    static void track(String category, String action, String label, int value) {
        tracked.add(category + action + " " + label + " " + value);
    }
}
