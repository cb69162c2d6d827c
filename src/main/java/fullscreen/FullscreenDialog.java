/*
 * Displays a given view in a full-screen black dialog fragment and locks the activity's
 * orientation while it shows. On dismissal it restores unspecified orientation. Inside a
 * WebActivity whose web view has a FullscreenChromeClient, it then calls onHideCustomView.
 */
package fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.fragment.app.DialogFragment;

import com.lt.app.WebActivity;

import app.ui.callbacks.FullscreenChromeClient;

/**
 * Shows the web view's custom (video) view full screen, portrait when vertical, else landscape;
 * leaving it ends the custom view.
 */
public class FullscreenDialog extends DialogFragment {
    public boolean vertical;
    public View contentView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (contentView != null) {
            // A view can have only one parent, so it is detached before becoming the dialog's
            // content; otherwise setContentView throws.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
        }
        activity.setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, so the restore steps are skipped
        // then.
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (activity instanceof WebActivity) {
            WebChromeClient client = ((WebActivity) activity).webView.getWebChromeClient();
            if (client instanceof FullscreenChromeClient) {
                client.onHideCustomView();
            }
        }
    }
}
