/*
 * Turns a plugin result into an on/off state for the owner: 0 means on and anything else off. Both
 * modes call applyToggle.
 */
package app.webbridge;

import com.lt.plugin.PayCallback;

public final class ToggleCallback implements PayCallback<Integer, String> {
    public final int mode;
    public final PayHost owner;

    public ToggleCallback(PayHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onResult(Integer result, String returnData) {
        if (mode == 0) {
            boolean pip = result == 0;
            owner.applyToggle(pip);
        } else {
            boolean fullscreen = result == 0;
            owner.applyToggle(fullscreen);
        }

    }
}
