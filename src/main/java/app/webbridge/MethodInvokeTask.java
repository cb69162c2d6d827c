/*
 * Runs one bridge method by reflection on the bridge's PayRequest, passing the JSON params and the
 * callback. The PayRequest is created on first use and stored on the bridge, so later tasks reuse
 * it. Any exception is reported through the bridge as code 99 with its message and then printed.
 */
package app.webbridge;

import java.lang.reflect.Method;

import org.json.JSONObject;

import callback.ResultCallback;

public final class MethodInvokeTask implements Runnable {
    public final PayHost bridge;
    public final Method method;
    public final JSONObject params;
    public final ResultCallback callback;

    public MethodInvokeTask(PayHost bridge, Method method, JSONObject params, ResultCallback callback) {
        this.bridge = bridge;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            if (bridge.request == null) {
                bridge.request = bridge.new PayRequest();
            }
            method.invoke(bridge.request, params, callback);
        } catch (Exception error) {
            bridge.respond(99, error.getMessage(), callback, false);
            error.printStackTrace();
        }
    }
}
