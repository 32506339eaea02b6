/*
 * Small helpers for building display names and tracking ad events.
 */
package com.support.google.ads;

import com.android.common.SdkEnv;
import com.support.google.tracking.EventTracker;

public final class AdUtils {
	
	// joins the names in reverse order, separated by " - "
	public static String joinNames(String... names){
	    // For example, joinNames(a, b, c) gives "c - b - a" and a single name gives just that
	    // name; with no names, index -1 throws.
	    StringBuilder localStringBuilder = new StringBuilder(names[(-1 + names.length)]);
	    int i = -2 + names.length;
	    for (int j = i; ; j--)
	    {
	      if (j < 0)
	        return localStringBuilder.toString();
	      localStringBuilder.append(" - ").append(names[j]);
	    }
	}

	public static void trackEvent(String category, String action, String id)
	  {
	    // The country code is appended straight onto the id, so id abc with code X becomes abcX,
	    // and the count is always 1.
	    EventTracker.getInstance().track(category, action, id + SdkEnv.getCountryCode(), 1);
	  }

}
