package com.support.google.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.common.SdkEnv;
import com.support.google.RemoteConfig;
import com.support.google.SdkInitializer;

import java.util.Locale;

import org.robolectric.Robolectric;

/**
 * The start of the README's example, with the bundled config of the tests' assets, whose default
 * group names the stand-in platform.
 */
final class SdkStart {

    static Activity startSdk() {
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.start(activity);
        RemoteConfig.getInstance().init(activity);
        SdkInitializer.initSupported(activity);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
