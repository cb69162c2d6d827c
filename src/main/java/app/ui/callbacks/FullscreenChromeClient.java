package app.ui.callbacks;

import android.webkit.WebChromeClient;

import web.ImageSelector;

public final class FullscreenChromeClient extends GeoPermissionHandler {
    public final WebViewHolder host;
    /**
     * Holds the callback from the last fullscreen request and stays null until one arrives.
     */
    public WebChromeClient.CustomViewCallback fullscreenCallback = null;

    public FullscreenChromeClient(WebViewHolder a, ImageSelector b, ShareParams c) {
        super(b, c);
        this.host = a;
    }
}
