package app.ui.callbacks;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Uploader.UploadListener owner;

    public CancelListener(Uploader.UploadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.onResult(false);
    }
}
