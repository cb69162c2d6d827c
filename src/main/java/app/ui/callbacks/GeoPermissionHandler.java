package app.ui.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import web.ImageSelector;

public class GeoPermissionHandler extends WebChromeClient implements webview.GeoPermissionListener {
    public final ShareParams listener;
    public final ImageSelector webView;
    public final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public Uploader geoSession = null;

    public GeoPermissionHandler(ImageSelector view, ShareParams listener) {
        this.webView = view;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgress(newProgress);
    }

}
