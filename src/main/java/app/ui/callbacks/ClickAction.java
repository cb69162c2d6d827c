/*
 * Runs one of two click behaviours chosen by the type given at construction, with first cast to
 * the object that behaviour needs. Type 0 runs a CountdownHolder's pending action and stops its
 * timer; any other type empties an InputPanel's text field and refreshes the panel.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.view.View;

import tasks.ActionTask;
import v4.InputPanel;

public final class ClickAction implements View.OnClickListener {
    public final int type;
    public final Object first;

    public ClickAction(int type, Object a) {
        this.type = type;
        this.first = a;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                CountdownHolder _this = (CountdownHolder) first;

                ActionTask action = _this.action;
                if (null != action) {
                    action.execute();
                    // The timer is cancelled and cleared only after an action has run, so a click
                    // when there is no action leaves the countdown going.
                    if (null != _this.timer) {
                        _this.timer.cancel();
                        _this.timer = null;
                    }
                }
                break;
            }
            default: { // 清空EditText
                InputPanel _this = (InputPanel) first;
                if (null != _this.editText) {
                    Editable s = _this.editText.getText();
                    if (null != s)
                        s.clear();

                    _this.refresh();
                }
                break;
            }
        }
    }
}
