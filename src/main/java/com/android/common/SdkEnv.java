package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * What the SDK knows of the app: filled by start, which the app calls with its Activity before it
 * starts anything else. Also runs code on the main thread and hands SDK events to the app there.
 */
public final class SdkEnv {

    private static final SdkEnv instance = new SdkEnv();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ArrayList<EventListener> listeners = new ArrayList<>();
    private static Activity activity;

    public Context context;
    public String packageName;
    public int versionCode;

    /**
     * Receives the events of sendEvent on the main thread.
     */
    public interface EventListener {
        void onEvent(int event, Object data);
    }

    public static SdkEnv env() {
        return instance;
    }

    public static void start(Activity current) {
        activity = current;
        instance.context = current.getApplicationContext();
        instance.packageName = instance.context.getPackageName();
        try {
            instance.versionCode = instance.context.getPackageManager().getPackageInfo(instance.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Context context() {
        return instance.context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The device's country as the upper-case two letters that the groups' "countries" lists hold.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelay(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public static void remove(Runnable task) {
        handler.removeCallbacks(task);
    }

    public static void addEventListener(EventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void sendEvent(final int event, final Object data) {
        post(new Runnable() {
            public void run() {
                synchronized (listeners) {
                    for (EventListener listener : listeners) {
                        listener.onEvent(event, data);
                    }
                }
            }
        });
    }
}
