package app.ui.callbacks;

import android.webkit.WebSettings;

import model.UserInfo;
import web.ImageSelector;

/**
 * Optional web view settings: flag 11 pinch zoom, flag 12 text zoom (percent, settings "b"), flag 13
 * no long press, extra flag 7 initial scale (percent, settings "c").
 */
public final class ExtraFeatures {
    public ExtraFeatures(ImageSelector webView, int textZoom, int initialScale, UserInfo settings) {
        WebSettings webSettings = webView.getSettings();
        if (settings.hasFlag(11)) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        if (settings.hasFlag(12) && textZoom > 0) {
            webSettings.setTextZoom(textZoom);
        }
        if (settings.hasFlag(13)) {
            webView.setOnLongClickListener(v -> true);
        }
        if (settings.hasExtraFlag(7) && initialScale > 0) {
            webView.setInitialScale(initialScale);
        }
    }
}
