/*
 * Handles one file request from the page for a ValueCallback. start reads a consent flag from the
 * "app" preferences and either opens the chooser at once or first asks, with the answer going to a
 * ResultDispatcher that holds this object and the preferences. openChooser takes one of three
 * paths: a content picker for the accept types, a camera permission request when capture is set
 * but not yet allowed, or a camera intent writing to a new file. The picker path gives listener a
 * Uri[] or null; the other paths hand their results to helper callbacks.
 */
package app.webbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.lt.app.AppConfig;
import com.lt.plugin.ChooserIntents;
import com.lt.plugin.PayContext;
import com.lt.plugin.ResultListener;
import com.lt.plugin.Tools;

import java.io.File;

import app.ui.callbacks.ButtonClickListener;
import app.ui.callbacks.ConfirmClickListener;
import app.ui.callbacks.PermissionResultCallback;
import app.ui.callbacks.ResultDispatcher;

/**
 * A file input of the page: asks once for consent to reach the user's files ("file_choose_agreed"),
 * then opens the camera (capture, after its permission) or a picker; picked images are scaled down.
 * The page's callback gets the URIs, or null.
 */
public final class FileChooserPrefs {
    public interface Listener extends ResultListener {
    }

    public final PayContext context;
    public final Listener listener;
    public final String accept;
    public final boolean capture;
    public final SharedPreferences prefs;

    public FileChooserPrefs(PayContext context, ValueCallback<Uri[]> callback, String accept, boolean capture) {
        this.context = context;
        // Wraps the callback in the plain ResultListener type that helpers use; each result must
        // be a Uri[] or null, or the cast throws.
        this.listener = uris -> callback.onReceiveValue((Uri[]) uris);
        this.accept = accept;
        this.capture = capture;
        this.prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public void start() {
        // When the flag is already true, no consent dialog is shown.
        if (prefs.getBoolean("file_choose_agreed", false)) {
            openChooser();
            return;
        }
        ResultDispatcher answer = new ResultDispatcher(this, 2, prefs);
        new AlertDialog.Builder(context).setMessage("选择文件需要访问您的相册、文件和相机，是否允许？").setCancelable(false)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(1, answer))
                .setNegativeButton(android.R.string.cancel, new ButtonClickListener(2, answer)).show();
    }

    public void openChooser() {
        if (!capture) {
            context.startActivityForResult(ChooserIntents.createIntent(accept), 2, (requestCode, resultCode, data) -> {
                Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                String type = uri == null ? null : context.getContentResolver().getType(uri);
                // Only picks whose content type starts with "image/" go through a ResultDispatcher
                // in mode 1; other picks, or picks of unknown type, reach the page as they are.
                if (type != null && type.startsWith("image/")) {
                    new ResultDispatcher(listener, 1, context).onResult(new Uri[]{uri});
                } else {
                    listener.onResult(uri == null ? null : new Uri[]{uri});
                }
            });
        } else if (context.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            context.requestPermissions(new String[]{"android.permission.CAMERA"}, new PermissionResultCallback(this, 1, prefs));
        } else {
            // The current time in milliseconds in the name gives each capture its own file.
            File file = Tools.getFile(context, "camera_" + System.currentTimeMillis() + ".jpg");
            context.pendingFile = file;
            AppConfig.values.put(context, listener);
            // The write grant lets the camera app write the photo to the file URI; the file and
            // the listener were already stored on the context before this intent starts.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Tools.getUriForFile(context, file))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivityForResult(intent, 1, new ResultDispatcher(context, 3, file));
        }
    }
}
