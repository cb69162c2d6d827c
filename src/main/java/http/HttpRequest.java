package http;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Executor;

import async.SimpleRequestTask;
import bodies.RequestBody;
import collect.ParameterMap;
import future.RequestTask;
import multipart.MultipartBody;
import tasks.ActionTask;

/**
 * A request being built: method, URL, query, headers, body; start runs it.
 */
public final class HttpRequest {
    /** Turns the response body into the result. */
    public interface Parser {
        Object parse(byte[] body, String contentType) throws Exception;
    }

    public final Context context;
    public boolean methodSet;
    public String methodName = "GET";
    public String url;
    public ParameterMap query;
    public RequestBody body;
    public MultipartBody multipartBody;
    public ParameterMap bodyParameters;
    public ActionTask onFinish;
    private final ParameterMap headers = new ParameterMap();

    public HttpRequest(Context context) {
        this.context = context;
    }

    public HttpRequest method(String method, String url) {
        this.methodName = method;
        this.url = url;
        return this;
    }

    public ParameterMap getHeaders() {
        return headers;
    }

    public void addFile(String name, String mime, File file) {
        if (multipartBody == null) {
            multipartBody = new MultipartBody();
            body = multipartBody;
        }
        multipartBody.addFile(name, mime, file);
    }

    /** The URL with the query appended. */
    public String fullUrl() {
        if (query == null || query.entries.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query.encode();
    }

    /** Runs on the executor (the shared client's when null); the result arrives on the main thread. */
    public RequestTask start(Parser parser, Executor executor) {
        SimpleRequestTask task = new SimpleRequestTask(this, parser);
        (executor == null ? com.lt.plugin.HttpRequest.client.executor : executor).execute(task);
        return task;
    }

    public String contentType() {
        String type = headers.get("Content-Type");
        return TextUtils.isEmpty(type) && body != null ? body.contentType() : type;
    }
}
