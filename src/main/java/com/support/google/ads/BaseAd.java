/*
 * Base for platform ads. It stores the context and id config from init and keeps a load time in
 * seconds so subclasses can tell when a loaded ad has gone stale. The lifecycle hooks do nothing
 * here.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.support.google.RemoteConfig;

public abstract class BaseAd implements Ad {
	
	protected Context context;
	protected RemoteConfig.AdGroupConfig.AdIdConfig config;
	protected int loadTime;

	public void onActivityReady(Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void init(Context context, RemoteConfig.AdGroupConfig.AdIdConfig config) {
		this.context = context;
		this.config = config;
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	protected final void markLoaded() {
		this.loadTime = ((int) (System.currentTimeMillis() / 1000L));
	}

	// a loaded ad counts as expired after 30 minutes
	protected final boolean isExpired() {
		// For example, an ad marked at second 1000 is expired from second 2800 on; an ad never
		// marked has loadTime 0 and counts as expired.
		return (1800 + this.loadTime) <= System.currentTimeMillis() / 1000L;
	}

	public void onStop() {
	}
}
