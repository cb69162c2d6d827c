/*
 * Reads a server call's path, data object and needResult flag from JSON. needResult defaults to
 * true when absent, and data is null unless the key holds an object.
 */
package model;

import org.json.JSONObject;

/**
 * A call to the app server: {"path", "data": {..}, "needResult"}.
 */
public final class CallParams {
    public String path;
    public JSONObject data;
    public boolean needResult;

    public static CallParams parse(JSONObject json) {
        CallParams params = new CallParams();
        params.path = json.optString("path");
        params.data = json.optJSONObject("data");
        params.needResult = json.optBoolean("needResult", true);
        return params;
    }
}
