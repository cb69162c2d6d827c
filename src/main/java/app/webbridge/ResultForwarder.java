package app.webbridge;

import com.lt.plugin.CallbackBase;

import callback.ResultCallback;

/**
 * Forwards every plugin callback to owner.respond with its code, data and gzip flag unchanged.
 */
public final class ResultForwarder extends CallbackBase {
    public final ResultCallback callback;
    public final PayHost owner;

    public ResultForwarder(PayHost owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onCallback(int code, String data, boolean enableGZip) {
        owner.respond(code, data, callback, enableGZip);
    }
}
