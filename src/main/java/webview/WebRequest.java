/*
 * Immutable holder for a URL that the web view is asked to load.
 */
package webview;

public final class WebRequest {
    public final String url;

    public WebRequest(String url) {
        this.url = url;
    }
}
