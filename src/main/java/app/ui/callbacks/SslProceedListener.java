/*
 * Button handler that lets the load continue despite the SSL error by calling proceed on the
 * request's handler. Both switch branches act alike, so kind has no effect on the outcome.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import webclient.SslErrorContext;

public final class SslProceedListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final SslErrorContext request;

    public SslProceedListener(SslErrorContext request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                request.handler.proceed();
                break;
            }
            default: {
                request.handler.proceed();
                break;
            }
        }
    }
}
