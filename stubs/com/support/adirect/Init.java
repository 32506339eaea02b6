/*
 * Stand-in for the direct-ads plug-in, which is not part of this SDK: SdkInitializer.initAdirect
 * starts it, and it keeps the context it was started with.
 */
package com.support.adirect;

import android.content.Context;

public final class Init {

    public static Context context;

    static void init(Context started) {
        context = started;
    }
}
