package com.lt.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The activity that plug-ins and the page's requests run in: it hands activity results and
 * permission answers to the listener that asked for them.
 */
public class PayContext extends BaseActivity {
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** The file a camera shot is written to while the camera runs. */
    public File pendingFile;
    private ActivityResultListener resultListener;
    private PayCallback<Boolean, Boolean> permissionCallback;

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        resultListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Answers (granted, neverAskAgain): at once when all are granted, else after the system asks.
     */
    public void requestPermissions(String[] permissions, PayCallback<Boolean, Boolean> callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true, false);
        } else {
            permissionCallback = callback;
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PayCallback<Boolean, Boolean> callback = permissionCallback;
        permissionCallback = null;
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                neverAskAgain |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        callback.onResult(granted, neverAskAgain);
    }
}
