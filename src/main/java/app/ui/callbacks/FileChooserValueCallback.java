/*
 * Wraps a file-chooser ValueCallback so that an exception thrown while the chosen URIs are
 * delivered is printed rather than passed to the caller.
 */
package app.ui.callbacks;

import android.net.Uri;
import android.webkit.ValueCallback;

public final class FileChooserValueCallback implements ValueCallback<Uri[]> {
    /**
     * A raw type, so the URI array is passed on without a type check.
     */
    public final ValueCallback callback;

    public FileChooserValueCallback(ValueCallback uploadMessage) {
        this.callback = uploadMessage;
    }

    @Override
    public final void onReceiveValue(Uri[] uris) {
        try {
            callback.onReceiveValue(uris);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
