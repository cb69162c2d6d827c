package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import cn.deboxinxi.app.R;

import webclient.HttpAuthContext;
import webview.AuthHolder;
import tasks.DelayedTask;

public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final View view;
    public final DelayedTask holder;

    public PromptConfirmListener(View view, DelayedTask holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        View view = this.view;
        EditText editText = (EditText) view.findViewById(R.id.value1);
        EditText editText2 = (EditText) view.findViewById(R.id.value2);
        String obj = editText.getText().toString();
        String obj2 = editText2.getText().toString();
        AuthHolder authHolder = (AuthHolder) holder.target;
        HttpAuthHandler httpAuthHandler = ((HttpAuthContext) authHolder).handler;
        httpAuthHandler.proceed(obj, obj2);
    }
}
