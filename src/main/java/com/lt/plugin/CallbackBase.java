package com.lt.plugin;

/**
 * A plug-in's answer to the page: a code, its data and whether the data is to be gzipped.
 */
public abstract class CallbackBase {
    public abstract void onCallback(int code, String data, boolean enableGZip);
}
