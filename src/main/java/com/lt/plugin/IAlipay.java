package com.lt.plugin;

/**
 * Plugin interface for Alipay payment.
 */
public interface IAlipay extends IPlugin {

    void startPay();

    /**
     * Reports whether Alipay is installed on the device.
     */
    boolean isInstalled();
}
