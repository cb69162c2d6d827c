package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.lt.plugin.PayContext;

import model.UserInfo;
import web.ImageSelector;

/**
 * Handles the menu button by asking the page first, then falling back through ShareCallback.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final   ImageSelector webView;
    public final UserInfo settings;
    public final     PayContext pluginHost;
    public final    ImageView imageView;

    public MenuClickListener(ImageSelector webView,
                             UserInfo settings,
                             ImageView imageView,
                             PayContext pluginHost) {
        this.webView = webView;
        this.settings = settings;
        this.imageView = imageView;
        this.pluginHost = pluginHost;
    }

    /**
     * The ShareCallback arguments must stay in the order settings, web view, image view, host,
     * because onJsResult casts its slots in that order.
     */
    @Override
    public final void onClick(View v) {
        // the page handles "onMenuAction" first; ShareCallback falls back to the configured action
        webView.callJs("onMenuAction", null, new ShareCallback(settings, webView, imageView, pluginHost));
    }
}
