package app.ui.callbacks;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import webclient.SslErrorContext;

public final class SslProceedListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final SslErrorContext request;

    public SslProceedListener(SslErrorContext request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                SslErrorHandler sslErrorHandler = request.handler;
                sslErrorHandler.proceed();
                break;
            }
            default: {
                SslErrorHandler sslErrorHandler2 = request.handler;
                sslErrorHandler2.proceed();
                break;
            }
        }
    }
}
