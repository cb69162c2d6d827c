/*
 * Plugin contract whose single method, start, takes nothing and returns nothing.
 */
package com.lt.plugin;

public interface IBdMtj extends IPlugin {
    void start();
}
