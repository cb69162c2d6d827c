/*
 * Receives a permission outcome and, by kind, answers whoever is waiting. Kind 0 answers a
 * geolocation callback for an origin, kind 1 a FileChooserPrefs flow, and any other kind a PayHost
 * request that gets a JSON reply. target and payload hold different types for each kind, so the
 * constructor arguments must match the kind.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.webkit.GeolocationPermissions;

import com.lt.plugin.Tools;

import java.io.Serializable;

import app.webbridge.FileChooserPrefs;
import app.webbridge.PayHost;
import callback.ResultCallback;

public final class PermissionResultCallback implements com.lt.plugin.PayCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PermissionResultCallback(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(Object granted, Serializable neverAskAgain) {
        switch (kind) {
            case 0: {
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) target;
                String origin = (String) payload;
                // The false retain argument means WebView does not remember this decision for the
                // origin.
                callback.invoke(origin, (Boolean) granted, false);

                break;
            }
            case 1: {
                FileChooserPrefs fileChooserPrefs = (FileChooserPrefs) target;
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                if ((Boolean) granted) {
                    // Agreement is stored under file_choose_agreed in the payload preferences
                    // before the chooser opens.
                    sharedPreferences.edit().putBoolean("file_choose_agreed", true).apply();
                    fileChooserPrefs.openChooser();
                } else {
                    FileChooserPrefs.Listener listener = fileChooserPrefs.listener;
                    if (listener != null) {
                        // On refusal the listener, if present, gets null, and a toast reports the
                        // missing permission.
                        listener.onResult(null);
                    }

                    Tools.showToast(fileChooserPrefs.context, "缺少相册权限");
                }

                break;
            }
            default: {
                PayHost.PayRequest request = (PayHost.PayRequest) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                // The JSON is built by concatenation, so each value appears through its toString.
                // For example, true and false give {"granted":true,"neverAskAgain":false}.
                request.host.respond(0, "{\"granted\":" + granted + ",\"neverAskAgain\":" + neverAskAgain + "}", resultCallback, false);
                break;
            }
        }
    }
}
