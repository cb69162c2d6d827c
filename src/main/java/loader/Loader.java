/*
 * Compares the settings' update version with the installed package's version code. When the
 * settings are newer, it sends message 0 to an ActivityHandler that carries the update URL, the
 * version as text and the force flag.
 */
package loader;


import com.lt.app.App;
import com.lt.app.WebActivity;

import app.webbridge.ActivityHandler;
import model.UserInfo;

/**
 * Checks the settings' "update" against the app's version and sends the update notice.
 */
public final class Loader {
    public interface Listener {
        void showUpdateNotice();
    }

    public static void check(WebActivity activity) {
        UserInfo settings = App.getUserInfo();
        long version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            // If the package info can't be read, no notice is sent.
            return;
        }
        if (settings.updateVersion > version) {
            new ActivityHandler(activity, settings.updateUrl, String.valueOf(settings.updateVersion), settings.updateForce).sendEmptyMessage(0);
        }
    }
}
