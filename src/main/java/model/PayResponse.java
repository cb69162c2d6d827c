package model;

import org.json.JSONObject;

/**
 * The app server's answer to an order: e (0 = ok), m (its message), d (the order: an AliPayData or
 * a WxPayData from an object, else the value as it came).
 */
public final class PayResponse {
    public int e;
    public String m;
    public Object d;

    public static PayResponse parse(String text, boolean wx) throws Exception {
        JSONObject json = new JSONObject(text);
        PayResponse response = new PayResponse();
        response.e = json.optInt("e", -1);
        response.m = json.optString("m");
        Object d = json.isNull("d") ? null : json.opt("d");
        if (d instanceof JSONObject) {
            d = wx ? WxPayData.parse((JSONObject) d) : AliPayData.parse((JSONObject) d);
        }
        response.d = d;
        return response;
    }
}
