/*
 * Starts optional SDK modules by reflection, loading a class com.support.<name>.Init and invoking
 * its static methods. initSupported walks RemoteConfig.initStatus, so it only finds platforms
 * after RemoteConfig.init has parsed the config.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SdkInitializer {
	public static ServerExtraListener adapter;

	public static void initAdirect(Context context) {
		try {
			Class<?> classInit = Class.forName("com.support.adirect.Init");
			Method initMethod = classInit.getDeclaredMethod("init", Context.class);
			initMethod.setAccessible(true);
			initMethod.invoke(null, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls each refer platform's static init(Context, ReferConfig); a missing class or method is
	 * logged and the loop moves on.
	 */
	public static void initAllRefers(Context context) {
		ArrayList<RemoteConfig.ReferConfig> refers = RemoteConfig.getInstance().refers;
		if (refers.size() <= 0) {
			return;
		}

		for (RemoteConfig.ReferConfig config : refers) {
			try {
				String classPath = String.format("com.support.%s.Init", config.platform);
				Class<?> classInit = Class.forName(classPath);
				Method initMethod = classInit.getDeclaredMethod("init", Context.class, RemoteConfig.ReferConfig.class);
				initMethod.setAccessible(true);
				initMethod.invoke(null, context, config);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void initSupported(Context context) {
		// loop init
		for (String key : RemoteConfig.initStatus.keySet()) {
			try {
				// Only entries still at 0 are tried, so platforms already marked 1 or 2 are not
				// initialized again.
				if (RemoteConfig.initStatus.get(key).intValue() != 0) {
					continue;
				}

				String classPath = String.format("com.support.%s.Init", key);
				Class<?> classInit = Class.forName(classPath);
				Method methodInit = classInit.getDeclaredMethod("init", Context.class);
				methodInit.setAccessible(true);
				methodInit.invoke(null, context);

				Method methodSupport = classInit.getDeclaredMethod("support");
				methodSupport.setAccessible(true);
				Object result = methodSupport.invoke(null);
				// Status 1 means support() returned true; 2 covers false, a non-Boolean result or
				// any thrown exception or error.
				if (result instanceof Boolean && ((Boolean) result).booleanValue()) {
					RemoteConfig.initStatus.put(key, 1);// 支持
				} else {
					RemoteConfig.initStatus.put(key, 2);// 不支持
				}
			} catch (Exception | Error e) {
				SdkLog.log("Init#fails " + key + " : " + e.getMessage());
				RemoteConfig.initStatus.put(key, 2);// 不支持
			}
		}
	}
}
