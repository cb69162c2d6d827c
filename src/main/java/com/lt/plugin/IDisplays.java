package com.lt.plugin;

/**
 * 屏幕相关
 */
public interface IDisplays extends IPlugin {

}
