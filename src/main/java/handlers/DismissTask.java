/*
 * Runnable that dismisses the Dialog held in target when kind is 9; any other kind does nothing.
 */
package handlers;

import android.app.Dialog;

/**
 * Kind 9: closes a dialog.
 */
public final class DismissTask implements Runnable {
    public final int kind;
    public final Object target;

    public DismissTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((Dialog) target).dismiss();
        }
    }
}
