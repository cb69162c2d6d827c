/*
 * A progress dialog built and shown in one step. Builder collects the message, cancelability, bar
 * range, indeterminate mode and an optional negative button. build wires a horizontal bar into the
 * AlertDialog before showing it, and callers then move the bar through setProgress.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * A dialog with a progress bar and a message; its cancel button may leave closing to its listener.
 */
public final class ProgressDialog extends AlertDialog {
    public final ProgressBar progressBar;

    /**
     * Package-private, so instances come from Builder, which configures the bar first.
     */
    ProgressDialog(Context context, ProgressBar progressBar) {
        super(context);
        this.progressBar = progressBar;
        setView(progressBar);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public static final class Builder {
        public final Context context;
        public CharSequence message;
        public boolean cancelable;
        public boolean indeterminate;
        /**
         * When false, the negative button's click handler is replaced after show, so the dialog
         * stays open and only cancelListener runs.
         */
        public boolean dismissOnCancel = true;
        public int max = 100;
        public int negativeText;
        public DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setProgress(int max, boolean indeterminate) {
            this.max = max;
            this.indeterminate = indeterminate;
        }

        public void setNegativeText(int text) {
            this.negativeText = text;
        }

        /** Builds and shows it. */
        public ProgressDialog build() {
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(max);
            bar.setIndeterminate(indeterminate);
            ProgressDialog dialog = new ProgressDialog(context, bar);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // A negativeText of 0 means no string resource, so no button is added.
            if (negativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeText), cancelListener);
            }
            dialog.show();
            // getButton returns null until the dialog is shown, so the replacement must follow
            // show; it bypasses AlertDialog's automatic dismiss on click.
            if (negativeText != 0 && !dismissOnCancel) {
                dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, BUTTON_NEGATIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
