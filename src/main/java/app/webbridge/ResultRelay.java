package app.webbridge;

import callback.ResultCallback;

/**
 * Hands a plug-in's (code, message) to the page's callback.
 */
public final class ResultRelay {
    public final PayHost host;
    public final ResultCallback callback;

    public ResultRelay(PayHost host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public void deliver(Integer code, String message) {
        host.respond(code, message, callback, false);
    }
}
