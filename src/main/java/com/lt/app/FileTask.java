package com.lt.app;

import java.io.File;
import java.util.LinkedHashMap;

import app.webbridge.PayHost;
import app.webbridge.UploadHandler;
import async.CompleteCallback;
import async.SimpleRequestTask;
import com.lt.plugin.Tools;

/**
 * Kind 2: the end of a page's request: the temp file goes, the popup closes, and the page gets
 * {"a": 0, "b": the body, "c": the HTTP status}, or the failure.
 */
public final class FileTask implements CompleteCallback<Object> {
    public final UploadHandler handler;
    public final int kind;
    public final File tempFile;

    public FileTask(UploadHandler handler, int kind, File tempFile) {
        this.handler = handler;
        this.kind = kind;
        this.tempFile = tempFile;
    }

    @Override
    public void onComplete(Exception error, Object result) {
        report(handler, tempFile, error, result);
    }

    public static void report(UploadHandler handler, File tempFile, Exception error, Object body) {
        if (tempFile != null) {
            tempFile.delete();
        }
        if (handler.loadingPopup != null) {
            handler.loadingPopup.dismiss();
        }
        if (error != null) {
            handler.reportFailure(error.getMessage());
            return;
        }
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("a", 0);
        data.put("b", body);
        data.put("c", ((SimpleRequestTask) handler.request).status);
        PayHost.sendResult(handler.context, 0, Tools.toJson(data), handler.callback, false);
    }
}
