/*
 * Plugin contract declaring two void, argument-free actions: loginQq and shareToQq.
 */
package com.lt.plugin;

public interface IQQ extends IPlugin {

    void loginQq();

    void shareToQq();

}
