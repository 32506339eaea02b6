/*
 * Base for a named group of ads from several platforms, loaded either one at a time in turn or all
 * at once, and shown from the first ready ad. configure registers the group and creates an ad for
 * each id config whose platform has init status 1; subclasses supply createAd. load picks the mode
 * from loadAll, and the loading flag, set under the group's lock, stops a second one-at-a-time
 * load from starting while one runs. When caching is on, a closed or failed show, or a show that
 * finds nothing ready, starts another load with a listener that only logs.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AdGroup {
	
	/**
	 * True while a one-at-a-time load runs; checked and set under the group's lock in loadOne,
	 * cleared by that load's listener.
	 */
	boolean loading;
	/**
	 * Position of the next ad to try, wrapping to 0 after the last one.
	 */
	private int nextIndex;
	protected Context context;
	protected boolean autoPreload;
	protected boolean loadAll;
	protected String groupName;
	protected ArrayList<Ad> ads;
	/**
	 * Used for preloads; it only logs the result.
	 */
	private Ad.LoadListener dummyListener;
	// every configured group, whose ads AdManager pauses, resumes and destroys
	static final ArrayList<AdGroup> configured = new ArrayList<AdGroup>();

	public AdGroup(String groupName) {
		this.ads = new ArrayList();
		this.dummyListener = new Ad.LoadListener() {
			
			public final void onAdLoadFails(Ad ad) {
				SdkLog.log(new StringBuilder().append("Ads#dummy load fails ")
						.append(ad).toString());
			}

			public final void onAdLoadSuccess(Ad ad) {
				SdkLog.log(new StringBuilder().append("Ads#dummy load success ")
						.append(ad).toString());
			}
		};
		this.groupName = groupName;
	}
	
	// moves the index on round-robin, then loads the ad it pointed at, so that an ad that fails
	// at once hands on to the next one
	private void loadNext(Ad.LoadListener listener){
      // With no ads, nothing is called; otherwise the index is always below the size, because it
      // wraps below.
      if (this.nextIndex < this.ads.size())
      {
    	Ad localAd = this.ads.get(this.nextIndex);
    	nextIndex++;
    	// With three ads the index goes 0, 1, 2 and back to 0.
    	if (nextIndex >= ads.size())
    		nextIndex = 0;

        // A ready ad reports success at once, without loading again.
        if (localAd.isReady())
        {
          listener.onAdLoadSuccess(localAd);
        }
        else
        {
          SdkLog.log(new StringBuilder().append("Ads#").append(this.groupName).append(" load one start...").toString());
          localAd.load(listener, false);
        }
      }
      
	}

	private void loadOne(final Ad.LoadListener listener){
	    synchronized (this)
	    {
	      if (!this.loading)
	      {
	        // Each new load starts from the first ad, so ads earlier in the config are tried
	        // first.
	        this.nextIndex = 0;
	        this.loading = true;
	        loadNext(new Ad.LoadListener(){
	          // Counts down one per failure, so each ad is tried at most once per load; with three
	          // ads, the third failure reaches 0 and the caller hears the failure.
	          int remaining = AdGroup.this.ads.size();

			@Override
			public void onAdLoadFails(Ad ad) {
		          StringBuilder localStringBuilder = new StringBuilder().append("Ads#").append(AdGroup.this.groupName).append(" load one fails ");
		          int i = this.remaining;
		          this.remaining = (i - 1);
		          SdkLog.log(localStringBuilder.append(i).append(" ").append(ad).toString());
		          if (this.remaining > 0)
		          {
		            // Passes itself on, so the same countdown continues with the next ad.
		            AdGroup.this.loadNext(this);
		            return;
		          }
		          
		          // Cleared before the callback, so the caller's listener can start a new load.
		          AdGroup.this.loading = false;
		          
		          if (listener != null)
		        	  listener.onAdLoadFails(ad);
		        	          
				
			}

			@Override
			public void onAdLoadSuccess(Ad ad) {
		          AdGroup.this.loading = false;
		          
				  SdkLog.log(new StringBuilder().append("Ads#").append(AdGroup.this.groupName).append(" load one success ").append(ad).toString());
	
				  if (listener != null)
					  listener.onAdLoadSuccess(ad);
				
			}
	        });
	        return;
	      }
	      SdkLog.log(new StringBuilder().append("Ads#").append(this.groupName).append(" is loading... ignore... 1").toString());

	      // A load already running is reported as a failure with a null ad; the request is not
	      // queued.
	      if (listener != null)
	    	  listener.onAdLoadFails(null);
	      return;
	    }
	    
	  }

	protected abstract Ad createAd(Context context, RemoteConfig.AdGroupConfig.AdIdConfig config);

	public void configure(Context context, RemoteConfig.AdGroupConfig config) {
        configured.add(this);
        // The group keeps the application context, but createAd below is handed the context as
        // given.
        this.context = context.getApplicationContext();
        autoPreload = config.cacheEnabled;
        loadAll = config.loadAll;
        RemoteConfig.AdGroupConfig.AdIdConfig idConfig;
        for (Iterator<RemoteConfig.AdGroupConfig.AdIdConfig> iterator = config.idConfigs.iterator(); iterator.hasNext(); )
        {
            idConfig = iterator.next();
            if (RemoteConfig.initStatus.get(idConfig.platform).intValue() == 1)
            {
                Ad preLoad = createAd(context, idConfig);
                if (preLoad != null)
                	ads.add(preLoad);
            }
	        else
	        {
	          SdkLog.log((new StringBuilder()).append("Ads#platform ").append(idConfig.platform).append(" is not supported in this device").toString());
	        }
        }
        if (autoPreload){
        	preload();
        }
	}

	public void load(Ad.LoadListener listener){
	    Ad localAd2;
	    // In load-all mode every ad loads at once and one shared AllLoadListener merges the
	    // callbacks; the loop returns before loadOne is reached, and the loading flag is not used.
	    if (this.loadAll)
	    {
	      SdkLog.log(new StringBuilder().append("Ads#").append(this.groupName).append(" load all start...").toString());
	      final AllLoadListener allLoadListener = new AllLoadListener(this, listener);
	      Iterator<Ad> localIterator = this.ads.iterator();
	      while (true)
	      {
	        if (!localIterator.hasNext())
	          return;
	        localAd2 = localIterator.next();
	        // A ready ad counts as a success at once, so the caller can hear success before the
	        // other ads finish.
	        if (localAd2.isReady())
	          allLoadListener.onAdLoadSuccess(localAd2);
	        else{
	          localAd2.load(allLoadListener, true);
	        }
	      }
	    }
        loadOne(listener);
	  }
  
	/**
	 * True as soon as any ad in the group is ready.
	 */
	public boolean isReady() {

		Iterator<Ad> iterator = this.ads.iterator();
		do {
			if (!iterator.hasNext())
				return false;
		} while (!iterator.next().isReady());
		return true;
	}

	protected final boolean show(final Ad.ShowListener listener) {

		Iterator<Ad> iterator = this.ads.iterator();
		Ad readyAd;
		// Takes the first ready ad in config order.
		do {
			if (!iterator.hasNext()) {
				if (autoPreload) {
					load(dummyListener);
				}
				if (listener != null)
					listener.onAdShowFails();
				return false;
			}
		} while (!(readyAd = iterator.next()).isReady());

		// Wraps the caller's listener, so a close or show failure starts a preload when caching is
		// on before the event is passed on.
		readyAd.setShowListener(new Ad.ShowListener() {

			public final void onAdClicked() {
				if (listener != null)
					listener.onAdClicked();
			}

			public final void onAdClosed() {
				if (autoPreload)
					preload();
				if (listener != null)
					listener.onAdClosed();
			}

			public final void onAdReward() {
				if (listener != null)
					listener.onAdReward();
			}

			public final void onAdShow() {
				if (listener != null)
					listener.onAdShow();
			}

			public final void onAdShowFails() {
				if (autoPreload)
					preload();
				if (listener != null)
					listener.onAdShowFails();
			}
		});

		// overridePendingTransition applies to the activity's next transition, giving it a fade.
		Activity localActivity = SdkEnv.getActivity();
		if (localActivity != null)
			localActivity.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);

		return true;
	}

	protected final void preload() {
		load(dummyListener);
	}
}
