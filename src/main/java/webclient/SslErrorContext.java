/*
 * Bundles an SSL error with its web view and the SslErrorHandler that proceeds or cancels the
 * load, so all three travel as one argument.
 */
package webclient;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public final class SslErrorContext {
    public final WebView webView;
    public final SslErrorHandler handler;
    public final SslError error;

    public SslErrorContext(WebView webView, SslErrorHandler handler, SslError error) {
        this.webView = webView;
        this.handler = handler;
        this.error = error;
    }
}
