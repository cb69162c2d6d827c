package com.lt.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class UrlRouter {
    /** The schemes the web view loads itself. */
    public static boolean isAppScheme(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Opens url in another app (a browser when browser is set), naming the page it came from.
     */
    public static void openExternal(Context context, String url, String referer, boolean browser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (browser) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        if (!TextUtils.isEmpty(referer)) {
            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referer));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
