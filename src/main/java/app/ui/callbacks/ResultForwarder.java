/*
 * Adapts a two-value PayCallback result to a receiver chosen by kind. Kind 0 passes only the
 * result to a ResultDispatcher, kinds 1 and 2 deliver an Integer code and String text to a
 * ResultRelay, and any other kind delivers them to a WxLoginCallback.
 */
package app.ui.callbacks;

import java.io.Serializable;

import app.webbridge.ResultRelay;
import app.webbridge.WxLoginCallback;

public final class ResultForwarder implements com.lt.plugin.PayCallback {
    public final int kind;
    public final Object target;

    public ResultForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object result, Serializable extra) {
        switch (kind) {
            case 0:
                ((ResultDispatcher) target).onResult(result);
                // extra is dropped on this path.
                return;
            case 1: {
                ((ResultRelay) target).deliver((Integer) result, (String) extra);
                break;
            }
            case 2: {
                ((ResultRelay) target).deliver((Integer) result, (String) extra);
                break;
            }
            default: {
                ((WxLoginCallback) target).onAuthResult((Integer) result, (String) extra);
                break;
            }
        }
    }
}
