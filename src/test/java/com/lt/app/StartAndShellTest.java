/*
 * Checks what WebActivity sets up when started through Robolectric: the start URL and user agent,
 * pull-to-refresh, the loading indicator, the layout listener that sizes the content, and how
 * GeneralFragmentActivity handles fragment class names. Each test builds fresh activities through
 * start, which runs the full setup, and reads their state through Robolectric shadows. Some tests
 * change App.instance or App.getUserInfo() first, and their assertions depend on the activity
 * reading those values during setup.
 */
package com.lt.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lt.plugin.GeneralFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.callbacks.PageWebViewClient;
import app.webbridge.PayHost;
import cn.deboxinxi.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the web view shell. */
@RunWith(RobolectricTestRunner.class)
public class StartAndShellTest {
    static WebActivity start(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static WebActivity start() {
        return start(new Intent());
    }

    @Test
    public void startLoadsTheStartUrlWithTheUserAgent() {
        WebActivity activity = start();
        assertEquals("https://www.deboxinxi.cn/", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" DeboXinxi/1.0"));
        assertTrue(activity.webView.isVerticalScrollBarEnabled());
    }

    @Test
    public void userAgentKeepsLatin1OnlyAndAddsYmRtWhenAsked() {
        // The Chinese characters fall outside Latin-1, and the expected suffix shows them dropped
        // to give "App/1.0"; with rt set, "/YM-RT/" follows.
        App.instance.userAgent = "App测试/1.0";
        App.getUserInfo().rt = true;
        WebActivity activity = start();
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" App/1.0/YM-RT/"));
    }

    @Test
    public void pullToRefreshReloadsAndFollowsFlagAndPageConfig() throws Exception {
        WebActivity activity = start();
        SwipeRefreshLayout layout = activity.holder.refreshLayout;
        assertTrue(layout.isEnabled());
        // the listener the app set, called as SwipeRefreshLayout does on a pull
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // With flag 3 in the user info, a new activity starts with refresh disabled; the "refresh"
        // extra set to true turns it back on, and "pullRefresh" set to false leaves the holder
        // with no refresh layout at all.
        App.getUserInfo().flags.add(3);
        assertFalse(start().holder.refreshLayout.isEnabled());
        assertTrue(start(new Intent().putExtra("refresh", true)).holder.refreshLayout.isEnabled());
        assertNull(start(new Intent().putExtra("pullRefresh", false)).holder.refreshLayout);
    }

    @Test
    public void loadingIndicatorIsProgressBarOrPopupAndTheBridgeToggles() {
        WebActivity activity = start();
        WebView webView = activity.webView;
        // Robolectric's WebView loads nothing, so the page callbacks are driven by hand: start, 40
        // percent progress, then finish.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.deboxinxi.cn/", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.deboxinxi.cn/");
        // After onPageFinished the progress bar holds an animation lasting 700 ms.
        assertEquals(700, activity.findViewById(R.id.progress).getAnimation().getDuration());

        // With ls set to 3, a new activity shows a popup when the page starts and keeps the
        // progress bar gone.
        App.getUserInfo().ls = 3;
        WebActivity popupActivity = start();
        shadowOf(popupActivity.webView).getWebViewClient().onPageStarted(popupActivity.webView, "https://www.deboxinxi.cn/", null);
        assertEquals(View.GONE, popupActivity.findViewById(R.id.progress).getVisibility());
        assertTrue(((PageWebViewClient) shadowOf(popupActivity.webView).getWebViewClient()).params.popup.isShowing());

        // Back on the first activity, the page calls the bridge, and the main looper is idled
        // after each call so that work queued on the main thread runs before the checks.
        PayHost bridge = (PayHost) shadowOf(webView).getJavascriptInterface(PayHost.NAME);
        bridge.call("loading", "{\"visible\":true,\"style\":2}", "cb");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.holder.popup.isShowing());
        bridge.call("loading", "{\"visible\":false}", "cb");
        ShadowLooper.idleMainLooper();
        // Hiding the loading popup sets holder.popup back to null, and the "cb" callback is
        // answered with code 0.
        assertNull(activity.holder.popup);
        assertEquals("cb({\"code\":0})", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void keyboardListenerSizesTheContentToTheVisibleFrame() {
        WebActivity activity = start();
        View container = activity.findViewById(R.id.container);
        // Firing the global layout by hand runs the activity's listener, which should set the
        // container's height to the height of the visible window frame.
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        int height = ((FrameLayout.LayoutParams) container.getLayoutParams()).height;
        android.graphics.Rect frame = new android.graphics.Rect();
        container.getWindowVisibleDisplayFrame(frame);
        assertEquals(frame.height(), height);
    }

    @Test
    public void fragmentScreenShowsTheNamedFragmentAndSurvivesBadNames() {
        // The k_fragment_cls extra names the fragment class, and the created fragment also gets
        // that extra in its arguments.
        FragmentActivity shown = Robolectric.buildActivity(GeneralFragmentActivity.class,
                new Intent().putExtra("k_fragment_cls", Fragment.class.getName())).setup().get();
        Fragment fragment = shown.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Fragment.class.getName(), fragment.getArguments().getString("k_fragment_cls"));

        // With no class name, the activity stays open and its container stays empty.
        FragmentActivity empty = Robolectric.buildActivity(GeneralFragmentActivity.class).setup().get();
        assertFalse(empty.isFinishing());
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.container)).getChildCount());
        // A class name that cannot be loaded adds no fragment, and setup does not throw.
        FragmentActivity unknown = Robolectric.buildActivity(GeneralFragmentActivity.class,
                new Intent().putExtra("k_fragment_cls", "no.such.Fragment")).setup().get();
        assertNull(unknown.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
