package com.lt.plugin;

import org.json.JSONObject;

/**
 * Plugin interface for Alipay payment.
 */
public interface IAlipay extends IPlugin {

    void startPay(JSONObject callbackObj, PayContext callJs, CallbackBase callNative);

    /**
     * Reports whether Alipay is installed on the device.
     */
    boolean isInstalled();
}
