package web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webbridge.JsValueCallback;
import handler.LtHandlerTask;

/**
 * The app's web view.
 */
public class ImageSelector extends WebView {
    /**
     * The answer of a page function called by callJs: its value and whether the page handled it.
     */
    public interface JsCallback {
        void onJsResult(Object value, boolean handled);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ImageSelector(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public View getViewEx() {
        return this;
    }

    /**
     * The user agent is ua (or the web view's own when empty), then uaExt, then the app's token.
     */
    public void applyUserAgent(String appUserAgent, String ua, String uaExt) {
        WebSettings settings = getSettings();
        String userAgent = TextUtils.isEmpty(ua) ? settings.getUserAgentString() : ua;
        if (!TextUtils.isEmpty(uaExt)) {
            userAgent += " " + uaExt;
        }
        if (!TextUtils.isEmpty(appUserAgent)) {
            userAgent += " " + appUserAgent;
        }
        settings.setUserAgentString(userAgent);
    }

    public void setLtHandler(LtHandlerTask handler) {
        handler.run();
    }

    public void evaluate(String script) {
        evaluateJavascript(script, new JsValueCallback(new ScriptResult(script), 1, null));
    }

    /**
     * Calls the page's function with args; the page handles it when the function returns true.
     */
    public void callJs(String function, String args, JsCallback callback) {
        String script = "(function(){var f=window['" + function + "'];return typeof f==='function'&&f("
                + (args == null ? "" : args) + ")===true;})()";
        evaluateJavascript(script, new JsValueCallback(new ScriptResult(script), 1,
                (ScriptResult.Callback) value -> callback.onJsResult(value, "true".equals(value))));
    }
}
