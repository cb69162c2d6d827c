package com.lt.plugin;

import java.io.Serializable;
import java.util.HashMap;

import app.webbridge.PayHost;
import callback.ResultCallback;

/**
 * Kind 1: the app server's answer to a WeChat sign-in: its text to the page (code 0), an error
 * (code 1), or, with no server, the WeChat code itself.
 */
public final class LoginCallback implements PayCallback<Object, Serializable> {
    public final PayHost.PayRequest request;
    public final String code;
    public final ResultCallback callback;
    public final int kind;

    public LoginCallback(PayHost.PayRequest request, String code, ResultCallback callback, int kind) {
        this.request = request;
        this.code = code;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result, Serializable error) {
        if (error != null) {
            request.host.respond(1, ((Exception) error).getMessage(), callback, false);
        } else if (result != null) {
            request.host.respond(0, (String) result, callback, false);
        } else {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("code", code);
            request.host.respond(0, Tools.toJson(map), callback, false);
        }
    }
}
