package com.lt.plugin;

/**
 * 该类用于插件在main-activity中的初始化
 */
public interface IPluginInit extends IPlugin {

    /**
     * 插件的初始化
     */
    void init();

}
