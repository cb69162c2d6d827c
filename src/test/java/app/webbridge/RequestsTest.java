/*
 * Robolectric tests run the request, upload, save, pick and share bridge methods against an
 * AppServer started before each test. A reply's data is a JSON object whose a is a code and b is a
 * body, often the server's echo of method, query, body and content type. Pickers and the camera
 * are answered with shadowOf(...).receiveResult, and Page.await polls where work finishes after
 * call returns.
 */
package app.webbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.lt.plugin.Tools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appserver.AppServer;
import cn.deboxinxi.app.Page;
import cn.deboxinxi.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests, uploads, saving and sharing, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * An inline image as a data URL, so image methods get a picture without the network.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgo=";
    String base;
    Page page;

    @Before
    public void start() throws Exception {
        base = AppServer.start();
        page = new Page();
    }

    /**
     * Parses the callback's data as the object with a and b.
     */
    JSONObject reply(String method, String json) throws Exception {
        return new JSONObject(Page.data(page.answer(method, json)));
    }

    @Test
    public void requestsFollowTheMethodAndBodyRules() throws Exception {
        // Each row gives the options, then the method, query and body the server sees; GET and
        // DELETE put params in the query, while POST and PUT send them as a form body. A raw body
        // is sent unchanged, and PATCH falls back to GET without a body.
        String[][] cases = {
                {"{\"method\":\"get\",\"params\":{\"k\":\"v\"}}", "GET", "k=v", ""},
                {"{\"method\":\"post\",\"params\":{\"k\":\"v\"}}", "POST", null, "k=v"},
                {"{\"method\":\"POST\",\"body\":\"{raw}\",\"headers\":{\"Content-Type\":\"application/json\"}}", "POST", null, "{raw}"},
                {"{\"method\":\"PUT\",\"params\":{\"k\":\"v\"}}", "PUT", null, "k=v"},
                {"{\"method\":\"DELETE\",\"params\":{\"k\":\"v\"}}", "DELETE", "k=v", ""},
                {"{\"method\":\"PATCH\",\"body\":\"x\"}", "GET", null, ""}};
        for (String[] c : cases) {
            JSONObject options = new JSONObject(c[0]).put("url", base + "echo");
            JSONObject answer = reply("request", options.toString());
            JSONObject echo = new JSONObject(answer.getString("b"));
            assertEquals(c[0], 0, answer.getInt("a"));
            assertEquals(c[0], c[1] + " " + c[2] + " " + c[3], echo.getString("method") + " " + echo.optString("query", null) + " " + echo.getString("body"));
        }
        // A Content-Type header in the options reaches the server.
        assertEquals("application/json", new JSONObject(reply("request", new JSONObject(cases[2][0]).put("url", base).toString()).getString("b")).getString("type"));
        // A non-http scheme answers code 2; a 500 status answers b "HTTP 500"; the stream data
        // type returns the body as Base64.
        assertEquals(2, reply("request", "{\"url\":\"ftp://a.cn/\"}").getInt("a"));
        assertEquals("HTTP 500", reply("request", "{\"url\":\"" + base + "status/500\"}").getString("b"));
        String stream = reply("request", "{\"url\":\"" + base + "status/200\",\"dataType\":\"stream\"}").getString("b");
        assertEquals("status 200", new String(android.util.Base64.decode(stream, 0)));
    }

    /**
     * Waits for the picker to start, since upload opens it after call returns.
     */
    Intent picker() {
        Page.await(() -> shadowOf(page.activity).peekNextStartedActivityForResult() != null);
        return shadowOf(page.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void uploadSendsTheParamsAndThePickedFileAsMultipart() throws Exception {
        File file = Tools.getFile(page.activity, "up.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("file body".getBytes());
        }
        page.bridge.call("upload", "{\"url\":\"" + base + "up\",\"params\":{\"k\":\"v\"}}", "cb");
        shadowOf(page.activity).receiveResult(picker(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Page.await(() -> page.script() != null && page.script().startsWith("cb("));
        JSONObject echo = new JSONObject(new JSONObject(Page.data(page.script())).getString("b"));
        String body = echo.getString("body");
        // The params become their own form parts, followed by a file part named file with the
        // picked file's name and content.
        assertTrue(body, echo.getString("method").equals("POST") && body.contains("name=\"k\"\r\n\r\nv\r\n")
                && body.contains("name=\"file\"; filename=\"up.txt\"") && body.contains("file body"));

        page.bridge.call("upload", "{\"url\":\"" + base + "up\"}", "cb");
        shadowOf(page.activity).receiveResult(picker(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Without params, a dialog appears after the pick; its negative button answers a 1,
        // "canceled".
        Page.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("{\"a\":1,\"b\":\"canceled\"}", Page.data(page.script()));
        page.bridge.call("upload", "{\"url\":\"" + base + "up\"}", "cb");
        // A cancelled picker answers a 2, "no file to upload".
        shadowOf(page.activity).receiveResult(picker(), Activity.RESULT_CANCELED, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("{\"a\":2,\"b\":\"no file to upload\"}", Page.data(page.script()));
    }

    @Test
    public void imagesAndFilesAreSavedOneAfterAnotherUntilOneFails() throws Exception {
        assertEquals("cb({\"code\":0})", page.answer("saveImage", "{\"url\":\"" + PNG + "\"}"));
        assertEquals("cb({\"code\":0})", page.answer("saveImages", "{\"urls\":[\"" + PNG + "\",\"" + PNG + "\"]}"));
        // Images are saved in order, and a failing URL in the list makes the whole answer code 1.
        assertEquals("cb({\"code\":1})", page.answer("saveImages", "{\"urls\":[\"" + PNG + "\",\"" + base + "status/404\",\"" + PNG + "\"]}"));
        assertEquals("cb({\"code\":0})", page.answer("saveFile", "{\"url\":\"" + base + "a.pdf\"}"));
        shadowOf(page.activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, PNG));
        // A long press on an image hit saves that image and shows a toast.
        shadowOf(page.activity.webView).getOnLongClickListener().onLongClick(page.activity.webView);
        Page.await(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.call("snapshot", "{}").contains("base64"));
        File png = Tools.getFile(page.activity, "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        page.call("pickImage", "{}");
        shadowOf(page.activity).receiveResult(picker(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("cb({\"code\":0})", page.script());
    }

    /**
     * Shares are wrapped in a chooser, so the send intent is read from EXTRA_INTENT: one image
     * gives EXTRA_STREAM, and two give a list of two streams.
     */
    @Test
    public void sharesOneOrSeveralImagesAFileOrACapture() throws Exception {
        page.answer("share", "{\"title\":\"t\",\"content\":{\"images\":[\"" + PNG + "\"]}}");
        Intent one = page.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(one.getAction().equals(Intent.ACTION_SEND) && one.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        page.answer("share", "{\"content\":{\"images\":[\"" + PNG + "\",\"" + PNG + "\"]}}");
        ArrayList<Uri> two = ((Intent) page.started().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, two.size());
        // The failure message names the position of the image that failed, here the second.
        assertEquals("第 2 张图片下载失败", Page.data(page.answer("share", "{\"content\":{\"images\":[\"" + PNG + "\",\"" + base + "status/404\"]}}")));

        page.answer("shareFile", "{\"content\":{\"file\":{\"url\":\"" + base + "doc.pdf\"}}}");
        assertEquals("application/pdf", ((Intent) page.started().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A data URL is decoded, so %20 becomes a space, and the given mimeType replaces the one
        // in the URL.
        page.answer("shareFile", "{\"content\":{\"file\":{\"url\":\"data:text/plain,hello%20world\",\"mimeType\":\"text/x-doc\"}}}");
        Intent text = page.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/x-doc hello world", text.getType() + " " + new String(page.activity.getContentResolver().openInputStream(text.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes()));
        assertEquals(page.activity.getString(R.string.down_file_fail), Page.data(page.answer("shareFile", "{\"content\":{\"file\":{\"url\":\"" + base + "status/404\"}}}")));

        page.call("capture", "{}");
        Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // Takes a started intent so the share that follows the capture is the next one seen.
        page.started();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Gives the output Uri two bytes so the saved capture has content.
        shadowOf(page.activity.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        // After the capture is saved, a toast shows and a share of it is started.
        assertEquals(page.activity.getString(R.string.capture_saved), ShadowToast.getTextOfLatestToast());
        Page.await(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SEND, ((Intent) page.started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
