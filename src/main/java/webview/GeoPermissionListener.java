package webview;

import android.webkit.GeolocationPermissions;

/**
 * Where the web view asks for the page's location permission.
 */
public interface GeoPermissionListener {
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
}
