/*
 * Handles the response to a group's config download. It parses the JSON body and checks that its
 * token equals the signature computed from its data object. Only when the data has no err key and
 * its v_api matches the local API version does it apply the config, re-initialise supported
 * platforms and cache the text. After a response body is read, asset syncing runs with downloads
 * on, whatever the outcome, and the listener gets the current config data; on failure the listener
 * is told but no assets are synced.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.network.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

final class ConfigRequest extends Request {
	
	ConfigRequest(ServerSyncManager manager, String url) {
		super(url);
		this.manager = manager;
	}

	final ServerSyncManager manager;

	public final void onFailure(int code, String message) {
		super.onFailure(code, message);
		if (manager.listener != null)
			manager.listener.onReceiveServerExtra(RemoteConfig.getInstance()
					.getDataJson());
	}

	public final void onSuccess(HttpURLConnection connection)
			throws IOException {
		SdkLog.log(new StringBuilder().append("Server#success:").append(this.url)
				.toString());
		RemoteConfig localRemoteConfig = RemoteConfig.getInstance();
		Context localContext = SdkEnv.env().context;
		// The read sits outside the try, so an IOException here leaves onSuccess before the asset
		// sync and listener steps below.
		String text = SdkCache.readText(connection.getInputStream());
		try {
			SdkLog.log("SdkConfig#sync " + text);
			if (text != null) {
				JSONObject localJSONObject = new JSONObject(text);
				JSONObject localDataObject = localJSONObject
						.getJSONObject("data");
				String token = localJSONObject.getString("token");
				String signature = RemoteConfig.computeSignature(localDataObject);
				// the config is only applied when its token matches the signature of its data
				if (token.equals(signature)) {
					if (!localDataObject.has("err")) {
						if (localDataObject.optInt("v_api") == localRemoteConfig.apiVersion) {
							localRemoteConfig.applyConfig(localContext,
									localDataObject);
							SdkInitializer.initSupported(localContext);
							// Caching is the last step, so only a config that passed all the
							// checks and was applied gets stored.
							SdkCache.cache().cache(localRemoteConfig.configCacheKey, text.getBytes(), false);
						}
					}
				} else
					SdkLog.log(String.format("error: %s : %s", token, signature));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Runs even when the config was rejected or parsing threw; keepSlots false rebuilds the
		// slots from whatever is cached.
		this.manager.syncAssets(true, false);
		if (this.manager.listener != null)
			this.manager.listener.onReceiveServerExtra(RemoteConfig
					.getInstance().getDataJson());
	}
}
