/*
 * Sends an HTTP request described by RequestOptions, either as a plain request or, in upload mode,
 * as an upload of a file picked through a chooser. startUpload checks the URL, then either shows
 * the chooser, whose pick arrives in performUpload, or calls performUpload directly. performUpload
 * normalizes the method and builds the request with params as query, form or multipart fields, or
 * with a text body. It then copies the first picked file to a temp file, shows a progress dialog
 * or loading popup, and starts the request with a listener. Failures reach the callback as code 0
 * with a JSON object holding "a" and "b".
 */
package app.webbridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import cn.deboxinxi.app.R;

import com.lt.app.FileTask;
import com.lt.app.Popups;
import com.lt.plugin.ChooserIntents;
import com.lt.plugin.PayContext;
import com.lt.plugin.Tools;

import async.SimpleRequestTask;
import bodies.RequestBody;
import collect.ParameterMap;
import dialogs.ProgressDialog;
import future.RequestTask;
import tasks.DelayedTask;
import http.HttpRequest;
import http.Sketch;
import http.StringRequestTask;
import model.RequestOptions;
import multipart.MultipartBody;
import multipart.StringPart;
import parser.TextParser;
import tasks.ActionTask;
import callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public final class UploadHandler implements FileChooser.ChooserListener {
    public final PayContext context;
    public final boolean uploadMode;
    public final RequestOptions options;
    public final ResultCallback callback;
    /**
     * These three are filled in by performUpload and kept on the instance, which is handed to the
     * listeners and cancel task.
     */
    public RequestTask request = null;
    public ProgressDialog progressDialog = null;
    public LoadingPopup loadingPopup = null;

    public UploadHandler(PayContext context, boolean uploadMode, RequestOptions options, ResultCallback callback) {
        this.context = context;
        this.uploadMode = uploadMode;
        this.options = options;
        this.callback = callback;
    }

    public static void startUpload(PayContext context, boolean uploadMode, RequestOptions options, ResultCallback callback) {
        UploadHandler uploader = new UploadHandler(context, uploadMode, options, callback);
        if (TextUtils.isEmpty(options.url) || (!URLUtil.isHttpUrl(options.url) && !URLUtil.isHttpsUrl(options.url))) {
            uploader.reportError("url should start with http:// or https://");
            return;
        }
        if (uploadMode) {
            // In upload mode this handler is the chooser's listener, so the picked URIs arrive in
            // performUpload.
            Intent chooser = ChooserIntents.createIntent(options.chooseMime);
            FileChooser.show(context, options.menuItems, chooser, uploader);
        } else {
            uploader.performUpload(null);
        }
    }

    public final void reportError(String message) {
        try {
            JSONObject errorData = new JSONObject();
            // The JSON is {"a":2,"b":message}; an exception while building or sending it is only
            // printed.
            errorData.put("a", 2);
            errorData.put("b", message);
            PayHost.sendResult(context, 0, errorData.toString(), callback, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void performUpload(Uri[] uris) {
        if (uploadMode) {
            // Upload mode needs at least one URI; the non-upload path is called with null and
            // skips this check.
            if (uris == null || uris.length == 0) {
                reportError("no file to upload");
                return;
            }
        }
        // The method is uppercased and defaults to GET, so "put" becomes "PUT".
        options.method = options.method == null ? "GET" : options.method.toUpperCase();
        if (options.indicator == null) {
            options.indicator = true;
        }
        // Upload mode allows only PUT or POST, so "GET" becomes "POST". The plain mode keeps GET,
        // POST, PUT, DELETE and HEAD and turns anything else, such as "PATCH", into GET.
        if (uploadMode) {
            if (!TextUtils.equals(options.method, "PUT")) {
                options.method = "POST";
            }
        } else {
            if (!TextUtils.equals(options.method, "POST") && !TextUtils.equals(options.method, "PUT") && !TextUtils.equals(options.method, "DELETE") && !TextUtils.equals(options.method, "HEAD")) {
                options.method = "GET";
            }
        }

        HttpRequest requestBuilder = Sketch.request(context);
        // methodSet is raised before method() is called; the body branches below force POST only
        // while it is false.
        requestBuilder.methodSet = true;
        requestBuilder.method(options.method, options.url);
        // Only POST and PUT carry a body; for every other method, DELETE included, params go into
        // the query string.
        boolean isBodyRequest = TextUtils.equals(options.method, "POST") || TextUtils.equals(options.method, "PUT");
        if (options.params != null && !options.params.isEmpty()) {
            for (Map.Entry<String, Object> entry : options.params.entrySet()) {
                String key = entry.getKey();
                // Values are stringified, so a null value is sent as "null".
                String value = String.valueOf(entry.getValue());
                if (isBodyRequest) {
                    if (uploadMode) {
                        // The multipart body is created lazily on the first param and then reused
                        // for the rest.
                        if (requestBuilder.multipartBody == null) {
                            MultipartBody multipartBody = requestBuilder.multipartBody = new MultipartBody();
                            if (!requestBuilder.methodSet) {
                                requestBuilder.methodName = "POST";
                            }
                            requestBuilder.body = multipartBody;
                        }
                        requestBuilder.multipartBody.addPart(new StringPart(key, value));
                    } else {
                        // Outside upload mode, body params go into a form body created on the
                        // first param.
                        if (requestBuilder.bodyParameters == null) {
                            ParameterMap parameters = requestBuilder.bodyParameters = new ParameterMap();
                            RequestBody formBody = new RequestBody(3);
                            formBody.parameters = parameters;
                            if (!requestBuilder.methodSet) {
                                requestBuilder.methodName = "POST";
                            }
                            requestBuilder.body = formBody;
                        }
                        requestBuilder.bodyParameters.add(key, value);
                    }
                } else {
                    if (requestBuilder.query == null) {
                        requestBuilder.query = new ParameterMap();
                    }
                    requestBuilder.query.add(key, value);
                }
            }
        } else {
            // A raw text body is used only when there are no params, the method is POST or PUT,
            // and body is non-empty.
            if (isBodyRequest && !TextUtils.isEmpty(options.body)) {
                RequestBody textBody = new RequestBody(2);
                textBody.text = options.body;
                if (!requestBuilder.methodSet) {
                    requestBuilder.methodName = "POST";
                }
                requestBuilder.body = textBody;
            }
        }
        if (options.headers != null && !options.headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : options.headers.entrySet()) {
                requestBuilder.getHeaders().set(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        // tempFile stays null outside upload mode and is passed that way to the listener.
        File tempFile = null;
        if (uploadMode) {
            // The file part name defaults to "file".
            if (TextUtils.isEmpty(options.name)) {
                options.name = "file";
            }
            // Only the first picked URI is uploaded. An empty display name makes the temp file
            // name "_".
            Uri uri = uris[0];
            String name = Tools.getFileName(context.getContentResolver(), uri);
            tempFile = Tools.createTempFile(context, TextUtils.isEmpty(name) ? "_" : name);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(tempFile);
                inputStream = context.getContentResolver().openInputStream(uris[0]);
                // The copy uses a 524288-byte buffer and stops when read returns 0 or less.
                byte[] data = new byte[1024 * 512];
                int len;
                while ((len = inputStream.read(data)) > 0) {
                    outputStream.write(data, 0, len);
                }
                outputStream.flush();
            } catch (Exception e) {
                // A file that can't be read is dropped and reported as a failure; nothing is uploaded.
                e.printStackTrace();
                tempFile.delete();
                reportFailure(String.valueOf(e));
                return;
            } finally {
                // Both streams are closed whether the copy succeeded or returned early, and close
                // errors are ignored.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // When the resolver gives no type, the file is added with a null MIME type.
            String mime = context.getContentResolver().getType(uri);
            if (TextUtils.isEmpty(mime)) {
                requestBuilder.addFile(options.name, null, tempFile);
            } else {
                requestBuilder.addFile(options.name, mime, tempFile);
            }
            requestBuilder.onFinish = new ActionTask(18, this);
        }

        // Upload mode shows a determinate progress dialog out of 100 with a Cancel button whose
        // cancel runs a DelayedTask bound to this handler, and which is not dismissed
        // automatically on cancel. Plain mode shows a loading popup over the content view, if that
        // view is found.
        if (options.indicator) {
            if (uploadMode) {
                ProgressDialog.Builder builder = new ProgressDialog.Builder(context);
                builder.message = context.getText(R.string.uploading);
                builder.cancelable = true;
                builder.setProgress(100, false);
                builder.indeterminate = false;
                builder.dismissOnCancel = false;
                builder.setNegativeText(R.string.cancel);
                builder.cancelListener = new DelayedTask(18, this);
                progressDialog = builder.build();
            } else {
                View view = context.findViewById(R.id.content);
                if (view != null) {
                    loadingPopup = Popups.show(view, 0);
                }
            }
        }
        // With dataType "stream" the response is read by a StringRequestTask with a
        // StreamCallback; otherwise it goes to a TextParser with a FileTask. Both listeners get
        // this handler and tempFile.
        if ("stream".equals(options.dataType)) {
            request = requestBuilder.start(new StringRequestTask(), null);
            ((SimpleRequestTask) request).setListener(new StreamCallback(this, tempFile));
        } else {
            request = requestBuilder.start(new TextParser(), null);
            ((SimpleRequestTask) request).setListener(new FileTask(this, 2, tempFile));
        }
    }

    /**
     * Same shape as reportError but with "a":1; it is used when the chosen file cannot be copied.
     */
    public final void reportFailure(String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("a", 1);
            data.put("b", message);
            PayHost.sendResult(context, 0, data.toString(), callback, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
