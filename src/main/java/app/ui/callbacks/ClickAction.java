package app.ui.callbacks;

import android.text.Editable;
import android.view.View;

import tasks.ActionTask;
import v4.InputPanel;

/**
 * Type 0 runs the countdown holder's action; any other type clears the input panel.
 */
public final class ClickAction implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickAction(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                CountdownHolder holder = (CountdownHolder) target;

                ActionTask action = holder.action;
                if (null != action) {
                    action.execute();
                    // The timer is stopped only when an action exists. It is nulled so a later
                    // click does not cancel it again.
                    if (null != holder.timer) {
                        holder.timer.cancel();
                        holder.timer = null;
                    }
                }
                break;
            }
            default: { // 清空EditText
                InputPanel panel = (InputPanel) target;
                if (null != panel.editText) {
                    Editable text = panel.editText.getText();
                    if (null != text)
                        text.clear();

                    // refresh runs even when getText returned null.
                    panel.refresh();
                }
                break;
            }
        }
    }
}
