/*
 * Turns a page's request JSON into plain fields. Strings absent from the JSON stay null, params
 * and headers become HashMaps through map, and menuItems becomes a String array. indicator has
 * three states: it is null when the key is missing, which keeps it apart from an explicit false.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The page's HTTP request: {"url", "method", "params", "body", "headers", "indicator", "name",
 * "dataType", "chooseMime", "menuItems"}.
 */
public final class RequestOptions {
    public String url;
    public String method;
    public Map<String, Object> params;
    public String body;
    public Map<String, Object> headers;
    public Boolean indicator;
    public String name;
    public String dataType;
    public String chooseMime;
    public String[] menuItems;

    public static RequestOptions parse(JSONObject json) {
        RequestOptions options = new RequestOptions();
        options.url = json.optString("url", null);
        options.method = json.optString("method", null);
        options.params = map(json.optJSONObject("params"));
        options.body = json.optString("body", null);
        options.headers = map(json.optJSONObject("headers"));
        // has is checked first because optBoolean alone would turn a missing key into false.
        options.indicator = json.has("indicator") ? json.optBoolean("indicator") : null;
        options.name = json.optString("name", null);
        options.dataType = json.optString("dataType", null);
        options.chooseMime = json.optString("chooseMime", null);
        JSONArray items = json.optJSONArray("menuItems");
        if (items != null) {
            options.menuItems = new String[items.length()];
            for (int i = 0; i < items.length(); i++) {
                // Non-string entries are stored as their text form, and a missing entry gives an
                // empty string.
                options.menuItems[i] = items.optString(i);
            }
        }
        return options;
    }

    static Map<String, Object> map(JSONObject json) {
        if (json == null) {
            // A missing or non-object params or headers value yields null, not an empty map.
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // JSON nulls are stored as Java null rather than the JSONObject.NULL marker, so map
            // consumers see plain null.
            map.put(key, json.isNull(key) ? null : json.opt(key));
        }
        return map;
    }
}
