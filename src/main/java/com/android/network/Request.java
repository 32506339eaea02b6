/*
 * Runs one HTTP GET each time it is run and passes on the outcome: a 200 answer hands the
 * still-open connection to the subclass's onSuccess, while any other status, or an IOException
 * from connecting or from onSuccess itself, goes to onFailure, which by default only logs.
 */
package com.android.network;

import com.android.common.SdkLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of url, run by AsyncExecutor: an answer of 200 goes to onSuccess, anything else to
 * onFailure.
 */
public abstract class Request implements Runnable {

    protected final String url;
    /**
     * Stays 0 unless setTimeOut is called, and HttpURLConnection treats 0 as no timeout, so both
     * the connect and the read may wait indefinitely.
     */
    private int timeOut;

    public Request(String url) {
        this.url = url;
    }

    /**
     * The connect and the read timeout, in milliseconds.
     */
    public Request setTimeOut(int ms) {
        timeOut = ms;
        return this;
    }

    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            // getResponseCode sends the request; a refused connection or a timeout throws here and
            // ends in the catch below.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                onSuccess(connection);
            } else {
                onFailure(code, connection.getResponseMessage());
            }
        } catch (IOException e) {
            // -1 marks a failure with no HTTP status, which also covers an IOException that
            // onSuccess throws while reading the body.
            onFailure(-1, e.toString());
        } finally {
            // Runs only after onSuccess has returned, so a subclass has to finish reading the
            // response inside onSuccess.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public abstract void onSuccess(HttpURLConnection connection) throws IOException;

    public void onFailure(int code, String message) {
        SdkLog.log("Request#fails " + url + " : " + code + " " + message);
    }
}
