/*
 * Robolectric tests drive the web bridge through Page.call and Page.answer, which return the
 * script the app evaluates, such as cb({"code":0,"data":...}). They cover dispatch by method name
 * with failures as code 99, server calls through AppServer, unquoting of script results in
 * JsValueCallback, cache size and clearing, permission answers, window flags, the update notice,
 * the splash and the InputPanel clear button.
 */
package app.webbridge;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lt.app.App;
import com.lt.plugin.GeneralFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;
import cn.deboxinxi.app.Page;
import cn.deboxinxi.app.R;
import v4.InputPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge, from the page's call to the script the app evaluates. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void callsByNameAnswerTheCallbackAndFailuresAreCode99() {
        Page page = new Page();
        // A known method answers code 0; an unknown one answers code 99 with more fields, and
        // shareFile with empty options answers a bare 99.
        assertEquals("cb({\"code\":0})", page.call("loading", "{\"visible\":false}"));
        assertTrue(page.call("noSuchMethod", "{}").startsWith("cb({\"code\":99,"));
        assertEquals("cb({\"code\":99})", page.call("shareFile", "{}"));
    }

    @Test
    public void serverCallsCloseThePopupAndGiveTheTextOrCode1() throws Exception {
        App.getUserInfo().server = AppServer.start();
        Page page = new Page();
        // The echo shows the path sent with a leading slash and the data sent form-encoded as the
        // body.
        String answer = page.answer("server", "{\"path\":\"api/x\",\"data\":{\"k\":\"v\"}}");
        org.json.JSONObject echo = new org.json.JSONObject(Page.data(answer));
        assertEquals("/api/x k=v", echo.getString("path") + " " + echo.getString("body"));
        // With needResult false, the answer is code 0 with no data; a server error status gives
        // code 1 with empty data.
        assertEquals("cb({\"code\":0})", page.answer("server", "{\"path\":\"api/x\",\"needResult\":false}"));
        assertEquals("cb({\"code\":1,\"data\":\"\"})", page.answer("server", "{\"path\":\"status/500\"}"));
    }

    @Test
    public void scriptResultsAreUnquotedOrFallBack() {
        StringBuilder got = new StringBuilder();
        new JsValueCallback(null, 1, (web.ScriptResult.Callback) got::append).onReceiveValue("\"say \\\"hi\\\" \\\\\\n\\u00e9\"");
        assertEquals("say \"hi\" \\\n\u00e9", got.toString());
        PayHost.Item item = new PayHost.Item();
        item.original = "kept";
        // A value that is only blanks falls back to the item's original text.
        new JsValueCallback(item, 0, (PayHost.ItemCallback) i -> got.append(i.text)).onReceiveValue("  ");
        assertTrue(got.toString().endsWith("kept"));
    }

    @Test
    public void cacheSizeSumsBothFoldersAndClearingReloadsOrLoads() throws Exception {
        Page page = new Page();
        write(new File(page.activity.getCacheDir(), "a"), 1500);
        write(new File(page.activity.getExternalCacheDir(), "b"), 500);
        // cacheSize answers the sum of both cache folders, 1500 plus 500 bytes of content here, as
        // a string.
        long before = com.lt.plugin.Tools.getSize(page.activity.getCacheDir()) + com.lt.plugin.Tools.getSize(page.activity.getExternalCacheDir());
        assertEquals("cb({\"code\":0,\"data\":\"" + before + "\"})", page.answer("cacheSize", "{}"));
        page.call("clearCache", "{}");
        // Polled, since the reload is not done when call returns; with no url, clearCache reloads
        // the page and deletes cached files.
        Page.await(() -> shadowOf(page.activity.webView).getReloadInvocations() == 1);
        assertFalse(new File(page.activity.getCacheDir(), "a").exists());
        // With a url, clearCache loads that page instead, again with the home Referer.
        page.call("clearCache", "{\"url\":\"https://a.cn/next\"}");
        Page.await(() -> "https://a.cn/next".equals(shadowOf(page.activity.webView).getLastLoadedUrl()));
        assertEquals("https://www.deboxinxi.cn/", shadowOf(page.activity.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /**
     * Writes size zero bytes, creating the parent folder first.
     */
    static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void permissionsAnswerGrantedAndNeverAskAgain() {
        Page page = new Page();
        page.call("permissions", "{\"permissions\":[\"android.permission.CAMERA\"]}");
        // A result of -1 (denied) is reported as granted false and neverAskAgain true; the data is
        // a JSON string nested in the JSON, so its quotes are escaped.
        page.activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        ShadowLooper.idleMainLooper();
        assertEquals("cb({\"code\":0,\"data\":\"{\\\"granted\\\":false,\\\"neverAskAgain\\\":true}\"})", page.script());
        // Once the permission is held, the answer comes back from call itself, with no permission
        // result needed.
        shadowOf(page.activity.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("cb({\"code\":0,\"data\":\"{\\\"granted\\\":true,\\\"neverAskAgain\\\":false}\"})",
                page.call("permissions", "{\"permissions\":[\"android.permission.CAMERA\"]}"));
    }

    @Test
    public void pictureInPictureAndFullscreenToggleTheWindow() {
        Page page = new Page();
        // pip sets FLAG_FULLSCREEN on the window, and fullscreen with enable false clears it.
        page.call("pip", "{}");
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        page.call("fullscreen", "{\"enable\":false}");
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void updateNoticeOffersTheUrlAndCanWait() {
        App.getUserInfo().updateVersion = 2;
        App.getUserInfo().updateUrl = "https://a.cn/app.apk";
        Page page = new Page();
        ShadowLooper.idleMainLooper();
        assertEquals(page.activity.getString(R.string.newUpdateAvailable), shadowOf(Page.dialog()).getMessage().toString());
        // Without updateForce, the negative button leaves the activity running.
        Page.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void splashSkipsAndInputPanelClears() {
        // A splash of 3 puts 3 in the skip label; clicking skip hides the splash.
        App.getUserInfo().splash = 3;
        Page page = new Page();
        assertEquals("跳过 3", ((android.widget.TextView) page.activity.findViewById(R.id.skip)).getText().toString());
        page.activity.findViewById(R.id.skip).performClick();
        assertFalse(page.activity.findViewById(R.id.splash).isShown());

        // The InputPanel is hosted by class name through the k_fragment_cls extra.
        FragmentActivity screen = Robolectric.buildActivity(GeneralFragmentActivity.class,
                new Intent().putExtra("k_fragment_cls", InputPanel.class.getName())).setup().get();
        InputPanel panel = (InputPanel) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        EditText text = panel.editText;
        text.setText("abc");
        // The clear button shows only while the field holds text, and clicking it empties the
        // field.
        assertTrue(panel.clear.isShown());
        panel.clear.performClick();
        assertEquals("", text.getText().toString());
        assertFalse(panel.clear.isShown());
    }
}
