/*
 * Drives the remote sync of config and promo assets through one shared three-thread executor and
 * an optional listener. On a background thread, start2 first fills slots from assets already
 * cached and then requests groups.json from the first domain. GroupsRequest and ConfigRequest
 * chain the later requests and end by calling syncAssets again with downloading on. Each
 * downloaded asset is cached under a prefix plus its url, and each success adds a slot and sends
 * an ASSET_CACHED event. loadImage and download use the executor directly, so start2 must have run
 * first.
 */
package com.support.google;

import android.net.Uri;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.async.AsyncExecutor;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.network.Request;
import com.support.google.ads.AdEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public final class ServerSyncManager {

    private static final ServerSyncManager instance = new ServerSyncManager();
    /**
     * Created by start2 and null until then.
     */
    AsyncExecutor executor;
    /**
     * Set once in start2 and read by the request classes when they report config data; may be
     * null.
     */
    ServerExtraListener listener;

    public static ServerSyncManager getInstance() {
        return instance;
    }

    public final void start2(ServerExtraListener extraListener) {
        // A second call keeps the first executor and listener and starts nothing.
        if (executor == null) {
            executor = new AsyncExecutor(3);
            listener = extraListener;
            new Thread(new Runnable() {
                public final void run() {
                    SdkLog.log("Server#sync now...");
                    // Cache only: download false fetches nothing, and keepSlots false resets the
                    // slots first.
                    ServerSyncManager.this.syncAssets(false, false);
                    RemoteConfig remoteconfig = RemoteConfig.getInstance();
                    SdkLog.log("if#error 0");
                    // The url is built by plain concatenation, so the first domain must already
                    // end with whatever separator it needs.
                    String domain = remoteconfig.domains.get(0);
                    String groupsUrl = (new StringBuilder()).append(domain).append("groups.json").toString();
                    executor.execute(new GroupsRequest(ServerSyncManager.this, groupsUrl).setTimeOut(10000));
                }
            }
            ).start();
        }
    }

    private void download(final String prefix, String fileUrl, final int type, final int appId) {
        SdkLog.log((new StringBuilder("Server#start download ")).append(fileUrl).toString());
        executor.execute(new Request(fileUrl) {

            public final void onSuccess(HttpURLConnection connection)
                throws IOException {
                SdkLog.log((new StringBuilder("Server#success: ")).append(url).toString());
                // The key is the prefix followed by the url, for example cover plus the cover url,
                // the same key syncAssets checks with cache.has, so the next sync finds this file.
                String cacheKey = (new StringBuilder()).append(prefix).append(url).toString();
                // The slot and event follow only when the stream was written to the cache; a cache
                // failure is just logged.
                if (SdkCache.cache().cacheInputStream(cacheKey, connection.getInputStream(), true)) {
                    SdkLog.log("Server#success: now send event....");
                    RemoteConfig.getInstance().addSlotItem(type, appId);
                    SdkEnv.sendEvent(AdEvent.ASSET_CACHED, new AdEvent(type, appId));
                    return;
                } else {
                    SdkLog.log((new StringBuilder("Server#fails: cache fails ")).append(url).toString());
                    return;
                }
            }
        });
    }

    public final void loadImage(final String url, final ImageView view) {
        // Cleared first so the view does not keep showing its previous image while this one loads.
        view.setImageDrawable(null);
        if (SdkCache.cache().has(url, true)) {
            // Images here are keyed by url alone, with no prefix, unlike the promo assets.
            view.setImageURI(Uri.parse(SdkCache.cache().makeUri(url, true)));
            return;
        } else {
            executor.execute(new Request(url) {

                public final void onSuccess(HttpURLConnection connection)
                    throws IOException {
                    if (SdkCache.cache().cacheInputStream(url, connection.getInputStream(), true)) {
                        // onSuccess runs on an executor thread, so the view update is handed to
                        // SdkEnv.post instead of being done here.
                        SdkEnv.post(new Runnable() {

                            public final void run() {
                                view.setImageURI(Uri.parse(SdkCache.cache().makeUri(url, true)));
                            }

                        }
                        );
                        return;
                    } else {
                        return;
                    }
                }

            }
            );
            return;
        }
    }

    /**
     * For each id in moreAppIds, this checks the cache for the app's cover, icon and banner,
     * mapped to the video, full and banner slots. A cached asset adds its slot and sends
     * ASSET_CACHED only when slots are being rebuilt. A missing asset is downloaded only when
     * download is true, and that download adds its own slot. For example, start2 calls (false,
     * false) to fill slots from the cache alone, and the request classes later call (true, ...) to
     * fetch the rest.
     */
    final void syncAssets(boolean download, boolean keepSlots) {
        RemoteConfig config = RemoteConfig.getInstance();
        SdkCache cache = SdkCache.cache();
        SparseArray<RemoteConfig.PromoApp> apps = config.apps;
        ArrayList<Integer> morelist = config.moreAppIds;
        if (!keepSlots) {
            config.initSlots();
        }

        SdkLog.log((new StringBuilder("more size ")).append(morelist.size()).toString());
        SdkLog.log((new StringBuilder("apps size ")).append(apps.size()).toString());
        for (int i = 0; i < morelist.size(); i++) {
            // Every id in moreAppIds is expected to have an entry in apps.
            RemoteConfig.PromoApp app = apps.get(morelist.get(i));
            if (cache.has((new StringBuilder("cover")).append(app.cover).toString(), true)) {
                SdkLog.log((new StringBuilder("Server#app cover exists ")).append(app.packageName).toString());
                if (!keepSlots) {
                    config.addSlotItem(RemoteConfig.SLOT_VIDEO, app.appId);
                    SdkEnv.sendEvent(AdEvent.ASSET_CACHED, new AdEvent(RemoteConfig.SLOT_VIDEO, app.appId));
                }
            } else if (download) {
                download("cover", app.cover, RemoteConfig.SLOT_VIDEO, app.appId);
            }

            if (cache.has((new StringBuilder("icon")).append(app.icon).toString(), true)) {
                SdkLog.log((new StringBuilder("Server#app icon exists ")).append(app.packageName).toString());
                if (!keepSlots) {
                    config.addSlotItem(RemoteConfig.SLOT_FULL, app.appId);
                    SdkEnv.sendEvent(AdEvent.ASSET_CACHED, new AdEvent(RemoteConfig.SLOT_FULL, app.appId));
                }
            } else if (download) {
                download("icon", app.icon, RemoteConfig.SLOT_FULL, app.appId);
            }

            if (cache.has((new StringBuilder("banner")).append(app.banner).toString(), true)) {
                SdkLog.log((new StringBuilder("Server#app banner exists ")).append(app.packageName).toString());
                if (!keepSlots) {
                    config.addSlotItem(RemoteConfig.SLOT_BANNER, app.appId);
                    SdkEnv.sendEvent(AdEvent.ASSET_CACHED, new AdEvent(RemoteConfig.SLOT_BANNER, app.appId));
                }
            } else if (download) {
                download("banner", app.banner, RemoteConfig.SLOT_BANNER, app.appId);
            }

            // Yields between apps so this loop shares the CPU with the request threads.
            Thread.yield();
        }

    }

}
