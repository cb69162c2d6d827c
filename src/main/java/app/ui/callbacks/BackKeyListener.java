/*
 * Turns key presses on a dialog into a yes or no for a ResultListener. Back answers false and
 * Enter or numpad Enter answers true, each after dismissing the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final com.lt.plugin.ResultListener owner;

    public BackKeyListener(com.lt.plugin.ResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key's release answers; Back dismisses here, so the dialog is not also cancelled.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismissal comes before the result, so the owner is answered with the dialog already
            // closed.
            dialogInterface.dismiss();
            owner.onResult(false);
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Other keys fall through to the dialog's default handling.
            return false;
        } else {
            dialogInterface.dismiss();
            owner.onResult(true);
            return true;
        }
    }
}
