/*
 * Keeps pairs in insertion order, matches names case-insensitively in set and get, and serialises
 * the pairs as a form string.
 */
package collect;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered name/value pairs (query, form fields, headers); a name may repeat unless set.
 */
public final class ParameterMap {
    public final List<String[]> entries = new ArrayList<>();

    public void add(String name, String value) {
        entries.add(new String[]{name, value});
    }

    public void set(String name, String value) {
        // Every pair with that name, in any case, is dropped and the new one goes to the end, so
        // set moves a name's position.
        entries.removeIf(entry -> entry[0].equalsIgnoreCase(name));
        add(name, value);
    }

    public String get(String name) {
        for (String[] entry : entries) {
            if (entry[0].equalsIgnoreCase(name)) {
                // When a name repeats, the first matching pair wins.
                return entry[1];
            }
        }
        return null;
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] entry : entries) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // E.g. the pairs ("a b", "x&y") and ("c", "1") encode to "a+b=x%26y&c=1".
                sb.append(URLEncoder.encode(entry[0], "UTF-8")).append('=').append(URLEncoder.encode(entry[1], "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }
}
