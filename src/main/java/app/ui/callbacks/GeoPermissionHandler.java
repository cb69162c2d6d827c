package app.ui.callbacks;

import webview.ImageSelector;

public class GeoPermissionHandler implements webview.GeoPermissionListener {
    public final ShareParams listener;
    public final ImageSelector webView;
    public final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public Uploader geoSession = null;

    public GeoPermissionHandler(ImageSelector view, ShareParams listener) {
        this.webView = view;
        this.listener = listener;
    }

}
