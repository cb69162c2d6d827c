package com.lt.plugin;

/**
 * Base of the plug-in parameter models.
 */
public class BasePluginModel {
}
