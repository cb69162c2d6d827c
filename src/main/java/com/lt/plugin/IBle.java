package com.lt.plugin;

import org.json.JSONObject;

/**
 * 蓝牙相关
 */
public interface IBle extends IPlugin {

    /**
     * The plug-in runs in the context's activity; its results go to the callback.
     */
    void scan(JSONObject params, PayContext context, CallbackBase callback);

}
