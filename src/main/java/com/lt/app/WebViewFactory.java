/*
 * Creates the app's web view type for a given context.
 */
package com.lt.app;

import android.content.Context;

import web.ImageSelector;

public final class WebViewFactory {
    public static ImageSelector create(Context context) {
        return new ImageSelector(context);
    }
}
