package com.lt.plugin;

import android.content.Context;

import app.ui.callbacks.ResultForwarder;

import com.lt.app.App;

/**
 * Each method takes a different parameter class, so one object cannot feed every share call.
 */
public interface IWx extends IPlugin {

    /**
     * 微信登录接口
     *
     * @param callback 微信登录回调
     */
    void login(Context context, ResultForwarder callback);

    /**
     * 分享网址给微信好友
     *
     * @param params 微信分享原始参数，不包含分享到哪个微信模块（如微信好友、微信朋友圈、微信收藏等）
     */
    void shareWebPage(wxsupport.SubscribeParams params, Context context, ActionCallback callback);

    /**
     * 分享图片到微信好友
     *
     * @param params 微信分享图片到微信的模型参数
     */
    void shareImage(chat.CustomerServiceParams params, Context context, ActionCallback callback);

    /**
     * 分享文本到微信
     *
     * @param params   原始参数，不包含分享到哪个微信模块（如微信好友、微信朋友圈、微信收藏等）
     * @param callback 回调接口
     */
    void shareText(wxsupport.MiniProgramParams params, Context context, ResultForwarder callback);

    /**
     * 判断微信是否安装
     *
     * @param context context
     * @return true or false
     */
    boolean isWxInstalled(App context);

    /**
     * 分享音乐到微信
     *
     * @param shareParams 微信分享的基本参数，可以公用
     * @param callback    回调接口
     */
    void shareMusic(com.lt.plugin.wx.ShareParams shareParams, Context context, PayCallback<Integer, String> callback);

    /**
     * 分享文件到微信
     *
     * @param shareParams 微信分享的基本参数，可以公用
     * @param context     Context
     * @param callback    回调接口
     */
    void shareFile(wxsupport.PayParams shareParams, Context context, ActionCallback callback);

    /**
     * @param params   微信分享的基本参数，可以公用
     * @param context  Context
     * @param callback 回调接口
     */
    void shareMiniProgram(business.BusinessViewParams params, Context context, ResultForwarder callback);

    /**
     * Returns the app id as a String.
     */
    String getAppId();

}
