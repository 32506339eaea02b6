/*
 * Runnable that loads the full-screen ad for a key when run; when no full ad has that key, the
 * listener hears a failure with a null ad. The manager it holds is not used in run.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

public final class FullLoadTask implements Runnable {
	
	public FullLoadTask(AdManager manager, String key, Ad.LoadListener listener) {
		this.manager = manager;
		this.key = key;
		this.listener = listener;
	}
	
	final Ad.LoadListener listener;
	final AdManager manager;
	final String key;
	
	public final void run() {
		SdkLog.log(new StringBuilder().append("AdMaster#load full ")
				.append(this.key).toString());
		FullAd localFullAd = FullAd.find(this.key);
		if (localFullAd != null) {
			localFullAd.load(this.listener);
			return;
		}
		if (this.listener != null)
			this.listener.onAdLoadFails(null);
	}
}
