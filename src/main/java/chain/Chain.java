/*
 * Each download gets a fresh iterator over STEPS and runs on the HTTP client's executor. proceed
 * takes the next step and hands it an ErrorListener built from the same iterator, so a failure,
 * thrown or reported, moves on to the following step. A step reports success itself through the
 * callback, which download has wrapped to post onto the main thread.
 */
package chain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lt.plugin.HttpRequest;
import com.lt.plugin.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.ui.callbacks.WebCallbacks;
import async.CompleteCallback;
import net.NetworkClient;
import result.RequestCallback;

/**
 * Downloads a URL to a file through steps in turn: data:, file: and content: URIs are copied, then
 * HTTP; a step that fails hands on to the next, and the last error ends the chain. The callback
 * runs on the main thread.
 */
public final class Chain {
    public interface Step {
        void fetch(Request request, RequestCallback callback, ErrorListener next) throws Exception;
    }

    /**
     * Order matters: local schemes are tried first, and copyLocal hands anything else on to HTTP.
     */
    static final List<Step> STEPS = Arrays.asList(Chain::copyLocal, Chain::fetchHttp);

    public static void download(Context context, String url, File target, RequestCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Every outcome, from any step, passes through this wrapper.
        RequestCallback onMain = (result, error) -> main.post(() -> callback.onResult(result, error));
        HttpRequest.client.executor.execute(() -> proceed(STEPS.iterator(), onMain, new Request(context, url, target), null));
    }

    /** Downloads an image and decodes it. */
    public static void loadBitmap(Context context, String url, CompleteCallback<Bitmap> callback) {
        // Decoding happens in the main-thread callback; a file that is not an image decodes to
        // null.
        download(context, url, Tools.getFile(context, "image_" + System.nanoTime()), (result, error) ->
                callback.onComplete(error, result == null ? null : BitmapFactory.decodeFile(((File) result).getPath())));
    }

    public static void proceed(Iterator iterator, RequestCallback callback, Request request, Exception e) {
        // Once the steps are exhausted, the last error is reported, or null if the chain had no
        // steps at all.
        if (!iterator.hasNext()) {
            callback.onResult(null, e);
            return;
        }
        ErrorListener next = new WebCallbacks(iterator, callback, request, 0);
        try {
            ((Step) iterator.next()).fetch(request, callback, next);
        } catch (Exception error) {
            // A thrown exception is treated like a reported one, so it also continues the chain.
            next.onError(error);
        }
    }

    static void copyLocal(Request request, RequestCallback callback, ErrorListener next) throws Exception {
        Uri uri = Uri.parse(request.url);
        String scheme = uri.getScheme();
        if ("data".equals(scheme)) {
            int comma = request.url.indexOf(',');
            String data = request.url.substring(comma + 1);
            // E.g. "data:image/png;base64,...": the header before the comma ends in ";base64", so
            // the rest is Base64-decoded. Without that suffix the rest is percent-decoded and
            // stored as UTF-8. A URL with no comma throws here and goes on to the next step.
            write(request.url.substring(0, comma).endsWith(";base64") ? Base64.decode(data, Base64.DEFAULT)
                    : Uri.decode(data).getBytes(java.nio.charset.StandardCharsets.UTF_8), request.target);
        } else if ("file".equals(scheme) || "content".equals(scheme)) {
            try (InputStream in = request.context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(request.target)) {
                byte[] buffer = new byte[16384];
                int read;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } else {
            next.onError(new IOException("not a local URI: " + request.url));
            return;
        }
        callback.onResult(request.target, null);
    }

    static void fetchHttp(Request request, RequestCallback callback, ErrorListener next) throws Exception {
        // This is the last step, so an error here finds no steps left and ends the chain with that
        // error.
        write(NetworkClient.read(HttpRequest.client.open(request.url, "GET")), request.target);
        callback.onResult(request.target, null);
    }

    static void write(byte[] bytes, File target) throws IOException {
        // FileOutputStream replaces any earlier content of the target.
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
    }
}
