/*
 * Pairs a web view's HttpAuthHandler with the host and realm that asked for credentials.
 */
package webclient;

import android.webkit.HttpAuthHandler;

import webview.AuthHolder;

public final class HttpAuthContext extends AuthHolder {
    public final HttpAuthHandler handler;

    public HttpAuthContext(HttpAuthHandler handler, String host, String realm) {
        super(host, realm);
        this.handler = handler;
    }
}
