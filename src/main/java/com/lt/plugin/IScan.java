/*
 * Plugin contract pairing a void startScan trigger with a String result getter.
 */
package com.lt.plugin;

public interface IScan extends IPlugin {

    /**
     * 开始扫描二维条码
     */
    void startScan();

    /**
     * @return 扫描的二维条码数据
     */
    String getScanResult();

}
