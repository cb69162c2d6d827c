/*
 * Button handler that cancels the load hit by the SSL error through the request's handler. Both
 * switch branches do the same, so kind does not change the outcome.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import webclient.SslErrorContext;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SslErrorContext request;

    public SslCancelListener(SslErrorContext request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                request.handler.cancel();
                break;
            }
            default: {
                request.handler.cancel();
                break;
            }
        }
    }
}
