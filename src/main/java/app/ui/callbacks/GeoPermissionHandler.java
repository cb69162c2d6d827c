/*
 * Chrome client for an ImageSelector web view that answers page requests through the hosting
 * PayContext activity. Location and camera or microphone requests go through its
 * requestPermissions, alerts and confirms through Uploader dialogs, and file choosing through
 * FileChooserPrefs. Each request's WebView callback is held inside a listener object, which
 * answers it once the permission result or the chosen file comes back. Progress changes go to the
 * ShareParams listener.
 */
package app.ui.callbacks;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lt.plugin.PayContext;

import java.util.ArrayList;

import app.webbridge.FileChooserPrefs;
import web.ImageSelector;

public class GeoPermissionHandler extends WebChromeClient implements webview.GeoPermissionListener {
    public final ShareParams listener;
    public final ImageSelector webView;
    /**
     * Every geolocation prompt asks for both coarse and fine location.
     */
    public final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Holds the latest JS dialog; each new alert or confirm replaces it.
     */
    public Uploader jsDialog = null;

    public GeoPermissionHandler(ImageSelector view, ShareParams listener) {
        this.webView = view;
        this.listener = listener;
    }

    /**
     * The web view's context must be a PayContext, or this cast throws.
     */
    PayContext host() {
        return (PayContext) webView.getContext();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgress(newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The origin travels with the callback so the answer is given for that origin.
        host().requestPermissions(locationPermissions, new PermissionResultCallback(callback, 0, origin));
    }

    /** The page's camera and microphone, granted when the app holds their permissions. */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ArrayList<String> permissions = new ArrayList<>();
        // Resources other than video and audio capture add no app permission, yet the full
        // resource list is still passed on for the grant.
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                permissions.add("android.permission.CAMERA");
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permissions.add("android.permission.RECORD_AUDIO");
            }
        }
        // ResultForwarder kind 0 passes the outcome to ResultDispatcher kind 0. That dispatcher
        // then grants every originally requested resource or denies the whole request.
        host().requestPermissions(permissions.toArray(new String[0]),
                new ResultForwarder(0, new ResultDispatcher(request, 0, request.getResources())));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        jsDialog = new Uploader(result).show(view.getContext(), message, false);
        // Returning true tells WebView this code handles the dialog, so the Uploader dialog must
        // answer the JsResult.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        jsDialog = new Uploader(result).show(view.getContext(), message, true);
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        // Only the first accepted MIME type is used; a null or empty list gives null.
        new FileChooserPrefs(host(), new FileChooserValueCallback(filePathCallback),
                types == null || types.length == 0 ? null : types[0], params.isCaptureEnabled()).start();
        return true;
    }

    /** The single-URI form of older web views. */
    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        // A non-empty capture string turns capture on.
        new FileChooserPrefs(host(), new ValueReceiver(1, uploadMessage), acceptType, !TextUtils.isEmpty(capture)).start();
    }
}
