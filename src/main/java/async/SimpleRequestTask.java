/*
 * Runs one HTTP exchange synchronously in run(), then posts the outcome to the main thread. A
 * cancel() seen at that point suppresses both onFinish and the listener. The connection is kept in
 * a volatile field so cancel() from another thread can disconnect it and break off blocking I/O in
 * run().
 */
package async;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import future.RequestTask;
import http.HttpRequest;
import net.NetworkClient;

/**
 * Performs an http.HttpRequest; the listener and the request's onFinish get the outcome on the
 * main thread, unless it was cancelled. status is the response's HTTP status.
 */
public final class SimpleRequestTask implements RequestTask, Runnable {
    public final HttpRequest request;
    public final HttpRequest.Parser parser;
    /**
     * Stays 0 when the request fails before a response code arrives.
     */
    public int status;
    private CompleteCallback<Object> listener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public SimpleRequestTask(HttpRequest request, HttpRequest.Parser parser) {
        this.request = request;
        this.parser = parser;
    }

    public void setListener(CompleteCallback<Object> listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        Object result = null;
        Exception error = null;
        try {
            connection = com.lt.plugin.HttpRequest.client.open(request.fullUrl(), request.methodName);
            for (String[] header : request.getHeaders().entries) {
                connection.setRequestProperty(header[0], header[1]);
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                // Set after the header loop, so it replaces any Content-Type header the request
                // carried, since setRequestProperty overwrites.
                connection.setRequestProperty("Content-Type", request.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    request.body.writeTo(out);
                }
            }
            status = connection.getResponseCode();
            String contentType = connection.getContentType();
            // The body is parsed with the response's Content-Type, which can be null.
            result = parser.parse(NetworkClient.read(connection), contentType);
        } catch (Exception e) {
            error = e;
        }
        // Copied into effectively final locals so the posted lambda can capture them.
        Object value = result;
        Exception failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                return;
            }
            if (request.onFinish != null) {
                // onFinish runs before the listener is told.
                request.onFinish.execute();
            }
            if (listener != null) {
                listener.onComplete(failure, value);
            }
        });
    }
}
