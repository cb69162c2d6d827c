/*
 * Marker plugin contract that adds no methods of its own to IPlugin.
 */
package com.lt.plugin;

public interface IImei extends IPlugin {

}
