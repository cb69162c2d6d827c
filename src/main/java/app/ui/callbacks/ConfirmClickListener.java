/*
 * Positive-button handler that reports true to a ResultListener. Both kinds answer alike, because
 * the autoboxed true and Boolean.TRUE are the same object.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must be a com.lt.plugin.ResultListener, or the click throws ClassCastException.
     */
    public final Object target;

    public ConfirmClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                ((com.lt.plugin.ResultListener) target).onResult(true);
                break;
            default:
                ((com.lt.plugin.ResultListener) target).onResult(Boolean.TRUE);
                break;
        }
    }
}
