package com.support.google;

/**
 * Receives the config's data section once a server sync ends, whether or not it reached the server.
 */
public interface ServerExtraListener {
    void onReceiveServerExtra(String dataJson);
}
