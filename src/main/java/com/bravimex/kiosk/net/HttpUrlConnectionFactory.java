/*
 * Opens an HttpURLConnection for a URL string with connect and read timeouts already set, so no
 * request made through it waits indefinitely.
 */
package com.bravimex.kiosk.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens the HTTP connections of HttpUtils (a seam for tests).
 */
@Singleton
public class HttpUrlConnectionFactory {
    private static final int TIMEOUT_MS = 15000;

    @Inject
    public HttpUrlConnectionFactory() {
    }

    public HttpURLConnection create(String url) throws IOException {
        // The cast holds for http and https URLs; a malformed string throws MalformedURLException,
        // which is an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15000 ms; the connect timeout limits the connection attempt and the
        // read timeout limits each wait for data.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }
}
