package com.lt.plugin;

/**
 * 签署协议相关的
 */
public interface IAgreement extends IPlugin {

    /**
     * 领取了协议
     */
    void acceptAgreement();

}
