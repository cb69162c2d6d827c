/*
 * Handles page events for an ImageSelector web view: HTTP auth cancel, SSL errors and, above all,
 * where each navigated URL opens. shouldOverrideUrlLoading sends a URL either outside through
 * UrlRouter.openExternal or back into the same view, with headers from App.pageHeaders. It returns
 * true on every path, so the view never loads a URL on its own. Each call reads the current user's
 * page rules and the feature flags from App. The other page callbacks do nothing, and request
 * interception returns null.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import cn.deboxinxi.app.R;

import com.lt.app.App;
import com.lt.app.UrlRouter;

import webclient.HttpAuthContext;
import webclient.SslErrorContext;

import web.ImageSelector;
import webview.WebRequest;
import webview.WebEvents;
import model.UserInfo;
import app.webbridge.UrlRules;

public final class AppWebViewClient implements WebEvents {
    public final Context context;
    public final ImageSelector webView;

    public AppWebViewClient(Context context, ImageSelector view) {
        this.context = context;
        this.webView = view;
    }

    @Override
    public final void onHttpAuthCancel(ImageSelector view, HttpAuthContext authContext) {
        if (authContext == null) {
            return;
        }
        authContext.handler.cancel();
    }

    @Override
    public final void onSslError(ImageSelector webView, SslErrorContext request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        Context context = webView.getContext();
        String host;
        // A failure while reading or parsing the current URL leaves the host empty, so the dialog
        // still shows.
        try {
            host = Uri.parse(request.webView.getUrl()).getHost();
        } catch (Exception e) {
            host = "";
        }

        // The negative button proceeds past the error and the positive button cancels it. Because
        // the dialog is not cancelable, Back or an outside touch cannot close it without an
        // answer.
        builder.setMessage(context.getString(R.string.ssl_error, host)).setNegativeButton(R.string.ssl_continue, new SslProceedListener(request, 0)).setPositiveButton(R.string.ssl_cancel, new SslCancelListener(request, 0)).setCancelable(false).create().show();
    }

    @Override
    public final boolean skipUrlHandling(ImageSelector view, WebRequest request) {
        return false;
    }

    @Override
    public final WebResourceResponse interceptRequest(ImageSelector view, String url) {
        return null;
    }

    @Override
    public final void onPageStarted(String url) {
    }

    @Override
    public final void onPageFinished(String url) {
    }

    @Override
    public final void onLoadProgress(String url) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(ImageSelector view, WebRequest request) {
        String url = request.url;
        // Any URL that is not an app scheme leaves the web view.
        if (!UrlRouter.isAppScheme(url)) {
            UrlRouter.openExternal(context, url, webView.getUrl(), false);
            return true;
        }

        String targetParam = null;
        if (!TextUtils.isEmpty(url) && url.indexOf("xapp-target") >= 1) {
            Uri uri = Uri.parse(url);
            targetParam = uri.getQueryParameter("xapp-target");
        }
        UserInfo userInfo = App.getUserInfo();
        boolean forceBrowser = false;
        if ("browser".equals(targetParam) || (userInfo != null && userInfo.page != null && userInfo.page.isBrowserUrl(url))) { //指定浏览器页面，走默认浏览器
            forceBrowser = true;
        }
        if (forceBrowser) {
            // This forced-browser path passes true as the last argument; the other external opens
            // pass false.
            UrlRouter.openExternal(context, url, webView.getUrl(), true);
            return true;
        }
        boolean forceSelf = false;
        if ("self".equals(targetParam) || (userInfo != null && userInfo.page != null && userInfo.page.isSelfUrl(url))) {
            forceSelf = true;
        }
        // Without a forced self target, feature 1 decides. A matching UrlRules entry supplies its
        // flag; otherwise user flag 2 does, and flag 17 then blocks opening outside. For example,
        // feature 1 on, no rule match, flag 2 set and flag 17 clear opens the URL externally.
        if (!forceSelf) {
            boolean enable = App.hasFeature(1);
            if (enable) {
                UrlRules urlRules = UrlRules.match(url);
                if (urlRules.matched) {
                    enable = urlRules.flag;
                } else {
                    enable = App.getUserInfo().hasFlag(2);
                }
            }
            if (enable && !App.getUserInfo().hasFlag(17)) {
                UrlRouter.openExternal(context, url, webView.getUrl(), false);
                return true;
            }
        }
        // The URL loads in this view with headers chosen for the page currently shown, not for the
        // target URL.
        webView.loadUrl(url, App.pageHeaders.forUrl(webView.getUrl()));
        return true;
    }
}
