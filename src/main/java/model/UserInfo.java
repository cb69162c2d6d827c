/*
 * Reads the app settings JSON into public fields, sets and maps, which the rest of the app queries
 * through hasFlag, hasExtraFlag and the Page URL rules. Scalar keys fall back to an empty string,
 * zero or false when missing. The update block, headers, plugins, number arrays, page and rules
 * are each read only when present; otherwise the defaults stay in place (empty collections, a
 * blank Page, an empty rules array). textZoom and initialScale come from the short keys b and c.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The app's settings (res/raw/settings.json): start page, app server, user agent, loading style,
 * features, flags, page rules, menu action, splash seconds, update, plug-in classes and the
 * signed-in user's id.
 */
public class UserInfo {
    public String url;
    public String server;
    public String userAgent;
    public boolean rt;
    public String ua;
    public String uaExt;
    public int ls;
    public int textZoom;
    public int initialScale;
    public String menuAction;
    public long ltid;
    public int splash;
    public long updateVersion;
    public String updateUrl;
    public boolean updateForce;
    public final HashMap<String, String> plugins = new HashMap<>();
    public final HashSet<Integer> features = new HashSet<>();
    public final HashSet<Integer> flags = new HashSet<>();
    public final HashSet<Integer> extraFlags = new HashSet<>();
    public final HashMap<String, String> headers = new HashMap<>();
    public Page page = new Page();
    public JSONArray rules = new JSONArray();

    public static UserInfo parse(JSONObject json) {
        UserInfo u = new UserInfo();
        u.url = json.optString("url");
        u.server = json.optString("server");
        u.userAgent = json.optString("userAgent");
        u.rt = json.optBoolean("rt");
        u.ua = json.optString("ua");
        u.uaExt = json.optString("uaExt");
        u.ls = json.optInt("ls");
        u.textZoom = json.optInt("b");
        u.initialScale = json.optInt("c");
        u.menuAction = json.optString("menuAction");
        u.ltid = json.optLong("ltid");
        u.splash = json.optInt("splash");
        // Without an update object, updateVersion stays 0 and updateUrl stays null.
        JSONObject update = json.optJSONObject("update");
        if (update != null) {
            u.updateVersion = update.optLong("version");
            u.updateUrl = update.optString("url");
            u.updateForce = update.optBoolean("force");
        }
        copy(json.optJSONObject("headers"), u.headers);
        copy(json.optJSONObject("plugins"), u.plugins);
        addAll(u.features, json.optJSONArray("features"));
        addAll(u.flags, json.optJSONArray("flags"));
        addAll(u.extraFlags, json.optJSONArray("extraFlags"));
        JSONObject page = json.optJSONObject("page");
        if (page != null) {
            u.page.browser = page.optJSONArray("browser");
            u.page.self = page.optJSONArray("self");
        }
        // rules keeps its empty array unless the key holds an array, so parse never leaves it
        // null.
        if (json.optJSONArray("rules") != null) {
            u.rules = json.optJSONArray("rules");
        }
        return u;
    }

    private static void copy(JSONObject values, HashMap<String, String> map) {
        // A null object makes keys null, which ends the loop at once. Each value is stored in its
        // string form.
        for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, values.optString(key));
        }
    }

    private static void addAll(HashSet<Integer> set, JSONArray values) {
        // Entries that aren't numbers become 0 through optInt, and duplicates collapse in the set.
        // For example, [3, "x", 3] adds 3 and 0.
        for (int i = 0; values != null && i < values.length(); i++) {
            set.add(values.optInt(i));
        }
    }

    public boolean hasFlag(int flag) {
        return flags.contains(flag);
    }

    public boolean hasExtraFlag(int flag) {
        return extraFlags.contains(flag);
    }

    /**
     * Page rules: URLs (regular expressions, found anywhere in the URL) that open in the browser or
     * stay in the app.
     */
    public static final class Page {
        public JSONArray browser;
        public JSONArray self;

        public boolean isBrowserUrl(String url) {
            return matches(browser, url);
        }

        public boolean isSelfUrl(String url) {
            return matches(self, url);
        }

        /**
         * Each pattern is compiled on every call and tested with find, so it can match anywhere in
         * the URL: "pay" matches "/shop/pay/1". A null url, a null array or no hit gives false. An
         * invalid pattern throws PatternSyntaxException.
         */
        static boolean matches(JSONArray patterns, String url) {
            for (int i = 0; url != null && patterns != null && i < patterns.length(); i++) {
                if (Pattern.compile(patterns.optString(i)).matcher(url).find()) {
                    return true;
                }
            }
            return false;
        }
    }
}
