package app.webbridge;

import com.lt.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * The settings' "rules": [{"pattern": regex found in the URL, "external": true to open outside}];
 * the first match decides.
 */
public final class UrlRules {
    public final boolean matched;
    public final boolean flag;

    UrlRules(boolean matched, boolean flag) {
        this.matched = matched;
        this.flag = flag;
    }

    public static UrlRules match(String url) {
        JSONArray rules = App.getUserInfo().rules;
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule != null && Pattern.compile(rule.optString("pattern")).matcher(url).find()) {
                return new UrlRules(true, rule.optBoolean("external"));
            }
        }
        return new UrlRules(false, false);
    }
}
