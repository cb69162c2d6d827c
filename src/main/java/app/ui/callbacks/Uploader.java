/*
 * Shows one alert or confirm dialog for a page's JsResult. Its OK button, cancel listener,
 * back-key listener and, for confirm, Cancel button are all built around this object. In onResult
 * the answered flag lets only the first answer reach the JsResult.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;

import com.lt.plugin.ResultListener;

/**
 * One JS alert or confirm: its dialog answers the page's JsResult, once.
 */
public final class Uploader implements ResultListener {
    public final JsResult result;
    public AlertDialog dialog;
    private boolean answered;

    public Uploader(JsResult result) {
        this.result = result;
    }

    public Uploader show(Context context, String message, boolean confirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(0, this))
                .setOnCancelListener(new CancelListener(this))
                .setOnKeyListener(new BackKeyListener(this));
        if (confirm) {
            builder.setNegativeButton(android.R.string.cancel, new ButtonClickListener(1, this));
        }
        dialog = builder.show();
        return this;
    }

    @Override
    public void onResult(Object confirmed) {
        // A second answer, such as a cancel arriving after OK, returns here and changes nothing.
        if (answered) {
            return;
        }
        answered = true;
        // confirmed must be a non-null Boolean; the cast or unboxing throws otherwise.
        if ((Boolean) confirmed) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
