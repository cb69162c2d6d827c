/*
 * Plugin contract: startPay takes JSON parameters and reports through a callback; isInstalled is a
 * separate check.
 */
package com.lt.plugin;

import org.json.JSONObject;

public interface IAlipay extends IPlugin {

    void startPay(JSONObject params, PayContext context, CallbackBase callback);

    boolean isInstalled();
}
