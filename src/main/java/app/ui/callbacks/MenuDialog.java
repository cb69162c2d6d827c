/*
 * A dialog fragment that lists menu's items, or two default items when menu is null. The caller
 * must set webView before the dialog shows, because both choices use it.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lt.app.UrlRouter;

import web.ImageSelector;

/**
 * The menu of the menu button: reload the page, or open it in the browser.
 */
public class MenuDialog extends DialogFragment {
    public String[] menu;
    public ImageSelector webView;
    public View anchorView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = menu != null ? menu : new String[]{"刷新", "在浏览器中打开"};
        return new AlertDialog.Builder(requireActivity()).setItems(items, (dialog, which) -> {
            // Only index 0 reloads; any other index, including extra entries in a custom menu,
            // opens the current URL outside the app.
            if (which == 0) {
                webView.reload();
            } else {
                UrlRouter.openExternal(webView.getContext(), webView.getUrl(), null, true);
            }
        }).create();
    }
}
