/*
 * Callback contract between the web view's client and the app. The ImageSelector web view is
 * passed along with wrapped auth, SSL and URL requests. The boolean methods answer whether the app
 * takes over a URL, and interceptRequest can return a response for a URL.
 */
package webview;

import android.webkit.WebResourceResponse;

import web.ImageSelector;
import webclient.HttpAuthContext;
import webclient.SslErrorContext;

/**
 * What the web view's client asks of the app.
 */
public interface WebEvents {
    void onHttpAuthCancel(ImageSelector view, HttpAuthContext authContext);

    void onSslError(ImageSelector view, SslErrorContext request);

    boolean skipUrlHandling(ImageSelector view, WebRequest request);

    WebResourceResponse interceptRequest(ImageSelector view, String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onLoadProgress(String url);

    boolean shouldOverrideUrlLoading(ImageSelector view, WebRequest request);
}
