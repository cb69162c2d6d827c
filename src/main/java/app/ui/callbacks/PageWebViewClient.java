/*
 * Connects WebViewClient callbacks to the app's WebEvents and to the shared ShareParams.
 * Navigation, request interception and SSL errors are handed to an AppWebViewClient built for the
 * holder's activity. Page start and finish notify those events first and then drive the loading
 * UI. HTTP authentication is handled here with a dialog whose buttons and dismissal go to helper
 * listeners.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.deboxinxi.app.R;
import tasks.DelayedTask;
import web.ImageSelector;
import webclient.HttpAuthContext;
import webclient.SslErrorContext;
import webview.WebEvents;
import webview.WebRequest;

/**
 * The web view's client: links, SSL errors and requests go to the app's WebEvents, HTTP
 * authentication to a prompt, page-load state to the shared ShareParams.
 */
public final class PageWebViewClient extends WebViewClient {
    public final WebViewHolder holder;
    public final ImageSelector webView;
    public final ShareParams params;
    public final WebEvents events;

    public PageWebViewClient(WebViewHolder holder, ImageSelector webView, ShareParams params) {
        this.holder = holder;
        this.webView = webView;
        this.params = params;
        // Each client builds its own events object from the holder's plugin activity and the app's
        // web view, not from the WebView passed to each callback.
        this.events = new AppWebViewClient(holder.pluginContext.activity, webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebRequest webRequest = new WebRequest(request.getUrl().toString());
        // Returns true, which stops the web view from loading the URL, only when events do not
        // skip the URL and then choose to override it; a skipped URL always loads normally.
        return !events.skipUrlHandling(webView, webRequest) && events.shouldOverrideUrlLoading(webView, webRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Whatever events return is used; a null response lets the web view fetch the resource
        // itself.
        return events.interceptRequest(webView, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Events hear of the page first; the progress bar and popup update afterwards.
        events.onPageStarted(url);
        params.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        events.onPageFinished(url);
        params.onPageFinished();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        events.onSslError(webView, new SslErrorContext(view, handler, error));
    }

    /**
     * Asks for the user name and password; a finishing activity shows no prompt and cancels.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        HttpAuthContext authContext = new HttpAuthContext(handler, host, realm);
        // Checked before anything is inflated, so no dialog is attached to an activity that is
        // going away.
        if (holder.pluginContext.activity.isFinishing()) {
            events.onHttpAuthCancel(webView, authContext);
            return;
        }
        View form = View.inflate(view.getContext(), R.layout.dialog_auth, null);
        // Both buttons receive this one DelayedTask around the auth context, so OK and Cancel act
        // on the same handler.
        DelayedTask holderTask = new DelayedTask(0, authContext);
        // Not cancelable, so only a button closes the prompt; the dismiss listener gets the shared
        // params.
        new AlertDialog.Builder(view.getContext()).setTitle(host).setView(form).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PromptConfirmListener(form, holderTask))
                .setNegativeButton(android.R.string.cancel, new ButtonClickListener(0, holderTask))
                .setOnDismissListener(new DismissListener(0, params)).show();
    }
}
