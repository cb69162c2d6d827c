/*
 * Creates a fresh HttpRequest bound to the given Context on each call.
 */
package http;

import android.content.Context;

public final class Sketch {
    public static HttpRequest request(Context context) {
        return new HttpRequest(context);
    }
}
