/*
 * Shows the splash view at once and starts a countdown ticking every second, writing the remaining
 * whole seconds on the skip view. A click on it goes to a ClickAction, and the timer's end runs
 * the ActionTask built first in the constructor.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import tasks.ActionTask;

/**
 * The splash: shown for its seconds, counted down on its skip button; skipping or the end closes it.
 */
public final class CountdownHolder {
    public final View view;
    public final TextView skip;
    public ActionTask action;
    public CountDownTimer timer;

    public CountdownHolder(View view, TextView skip, int seconds) {
        this.view = view;
        this.skip = skip;
        this.action = new ActionTask(3, this);
        view.setVisibility(View.VISIBLE);
        skip.setOnClickListener(new ClickAction(0, this));
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the milliseconds left up, so 2001 ms gives (2001 + 999) / 1000 = 3, and
                // the label shows no 0 while time remains.
                skip.setText("跳过 " + (left + 999) / 1000);
            }

            @Override
            public void onFinish() {
                action.execute();
            }
        }.start();
    }
}
