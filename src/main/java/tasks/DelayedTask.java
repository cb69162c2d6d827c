package tasks;

import android.content.DialogInterface;
import android.net.Uri;

import com.lt.plugin.HttpRequest;
import com.lt.plugin.PayCallback;
import com.lt.plugin.ResultListener;

import app.webbridge.UploadHandler;

/**
 * Kind 7: a plug-in request's answer to a PayCallback (result, error). Kind 8: a saved image's Uri
 * to a file chooser's listener as Uri[]. Kind 18: cancels an upload. Built on a request and its
 * callback, it delivers the request's outcome when run. Other kinds only hold their target.
 */
public final class DelayedTask implements Runnable, DialogInterface.OnClickListener, ResultListener, HttpRequest.Callback {
    public final int kind;
    public final Object target;
    public final Object callback;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.callback = null;
    }

    public DelayedTask(HttpRequest request, HttpRequest.Callback callback) {
        this.kind = 0;
        this.target = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequest request = (HttpRequest) target;
        ((HttpRequest.Callback) callback).onResponse(request.error, request.result);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 18) {
            UploadHandler handler = (UploadHandler) target;
            if (handler.request != null) {
                handler.request.cancel();
            }
            dialog.dismiss();
            handler.reportFailure("canceled");
        }
    }

    @Override
    public void onResult(Object result) {
        if (kind == 8) {
            ((ResultListener) target).onResult(result == null ? null : new Uri[]{(Uri) result});
        }
    }

    @Override
    public void onResponse(Exception error, Object result) {
        if (kind == 7) {
            ((PayCallback) target).onResult(result, error);
        }
    }
}
