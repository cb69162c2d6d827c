package com.lt.plugin;

import android.content.Context;

import app.ui.callbacks.ResultForwarder;

import com.lt.app.App;

/**
 * Each method takes a different parameter class, so one object cannot feed every call.
 */
public interface IWx extends IPlugin {

    /**
     * 微信登录接口
     *
     * @param callback 微信登录回调
     */
    void login(Context context, ResultForwarder callback);

    /**
     * 微信一次性订阅消息
     *
     * @param params 订阅消息的模板和场景
     */
    void subscribeMessage(wxsupport.SubscribeParams params, Context context, ActionCallback callback);

    /**
     * 打开微信客服会话
     *
     * @param params 企业 ID 和客服链接
     */
    void openCustomerServiceChat(chat.CustomerServiceParams params, Context context, ActionCallback callback);

    /**
     * 打开微信小程序
     *
     * @param params   小程序的用户名、路径和类型
     * @param callback 回调接口
     */
    void launchMiniProgram(wxsupport.MiniProgramParams params, Context context, ResultForwarder callback);

    /**
     * 判断微信是否安装
     *
     * @param context context
     * @return true or false
     */
    boolean isWxInstalled(App context);

    /**
     * 分享到微信（文本、网页、图片、音乐、视频、小程序）
     *
     * @param shareParams 微信分享的基本参数，可以公用
     * @param callback    回调接口
     */
    void share(com.lt.plugin.wx.ShareParams shareParams, Context context, PayCallback<Integer, String> callback);

    /**
     * 微信支付
     *
     * @param params   服务器签好的订单
     * @param context  Context
     * @param callback 回调接口
     */
    void pay(wxsupport.PayParams params, Context context, ActionCallback callback);

    /**
     * 打开微信业务视图
     *
     * @param params   业务类型和参数
     * @param context  Context
     * @param callback 回调接口
     */
    void openBusinessView(business.BusinessViewParams params, Context context, ResultForwarder callback);

    /**
     * Returns the app id as a String.
     */
    String getAppId();

}
