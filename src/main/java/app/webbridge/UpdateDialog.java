package app.webbridge;

import android.app.Activity;
import android.app.AlertDialog;

import com.lt.app.App;
import com.lt.app.UrlRouter;
import com.lt.app.WebActivity;

import app.ui.callbacks.DismissListener;

/**
 * The update notice: "更新" opens the update's URL. A forced update (settings) has no other way out,
 * and closing it leaves the app.
 */
public final class UpdateDialog {
    public final Activity activity;
    public final String url;

    public UpdateDialog(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public AlertDialog show(String message) {
        boolean force = App.getUserInfo().updateForce;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(!force)
                .setPositiveButton("更新", (dialog, which) -> UrlRouter.openExternal(activity, url, null, true));
        if (force && activity instanceof WebActivity) {
            builder.setOnDismissListener(new DismissListener(1, activity));
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.show();
    }
}
