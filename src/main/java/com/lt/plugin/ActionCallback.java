package com.lt.plugin;

import app.webbridge.PayHost;
import app.webbridge.ResultRelay;

/**
 * A plug-in's (code, message). Kind 1: to the page through a ResultRelay; kind 2: to the page's
 * pending share callback of a PayHost.
 */
public final class ActionCallback implements PayCallback<Integer, String> {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Integer code, String message) {
        if (kind == 1) {
            ((ResultRelay) target).deliver(code, message);
        } else {
            PayHost host = (PayHost) target;
            host.respond(code, message, host.shareCallback, false);
        }
    }
}
