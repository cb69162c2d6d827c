/*
 * Plugin contract with a single no-argument action, openAlibc, returning nothing.
 */
package com.lt.plugin;

public interface IAlibc extends IPlugin {

    void openAlibc();

}
