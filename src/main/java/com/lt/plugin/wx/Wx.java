/*
 * Bridges the plugin interface to the WeChat OpenSDK. Each action resolves a registered IWXAPI
 * through obtainWxApi, either directly or via getApiIfInstalled, and builds an SDK request from
 * its params. It then stores the caller's callback in WxCallbackHub under a fixed key such as
 * "cb_Pay" before calling sendReq. The static apiInstances map caches one IWXAPI per app id across
 * calls. wxPayRespAction and WxCallbackHub.pendingAppId are set as side effects of registration.
 */
package com.lt.plugin.wx;

import android.content.Context;
import android.text.TextUtils;

import app.ui.callbacks.ResultForwarder;

import chat.CustomerServiceParams;

import cn.deboxinxi.app.R;

import com.lt.app.App;
import com.lt.plugin.ActionCallback;
import com.lt.plugin.IWx;
import com.lt.plugin.PayCallback;
import com.lt.plugin.Tools;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import business.BusinessViewParams;

import wxsupport.MiniProgramParams;
import wxsupport.PayParams;
import wxsupport.SubscribeParams;
import wxsupport.WxCallbackHub;

import java.util.HashMap;

public class Wx implements IWx {
    /**
     * One IWXAPI per app id. An entry is added only after registerApp succeeds, and a lookup with
     * a null Context reads from here without registering.
     */
    final static public HashMap<String, IWXAPI> apiInstances = new HashMap<>(2);

    /**
     * Built once from the package name on the first obtainWxApi call with a non-null Context, and
     * null until then.
     */
    public static String wxPayRespAction;

    /**
     * Falls back to the p_wx_id resource when appid is empty and a Context exists. With a null
     * Context it only returns a cached instance or null. Otherwise it unregisters every cached
     * instance and then registers the requested one, so only the last id stays registered:
     * requesting "A" then "B" leaves both cached but only "B" registered.
     */
    public static IWXAPI obtainWxApi(Context ctx, String appid) {
        // Kept for the failure toast, because appid may be replaced by the resource value below.
        final String requestedAppId = appid;
        if (TextUtils.isEmpty(appid) && ctx != null) {
            appid = ctx.getString(R.string.p_wx_id);
        }
        if (TextUtils.isEmpty(appid)) {
            return null;
        }
        if (ctx == null) {
            return apiInstances.get(appid);
        }
        if (wxPayRespAction == null) {
            wxPayRespAction = ctx.getPackageName() + ".WX_PAY_RESP";
        }
        for (IWXAPI api : apiInstances.values()) {
            api.unregisterApp();
        }
        // A cached instance is reused, so re-registering works on the same object. The application
        // context keeps an Activity from being held.
        IWXAPI api = apiInstances.containsKey(appid) ? apiInstances.get(appid) : WXAPIFactory.createWXAPI(ctx.getApplicationContext(), appid, false);
        if (api != null && api.registerApp(appid)) {
            // Set only when registration succeeds.
            WxCallbackHub.pendingAppId = appid;
            apiInstances.put(appid, api);
            return api;
        } else {
            // On failure nothing is cached and the caller gets null.
            Tools.showToast(ctx, "微信 " + requestedAppId + " 注册失败");
            return null;
        }
    }

    /**
     * Adds an installed-app check on top of obtainWxApi. Both failure cases show a toast, report
     * code 100 with the same message to the callback, and return null, so callers proceed only on
     * a non-null result.
     */
    public static IWXAPI getApiIfInstalled(Context ctx, String appid, PayCallback callback) {
        IWXAPI api = obtainWxApi(ctx, appid);
        if (api == null) {
            String msg = ctx.getString(R.string.p_wx_no_config);
            Tools.showToast(ctx, msg);
            if (callback != null) callback.onResult(100, msg);
        } else if (api.isWXAppInstalled()) {
            return api;
        } else {
            String msg = ctx.getString(R.string.p_wx_not_install);
            Tools.showToast(ctx, msg);
            if (callback != null) callback.onResult(100, msg);
        }
        return null;
    }

