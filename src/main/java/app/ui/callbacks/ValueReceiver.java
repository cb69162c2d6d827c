/*
 * Adapts a WebView ValueCallback to one of two consumers picked by type. Type 0 parses a JSON size
 * and passes it to a WebCallbacks; any other type forwards the first chosen file Uri to a
 * single-Uri callback.
 */
package app.ui.callbacks;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public final class ValueReceiver implements ValueCallback {
    public final Object target;
    public final int type;

    public ValueReceiver(int type, Object object) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onReceiveValue(Object o) {
        switch (type) {
            case 0: { // size as JSON {"w": .., "h": ..}
                WebCallbacks cb = (WebCallbacks) target;
                String r = (String) o;
                // Width and height stay 0 when the string is empty, is not valid JSON or lacks a
                // key. A null script result therefore yields Size(0, 0), which still reaches the
                // callback.
                int w = 0, h = 0;
                if (!TextUtils.isEmpty(r)) {
                    try {
                        JSONObject jsr = new JSONObject(r);
                        w = jsr.optInt("w");
                        h = jsr.optInt("h");
                    } catch (Exception e) {
                    }
                }

                cb.onResult(new Size(w, h));
                break;
            }
            default: { // openFileChooser
                Uri[] uris = (Uri[]) o;
                // A null or empty array forwards null, and only the first Uri is ever passed on.
                Uri uri = (uris != null && uris.length > 0 ? uris[0] : null);
                Log.d("DDD openFileChooser", (uri == null ? "NULL" : uri.toString()));
                ValueCallback<Uri> callback = (ValueCallback<Uri>) target;
                callback.onReceiveValue(uri);
                break;
            }
        }
    }
}
