/*
 * Plugin contract with one void, argument-free method, shareToWeibo, and nothing else.
 */
package com.lt.plugin;

public interface IWeibo extends IPlugin {

    void shareToWeibo();

}
