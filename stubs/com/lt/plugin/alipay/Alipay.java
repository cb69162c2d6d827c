package com.lt.plugin.alipay;

import com.lt.plugin.CallbackBase;
import com.lt.plugin.IAlipay;
import com.lt.plugin.PayContext;

import org.json.JSONObject;

/**
 * STAND-IN for the Alipay plug-in (a billing service, not rebuilt): every order stays unpaid.
 */
public class Alipay implements IAlipay {
    @Override
    public void startPay(JSONObject order, PayContext context, CallbackBase callback) {
        callback.onCallback(1, "unpaid: " + order.optString("orderString"), false);
    }

    @Override
    public boolean isInstalled() {
        return false;
    }
}
