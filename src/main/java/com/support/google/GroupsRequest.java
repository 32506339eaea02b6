package com.support.google;

import com.android.common.SdkLog;
import com.android.network.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Fetches the group list. On success it chains to ConfigRequest, otherwise it falls back to the
 * data already held.
 */
final class GroupsRequest extends Request {

    final ServerSyncManager manager;
    GroupsRequest(ServerSyncManager serversyncmanager, String requestUrl) {
        super(requestUrl);
        manager = serversyncmanager;
    }

    /**
     * The listener gets the current data, and missing assets are downloaded without resetting
     * slots.
     */
    public final void onFailure(int code, String message) {
        super.onFailure(code, message);
        if (manager.listener != null) {
            manager.listener.onReceiveServerExtra(RemoteConfig.getInstance().getDataJson());
        }
        manager.syncAssets(true, true);
    }

    public final void onSuccess(HttpURLConnection httpurlconnection)
        throws IOException {
        SdkLog.log((new StringBuilder("Server#success:")).append(url).toString());
        java.io.InputStream inputstream = httpurlconnection.getInputStream();
        // The config url is the first domain, then the current group's name, then ".json",
        // requested with a 10 second timeout.
        if (RemoteConfig.getInstance().syncGroup(inputstream)) {
            ServerSyncManager servermanager = manager;
            RemoteConfig remoteconfig = RemoteConfig.getInstance();
            ConfigRequest configrequest = new ConfigRequest(servermanager, (new StringBuilder()).append((String) remoteconfig.domains.get(0)).append(remoteconfig.currentGroup.name).append(".json").toString());
            servermanager.executor.execute(configrequest.setTimeOut(10000));
        } else {
            if (manager.listener != null) {
                manager.listener.onReceiveServerExtra(RemoteConfig.getInstance().getDataJson());
            }
            manager.syncAssets(true, true);
        }
    }
}
