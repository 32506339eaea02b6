package com.support.google.ads;

import android.view.View;

/**
 * Base of a platform's banner ad, which BannerGroup shows in its popup.
 */
public abstract class BannerAd extends BaseAd {

    public abstract View getView();
}
