/*
 * Bundles several callbacks, and the three Object slots are cast differently per method and, in
 * onResult, per kind. onError resumes a Chain with an iterator, callback and request. onResult
 * opens the full-screen dialog for kind 0, closes a popup and forwards JSON for kind 1, and
 * otherwise delivers a message through a PayRequest. onCleared reloads a WebActivity's page or
 * loads a URL in it.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.util.Size;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lt.app.WebActivity;
import com.lt.plugin.ResultListener;

import java.util.HashMap;
import java.util.Iterator;

import app.webbridge.CacheCleaner;
import app.webbridge.PayHost;
import app.webbridge.LoadingPopup;
import callback.ResultCallback;
import chain.Chain;
import chain.ErrorListener;
import chain.Request;
import fullscreen.FullscreenDialog;
import model.CallParams;
import result.RequestCallback;
import ui.UiTask;

public final class WebCallbacks implements ResultListener, CacheCleaner.CacheCleanListener, ErrorListener {
    /**
     * The kind value that makes onResult read the slots as activity, popup and inner WebCallbacks.
     */
    private static final int KIND_CACHE_CLEAN_LISTENER = 1;

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public WebCallbacks(Object a, Object b, Object c, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
        this.third = c;
    }

    @Override
    public void onError(Exception e) {
        Iterator iterator = (Iterator) first;
        RequestCallback iCallback = (RequestCallback) second;
        Request mRequest = (Request) third;
        Chain.proceed(iterator, iCallback, mRequest, e);
    }

    @Override
    public void onResult(Object o) {
        switch (kind) {
            case 0: { // size result
                FullscreenChromeClient _this = (FullscreenChromeClient) first;
                View customView = (View) second;
                WebChromeClient.CustomViewCallback callback = (WebChromeClient.CustomViewCallback) third;
                Size size = (Size) o;
                // A size taller than it is wide picks vertical mode, so 720x1280 is vertical while
                // a square or the 0x0 fallback from ValueReceiver is not.
                boolean isVertical = size.getHeight() > size.getWidth();
                FragmentActivity host = _this.host.pluginContext.activity;
                // Without an activity nothing is shown and fullscreenCallback stays unset, so
                // onHideCustomView later has no callback to notify.
                if (host != null) {
                    _this.host.fullscreenState = new FullscreenDialog();
                    _this.host.fullscreenState.vertical = isVertical;
                    FragmentManager layer = host.getSupportFragmentManager();
                    // If the fragment manager is null, the dialog is stored on the holder but not
                    // shown.
                    if (layer != null) {
                        _this.host.fullscreenState.contentView = customView;
                        _this.host.fullscreenState.show(layer, "fullscreen");
                    }
                    _this.fullscreenCallback = callback;
                }
                break;
            }
            case KIND_CACHE_CLEAN_LISTENER: {
                Activity activity = (Activity) first;
                LoadingPopup popup = (LoadingPopup) second;
                WebCallbacks callback = (WebCallbacks) third;
                String json = (String) o;
                // The popup task is posted to the UI thread, while the inner callback runs on the
                // calling thread, with a null result turned into an empty string.
                activity.runOnUiThread(new UiTask(8, popup));
                callback.onResult(null == json ? "" : json);
                break;
            }
            default: {
                PayHost.PayRequest callback = (PayHost.PayRequest) first;
                CallParams object = (CallParams) second;
                ResultCallback cb = (ResultCallback) third;
                String message = (String) o;

                callback.deliver(message, cb, object.needResult);
                break;
            }
        }
    }

    @Override
    public void onCleared() {
        WebActivity activity = (WebActivity) first;
        String url = (String) second;
        HashMap<String, String> mUrlHeaders = (HashMap<String, String>) third;
        // When the URL matches the page already loaded, the web view reloads it instead of loading
        // it anew. The headers are sent only on the loadUrl path.
        if (url.equals(activity.webView.getUrl())) { // same address: reload instead of loading it again
            activity.webView.reload();
        } else {
            activity.webView.loadUrl(url, mUrlHeaders);
        }
    }
}
