/*
 * Builds a page's web view, can wrap it in a pull-to-refresh layout, and adds it to the page
 * container. loadConfig then applies the settings and installs the chrome and page clients, and it
 * must run after the constructor because it reads webView and refreshLayout. togglePopup manages a
 * separate loading popup. WebCallbacks and FullscreenChromeClient write fullscreenState while
 * content is full screen.
 */
package app.ui.callbacks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.deboxinxi.app.R;

import com.lt.app.App;
import com.lt.app.WebViewFactory;
import com.lt.plugin.PageContext;

import tasks.ActionTask;
import app.webbridge.PayHost;
import app.webbridge.LoadingPopup;
import app.webbridge.RefreshConfig;
import fullscreen.FullscreenDialog;
import handler.LtHandlerTask;
import model.LoadingConfig;
import model.UserInfo;
import web.ImageSelector;

public final class WebViewHolder {
    public interface WebHost {
        void onWebViewReady(ImageSelector webView);
        void openUrl(String url);
    }

    public final View rootView;
    public final ImageSelector webView;
    public final SwipeRefreshLayout refreshLayout;

    public final PageContext pluginContext;
    public FullscreenDialog fullscreenState;
    public com.lt.plugin.PayContext pluginHost;

    public LoadingPopup popup = null;

    public UserInfo settings;
    public boolean useCustomUserAgent;

    public WebViewHolder(PageContext a) {
        this.pluginContext = a;
        FragmentActivity context = a.activity;
        webView = WebViewFactory.create(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View webViewEx = webView.getViewEx();
        if (context.getResources().getBoolean(R.bool.hideVScroll))
            webViewEx.setVerticalScrollBarEnabled(false);

        if (context.getResources().getBoolean(R.bool.hideHScroll))
            webViewEx.setHorizontalScrollBarEnabled(false);

        // An explicit pullRefresh value wins, and App feature 3 decides only when it is null, so
        // false turns refresh off even when the feature is on.
        if ((null != a.pullRefresh && a.pullRefresh) || (null == a.pullRefresh && App.hasFeature(3))) {
            refreshLayout = new SwipeRefreshLayout(context);
            refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            refreshLayout.addView(webViewEx);
            rootView = refreshLayout;
        } else {
            refreshLayout = null;
            rootView = webViewEx;
        }

        ViewGroup pageContainer = a.container;
        // rootView is inserted at index 0, below any views the container already holds.
        if (null != pageContainer)
            pageContainer.addView(rootView, 0);
    }

    public final void loadConfig(UserInfo u, boolean useCustomUserAgent, RefreshConfig refreshConfig) {
        settings = u;

        this.useCustomUserAgent = useCustomUserAgent;

        App App = com.lt.app.App.instance;
        // The custom suffix is appended before filtering, and a null agent becomes an empty string
        // so the loop below has text to read.
        String userAgent = useCustomUserAgent ? App.userAgent + "/YM-RT/" : App.userAgent;
        if (null == userAgent)
            userAgent = "";

        // keep only Latin-1 characters
        StringBuilder sb = new StringBuilder(256);
        int len = userAgent.length();
        char ch;
        for (int i = 0; i < len; ++i) {
            ch = userAgent.charAt(i);
            // Any char above 255 is dropped, so an agent containing a CJK character keeps
            // everything except that character.
            if (ch < 256) {
                sb.append(ch);
            }
        }

        userAgent = sb.toString();

        webView.applyUserAgent(userAgent, u.ua, u.uaExt);

        // When flag 8 is set, a new PayHost is bound to this web view and installed as its handler
        // through LtHandlerTask kind 11.
        if (settings.hasFlag(8)) {
            PayHost jsHandler = new PayHost();
            if (jsHandler.view == null) {
                jsHandler.view = webView;
                webView.setLtHandler(new LtHandlerTask(11, jsHandler));
            }
        }
        if (null != refreshLayout) {
            boolean refreshEnable = true;
            // A specified RefreshConfig overrides the settings. Otherwise flag 3 turns refresh
            // off, and by default it stays on.
            if ((null != refreshConfig && refreshConfig.specified)) {
                refreshEnable = refreshConfig.enabled;
            } else if (settings.hasFlag(3)) {
                refreshEnable = false;
            }

            refreshLayout.setEnabled(refreshEnable);
            refreshLayout.setOnRefreshListener(new ActionTask(1, this));
        }

        // ls picks the loading indicator: 1 uses the page's progress bar, a value above 1 creates
        // a LoadingPopup with that value as its style, and 0 or less uses neither.
        ProgressBar progressBar = settings.ls == 1 ? pluginContext.progressBar : null;
        LoadingPopup loadingPopup = settings.ls > 1 ? LoadingPopup.create(pluginContext.activity, settings.ls, null, null) : null;

        // The 700 ms fade from opaque to transparent keeps its end state, and ShareParams shares
        // it with both clients.
        AlphaAnimation animation = new AlphaAnimation(1.f, 0.f);
        animation.setDuration(700L);
        animation.setFillAfter(true);

        ShareParams params = new ShareParams(this,  progressBar, loadingPopup, animation);
        this.webView.setWebChromeClient(new FullscreenChromeClient(this, this.webView, params));
        this.webView.setWebViewClient(new PageWebViewClient(this, this.webView, params));

        // ExtraFeatures is built only when settings is non-null, App feature 14 is on, and at
        // least one of flags 11, 12 or 13 or extra flag 7 is set.
        if (null != settings && App.hasFeature(14) &&
            (settings.hasFlag(11) ||
             settings.hasFlag(12) ||
             settings.hasFlag(13) ||
             settings.hasExtraFlag(7)
            )
        ) {
            new ExtraFeatures(this.webView, settings.textZoom, settings.initialScale, settings);
        }
    }

    /**
     * Shows or hides the loading popup.
     */
    public final void togglePopup(LoadingConfig loadConfig) {
        if (null != loadConfig) {
            PopupWindow popup = this.popup;
            if (loadConfig.visible) {
                // A new popup is created only when none is showing, so repeated visible calls keep
                // the existing popup and its colours.
                if (null == popup || !popup.isShowing()) {
                    this.popup = LoadingPopup.create(pluginContext.activity, loadConfig.style, loadConfig.foregroundColor, loadConfig.backgroundColor);
                    this.popup.showAtLocation(this.webView.getViewEx(), Gravity.CENTER, 0, 0);
                }
            } else if (null != popup) {
                if (popup.isShowing())
                    popup.dismiss();

                this.popup = null;
            }
        }
    }
}
