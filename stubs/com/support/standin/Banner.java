/*
 * Stand-in for an ad network's banner: a plain view showing its ad id, ready from its load until
 * it expires. It pauses and resumes with the app.
 */
package com.support.standin;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.support.google.ads.BannerAd;

public class Banner extends BannerAd {

    private TextView view;
    public boolean paused;

    @Override
    public void load(LoadListener listener, boolean async) {
        if (!config.id.isEmpty()) {
            view = new TextView(context);
            view.setText(config.id);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            markLoaded();
        }
        Full.tell(this, view != null, listener);
    }

    @Override
    public boolean isReady() {
        return view != null && !isExpired();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setShowListener(ShowListener listener) {
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
