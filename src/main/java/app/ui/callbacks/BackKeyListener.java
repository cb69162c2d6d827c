package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final com.lt.plugin.ResultListener owner;

    public BackKeyListener(com.lt.plugin.ResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        com.lt.plugin.ResultListener uploadListener = owner;
        // Only the key's release answers; Back dismisses here, so the dialog is not also cancelled.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else if (i == 4) {
            dialogInterface.dismiss();
            uploadListener.onResult(false);
            return true;
        } else if (i != 66 && i != 160) {
            return false;
        } else {
            dialogInterface.dismiss();
            uploadListener.onResult(true);
            return true;
        }
    }
}
