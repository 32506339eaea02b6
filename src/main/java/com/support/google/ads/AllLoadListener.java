/*
 * Merges the callbacks of one load-all pass over a group. The caller hears success once, from the
 * first ad to succeed. It hears failure only when the number of failures reaches the group's ad
 * count, which means every ad has failed. Both callbacks run under the same lock object.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

final class AllLoadListener implements Ad.LoadListener {

	final AdGroup group;
	final Ad.LoadListener listener;
	private final Boolean lock;
	boolean loaded;
	private int pending;

	AllLoadListener(AdGroup paramAdGroup, Ad.LoadListener paramLoadListener) {
		this.group = paramAdGroup;
		this.listener = paramLoadListener;
		lock = Boolean.valueOf(true);
		// Taken from the ad count at creation; with three ads, the third failure brings it to 0
		// and is reported.
		pending = this.group.ads.size();
	}

	public final void onAdLoadFails(Ad paramAd) {
		SdkLog.log(new StringBuilder().append("Ads#").append(this.group.groupName)
				.append(" load all fails ").append(paramAd).toString());
		synchronized (this.lock) {
			this.pending -= 1;
			if ((this.pending <= 0) && (this.listener != null))
				this.listener.onAdLoadFails(paramAd);
		}
	}

	public final void onAdLoadSuccess(Ad paramAd) {
		synchronized (this.lock) {
			// Only the first success reaches the caller; later ones are just logged.
			if (!this.loaded) {
				this.loaded = true;
				if (this.listener != null)
					this.listener.onAdLoadSuccess(paramAd);
			}
			SdkLog.log(new StringBuilder().append("Ads#")
					.append(this.group.groupName).append(" load all success ")
					.append(paramAd).toString());
			return;
		}
	}
}
