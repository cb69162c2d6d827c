/*
 * Confirm handler for an HTTP auth prompt. It reads the user name and password from the value1 and
 * value2 fields of the dialog's view, then proceeds with the auth handler held in the DelayedTask.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.deboxinxi.app.R;

import webclient.HttpAuthContext;
import tasks.DelayedTask;

public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final View view;
    public final DelayedTask holder;

    public PromptConfirmListener(View view, DelayedTask holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both fields must exist in the view, or getText throws.
        EditText userName = view.findViewById(R.id.value1);
        EditText password = view.findViewById(R.id.value2);
        ((HttpAuthContext) holder.target).handler.proceed(userName.getText().toString(), password.getText().toString());
    }
}
