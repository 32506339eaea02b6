/*
 * Stand-in for an ad network's full-screen ad: loading an ad id makes it ready (an empty id is an
 * unknown ad unit and fails), and showing it opens a full-screen dialog over the activity.
 */
package com.support.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.android.common.SdkEnv;
import com.support.google.ads.Ad;
import com.support.google.ads.BaseAd;

public class Full extends BaseAd {

    private boolean loaded;

    @Override
    public void load(LoadListener listener, boolean async) {
        loaded = !config.id.isEmpty();
        tell(this, loaded, listener);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * AdGroup.show hands the ready ad its listener: that is when it shows.
     */
    @Override
    public void setShowListener(ShowListener listener) {
        loaded = loaded && !show(config.id, listener, false);
    }

    @Override
    public void onDestroy() {
        loaded = false;
    }

    static void tell(Ad ad, boolean loaded, LoadListener listener) {
        if (loaded) {
            listener.onAdLoadSuccess(ad);
        } else {
            listener.onAdLoadFails(ad);
        }
    }

    /**
     * @return true when the dialog is shown; closing it ends the show
     */
    static boolean show(String adId, final ShowListener listener, final boolean reward) {
        Activity activity = SdkEnv.getActivity();
        if (activity == null) {
            listener.onAdShowFails();
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(adId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface closed) {
                if (reward) {
                    listener.onAdReward();
                }
                listener.onAdClosed();
            }
        });
        dialog.show();
        listener.onAdShow();
        return true;
    }
}
