package com.support.google.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.support.google.ads.NativeAd;
import com.support.google.ads.NativeAdManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds one view holding several native ads.
 */
public final class NativeAdViewBuilder {

    /**
     * Styles the view of each ad once it is built.
     */
    public interface AdViewStyle {
        void apply(NativeAdView adView);
    }

    /**
     * holderLayout is the app's layout of the holder, a ViewGroup; each ad gets a NativeAdView made
     * from layout. The first shuffleCount ads change places among themselves; 0 keeps their order.
     */
    public static View build(Context context, NativeAdManager manager, int holderLayout, int layout, int shuffleCount,
                             ArrayList<NativeAd> ads, NativeAd.NativeAdClickListener listener, AdViewStyle style) {
        ViewGroup holder = (ViewGroup) LayoutInflater.from(context).inflate(holderLayout, null);
        Collections.shuffle(ads.subList(0, Math.min(shuffleCount, ads.size())));
        for (NativeAd ad : ads) {
            NativeAdView adView = NativeAdView.create(context, layout, ad, listener);
            if (style != null) {
                style.apply(adView);
            }
            holder.addView(adView);
        }
        return holder;
    }
}
