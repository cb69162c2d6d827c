/*
 * Holds the orderString read from an order JSON; a missing key gives an empty string.
 */
package model;

import org.json.JSONObject;

public final class AliPayData {
    public String orderString;

    public static AliPayData parse(JSONObject json) {
        AliPayData data = new AliPayData();
        data.orderString = json.optString("orderString");
        return data;
    }
}
