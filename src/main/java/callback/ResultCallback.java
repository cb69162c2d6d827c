package callback;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import web.ImageSelector;

/**
 * The page's callback function: respond calls it in the web view with the value, gzipped and
 * Base64-encoded into a string when flag is set.
 */
public final class ResultCallback {
    public final ImageSelector webView;
    public final String function;

    public ResultCallback(ImageSelector webView, String function) {
        this.webView = webView;
        this.function = function;
    }

    public void respond(String value, boolean flag) throws Exception {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        String argument = value;
        if (flag) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(value.getBytes("UTF-8"));
            }
            argument = JSONObject.quote(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
        webView.evaluate(function + "(" + argument + ")");
    }
}
