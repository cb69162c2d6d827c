/*
 * Builds the main page screen. It wraps the layout's container and progress bar in a PageContext
 * and lets a WebViewHolder create and configure the web view from the stored settings. It then
 * wires keyboard relayout, the menu button, an optional splash countdown and the update check
 * before loading the first URL. The back key walks the web view's history before leaving the
 * activity.
 */
package com.lt.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.plugin.PageContext;
import com.lt.plugin.PayContext;

import app.ui.callbacks.CountdownHolder;
import app.ui.callbacks.MenuClickListener;
import app.ui.callbacks.WebViewHolder;
import app.webbridge.KeyboardLayoutListener;
import app.webbridge.KeyboardLayoutState;
import app.webbridge.RefreshConfig;
import cn.deboxinxi.app.R;
import loader.Loader;
import model.UserInfo;
import web.ImageSelector;

/**
 * The launcher: shows the start page (or the intent's "url") in the app's web view, with the menu
 * button, the splash (settings "splash" seconds) and the update check. The extras "pullRefresh" and
 * "refresh" give a page its own pull-to-refresh layout and state.
 */
public class WebActivity extends PayContext {
    public ImageSelector webView;
    public WebViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        ViewGroup container = findViewById(R.id.container);
        // Null rather than false when the extra is absent, so an unset extra stays distinct from
        // an explicit false.
        Boolean pullRefresh = intent.hasExtra("pullRefresh") ? intent.getBooleanExtra("pullRefresh", false) : null;
        holder = new WebViewHolder(new PageContext(this, container, findViewById(R.id.progress), pullRefresh));
        webView = holder.webView;
        UserInfo settings = App.getUserInfo();
        // Likewise null without a "refresh" extra; when present, the extra's value, defaulting to
        // true, becomes the second argument.
        RefreshConfig refreshConfig = intent.hasExtra("refresh") ? new RefreshConfig(true, intent.getBooleanExtra("refresh", true)) : null;
        holder.loadConfig(settings, settings.rt, refreshConfig);

        KeyboardLayoutState keyboard = new KeyboardLayoutState();
        keyboard.view = container;
        keyboard.params = (FrameLayout.LayoutParams) container.getLayoutParams();
        keyboard.firstLayout = true;
        // The state carries the container and its FrameLayout params, and the cast throws if the
        // container's parent is not a FrameLayout. The listener then runs on every global layout
        // of the container.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(keyboard));

        ImageView menu = findViewById(R.id.menu);
        menu.setOnClickListener(new MenuClickListener(webView, settings, menu, this));
        // Only a positive seconds count shows the splash; zero or a negative count skips it.
        if (settings.splash > 0) {
            new CountdownHolder(findViewById(R.id.splash), findViewById(R.id.skip), settings.splash);
        }
        Loader.check(this);

        String url = intent.getStringExtra("url");
        // An absent or empty "url" extra falls back to the settings' start page.
        webView.loadUrl(TextUtils.isEmpty(url) ? settings.url : url, App.pageHeaders.forUrl(null));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
