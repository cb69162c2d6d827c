package com.lt.plugin;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.NetworkClient;

/**
 * A plug-in's request: a form POST (the app server) answering its text, or a GET answering the
 * bytes. enqueue runs it on the client's pool, then posts the delivery to the main thread.
 */
public final class HttpRequest {
    /** Called with the error, or with the result (String for post, byte[] for get). */
    public interface Callback {
        void onResponse(Exception error, Object result);
    }

    public static final class RequestParams extends LinkedHashMap<String, String> {
    }

    public static final NetworkClient client = new NetworkClient();

    public final String url;
    public final RequestParams params;
    public Exception error;
    public Object result;

    private HttpRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public static HttpRequest post(String url, RequestParams params) {
        return new HttpRequest(url, params);
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, null);
    }

    public void enqueue(Callback callback, Runnable delivery) {
        client.executor.execute(() -> {
            try {
                result = execute();
            } catch (Exception e) {
                error = e;
            }
            new Handler(Looper.getMainLooper()).post(delivery);
        });
    }

    private Object execute() throws Exception {
        if (params == null) {
            return NetworkClient.read(client.open(url, "GET"));
        }
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpURLConnection connection = client.open(url, "POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = form.build().getEncodedQuery();
        try (OutputStream out = connection.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        return new String(NetworkClient.read(connection), StandardCharsets.UTF_8);
    }
}
