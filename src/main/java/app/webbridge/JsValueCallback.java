/*
 * Handles the string that a WebView script evaluation returns, in a mode picked by kind. Kind 0
 * stores the text on a PayHost.Item and hands the item to its callback. Any other kind passes the
 * value to a ScriptResult.Callback, or to the ScriptResult itself when there is no callback.
 */
package app.webbridge;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONTokener;

import web.ScriptResult;

public final class JsValueCallback implements ValueCallback<String> {
    public final int kind;
    public final Object first;
    public final Object second;

    public JsValueCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onReceiveValue(String result) {
        if (kind == 0) {
            PayHost.Item item = (PayHost.Item) this.first;
            PayHost.ItemCallback callback = (PayHost.ItemCallback) this.second;
            // A null or all-whitespace result falls back to item.original; for "  hi " the stored
            // text is "hi".
            String value = result == null ? "" : result;
            String text = value.trim();
            if (TextUtils.isEmpty(text)) {
                text = item.original;
            }
            item.text = text;
            callback.accept(item);
        } else {
            ScriptResult script = (ScriptResult) this.first;
            ScriptResult.Callback callback = (ScriptResult.Callback) this.second;
            if (callback != null) {
                // Unwrap a quoted JSON string, undoing all of its escapes
                String value = result;
                try {
                    if (result != null && result.startsWith("\"") && result.endsWith("\"")) {
                        value = (String) new JSONTokener(result).nextValue();
                    }
                } catch (JSONException ignored) {
                }
                // If parsing fails, value keeps the raw result with its quotes.
                callback.onValue(value);
            } else if (!TextUtils.isEmpty(result) && !"null".equals(result) && !"undefined".equals(result)) {
                // Without a callback, empty, "null" and "undefined" results are dropped.
                script.handleValue(result);
            }
        }
    }
}
