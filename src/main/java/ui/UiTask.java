/*
 * A Runnable whose kind selects the UI work. Kind 5 builds a ResultDispatcher from the
 * ActivityHandler target and the Activity in extra, then shows the update notice. Kind 8 dismisses
 * the PopupWindow target when it isn't null.
 */
package ui;

import android.app.Activity;
import android.widget.PopupWindow;

import app.ui.callbacks.ResultDispatcher;
import app.webbridge.ActivityHandler;

/**
 * Work for the UI thread. Kind 5: the update notice; kind 8: closes a popup.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Leaves extra null. Its argument order is kind, then target, the reverse of the
     * three-argument constructor.
     */
    public UiTask(int kind, Object target) {
        this(target, kind, null);
    }

    public UiTask(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                new ResultDispatcher((ActivityHandler) target, 5, (Activity) extra).showUpdateNotice();
                break;
            case 8:
                if (target != null) {
                    ((PopupWindow) target).dismiss();
                }
                break;
        }
    }
}