    @Override
    public final void login(Context ctx, ResultForwarder callback) {
        IWXAPI api;
        // Passing null selects the app id from resources.
        if ((api = getApiIfInstalled(ctx, null, callback))!=null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The current millisecond time gives each login request a distinct state string.
            req.state = String.valueOf(System.currentTimeMillis());
            // The callback is stored before sending. If sendReq fails, only a toast is shown and
            // the callback stays stored.
            WxCallbackHub.setCallback("cb_Login",callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final void subscribeMessage(SubscribeParams params, Context ctx, ActionCallback callback) {
        IWXAPI api;
        if ((api = getApiIfInstalled(ctx, null, callback))!=null) {
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.templateID = (String) params.templateId;
            req.scene = params.scene;
            req.reserved = "";
            WxCallbackHub.setCallback("cb_SubscribeMsg", callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final void openCustomerServiceChat(CustomerServiceParams params, Context ctx, ActionCallback callback) {
        IWXAPI api;
        if ((api = getApiIfInstalled(ctx, null, callback))!=null) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = (String) params.corpId;
            req.url = (String) params.url;
            WxCallbackHub.setCallback("cb_OpenCustomerServiceChat", callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final void launchMiniProgram(MiniProgramParams params, Context ctx, ResultForwarder callback) {
        IWXAPI api;
        if ((api = getApiIfInstalled(ctx,null, callback))!=null) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = params.userName;
            req.path = params.path;
            // Types outside 0..2 fall back to the release type: -1 or 5 become
            // MINIPTOGRAM_TYPE_RELEASE, while 1 passes through.
            req.miniprogramType = (params.type < 0 || params.type > 2) ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : params.type;
            WxCallbackHub.setCallback("cb_LaunchMiniProgram", callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final boolean isWxInstalled(App ctx) {
        // Uses the default app id and, since ctx is non-null, re-registers it.
        IWXAPI api = obtainWxApi(ctx, null);
        return api != null && api.isWXAppInstalled();
    }

    @Override
    public final void share(ShareParams params, Context ctx, PayCallback<Integer, String> callback) {
        // Unlike the other actions, there is no install check or error callback here; a null api
        // simply returns.
        IWXAPI api = obtainWxApi(ctx, null);
        if (api != null) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The prefix plus millisecond time keeps each share transaction distinct.
            req.transaction = "ltapp" + System.currentTimeMillis();
            // Chooses between timeline and chat session; the mini program branch below overrides
            // this.
            req.scene = params.timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            WXMediaMessage.IMediaObject mediaObject = null;
            // The branch is chosen by the runtime type of params.media. An unmatched type returns
            // before any callback is stored or request sent.
            if (params.media instanceof ShareParams.TextShareParams) {
                WXTextObject obj = new WXTextObject();
                obj.text = ((ShareParams.TextShareParams) params.media).text;
                mediaObject = obj;
            } else if (params.media instanceof ShareParams.WebpageShareParams) {
                WXWebpageObject obj = new WXWebpageObject();
                obj.webpageUrl = ((ShareParams.WebpageShareParams)params.media).url;
                mediaObject = obj;
            } else if (params.media instanceof ShareParams.ImageShareParams) {
                WXImageObject imgObj = new WXImageObject();
                ShareParams.ImageShareParams m = (ShareParams.ImageShareParams) params.media;
                // Only a non-empty path is passed on as the image source.
                if (!TextUtils.isEmpty(m.path)) {
                    imgObj.imagePath = m.path;
                } else {
                    imgObj.imageData = null;
                }
                mediaObject = imgObj;
            } else if (params.media instanceof ShareParams.MusicShareParams) {
                WXMusicObject music = new WXMusicObject();
                ShareParams.MusicShareParams m = ((ShareParams.MusicShareParams) params.media);
                // The same URL fills both the normal and low-bandwidth fields.
                music.musicDataUrl = music.musicLowBandDataUrl = m.dataUrl;
                music.musicUrl = music.musicLowBandUrl = m.url;
                music.songAlbumUrl = m.albumUrl;
                music.songLyric = m.lyric;
                mediaObject = music;
            } else if (params.media instanceof ShareParams.VideoShareParams) {
                WXVideoObject videoObj = new WXVideoObject();
                ShareParams.VideoShareParams m = (ShareParams.VideoShareParams) params.media;
                videoObj.videoUrl = videoObj.videoLowBandUrl = m.url;
                mediaObject = videoObj;
            } else if (params.media instanceof ShareParams.MiniProgramShareParams) {
                WXMiniProgramObject object = new WXMiniProgramObject();
                ShareParams.MiniProgramShareParams m = (ShareParams.MiniProgramShareParams) params.media;
                object.webpageUrl = m.webpageUrl;
                object.miniprogramType = m.miniprogramType;
                object.userName = m.userName;
                object.path = m.path;
                object.withShareTicket = m.withShareTicket;
                mediaObject = object;
                // Mini program cards always go to a chat session, whatever params.timeline says.
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else return;

            WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
            req.message = mediaMessage;
            mediaMessage.title = params.title;
            mediaMessage.description = params.description;
            // The thumbnail is optional, while title and description are copied even when null.
            if (params.thumb != null) {
                mediaMessage.setThumbImage(params.thumb);
            }

            WxCallbackHub.setCallback("cb_Share", callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final void pay(PayParams params, Context ctx, ActionCallback callback) {
        IWXAPI api;
        // This is the only action that passes its own app id, so a payment may register a
        // different app than the resource default. An empty appId still falls back to the
        // resource.
        if ((api = getApiIfInstalled(ctx, params.appId, callback)) != null) {
            PayReq req = new PayReq();
            req.appId = params.appId;
            req.partnerId = params.partnerId;
            req.prepayId = params.prepayId;
            req.nonceStr = params.nonceStr;
            req.timeStamp = params.timeStamp;
            req.packageValue = params.packageValue;
            req.sign = params.sign;
            req.extData = "wxPay";
            WxCallbackHub.setCallback("cb_Pay", callback);
            if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);
        }
    }

    @Override
    public final void openBusinessView(BusinessViewParams params, Context ctx, ResultForwarder callback) {
        IWXAPI api;
        // Failures come in two levels: missing config or app gives code 100 via getApiIfInstalled,
        // and an app too old for business views gives code 200 with no toast.
        if ((api = getApiIfInstalled(ctx,null, callback))!=null) {
            // minimum WeChat API level that supports opening a business view
            if (api.getWXAppSupportAPI() >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {

                WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                req.businessType = (String) params.businessType;
                req.query = (String) params.query;
                WxCallbackHub.setCallback("cb_OpenBusinessView", callback);
                if (!api.sendReq(req)) Tools.showToast(ctx, R.string.p_wx_send_failed);

            } else if (callback != null) callback.onResult(200, "wechat app version not support");
        }
    }

    /**
     * Reads WxCallbackHub.appId; obtainWxApi writes pendingAppId, not this field.
     */
    @Override
    public final String getAppId() {
        return WxCallbackHub.appId;
    }
}
