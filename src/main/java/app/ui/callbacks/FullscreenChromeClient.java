/*
 * Shows a page's full-screen content in a FullscreenDialog held by the WebViewHolder, oriented by
 * a script that measures the video. onShowCustomView passes the view and callback to a kind-0
 * WebCallbacks through a kind-0 ValueReceiver, which parses the size and opens the dialog.
 * onHideCustomView dismisses the dialog and notifies the stored callback.
 */
package app.ui.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;

import web.ImageSelector;

public final class FullscreenChromeClient extends GeoPermissionHandler {
    public final WebViewHolder host;
    public WebChromeClient.CustomViewCallback fullscreenCallback = null;

    public FullscreenChromeClient(WebViewHolder host, ImageSelector webView, ShareParams params) {
        super(webView, params);
        this.host = host;
    }

    /** Asks the page for the video's size, then shows the view full screen in that orientation. */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webView.evaluateJavascript("(function(){var v=document.fullscreenElement||document.querySelector('video');"
                + "if(v&&v.tagName!=='VIDEO'){v=v.querySelector('video')||v;}"
                + "return v?{w:v.videoWidth||v.clientWidth,h:v.videoHeight||v.clientHeight}:null;})()",
                new ValueReceiver(0, new WebCallbacks(this, view, callback, 0)));
    }

    @Override
    public void onHideCustomView() {
        // The callback is taken and the field cleared before dismissing, so a second hide call
        // finds null and does not notify twice.
        CustomViewCallback callback = fullscreenCallback;
        fullscreenCallback = null;
        if (host.fullscreenState != null) {
            host.fullscreenState.dismissAllowingStateLoss();
            host.fullscreenState = null;
        }
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
