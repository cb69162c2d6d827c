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
    public final void onResult(Object obj, Serializable serializable) {
        switch (kind) {
            case 0: {
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) target;
                String str = (String) payload;
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) serializable;
                callback.invoke(str, bool, false);

                break;
            }
            case 1: {
                FileChooserPrefs fileChooserPrefs = (FileChooserPrefs) target;
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                Boolean bool3 = (Boolean) obj;
                Boolean bool4 = (Boolean) serializable;
                if (bool3.booleanValue()) {
                    sharedPreferences.edit().putBoolean("file_choose_agreed", true).apply();
                    fileChooserPrefs.openChooser();
                } else {
                    FileChooserPrefs.Listener listener = fileChooserPrefs.listener;
                    if (listener != null) {
                        listener.onResult(null);
                    }

                    Tools.showToast(fileChooserPrefs.context, "缺少相册权限");
                }

                break;
            }
            default: {
                PayHost.PayRequest callback = (PayHost.PayRequest) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                Boolean bool5 = (Boolean) obj;
                Boolean bool6 = (Boolean) serializable;
                callback.host.respond(0, "{\"granted\":" + bool5 + ",\"neverAskAgain\":" + bool6 + "}", resultCallback, false);
                break;
            }
        }
    }
}
