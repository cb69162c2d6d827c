package com.lt.plugin;

/**
 * Marker of the parameter models that plug-ins read from the page's JSON.
 */
public interface IPluginModel {
}
