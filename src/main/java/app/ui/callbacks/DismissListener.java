/*
 * When the dialog is dismissed, kind 0 puts the target LoadingState into loading and any other
 * kind finishes the target WebActivity. The target's type must match the kind, or the cast throws.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.lt.app.WebActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                loading.LoadingState loadingState = (loading.LoadingState) target;
                loadingState.setLoading(true);
                break;
            default:
                WebActivity webActivity = (WebActivity) target;
                webActivity.finish();
                break;
        }
    }
}
