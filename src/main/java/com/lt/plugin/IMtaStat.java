package com.lt.plugin;

/**
 * mta 数据统计相关的接口
 */
public interface IMtaStat extends IPlugin {

    /**
     * 加载mta统计数据
     */
    void reportStat();

}
