/*
 * Contract for one ad unit: init binds it to its id config, load reports the outcome through
 * LoadListener, setShowListener receives show, reward, click and close events, and isReady says
 * whether a loaded ad can be used.
 */
package com.support.google.ads;

import android.content.Context;

import com.support.google.RemoteConfig;

public interface Ad {

    void init(Context context, RemoteConfig.AdGroupConfig.AdIdConfig config);

    void load(LoadListener listener, boolean async);

    void setShowListener(ShowListener listener);

    /**
     * @return true when ad instance is available.
     */
    boolean isReady();

    interface LoadListener {
        void onAdLoadSuccess(Ad ad);

        // including timeout and errors
        void onAdLoadFails(Ad ad);
    }

    interface ShowListener {
        void onAdShow();

        void onAdShowFails();

        void onAdReward();

        void onAdClosed();

        void onAdClicked();
    }

}
