/*
 * One task object serves three actions chosen by kind, each casting target to the type that kind
 * expects. Kind 1 reloads a WebViewHolder's web view, kind 3 hides a CountdownHolder's view, and
 * kind 18 completes and dismisses an UploadHandler's progress dialog. As a SwipeRefreshLayout
 * listener it runs the same switch on refresh. Any other kind does nothing.
 */
package tasks;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.callbacks.CountdownHolder;
import app.ui.callbacks.WebViewHolder;
import app.webbridge.UploadHandler;

/**
 * Kind 1: pull to refresh reloads the page. Kind 3: the splash closes. Kind 18: an upload has
 * finished, its progress dialog closes.
 */
public final class ActionTask implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        execute();
    }

    public void execute() {
        switch (kind) {
            case 1:
                ((WebViewHolder) target).webView.reload();
                break;
            case 3:
                ((CountdownHolder) target).view.setVisibility(View.GONE);
                break;
            case 18: {
                UploadHandler handler = (UploadHandler) target;
                if (handler.progressDialog != null) {
                    handler.progressDialog.setProgress(100);
                    handler.progressDialog.dismiss();
                }
                break;
            }
        }
    }
}
