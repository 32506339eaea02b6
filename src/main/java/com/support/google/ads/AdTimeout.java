/*
 * Handle for one pending load timeout, whose TimeoutCallback runs onTimeout with the owning
 * handle.
 */
package com.support.google.ads;

import com.android.common.SdkEnv;

public final class AdTimeout {

    Runnable timeoutTask;

    public final void cancel() {
        synchronized (this) {
            SdkEnv.remove(timeoutTask);
            // A null timeoutTask marks this handle as finished, whether it was cancelled or fired;
            // NativeAdInstance checks this to tell a late load result from one in time.
            timeoutTask = null;
        }
    }

    public static abstract class TimeoutCallback implements Runnable {

        AdTimeout owner;

        public abstract void onTimeout(AdTimeout obj);

        public void run() {
            onTimeout(owner);
        }
    }
}
