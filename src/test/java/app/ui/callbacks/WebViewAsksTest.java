/*
 * Robolectric tests drive the clients the app sets on its web view: the view client from
 * page.client() and the chrome client from page.chrome(). Hand-built handlers, callbacks and
 * requests append to the shared log list, and each test checks the dialogs, started intents and
 * permission requests that follow, along with the order of entries in log. A test builds a fresh
 * Page and then clicks dialog buttons, feeds permission or activity results, or idles the main
 * looper so that posted work runs. Some tests change fields of App.getUserInfo() partway through
 * to switch link rules, flags, the menu action or update settings.
 */
package app.ui.callbacks;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import com.lt.app.App;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.deboxinxi.app.Page;
import cn.deboxinxi.app.R;
import fullscreen.FullscreenDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the web view asks of the app, through the clients the app set on it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewAsksTest {
    /**
     * Every fake handler writes here, and tests compare its toString, so both which callbacks ran
     * and their order are checked; JUnit makes a new instance for each test, so the list starts
     * empty.
     */
    final List<String> log = new ArrayList<>();

    /**
     * True means the client handled the URL itself instead of letting the web view load it.
     */
    boolean link(Page page, String url) {
        return page.client().shouldOverrideUrlLoading(page.activity.webView, Page.request(url));
    }

    @Test
    public void linksStayOrLeaveByTargetRulesFeatureAndFlags() throws Exception {
        Page page = new Page();
        // Takes any intent already started during setup, so the checks below see only intents
        // started by the links.
        page.started();
        // A tel: link is taken by the client and handed to another activity, with the URL as the
        // intent data.
        assertTrue(link(page, "tel:123"));
        assertEquals("tel:123", page.started().getDataString());
        // The xapp-target=browser query sends an https link out with the BROWSABLE category.
        assertTrue(link(page, "https://a.cn/x?xapp-target=browser"));
        assertTrue(page.started().hasCategory(Intent.CATEGORY_BROWSABLE));
        // A plain https link also returns true but starts nothing; the client loads it in the same
        // view and sends the app's home URL as Referer.
        assertTrue(link(page, "https://a.cn/in"));
        assertNull(page.started());
        assertEquals("https://a.cn/in", shadowOf(page.activity.webView).getLastLoadedUrl());
        assertEquals("https://www.deboxinxi.cn/", shadowOf(page.activity.webView).getLastAdditionalHttpHeaders().get("Referer"));

        // A rule whose pattern (the regex out\.cn) matches the host and has external true sends
        // that link out.
        App.getUserInfo().rules = new JSONArray("[{\"pattern\":\"out\\\\.cn\",\"external\":true}]");
        link(page, "https://out.cn/");
        assertNotNull(page.started());
        // After flag 2 is added, a link to a.cn, which earlier stayed, now starts an activity;
        // xapp-target=self still keeps a link inside.
        App.getUserInfo().flags.add(2);
        link(page, "https://a.cn/other");
        assertNotNull(page.started());
        link(page, "https://a.cn/?xapp-target=self");
        assertNull(page.started());
        // With flag 17 also set, the out.cn link stays even though its rule says external.
        App.getUserInfo().flags.add(17);
        link(page, "https://out.cn/");
        assertNull(page.started());
        // A path fragment in page.browser sends a matching link to the browser even with both
        // flags set.
        App.getUserInfo().page.browser = new JSONArray("[\"/pdf/\"]");
        link(page, "https://a.cn/pdf/1");
        assertTrue(page.started().hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void sslErrorDialogNamesTheHostAndProceedsOrCancels() {
        Page page = new Page();
        // The host in the dialog comes from this history entry, because the error passed below is
        // null.
        shadowOf(page.activity.webView).pushEntryToHistory("https://bad.cn/page");
        // The negative button is clicked first, and the expected log shows that it proceeds while
        // the positive button cancels.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            page.client().onReceivedSslError(page.activity.webView, new SslErrorHandler() {
                public void proceed() {
                    log.add("proceed");
                }

                public void cancel() {
                    log.add("cancel");
                }
            }, null);
            assertEquals(page.activity.getString(R.string.ssl_error, "bad.cn"), shadowOf(Page.dialog()).getMessage().toString());
            Page.click(button);
        }
        assertEquals("[proceed, cancel]", log.toString());
    }

    /**
     * Records proceed as "user:password" and cancel as "cancel".
     */
    HttpAuthHandler authHandler() {
        return new HttpAuthHandler() {
            public void proceed(String user, String password) {
                log.add(user + ":" + password);
            }

            public void cancel() {
                log.add("cancel");
            }
        };
    }

    @Test
    public void httpAuthPromptProceedsWithTheFieldsOrCancels() {
        Page page = new Page();
        page.client().onReceivedHttpAuthRequest(page.activity.webView, authHandler(), "a.cn", "realm");
        // The prompt has two text fields, value1 and value2, and the positive button passes them
        // to the handler as user and password.
        AlertDialog dialog = Page.dialog();
        ((EditText) dialog.findViewById(R.id.value1)).setText("user");
        ((EditText) dialog.findViewById(R.id.value2)).setText("pw");
        Page.click(AlertDialog.BUTTON_POSITIVE);
        page.client().onReceivedHttpAuthRequest(page.activity.webView, authHandler(), "a.cn", "realm");
        Page.click(AlertDialog.BUTTON_NEGATIVE);
        // Idling lets posted work run before the progress view is checked after the cancel.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.activity.findViewById(R.id.progress).getVisibility());
        page.activity.finish();
        // Once the activity is finishing, a new request is cancelled with no button clicked, which
        // gives the third "cancel".
        page.client().onReceivedHttpAuthRequest(page.activity.webView, authHandler(), "a.cn", "realm");
        assertEquals("[user:pw, cancel, cancel]", log.toString());
    }

    /**
     * Keeps each JsResult in creation order so the loop below can check which ones were cancelled.
     */
    final List<JsResult> results = new ArrayList<>();

    JsResult jsResult() {
        // The receiver adds "confirm" to log; the test expects two such entries for the four
        // results, matching the two that were not cancelled.
        JsResult result = new JsResult(r -> log.add("confirm"));
        results.add(result);
        return result;
    }

    @Test
    public void jsDialogsAnswerThePageOnceByButtonBackOrEnter() {
        Page page = new Page();
        WebChromeClient chrome = page.chrome();
        // True tells the web view that the app shows the dialog itself.
        assertTrue(chrome.onJsConfirm(page.activity.webView, "", "ok?", jsResult()));
        Page.click(AlertDialog.BUTTON_POSITIVE);
        chrome.onJsConfirm(page.activity.webView, "", "ok?", jsResult());
        Page.click(AlertDialog.BUTTON_NEGATIVE);
        chrome.onJsAlert(page.activity.webView, "", "hi", jsResult());
        key(KeyEvent.KEYCODE_BACK);
        chrome.onJsAlert(page.activity.webView, "", "hi", jsResult());
        key(KeyEvent.KEYCODE_ENTER);
        assertFalse(Page.dialog().isShowing());
        assertEquals("[confirm, confirm]", log.toString());
        // Results 0 (positive) and 3 (Enter) are confirmed, and results 1 (negative) and 2 (Back)
        // are cancelled.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1 || i == 2, shadowOf(results.get(i)).wasCancelled());
        }
        // Both listeners get the same answer, yet one Back press must give exactly one false, not
        // one from the key listener and one from the cancel.
        com.lt.plugin.ResultListener answer = r -> log.add(String.valueOf(r));
        new AlertDialog.Builder(page.activity).setOnCancelListener(new CancelListener(answer))
                .setOnKeyListener(new BackKeyListener(answer)).show();
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("[confirm, confirm, false]", log.toString());
    }

    /**
     * Sends a full key press, down then up, to the current dialog, because a dialog handles Back
     * on key up; then idles the looper so dismiss and cancel callbacks run.
     */
    static void key(int code) {
        AlertDialog dialog = Page.dialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void geolocationAsksForLocationPermissions() {
        Page page = new Page();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> log.add(origin + " " + allow + " " + retain);
        // The prompt asks for both coarse and fine location at once.
        page.chrome().onGeolocationPermissionsShowPrompt("https://a.cn", callback);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(page.activity).getLastRequestedPermission().requestedPermissions);
        // Request code 1 with two zero (granted) codes reaches the callback as allow true, retain
        // false; the permission names given here are placeholders.
        page.activity.onRequestPermissionsResult(1, new String[]{"a", "b"}, new int[]{0, 0});
        assertEquals("[https://a.cn true false]", log.toString());
    }

    @Test
    public void cameraRequestIsGrantedOrDeniedByThePermission() {
        Page page = new Page();
        String[] video = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://a.cn");
            }

            public String[] getResources() {
                return video;
            }

            public void grant(String[] resources) {
                log.add("grant " + resources[0]);
            }

            public void deny() {
                log.add("deny");
            }
        };
        // With the camera not granted, the app asks, and a denied result leads to deny().
        page.chrome().onPermissionRequest(request);
        page.activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the camera is granted, a second request is granted at once with no permission
        // result, passing the requested video resource.
        page.chrome().onPermissionRequest(request);
        assertEquals("[deny, grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]", log.toString());
    }

    /**
     * Chooser parameters for a single open of PDF files; capture decides whether the camera path
     * is taken, and the remaining getters return null.
     */
    WebChromeClient.FileChooserParams chooser(boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"application/pdf"};
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void fileInputAsksConsentOnceThenPicksOrShoots() {
        Page page = new Page();
        ValueCallback<Uri[]> callback = uris -> log.add(uris == null ? "null" : uris[0].toString());
        // The first chooser shows a consent dialog, and its negative button answers the page with
        // null.
        page.chrome().onShowFileChooser(page.activity.webView, callback, chooser(false));
        Page.click(AlertDialog.BUTTON_NEGATIVE);
        page.chrome().onShowFileChooser(page.activity.webView, callback, chooser(false));
        Page.click(AlertDialog.BUTTON_POSITIVE);
        // After consent, the pick intent carries the first accept type as its MIME type.
        Intent pick = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", pick.getType());
        shadowOf(page.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));

        AlertDialog consent = Page.dialog();
        // The same consent dialog is still the latest one, so consent given once is not asked for
        // again.
        page.chrome().onShowFileChooser(page.activity.webView, callback, chooser(true));
        assertEquals(consent, Page.dialog());
        // With capture on and the camera denied, the callback gets null.
        page.activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.chrome().onShowFileChooser(page.activity.webView, callback, chooser(true));
        Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Read before the result arrives, because handling the camera result clears pendingFile.
        String shot = Uri.fromFile(page.activity.pendingFile).toString();
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertNull(page.activity.pendingFile);
        assertEquals("[null, content://docs/1, null, " + shot + "]", log.toString());
    }

    @Test
    public void pickedImageIsScaledDownAndTheOldFormGetsOneUri() throws Exception {
        Page page = new Page();
        // Marks consent as already given, so the chooser opens without the consent dialog.
        page.activity.getSharedPreferences("app", 0).edit().putBoolean("file_choose_agreed", true).commit();
        java.io.File png = com.lt.plugin.Tools.getFile(page.activity, "big.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A 1400x1800 image that the picker path returns as a 700x900 file, each side halved.
            android.graphics.Bitmap.createBitmap(1400, 1800, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ValueCallback<Uri> single = uri -> log.add(uri == null ? null : uri.getPath());
        for (String name : new String[]{"big.png", "gone.png"}) {
            ((GeoPermissionHandler) page.chrome()).openFileChooser(single, "image/*", null);
            Intent pick = shadowOf(page.activity).getNextStartedActivityForResult().intent;
            // The second name points to a file that is never written, so that pick answers null.
            Uri uri = com.lt.plugin.Tools.getUriForFile(page.activity, com.lt.plugin.Tools.getFile(page.activity, name));
            shadowOf(page.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        }
        android.graphics.Bitmap scaled = android.graphics.BitmapFactory.decodeFile(log.get(0));
        assertEquals(700, scaled.getWidth());
        assertEquals(900, scaled.getHeight());
        assertNull(log.get(1));
    }

    @Test
    public void fullscreenVideoTakesThePageReportedOrientationAndEndsOnLeaving() {
        Page page = new Page();
        for (String size : new String[]{"{\"w\":360,\"h\":640}", "{\"w\":640,\"h\":360}"}) {
            // Showing a custom view evaluates a script in the page, and the page's size answer
            // picks the orientation.
            page.chrome().onShowCustomView(new View(page.activity), () -> log.add("hidden"));
            // A width of 360 below a height of 640 gives portrait, and 640 by 360 does not.
            shadowOf(page.activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(size);
            ShadowLooper.idleMainLooper();
            FullscreenDialog dialog = (FullscreenDialog) page.activity.getSupportFragmentManager().findFragmentByTag("fullscreen");
            log.add(String.valueOf(page.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            // Dismissing the fullscreen dialog calls the view's hide callback, which logs "hidden"
            // once per loop.
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[true, hidden, false, hidden]", log.toString());
    }

    @Test
    public void menuAsksThePageThenLoadsRunsOrShowsTheMenu() {
        Page page = new Page();
        View menu = page.activity.findViewById(R.id.menu);
        menu.performClick();
        // An answer of true from the page means it handled the menu, so no action dialog appears.
        shadowOf(page.activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertNull(page.activity.getSupportFragmentManager().findFragmentByTag("action"));
        menu.performClick();
        // An answer of false with no menuAction set shows a MenuDialog tagged "action", after the
        // looper is idled.
        shadowOf(page.activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        ShadowLooper.idleMainLooper();
        assertTrue(page.activity.getSupportFragmentManager().findFragmentByTag("action") instanceof MenuDialog);

        App.getUserInfo().menuAction = "https://a.cn/menu";
        menu.performClick();
        // With a URL as menuAction, the answer "null" makes the web view load that URL.
        shadowOf(page.activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("https://a.cn/menu", shadowOf(page.activity.webView).getLastLoadedUrl());
        App.getUserInfo().menuAction = "openMenu()";
        menu.performClick();
        shadowOf(page.activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        // With script text as menuAction, an answer of false evaluates that text in the page.
        assertEquals("openMenu()", page.script());
    }

    @Test
    public void closingAForcedUpdateLeavesTheApp() {
        // A forced update: the positive button opens the package URL and finishes the activity.
        App.getUserInfo().updateVersion = 2;
        App.getUserInfo().updateUrl = "https://a.cn/app.apk";
        App.getUserInfo().updateForce = true;
        Page page = new Page();
        ShadowLooper.idleMainLooper();
        assertEquals(page.activity.getString(R.string.newUpdateAvailable), shadowOf(Page.dialog()).getMessage().toString());
        Page.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://a.cn/app.apk", page.started().getDataString());
        assertTrue(page.activity.isFinishing());
    }
}
