package com.lt.plugin;

/**
 * 通知相关
 */
public interface INotification extends IPlugin {

}
