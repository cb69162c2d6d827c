/*
 * Starts a system activity for one image and reports a Uri to the listener. With allowCamera the
 * camera writes into a new gallery entry; otherwise the gallery picker returns the chosen item.
 * Both paths use request code 3 and report null unless the result is RESULT_OK.
 */
package app.webbridge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lt.plugin.PayContext;
import com.lt.plugin.ResultListener;

/**
 * A photo for the page: taken with the camera into the gallery (allowCamera), else picked from the
 * gallery. The listener gets its Uri, or null.
 */
public final class PickerLauncher {
    public static final class Options {
        /**
         * False by default, which selects the gallery picker.
         */
        public boolean allowCamera;
    }

    public static void launch(PayContext context, Options options, ResultListener listener) {
        if (options.allowCamera) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // The gallery row is inserted before the camera starts so EXTRA_OUTPUT has a target;
            // on RESULT_OK the callback reports this Uri, not anything in the returned data.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
            context.startActivityForResult(intent, 3, (requestCode, resultCode, data) ->
                    listener.onResult(resultCode == Activity.RESULT_OK ? uri : null));
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.startActivityForResult(intent, 3, (requestCode, resultCode, data) ->
                    listener.onResult(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null));
        }
    }
}
