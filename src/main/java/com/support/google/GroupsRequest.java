/*
 * Handles the groups list, the first request of a sync. When RemoteConfig.syncGroup accepts the
 * stream, it chains a ConfigRequest for the current group on the same executor. Otherwise, and on
 * any failure, it falls back to downloading missing assets and reporting the current config data.
 * The fallback passes keepSlots true, so slots filled by the startup sync stay as they are.
 */
package com.support.google;

import com.android.common.SdkLog;
import com.android.network.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

final class GroupsRequest extends Request {

    final ServerSyncManager manager;
    GroupsRequest(ServerSyncManager manager, String url) {
        super(url);
        this.manager = manager;
    }

    public final void onFailure(int code, String message) {
        super.onFailure(code, message);
        if (manager.listener != null) {
            manager.listener.onReceiveServerExtra(RemoteConfig.getInstance().getDataJson());
        }
        manager.syncAssets(true, true);
    }

    public final void onSuccess(HttpURLConnection connection)
        throws IOException {
        SdkLog.log((new StringBuilder("Server#success:")).append(url).toString());
        // The config url is the first domain, then the current group's name, then ".json",
        // requested with a 10 second timeout.
        if (RemoteConfig.getInstance().syncGroup(connection.getInputStream())) {
            RemoteConfig config = RemoteConfig.getInstance();
            ConfigRequest configRequest = new ConfigRequest(manager, (new StringBuilder()).append(config.domains.get(0)).append(config.currentGroup.name).append(".json").toString());
            manager.executor.execute(configRequest.setTimeOut(10000));
        } else {
            if (manager.listener != null) {
                manager.listener.onReceiveServerExtra(RemoteConfig.getInstance().getDataJson());
            }
            manager.syncAssets(true, true);
        }
    }
}
