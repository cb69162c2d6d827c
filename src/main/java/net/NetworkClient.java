/*
 * Opens HttpURLConnections with a fixed 15 s connect timeout and a 30 s read timeout, and reads a
 * whole response into a byte array. executor is a cached thread pool held for running these
 * blocking calls away from the UI thread.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client: HttpURLConnection on a background pool.
 */
public final class NetworkClient {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    /**
     * The response body; a status of 400 or more is an IOException.
     */
    public static byte[] read(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request if that hasn't happened yet. A status of 400 or more
        // throws before any reading, so a 404, for example, becomes IOException("HTTP 404").
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The connection is disconnected after the read, whether it succeeded or the stream
            // failed, so each connection serves a single read.
            connection.disconnect();
        }
    }
}
