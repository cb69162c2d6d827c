package app.ui.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import web.ImageSelector;

/**
 * The web view's client: page-load state goes to the shared ShareParams.
 */
public final class PageWebViewClient extends WebViewClient {
    public final WebViewHolder holder;
    public final ImageSelector webView;
    public final ShareParams params;

    public PageWebViewClient(WebViewHolder holder, ImageSelector webView, ShareParams params) {
        this.holder = holder;
        this.webView = webView;
        this.params = params;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        params.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        params.onPageFinished();
    }
}
