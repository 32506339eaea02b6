package com.android.common;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class SdkLog {

    private static final String TAG = "SdkLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
