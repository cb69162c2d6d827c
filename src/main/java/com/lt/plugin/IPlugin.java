package com.lt.plugin;

/**
 * Marker of every plug-in contract; the app finds a plug-in by its interface.
 */
public interface IPlugin {
}
