/*
 * Starts the app as the launcher would and prints its view tree. start finds the MAIN/LAUNCHER
 * activity of the app's own package, builds it through Robolectric with that same intent, then
 * passes the window's decor view to print, which walks the tree depth first, one line per view.
 */
package cn.deboxinxi.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Android's part only. Resolves the manifest's MAIN/LAUNCHER activity, starts
 * it as the launcher would and prints what it shows: the URL loaded, the user agent, the views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This throws IndexOutOfBoundsException if the manifest has no launcher activity; if it
        // has several, only the first in the resolved list is started.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        // Naming the component makes the intent explicit before the started activity receives it
        // as its own intent.
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("started: " + name);
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Only ids above 0x7f000000 get their resource entry name appended; any other id, NO_ID
        // included, prints the class name alone.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // Fails the run if the web view was never given a URL to load.
            assertNotNull(shadowOf(webView).getLastLoadedUrl());
            line += " url=" + shadowOf(webView).getLastLoadedUrl() + " headers=" + shadowOf(webView).getLastAdditionalHttpHeaders()
                    + " userAgent=\"" + webView.getSettings().getUserAgentString() + "\"";
        }
        if (view.getVisibility() != View.VISIBLE) {
            line += view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        }
        System.out.println(line);
        // A WebView is also a ViewGroup, but its children are skipped; any other group recurses
        // with two more spaces of indent.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
