/*
 * Copies a WeChat Pay order's seven fields from JSON, each as a string that is empty when its key
 * is missing. The JSON key package lands in package_ because package is a Java keyword.
 */
package model;

import org.json.JSONObject;

public final class WxPayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String package_;
    public String timestamp;
    public String sign;

    public static WxPayData parse(JSONObject json) {
        WxPayData data = new WxPayData();
        data.appid = json.optString("appid");
        data.partnerid = json.optString("partnerid");
        data.prepayid = json.optString("prepayid");
        data.noncestr = json.optString("noncestr");
        data.package_ = json.optString("package");
        data.timestamp = json.optString("timestamp");
        data.sign = json.optString("sign");
        return data;
    }
}
