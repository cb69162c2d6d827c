/*
 * Handles the end of an image download made for saving. On success it records the target file's
 * path in the holder and asks the host to save the image; otherwise it shows a failure toast.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import cn.deboxinxi.app.R;

import com.lt.app.Popups;
import com.lt.plugin.PayCallback;

import java.io.File;

public final class SaveImageCallback implements PayCallback<File, String> {
    public final PayHost.PayRequest owner;
    public final PayHost.SaveHolder holder;
    public final File target;
    public final boolean reload;
    public final Activity activity;

    public SaveImageCallback(PayHost.PayRequest owner, PayHost.SaveHolder holder, File target, boolean reload, Activity activity) {
        this.owner = owner;
        this.holder = holder;
        this.target = target;
        this.reload = reload;
        this.activity = activity;
    }

    @Override
    public final void onResult(File result, String error) {
        // Success needs both a non-null file and an empty error; the path stored is target's, not
        // result's.
        if (result != null && TextUtils.isEmpty(error)) {
            holder.path = target.toString();
            owner.host.saveImage(reload);
        } else {
            Popups.toast(activity, R.string.long_click_down_failed);
        }
    }
}
