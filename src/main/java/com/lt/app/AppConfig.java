package com.lt.app;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lt.plugin.PayContext;
import com.lt.plugin.ResultListener;
import com.lt.plugin.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * App-wide values (a file chooser waiting for its camera shot, by activity) and image helpers.
 */
public final class AppConfig {
    public static final Hashtable<Object, Object> values = new Hashtable<>();

    /** The camera's shot goes to the file chooser waiting in that activity. */
    public static void handlePickedFile(PayContext context, File file) {
        ResultListener listener = (ResultListener) values.remove(context);
        if (listener != null) {
            listener.onResult(new Uri[]{Uri.fromFile(file)});
        }
    }

    /** Writes the bitmap as a JPEG (quality 80) to the cache; the listener gets its Uri, or null. */
    public static void compressAndSend(Bitmap bitmap, ResultListener listener) {
        if (bitmap == null) {
            listener.onResult(null);
            return;
        }
        File file = Tools.getFile(App.context, "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            listener.onResult(null);
            return;
        }
        listener.onResult(Uri.fromFile(file));
    }

    /** The bitmap scaled down, keeping its proportions, to fit maxWidth x maxHeight. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
