/*
 * Passes a stored value and flag to a ResultCallback when run; any exception from respond is
 * printed and swallowed, so it never leaves run.
 */
package app.webbridge;

import callback.ResultCallback;

public final class DeferredCallTask implements Runnable {
    public final ResultCallback callback;
    public final String value;
    public final boolean flag;

    public DeferredCallTask(String value, ResultCallback callback, boolean flag) {
        this.callback = callback;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            callback.respond(value, flag);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
