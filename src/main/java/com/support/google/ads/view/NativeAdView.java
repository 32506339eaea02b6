package com.support.google.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.support.google.ads.NativeAd;

/**
 * The view a native ad shows in: it holds what the ad's buildView makes of the app's layout.
 */
public class NativeAdView extends FrameLayout {

    private final int layout;
    private NativeAd ad;

    /**
     * An empty view whose ads are built from layout, e.g. for AdManager.showNativeAd.
     */
    public NativeAdView(Context context, int layout) {
        super(context);
        this.layout = layout;
    }

    public static NativeAdView create(Context context, int layout, NativeAd ad, NativeAd.NativeAdClickListener listener) {
        NativeAdView view = new NativeAdView(context, layout);
        view.bind(ad, listener);
        return view;
    }

    public void bind(NativeAd nativeAd, NativeAd.NativeAdClickListener listener) {
        ad = nativeAd;
        View content = nativeAd.buildView(layout, this, listener);
        if (content != null && content.getParent() == null) {
            addView(content);
        }
    }

    /**
     * Takes the ad out and releases it.
     */
    public void unbind() {
        removeAllViews();
        if (ad != null) {
            ad.release();
            ad = null;
        }
    }
}
