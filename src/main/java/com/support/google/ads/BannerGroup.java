/*
 * Banner ad group, one per key, that shows its first ready banner in a popup window over the
 * current activity at one of seven gravity positions. configure adds immersive handling and
 * centers banners horizontally. load wraps the caller's listener so that a newly loaded banner
 * replaces the view in an open popup. Banner classes are found by reflection from the platform
 * name. showPopup dismisses any open popup first, and dismissPopup always starts a preload.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.RemoteConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public final class BannerGroup extends AdGroup {

	/**
	 * Read and written only under the class lock, in get and find.
	 */
	private static final HashMap<String, BannerGroup> instances = new HashMap();
	PopupWindow popup;
	/**
	 * Shared by every banner view this group adds; the horizontal-centre rule is added in
	 * configure, so it applies only after configure.
	 */
	final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	private BannerGroup(String key) {
		super(key);
	}

	/**
	 * Returns the stored group for a key or creates and stores one, under the class lock, so each
	 * key maps to one group.
	 */
	public static BannerGroup get(String key) {
		BannerGroup localBannerGroup;

		synchronized (BannerGroup.class) {
			if (instances.containsKey(key)) {
				return instances.get(key);
			}
			localBannerGroup = new BannerGroup(key);
			instances.put(key, localBannerGroup);
		}
		return localBannerGroup;
	}

	/**
	 * Starts from the framework's config_showNavigationBar flag when that resource exists, then
	 * lets the qemu.hw.mainkeys system property override it: 1 means no bar and 0 means a bar. The
	 * property is read by reflection, and any failure keeps the resource value.
	 */
	private static boolean hasNavigationBar(Context paramContext) {
		Resources localResources = paramContext.getResources();
		int i = localResources.getIdentifier("config_showNavigationBar",
				"bool", "android");
		boolean result = false;
		if (i > 0)
			result = localResources.getBoolean(i);
		try {
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method get = systemPropertiesClass.getMethod("get", new Class[]{
				String.class
			});
			Object param[] = {
				"qemu.hw.mainkeys"
			};
			String mainKeys = (String) get.invoke(systemPropertiesClass, param);
			if ("1".equals(mainKeys))
				result = false;
			else
			if ("0".equals(mainKeys))
				result = true;
		}
		catch (Exception localException) {
		}
        return result;
	}

	public static BannerGroup find(String key) {
		synchronized (BannerGroup.class) {
			return instances.get(key);
		}
	}

	public static void hideSystemUi() {
		if (SdkEnv.getActivity() == null)
			return;
		if (SdkEnv.getActivity().getWindow() == null)
			return;
        int flags;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags =0x00001706;
        } else {
            flags = 0x00000707;
        }
        View decorView = SdkEnv.getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }
	
	
	   private void applyImmersive()
	    {
	  		if (SdkEnv.getActivity() == null)
	  			return;
	  		// From KitKat on, every system UI visibility change calls hideSystemUi again,
	  		// reapplying the same flags.
	  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	  				SdkEnv.getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new android.view.View.OnSystemUiVisibilityChangeListener() {

	  	            public final void onSystemUiVisibilityChange(int i)
	  	            {
	  	                hideSystemUi();
	  	            }

	  	        });
	  	        // The flags are applied up front only when the device is found to have a
	  	        // navigation bar.
	  	        if (hasNavigationBar(SdkEnv.context()))
	  	            hideSystemUi();

	    }
	
	@Override
	protected final Ad createAd(Context context, RemoteConfig.AdGroupConfig.AdIdConfig config) {
		// For example, platform foo gives com.support.foo.Banner, which must extend BannerAd and
		// have a no-argument constructor; any failure is printed and null returned, and configure
		// skips null.
		String className = String.format("com.support.%s.Banner", config.platform);
		try {
			SdkLog.log(new StringBuilder().append("Banner#create: ")
					.append(config.platform).toString());
			BannerAd adCreate = Class.forName(className).asSubclass(BannerAd.class).newInstance();
			adCreate.init(context, config);

			return adCreate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void showPopup(final int gravity) {

		if (SdkEnv.getActivity() == null)
			return;

        // Dismissing first keeps at most one popup open per group, and it also starts a preload.
        dismissPopup();
        applyImmersive();
		Iterator<Ad> iterator = this.ads.iterator();
        Ad ad;
		do {
			if (!iterator.hasNext())
				return;
		} while (!(ad = iterator.next()).isReady());

		BannerAd bannerAd = (BannerAd) ad;
		View adView = bannerAd.getView();
		Activity activity = SdkEnv.getActivity();
		View rootView = activity.getWindow().getDecorView().getRootView();
		RelativeLayout bannerLayout = new RelativeLayout(activity);
		// A view can have only one parent, so it is detached from any earlier layout before being
		// added.
		if (adView.getParent() != null)
			((ViewGroup) adView.getParent()).removeView(adView);
		bannerLayout.addView(adView, layoutParams);

		bannerLayout.setClickable(false);
		// The last argument makes the popup not focusable, so the activity keeps key input.
		popup = new PopupWindow(bannerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setTouchable(true);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		int popupGravity = 0;

		// Codes 1 to 7 choose a position; any other value leaves gravity 0.
		switch (gravity) {
		case 1:
			popupGravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 2:
			popupGravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 3:
			popupGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 4:
			popupGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case 5:
			popupGravity = Gravity.CENTER;
			break;
		case 6:
			popupGravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case 7:
			popupGravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		}

		popup.showAtLocation(rootView, popupGravity, 0, 0);

	}

	@Override
	public final void configure(Context context, RemoteConfig.AdGroupConfig adgroupconfig) {
		super.configure(context, adgroupconfig);
        // Failures in the immersive setup are printed so that the layout rule below is still
        // added.
        try
        {
        	applyImmersive();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	}

	@Override
	public final void load(final Ad.LoadListener listener) {
		super.load(new Ad.LoadListener() {
			
            public final void onAdLoadFails(Ad ad)
            {
            	if(listener != null){
            		listener.onAdLoadFails(ad);
            	}
            }

            public final void onAdLoadSuccess(Ad ad)
            {
                BannerAd bannerad = (BannerAd)ad;
                // With a popup open, its content is swapped for the new banner, so a reload
                // refreshes the banner in place.
                if(popup != null){
                	RelativeLayout layout = (RelativeLayout)popup.getContentView();
                	layout.removeAllViews();
                	layout.addView(bannerad.getView(), layoutParams);
                }
                if(listener != null)
                {
                	listener.onAdLoadSuccess(ad);
                }
            }

        });
	}

	public final boolean dismissPopup() {
		// Preloads even when no popup is open, so every show and every dismiss starts a new load.
		preload();
		try {
			if (this.popup != null) {
                ViewGroup popupRoot = ((ViewGroup) popup.getContentView());
                popupRoot.removeAllViews();
                popup.dismiss();
                // Cleared so load stops swapping views into it and the next dismiss returns false.
                popup = null;
                return true;
			}
		} catch(Exception | Error t) {
			t.printStackTrace();
		}
		return false;
	}
}
