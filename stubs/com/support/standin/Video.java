/*
 * Stand-in for an ad network's rewarded video: it loads and shows as the stand-in's Full does, and
 * closing it rewards before it closes.
 */
package com.support.standin;

import com.support.google.ads.VideoAdImpl;

public class Video extends VideoAdImpl {

    private boolean loaded;

    @Override
    public void load(LoadListener listener, boolean async) {
        loaded = !config.id.isEmpty();
        Full.tell(this, loaded, listener);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void setShowListener(ShowListener listener) {
        loaded = loaded && !Full.show(config.id, listener, true);
    }

    @Override
    public void onDestroy() {
        loaded = false;
    }
}
