package com.lt.plugin;

import org.json.JSONObject;

public interface IUPay extends IPlugin {

    /**
     * Same params, context and callback arguments as IBle.scan.
     */
    void pay(JSONObject params, PayContext context, CallbackBase callback);

}
