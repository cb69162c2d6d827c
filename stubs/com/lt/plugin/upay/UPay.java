package com.lt.plugin.upay;

import com.lt.plugin.CallbackBase;
import com.lt.plugin.IUPay;
import com.lt.plugin.PayContext;

import org.json.JSONObject;

/**
 * STAND-IN for the UnionPay plug-in (a billing service, not rebuilt): it takes an order with a
 * text "tn" only, and every order stays unpaid.
 */
public class UPay implements IUPay {
    @Override
    public void pay(JSONObject order, PayContext context, CallbackBase callback) {
        if (!(order.opt("tn") instanceof String)) {
            throw new IllegalArgumentException("tn");
        }
        callback.onCallback(1, "unpaid: " + order.optString("tn"), false);
    }
}
