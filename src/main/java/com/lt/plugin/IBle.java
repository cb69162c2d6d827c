package com.lt.plugin;

import org.json.JSONObject;

/**
 * 蓝牙相关
 */
public interface IBle extends IPlugin {

    /**
     * Results can go to the page through callJs or to native code through callNative.
     */
    void scan(JSONObject callbackObj, PayContext callJs, CallbackBase callNative);

}
