package com.lt.plugin;

import org.json.JSONObject;

public interface IUPay extends IPlugin {

    /**
     * Same callbackObj, callJs and callNative arguments as IBle.scan.
     */
    void pay(JSONObject callbackObj, PayContext callJs, CallbackBase callNative);

}
