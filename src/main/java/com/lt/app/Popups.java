/*
 * Thin helpers over two platform pop-ups: a loading popup centred over a view, and a short toast
 * of a string resource.
 */
package com.lt.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.webbridge.LoadingPopup;

public final class Popups {
    /**
     * Shows a loading popup of the given style over view.
     */
    public static LoadingPopup show(View view, int style) {
        // The view's context is cast to Activity, so the view must belong to an activity's window.
        LoadingPopup popup = LoadingPopup.create((Activity) view.getContext(), style, null, null);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        return popup;
    }

    public static void toast(Activity activity, int text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
