/*
 * Dialog button handler whose kind picks the refusal action. Kind 0 cancels the HTTP auth request
 * held inside a DelayedTask; any other kind reports false to a ResultListener.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import webclient.HttpAuthContext;
import tasks.DelayedTask;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                ((HttpAuthContext) ((DelayedTask) target).target).handler.cancel();
                break;
            case 1:
                ((com.lt.plugin.ResultListener) target).onResult(false);
                break;
            // Boolean.FALSE and the autoboxed false in case 1 reach onResult as the same object.
            default:
                ((com.lt.plugin.ResultListener) target).onResult(Boolean.FALSE);
                break;
        }
    }
}
