package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lt.plugin.PayContext;

/**
 * Lets the user pick the file to upload (menuItems: further MIME types); the listener gets the
 * picked URI, or null.
 */
public final class FileChooser {
    public interface ChooserListener {
        void performUpload(Uri[] uris);
    }

    public static void show(PayContext context, String[] menuItems, Intent chooser, ChooserListener listener) {
        if (menuItems != null && menuItems.length > 0) {
            chooser.putExtra(Intent.EXTRA_MIME_TYPES, menuItems);
        }
        context.startActivityForResult(chooser, 4, (requestCode, resultCode, data) ->
                listener.performUpload(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                        ? new Uri[]{data.getData()} : null));
    }
}
