/*
 * Runnable that shows the video ad for a key and stores in the manager's canShow whether a show
 * was started: false when one was, true otherwise. When no video ad has the key, the listener
 * hears a show failure.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

public final class VideoShowTask implements Runnable {
	
	public VideoShowTask(AdManager manager, String key, Ad.ShowListener listener1) {
		this.manager = manager;
		this.key = key;
		this.listener = listener1;
	}

	final AdManager manager;
	final String key;
	final Ad.ShowListener listener;

	public final void run() {
		SdkLog.log(new StringBuilder().append("AdMaster#show video ")
				.append(key).toString());
		VideoAd localVideoAd = VideoAd.find(key);
		if (localVideoAd != null) {
			this.manager.canShow = (!localVideoAd.show(this.listener));
			return;
		}
		if (this.listener != null)
			this.listener.onAdShowFails();
	}
}
