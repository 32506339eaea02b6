/*
 * Contract for one native ad from a provider: it is loaded with a result callback, then either
 * builds its own view from a layout or has caller-made views bound into it for headline, body,
 * icon, media, rating and the rest, and is released when discarded.
 */
package com.support.google.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public interface NativeAd {

    NativeAd setListener(NativeAdLoadCallback cb);

    View buildView(int layout, ViewGroup parent, NativeAdClickListener l);

    void registerView(View view, NativeAdClickListener l);

    void bindAdContainer(ViewGroup parent);

    void setRatingView(RatingBar ratingBar);

    void setIconView(ImageView iconView);

    void setHeadlineView(TextView headlineView);

    void release();

    ViewGroup getMediaView();

    void setMediaView(ViewGroup mediaView);

    void setBodyView(TextView bodyView);

    void setCallToActionView(TextView callToActionView);

    void setAdvertiserView(TextView advertiserView);

    void setPriceView(TextView priceView);

    String getTypeName();

    void recordImpression();

    interface NativeAdClickListener {
        void onNativeAdClicked(NativeAd ad);
    }

    interface NativeAdLoadListener {
        void onNativeAdLoadSuccess(View view);

        void onNativeAdLoadFails();
    }

    interface NativeAdLoadCallback {
        /**
         * NativeAdInstance treats code 0 as a successful load and any other value as a failure.
         */
        void onLoadResult(NativeAd ad, int code);
    }
}
