/*
 * Reports false to the owner when the dialog is cancelled, so a cancel counts as a refusal.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final com.lt.plugin.ResultListener owner;

    public CancelListener(com.lt.plugin.ResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.onResult(false);
    }
}
