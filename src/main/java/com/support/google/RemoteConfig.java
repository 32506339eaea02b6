/*
 * Loads a signed JSON configuration, picks a country group for the device and spreads that group's
 * data into public fields for ads, promo apps, payment, tracking, social links and refer
 * platforms. init builds cache keys, reads the cached group list and config, checks the "token"
 * signature with computeSignature, and falls back to loadFromAsset when the cache is missing,
 * unparsable or mis-signed; applyConfig then fills the fields. Parsing track, payment, sns and ad
 * ids registers each platform name in initStatus with 0, which SdkInitializer later walks.
 */
package com.support.google;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {
	/**
	 * Eager single instance returned by getInstance and read directly by SdkInitializer.
	 */
	private static final RemoteConfig instance = new RemoteConfig();
	/**
	 * Set by selectGroup, and may be null when no group matches; syncGroup reads its version and
	 * name, so a group must have been selected first.
	 */
	CountryGroup currentGroup;
	/**
	 * Stays null until init runs; init treats a non-null value as already initialized and returns
	 * at once.
	 */
	String configCacheKey;
	private String groupCacheKey;

	/**
	 * 所有需要初始化的SDK平台
	 */
	public static HashMap<String, Integer> initStatus = new HashMap<>();

	public static RemoteConfig getInstance() {
		return instance;
	}

	/**
	 * Filled by applyConfig, where v_api defaults to 5 and v_pub to 1 when the keys are absent.
	 */
	public int apiVersion;
	public int publisherVersion;
	public int appId;
	public String uid;
	public String share;

	public TrackConfig track;
	public PaymentConfig payment;
	/**
	 * Rebuilt by applyConfig with one entry per key of the "refer" object, the key being the
	 * platform and its string value the url.
	 */
	public ArrayList<ReferConfig> refers = new ArrayList<ReferConfig>();
	// json中的data节点
	public String dataJson;

	/**
	 * Stays null unless the "ads" object carries a backHomeAd string.
	 */
	public String backHomeAd = null;
	/**
	 * Keyed by the SLOT_ constants; the constructor creates a list for each of the three, so
	 * getSlot and addSlotItem find a list only for those keys.
	 */
	public SparseArray<ArrayList<Integer>> slots = new SparseArray<ArrayList<Integer>>();
	/**
	 * Holds only ids listed in "more" that are also present in apps.
	 */
	public ArrayList<Integer> moreAppIds = new ArrayList<Integer>();
	/**
	 * Each ad map is keyed by group name and holds only groups that are enabled and have at least
	 * one usable id, sorted by priority.
	 */
	public ConcurrentHashMap<String, AdGroupConfig> bannerAds = new ConcurrentHashMap<String, AdGroupConfig>();
	public ConcurrentHashMap<String, AdGroupConfig> videoAds = new ConcurrentHashMap<String, AdGroupConfig>();
	public ConcurrentHashMap<String, AdGroupConfig> fullAds = new ConcurrentHashMap<String, AdGroupConfig>();
	public ConcurrentHashMap<String, NativeAdGroupConfig> nativeAds = new ConcurrentHashMap<String, NativeAdGroupConfig>();
	public SnsConfig sns;
	/**
	 * Filled in reverse order of the comma list, so "a,b,c" becomes [c, b, a].
	 */
	public ArrayList<String> domains = new ArrayList<String>();
	/**
	 * Keyed by the numeric key of each "apps" entry, keeping only apps that are not installed on
	 * the device.
	 */
	public SparseArray<PromoApp> apps = new SparseArray<PromoApp>();

	/**
	 * The verified "data" object; getSection reads it, and it is null when both the cache and the
	 * fallback fail.
	 */
	private JSONObject configData;

	public RemoteConfig() {
		initSlots();
	}

	/**
	 * Reads the full multi-group config under configCacheKey, selects a group, caches the group
	 * list, then overwrites configCacheKey with just that group's object so a later init can read
	 * it directly. Returns the group's "data" only when its "token" equals the computed signature;
	 * any parse error, or no selected group (group.name then throws), gives null.
	 */
	private JSONObject loadFromAsset() {
		String configStr = SdkCache.cache().readSecureText(configCacheKey, true, false);
		try {
			JSONObject tmpConfigJson = new JSONObject(configStr);

			JSONObject tmpGroupJson = tmpConfigJson.getJSONObject("groups");
			CountryGroup group = selectGroup(tmpGroupJson);
			// save groups
			SdkCache.cache().cache(groupCacheKey, tmpGroupJson.toString().getBytes(), false);

			JSONObject groupData = tmpConfigJson.getJSONObject(group.name);
			// Written before the token check, so a mis-signed group is still cached and will be
			// checked again on the next init.
			SdkCache.cache().cache(configCacheKey, groupData.toString().getBytes(), false);

			JSONObject returnJson = groupData.getJSONObject("data");
			String srcSign = groupData.getString("token");
			String desSign = computeSignature(returnJson);
			if (srcSign.equals(desSign)) {
				return returnJson;
			} else {
				SdkLog.log("error: " + "your " + srcSign + " : " + "but " + desSign);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * Entries other than "default" are group objects; the first group whose country list contains
	 * the device country code wins. Groups are scanned from a HashMap, so if two groups list the
	 * same country the pick does not follow JSON order.
	 */
	private CountryGroup selectGroup(JSONObject tmpGroupJson) throws JSONException {
		String defaultGroup = "";
		HashMap<String, CountryGroup> groups = new HashMap<String, RemoteConfig.CountryGroup>();

		Iterator<String> keys = tmpGroupJson.keys();
		while (keys.hasNext()) {
			String group = keys.next();
			// The "default" entry is a string naming the fallback group rather than a group
			// object.
			if (group.equals("default")) {
				defaultGroup = tmpGroupJson.getString(group);
				continue;
			}
			CountryGroup countryGroup = new CountryGroup(group, tmpGroupJson.getJSONObject(group));

			groups.put(group, countryGroup);
		}

		String code = SdkEnv.getCountryCode();
		SdkLog.log("config#c code: " + code);

		CountryGroup selected = null;
		for (String name : groups.keySet()) {
			CountryGroup group = groups.get(name);
			if (group.countries.contains(code)) {
				selected = group;
				break;
			}
		}

		// Falls back to the group named by "default"; selected stays null when no group has that
		// name.
		if (selected == null) {
			selected = groups.get(defaultGroup);
		}

		SdkLog.log((selected == null ? "Config#no group found" : "Config#group " + selected.name));

		// Stored even when null, replacing any earlier selection.
		currentGroup = selected;

		return currentGroup;

	}

	public static final int SLOT_BANNER = 2;
	public static final int SLOT_VIDEO = 1;
	public static final int SLOT_FULL = 3;
    /**
     * One country group: its name, its countries joined into a comma-terminated string, and its
     * "v" version. If "v" is missing the exception is caught and version keeps 0.
     */
    final class CountryGroup {
		public String name;
		public String countries;
		public int version;

		public CountryGroup(String gname, JSONObject groupJson) {
			this.name = gname;
			try {
				JSONArray countryArray = groupJson.optJSONArray("countries");
				if (countryArray != null) {
					// For ["US","GB"] this builds "US,GB,", which selectGroup searches with
					// contains.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < countryArray.length(); i++) {
						sb.append(countryArray.getString(i)).append(",");
					}
					this.countries = sb.toString();
				} else {
					this.countries = "";
				}
				this.version = groupJson.getInt("v");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects every leaf value of the tree, sorts them lexicographically, prefixes the package
	 * name and "_", then hashes with SdkEnv.md5. Keys are not part of the input and sorting
	 * removes order, so {"b":2,"a":{"c":"x"}} gives leaves ["2","x"] and the string "<package>_2x"
	 * whatever the nesting.
	 */
	public static String computeSignature(JSONObject data) {
		ArrayList<String> params = collectValues(data, null);
		Collections.sort(params, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		StringBuffer sb = new StringBuffer();
		sb.append(SdkEnv.env().packageName);
		sb.append("_");
		for (String string : params) {
			sb.append(string);
		}

		return SdkEnv.md5(sb.toString());
	}

	/**
	 * Depth-first walk that appends each non-container value's toString into one shared list; a
	 * boolean adds "true" or "false".
	 */
	private static ArrayList<String> collectValues(Object node, ArrayList<String> values) {
		if (values == null) {
			values = new ArrayList<String>();
		}
		if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0, size = array.length(); i < size; i++) {
				try {
					collectValues(array.get(i), values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			for (Iterator<String> iter = object.keys(); iter.hasNext();) {
				try {
					collectValues(object.get(iter.next()), values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			values.add(node.toString());
		}

		return values;
	}

	public static class AdGroupConfig {
		public ArrayList<AdIdConfig> idConfigs;
		public String key;

		public boolean enabled;
		public boolean cacheEnabled;
		public boolean loadAll;

		public AdGroupConfig(String key) {
			this.idConfigs = new ArrayList<AdIdConfig>();
			this.key = key;
		}

		protected AdIdConfig createIdConfig() {
			return new AdIdConfig(key);
		}

		/**
		 * A disabled group returns early with no ids. Entries of "ids" that are not objects are
		 * skipped, and a group left with no ids is forced to disabled. Ids are then sorted by
		 * descending priority, so priorities 1, 5, 3 end up as 5, 3, 1.
		 */
		public void load(JSONObject json) {
			this.enabled = json.optBoolean("enable");
			if (!this.enabled) {
				return;
			}

			this.loadAll = json.optBoolean("load-all");
			this.cacheEnabled = json.optBoolean("cache");

			JSONArray ids = json.optJSONArray("ids");
			int size = ids == null ? 0 : ids.length();
			for (int i = 0; i < size; i++) {
				JSONObject conf = ids.optJSONObject(i);
				if (conf == null) {
					continue;
				}
				// Goes through createIdConfig so NativeAdGroupConfig can build NativeAdIdConfig
				// entries instead.
				AdIdConfig idConf = createIdConfig();
				idConf.load(conf);
				idConfigs.add(idConf);
			}

			if (idConfigs.size() == 0) {
				this.enabled = false;
				return;
			}

			Collections.sort(idConfigs, new Comparator<AdIdConfig>() {
				@Override
				public int compare(AdIdConfig lhs, AdIdConfig rhs) {
					return rhs.priority - lhs.priority;
				}
			});
		}

		public static class AdIdConfig {
			public String platform;
			public String id;
			public String groupKey;
			public int priority;

			public AdIdConfig(String key) {
				this.groupKey = key;
			}

			/**
			 * Registers the platform in initStatus with 0, which resets any earlier status for
			 * that name whenever the config is applied again.
			 */
			public void load(JSONObject json) {
				this.platform = json.optString("platform");
				RemoteConfig.initStatus.put(this.platform, 0);
				this.id = json.optString("id");
				this.priority = json.optInt("priority");
			}
		}
	}

	/**
	 * Clears the target map first, so a null section leaves it empty.
	 */
	private static void loadAds(JSONObject json, ConcurrentHashMap<String, AdGroupConfig> ads) {
		ads.clear();
		if (json == null) {
			return;
		}

		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject item = json.optJSONObject(key);
			if (item == null) {
				continue;
			}

			AdGroupConfig config = new AdGroupConfig(key);
			config.load(item);
			if (config.enabled) {
				ads.put(key, config);
			}
		}
	}

	/**
	 * Returns null for keys other than the three SLOT_ constants.
	 */
	public final ArrayList<Integer> getSlot(int slotKey) {
		return slots.get(slotKey);
	}

	public static final class PromoApp {
		public String name;
		public String summary;
		public String packageName;
		public String icon;
		public String banner;
		public String cover;
		public String desc;
		public String url;
		public String action;
		public int appId;

		/**
		 * Uses url only when its trimmed length exceeds 5 characters; a url such as "abc" makes
		 * this return packageName.
		 */
		public final String getTargetUrl() {
			boolean enabled = url != null && url.trim().length() > 5;
			return enabled ? url : packageName;
		}

		/**
		 * getPackageInfo throws when the package is absent, and any exception here is taken as not
		 * installed.
		 */
		public final boolean isNotInstalled(PackageManager pm) {
			try {
				pm.getPackageInfo(packageName, 0);
				return false;
			} catch (Exception e) {
			}
			return true;
		}
	}

	public static final class NativeAdGroupConfig extends AdGroupConfig {

		public int maxCount;

		public NativeAdGroupConfig(String key) {
			super(key);
		}

		@Override
		protected final AdIdConfig createIdConfig() {
			return new NativeAdIdConfig(key);
		}

		@Override
		public final void load(JSONObject json) {
			super.load(json);
			if (this.enabled) {
				// "max-count" defaults to 1 and is read only for enabled groups.
				this.maxCount = json.optInt("max-count", 1);
			}
		}

		public static final class NativeAdIdConfig extends AdIdConfig {
			public int count;
			public boolean advance;
			public int timeoutMs;
			private float smallClickRate;

			public NativeAdIdConfig(String key) {
				super(key);
			}

			@Override
			public final void load(JSONObject json) {
				super.load(json);
				this.count = json.optInt("count");
				this.advance = json.optBoolean("advance");
				// "timeout" is in seconds with a default of 10, stored as milliseconds, so 10
				// becomes 10000.
				this.timeoutMs = json.optInt("timeout", 10) * 1000;
				// "small-click-rate" is a whole percentage, so 25 becomes 0.25, the chance that
				// shouldSmallClick returns true.
				this.smallClickRate = json.optInt("small-click-rate") / 100.0f;
			}

			public final boolean shouldSmallClick() {
				return Math.random() < smallClickRate;
			}
		}
	}

	public static final class TrackConfig {
		public String api;
		public String trackId;

		/**
		 * A null section leaves api and trackId null and registers nothing in initStatus.
		 */
		public TrackConfig(JSONObject json) {
			if (json != null) {
				this.api = json.optString("api");
				RemoteConfig.initStatus.put(this.api, 0);
				this.trackId = json.optString("id");
			}
		}
	}

	public static final class PaymentConfig {
		public static final class PaymentFee {
			public String name;
			public boolean repeatable;
			public int price;

			public PaymentFee(JSONObject json) {
				this.name = json.optString("feename");
				// Only a "repeat" value of 1 makes the fee repeatable.
				this.repeatable = json.optInt("repeat") == 1;
				this.price = json.optInt("price");
			}
		}

		public String platform;
		public String key;
		public String id;
		public HashMap<String, PaymentFee> fees = new HashMap<String, PaymentConfig.PaymentFee>(6);

		/**
		 * The platform is the first key returned by keys(); an empty object makes next() throw,
		 * which is caught. Inside the platform object, "key" and "id" are strings, so
		 * optJSONObject skips them and only object entries become fees.
		 */
		public PaymentConfig(JSONObject json) {
			if (json != null) {
				try {
					platform = json.keys().next();
					RemoteConfig.initStatus.put(platform, 0);
					JSONObject payInfo = json.optJSONObject(platform);
					this.key = payInfo.optString("key");
					this.id = payInfo.optString("id");

					Iterator<String> keys = payInfo.keys();
					while (keys.hasNext()) {
						String payType = keys.next();
						JSONObject fee = payInfo.optJSONObject(payType);
						if (fee != null) {
							PaymentFee fi = new PaymentFee(fee);
							fees.put(payType, fi);
							SdkLog.log("Payment#fee " + payType + " feename " + fi.name);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static class ReferConfig {
		public String platform;
		public String url;

		public ReferConfig(String platform, String url) {
			this.platform = platform;
			this.url = url;
		}
	}

	public static final class SnsConfig {
		public String api;
		public String inviteUrl;
		public String invitePreviewUrl;
		public String likeUrl;
		public String leaderBoardUrl;

		public SnsConfig(JSONObject json) {
			this.api = json.optString("api");
			RemoteConfig.initStatus.put(this.api, 0);
			this.inviteUrl = json.optString("invite_url");
			this.invitePreviewUrl = json.optString("invite_preview_url");
			this.likeUrl = json.optString("like_url");
			this.leaderBoardUrl = json.optString("leader_board_url");
		}
	}

	/**
	 * Cache keys hash the package name plus version code, so a new app version never reads an
	 * earlier version's cache. The group is selected before the config is read, so currentGroup
	 * reflects the cached group list.
	 */
	public final void init(Context context) {
		if (configCacheKey != null) {
			return;
		}

		String packageVersion = SdkEnv.env().packageName + SdkEnv.env().versionCode;
		configCacheKey = SdkEnv.md5("config_" + packageVersion);
		groupCacheKey = SdkEnv.md5("group_" + packageVersion);
		SdkLog.log("config file: " + configCacheKey);
		SdkLog.log("group file: " + groupCacheKey);

		// 如果Group缓存，确定Group直接读取Group缓存文件中config
		if (SdkCache.cache().has(groupCacheKey, false)) {
			String groupJsonStr = SdkCache.cache().readText(groupCacheKey, false, false);
			try {
				selectGroup(new JSONObject(groupJsonStr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String configStr = SdkCache.cache().readText(configCacheKey, false, false);
				JSONObject json = new JSONObject(configStr);

				this.configData = json.getJSONObject("data");
				String sign = json.getString("token");
				String signComputed = computeSignature(this.configData);
				// A token mismatch falls back to loadFromAsset, which rebuilds and recaches the
				// group data.
				if (!sign.equals(signComputed)) {
					this.configData = loadFromAsset();
					SdkLog.log("error: " + sign + " : " + signComputed);
				} else {
					SdkLog.log("Config#read from cache success");
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					this.configData = loadFromAsset();
					SdkLog.log("Config#read from asset success");
				} catch (Exception e2) {
					this.configData = null;
					e2.printStackTrace();
				}
			}
		} else {
			// Without a cached group list, the full config is read and split by loadFromAsset.
			this.configData = loadFromAsset();
		}

		// A null configData makes applyConfig return at once, leaving every field unchanged.
		applyConfig(context, configData);
	}

	/**
	 * Maps the data object onto the public fields. Sections that are missing leave some fields
	 * untouched: without "ads" the ad maps keep old contents, and without "sns" the previous sns
	 * stays.
	 */
	final void applyConfig(Context context, JSONObject json) {
		if (json == null) {
			return;
		}

		this.apiVersion = json.optInt("v_api", 5);
		this.publisherVersion = json.optInt("v_pub", 1);
		this.appId = json.optInt("appid");
		this.share = json.optString("share");
		this.uid = json.optString("uid", "0");
		this.track = new TrackConfig(json.optJSONObject("track"));
		this.payment = new PaymentConfig(json.optJSONObject("payment"));

		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			this.dataJson = data.toString();
		}

		String downConfig = json.optString("domain");
		domains.clear();
		if (downConfig != null) {
			String[] domainArray = downConfig.split(",");
			for (int i = domainArray.length - 1; i >= 0; i--) {
				domains.add(domainArray[i].trim());
			}
		}

		apps.clear();
		JSONObject tmpApps = json.optJSONObject("apps");
		if (tmpApps != null) {
			PackageManager pm = context.getPackageManager();

			Iterator<String> keys = tmpApps.keys();
			while (keys.hasNext()) {
				try {
					String key = keys.next();
					PromoApp promoApp = new PromoApp();
					JSONObject appJson = tmpApps.getJSONObject(key);
					promoApp.name = appJson.optString("name");
					promoApp.summary = appJson.optString("summary");
					promoApp.packageName = appJson.optString("package");
					promoApp.icon = appJson.optString("icon");
					promoApp.banner = appJson.optString("banner");
					promoApp.cover = appJson.optString("cover");
					promoApp.desc = appJson.optString("desc");
					promoApp.url = appJson.optString("url");
					promoApp.action = appJson.optString("action");
					promoApp.appId = appJson.optInt("appid");

					if (promoApp.isNotInstalled(pm)) {
						// A key that is not a number makes parseInt throw, and the catch skips
						// only that app.
						apps.put(Integer.parseInt(key), promoApp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Ids keep their listed order but are dropped when apps lacks them, so "3, 7" with only
		// app 7 stored gives [7].
		String appIds = json.optString("more");
		moreAppIds.clear();
		if (appIds != null) {
			String[] appIdArray = appIds.split(",");
			for (String id : appIdArray) {
				try {
					id = id.trim();
					int tmpId = Integer.parseInt(id);
					if (apps.get(tmpId) != null) {
						moreAppIds.add(tmpId);
					}
				} catch (Exception e) {
				}
			}

		}

		JSONObject ads = json.optJSONObject("ads");
		if (ads != null) {
			JSONObject nativeObj = ads.optJSONObject("native");
			// Native groups are built inline because they need NativeAdGroupConfig rather than the
			// base type that loadAds creates.
			this.nativeAds.clear();
			if (nativeObj != null) {
				Iterator<String> keys = nativeObj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					JSONObject item = nativeObj.optJSONObject(key);
					if (item == null) {
						continue;
					}

					NativeAdGroupConfig config = new NativeAdGroupConfig(key);
					config.load(item);
					if (config.enabled) {
						this.nativeAds.put(key, config);
					}
				}
			}

			loadAds(ads.optJSONObject("banner"), bannerAds);
			loadAds(ads.optJSONObject("full"), fullAds);
			loadAds(ads.optJSONObject("video"), videoAds);

			backHomeAd = ads.optString("backHomeAd", null);
		}

		if (json.has("sns")) {
			this.sns = new SnsConfig(json.optJSONObject("sns"));
		}

		refers.clear();
		if (json != null) {
			JSONObject refer = json.optJSONObject("refer");
			if (refer != null) {
				Iterator<String> keys = refer.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					ReferConfig conf = new ReferConfig(key, refer.optString(key));
					refers.add(conf);
				}
			}
		}
	}

	/**
	 * Reads from the whole verified configData, not from the fields applyConfig filled.
	 */
	public final JSONObject getSection(String name) {
		if (configData != null) {
			return configData.optJSONObject(name);
		}
		return null;
	}

	/**
	 * Locks on this instance; the slot must be one of the SLOT_ keys created by initSlots, since
	 * other keys have no list.
	 */
	public final void addSlotItem(int slot, int itemId) {
		synchronized (this) {
			slots.get(slot).add(itemId);
		}
	}

	/**
	 * Reselects the group from freshly fetched JSON and caches it, returning true when the version
	 * rose or the group name changed. With old group "eu" at version 3, new "eu" at 3 gives false
	 * and new "eu" at 4 gives true; parse errors give false.
	 */
	public final boolean syncGroup(InputStream stream) {
		String data = SdkCache.readText(stream);
		try {
			SdkLog.log("SdkConfig#sync group " + data);
			if (data != null) {
				JSONObject json = new JSONObject(data);

				// compare group version
				int oldVersion = currentGroup.version;
				String oldGroup = currentGroup.name;
				selectGroup(json);
				SdkCache.cache().cache(groupCacheKey, json.toString().getBytes(), false);
				return oldVersion < currentGroup.version || (!oldGroup.equals(currentGroup.name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Puts new empty lists under all three slot keys, discarding any items already added.
	 */
	public final void initSlots() {
		slots.put(SLOT_BANNER, new ArrayList<Integer>());
		slots.put(SLOT_VIDEO, new ArrayList<Integer>());
		slots.put(SLOT_FULL, new ArrayList<Integer>());
	}

	public final String getDataJson() {
		if (dataJson == null) {
			// Callers get "{}" when applyConfig found no "data" object.
			return "{}";
		}
		return dataJson;
	}
}
