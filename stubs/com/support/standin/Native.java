/*
 * Stand-in for an ad network's native ads: each ad answers its load on the main thread, as a
 * network does once its request ends (an empty ad id is an unknown ad unit and fails), and builds
 * its view from the app's layout, filling the text views tagged "headline" and "body".
 */
package com.support.standin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.common.SdkEnv;
import com.support.google.ads.ExpiringNativeAd;
import com.support.google.ads.NativeAd;
import com.support.google.ads.NativeAdInstance;

public class Native extends NativeAdInstance {

    @Override
    protected NativeAd createAd() {
        return new StandinNativeAd(config.id);
    }

    public static final class StandinNativeAd extends ExpiringNativeAd {

        private final String adId;
        public boolean released;

        StandinNativeAd(String adId) {
            this.adId = adId;
        }

        @Override
        public NativeAd setListener(final NativeAdLoadCallback callback) {
            SdkEnv.post(new Runnable() {
                public void run() {
                    loadTime = (int) (System.currentTimeMillis() / 1000L);
                    callback.onLoadResult(StandinNativeAd.this, adId.isEmpty() ? 1 : 0);
                }
            });
            return this;
        }

        @Override
        public View buildView(int layout, ViewGroup parent, NativeAdClickListener listener) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            setHeadlineView((TextView) view.findViewWithTag("headline"));
            setBodyView((TextView) view.findViewWithTag("body"));
            registerView(view, listener);
            return view;
        }

        @Override
        public void registerView(View view, final NativeAdClickListener listener) {
            if (listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View clicked) {
                        listener.onNativeAdClicked(StandinNativeAd.this);
                    }
                });
            }
        }

        @Override
        public void setHeadlineView(TextView headlineView) {
            if (headlineView != null) {
                headlineView.setText(adId);
            }
        }

        @Override
        public void setBodyView(TextView bodyView) {
            if (bodyView != null) {
                bodyView.setText("An ad of the stand-in network");
            }
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public String getTypeName() {
            return "standin";
        }

        @Override
        public void bindAdContainer(ViewGroup parent) {
        }

        @Override
        public void setRatingView(RatingBar ratingBar) {
        }

        @Override
        public void setIconView(ImageView iconView) {
        }

        @Override
        public ViewGroup getMediaView() {
            return null;
        }

        @Override
        public void setMediaView(ViewGroup mediaView) {
        }

        @Override
        public void setCallToActionView(TextView callToActionView) {
        }

        @Override
        public void setAdvertiserView(TextView advertiserView) {
        }

        @Override
        public void setPriceView(TextView priceView) {
        }

        @Override
        public void recordImpression() {
        }
    }
}
