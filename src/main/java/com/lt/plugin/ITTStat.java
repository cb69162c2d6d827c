/*
 * Plugin contract whose only method, reportTtStat, takes no arguments and returns nothing.
 */
package com.lt.plugin;

public interface ITTStat extends IPlugin {

    void reportTtStat();

}
