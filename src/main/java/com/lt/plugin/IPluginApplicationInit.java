package com.lt.plugin;

/**
 * 该类用于插件在Application中的初始化
 */
public interface IPluginApplicationInit extends IPlugin {

}
