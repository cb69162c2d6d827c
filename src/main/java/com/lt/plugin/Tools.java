/*
 * Static helpers for plug-ins: toasts, recursive deleting and sizing of cache folders,
 * FileProvider URIs, map-to-JSON, display names of content URIs, cache file paths, and saving
 * through MediaStore. The save methods insert a MediaStore row first, then write into it. They
 * report the Uri, or null, to the ResultListener synchronously on the calling thread.
 */
package com.lt.plugin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

public final class Tools {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes what dir holds, and dir itself when deleteSelf.
     */
    public static void clear(File dir, boolean deleteSelf) {
        // listFiles returns null for a plain file or an unreadable folder, so recursion stops
        // there and only the delete step runs.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child, true);
            }
        }
        // Children go first because a folder must be empty before its own delete succeeds; delete
        // results are ignored.
        if (dir != null && deleteSelf) {
            dir.delete();
        }
    }

    public static long getSize(File file) {
        if (file == null) {
            return 0;
        }
        // A null list means a plain file, whose length counts; a folder sums its children, so an
        // empty folder counts 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /** A content URI that other apps may read (the app's FileProvider). */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the FileProvider declared for the app, and a file outside its
        // configured paths makes this call throw.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri toUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** The map as JSON; null values stay as JSON null. */
    public static String toJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // JSONObject drops keys whose value is Java null, hence JSONObject.NULL. A
                // rejected value such as a NaN double ends the loop, and the entries put so far
                // are returned.
                json.put(String.valueOf(entry.getKey()), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static String getFileName(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only content URIs are queried; with no row, a null cursor or a query error, the last
            // path segment is returned instead.
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }
        return uri.getLastPathSegment();
    }

    /** A file of the given name under the cache's "files" folder. */
    public static File getFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "files");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A new file of the given name in a folder of its own under the cache's "upload" folder. */
    public static File createTempFile(Context context, String name) {
        // nanoTime gives each call its own folder, so same-named uploads normally land apart.
        File dir = new File(new File(context.getCacheDir(), "upload"), String.valueOf(System.nanoTime()));
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Saves the bitmap as a JPEG in the gallery; the listener gets its Uri, or null. */
    public static void saveImage(Context context, Bitmap bitmap, ResultListener listener) {
        Uri uri = insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_" + System.currentTimeMillis() + ".jpg", "image/jpeg");
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The JPEG is written at quality 90; any exception while opening or writing makes the
            // reported Uri null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            uri = null;
        }
        listener.onResult(uri);
    }

    /** Saves bytes under the name in Downloads (images in the gallery); the listener gets its Uri, or null. */
    public static void saveFile(Context context, byte[] bytes, String name, ResultListener listener) {
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // The extension is read from the name and lowercased, for example "Report.PDF" gives
        // "pdf", hence application/pdf. An unknown or missing extension leaves mime null.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase());
        boolean image = mime != null && mime.startsWith("image/");
        // Image types go to the images collection so they show in the gallery; the rest go to
        // Downloads, as octet-stream when mime is null.
        Uri uri = insert(context, image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                name, mime == null ? "application/octet-stream" : mime);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        } catch (Exception e) {
            uri = null;
        }
        listener.onResult(uri);
    }

    private static Uri insert(Context context, Uri collection, String name, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        return context.getContentResolver().insert(collection, values);
    }
}
