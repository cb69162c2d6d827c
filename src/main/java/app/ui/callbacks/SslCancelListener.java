package app.ui.callbacks;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import webclient.SslErrorContext;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SslErrorContext request;

    public SslCancelListener(SslErrorContext request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                SslErrorHandler sslErrorHandler = request.handler;
                sslErrorHandler.cancel();
                break;
            }
            default: {
                request.handler.cancel();
                break;
            }
        }
    }
}
