package cn.deboxinxi.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.lt.app.WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.webbridge.PayHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: WebActivity as the launcher starts it, and the page's side of the web view. */
public final class Page {
    public final WebActivity activity;
    public final PayHost bridge;

    public Page() {
        this(new Intent());
    }

    public Page(Intent intent) {
        try { // FileProvider keeps the paths of the first test's data folder
            java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        bridge = (PayHost) shadowOf(activity.webView).getJavascriptInterface(PayHost.NAME);
    }

    /** The page calls the bridge; the answer is the script the app then evaluates. */
    public String call(String method, String json) {
        bridge.call(method, json, "cb");
        ShadowLooper.idleMainLooper();
        return script();
    }

    /** Waits (5 s at most) for work on other threads to reach the main thread. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the page's callback to be answered. */
    public String answer(String method, String json) {
        String before = script();
        bridge.call(method, json, "cb");
        await(() -> script() != null && script() != before && script().startsWith("cb("));
        return script();
    }

    /** The data of an answer cb({"code", "data"}). */
    public static String data(String answer) throws Exception {
        return new org.json.JSONObject(answer.substring(3, answer.length() - 1)).optString("data", null);
    }

    public String script() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    public WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    public WebChromeClient chrome() {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    public Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog. */
    public static void click(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
