package com.bravimex.kiosk.utils;

import com.bravimex.kiosk.net.HttpUrlConnectionFactory;
import com.google.common.io.ByteStreams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one HTTP helper of the server clients: GET or form POST with a JSON answer, or a GET whose
 * body the caller streams. Parameters come as name/value pairs; a null value leaves its pair out.
 * A non-2xx answer throws HttpStatusException.
 */
@Singleton
public class HttpUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final HttpUrlConnectionFactory _connectionFactory;

    @Inject
    public HttpUtils(HttpUrlConnectionFactory connectionFactory) {
        _connectionFactory = connectionFactory;
    }

    public JSONObject getJson(String url, String... namesAndValues) throws IOException {
        return readJson(get(url, namesAndValues));
    }

    public JSONObject postForm(String url, String... namesAndValues) throws IOException {
        HttpURLConnection connection = _connectionFactory.create(url);
        byte[] body = encode(namesAndValues).getBytes(UTF_8);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return readJson(check(connection));
    }

    /**
     * Form POST to a sign-in or renewal endpoint: the "ticket" of the answer, or null when the
     * server refuses (401 or 403).
     */
    public String requestTicket(String url, String... namesAndValues) throws IOException {
        try {
            String ticket = postForm(url, namesAndValues).optString("ticket", null);
            if (ticket == null) {
                throw new IOException("No ticket from " + url);
            }
            return ticket;
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED || e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                return null;
            }
            throw e;
        }
    }

    /**
     * GET that hands back the answered connection: the caller reads getInputStream() (and
     * getContentLength()) and closes the stream.
     */
    public HttpURLConnection get(String url, String... namesAndValues) throws IOException {
        String query = encode(namesAndValues);
        return check(_connectionFactory.create(query.isEmpty() ? url : url + "?" + query));
    }

    private static HttpURLConnection check(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status < 200 || status > 299) {
            connection.disconnect();
            throw new HttpStatusException(status, connection.getURL().toString());
        }
        return connection;
    }

    private static JSONObject readJson(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            return new JSONObject(new String(ByteStreams.toByteArray(in), UTF_8));
        } catch (JSONException e) {
            throw new IOException("Answer of " + connection.getURL() + " is not JSON", e);
        } finally {
            in.close();
            connection.disconnect();
        }
    }

    private static String encode(String... namesAndValues) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                out.append(out.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
        }
        return out.toString();
    }

    /** The server answered with a status outside 2xx. */
    public static class HttpStatusException extends IOException {
        private final int _statusCode;

        public HttpStatusException(int statusCode, String url) {
            super("HTTP " + statusCode + " from " + url);
            _statusCode = statusCode;
        }

        public int getStatusCode() {
            return _statusCode;
        }
    }
}
