/*
 * Plugin contract with one void, argument-free method, openPage, and nothing else.
 */
package com.lt.plugin;

public interface IPluginWebView extends IPlugin {

    void openPage();

}
