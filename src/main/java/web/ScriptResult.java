package web;

import android.util.Log;

/**
 * A script evaluated in the web view; a value that nobody waits for is logged.
 */
public final class ScriptResult {
    public interface Callback {
        void onValue(String value);
    }

    public final String script;

    public ScriptResult(String script) {
        this.script = script;
    }

    public void handleValue(String value) {
        Log.d("ScriptResult", script + " -> " + value);
    }
}
