/*
 * Tests the WeChat calls a page makes through the bridge: login, sharing, subscription, customer
 * service, mini program, business view and pay, with WeChatHost installed as the WeChat package. A
 * typical test installs WeChatHost at some OpenSDK version, opens a Page and makes a bridge call.
 * It then reads the request the app sent toward WeChat and feeds a response into the entry
 * activity with WeChatHost.answer. Answers reach the page asynchronously, so each check uses
 * Page.await until the last evaluated script changes or holds the expected text.
 */
package com.lt.plugin.wx;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;

import com.lt.app.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.callbacks.ResultForwarder;
import app.webbridge.ResultRelay;
import appserver.AppServer;
import cn.deboxinxi.app.Page;
import cn.deboxinxi.app.R;
import wechat.WeChatHost;
import wxsupport.WxCallbackHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Wx plug-in, WeChat's answers through WxCallbackHub, WeChat from the page. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Sets errCode and errStr and returns the same response, so a test can build a failure in one
     * expression.
     */
    static BaseResp resp(BaseResp resp, int code, String text) {
        resp.errCode = code;
        resp.errStr = text;
        return resp;
    }

    /** The context, but with the resource id changed: a string empty, a bool true. */
    static ContextWrapper with(android.content.Context context, int changed) {
        Resources resources = context.getResources();
        Resources with = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            public String getString(int id) {
                return id == changed ? "" : resources.getString(id);
            }

            public boolean getBoolean(int id) {
                return id == changed || resources.getBoolean(id);
            }
        };
        // Only getResources is overridden, so code using this context sees the changed value
        // through resource lookups alone.
        return new ContextWrapper(context) {
            public Resources getResources() {
                return with;
            }
        };
    }

    /**
     * Routes answers through the page's bridge to the "cb" callback on the activity's web view, so
     * page.script() shows them just as it shows the page's own bridge calls.
     */
    static ResultRelay relay(Page page) {
        return new ResultRelay(page.bridge, new callback.ResultCallback(page.activity.webView, "cb"));
    }

    @Test
    public void loginNeedsWeChatAndAnAppIdThenGivesTheCode() throws Exception {
        Page page = new Page();
        // Before WeChat is installed, each of these four calls answers with code 100.
        for (String call : new String[] {"wxSubscribe", "wxCustomerService", "wxMiniProgram", "wxBusinessView"}) {
            assertTrue(page.answer(call, "{}").startsWith("cb({\"code\":100,"));
        }
        assertEquals("false", Page.data(page.answer("wxInstalled", "{}")));
        assertEquals(page.activity.getString(R.string.p_wx_not_install), Page.data(page.answer("wxLogin", "{}")));
        String before = page.script();
        // Calls the plug-in directly with a context whose p_wx_id string is empty; the answer is
        // the p_wx_no_config text.
        new Wx().login(with(page.activity, R.string.p_wx_id), new ResultForwarder(2, relay(page)));
        // This compares by reference, so any newly evaluated script counts as a change.
        Page.await(() -> page.script() != before);
        assertEquals(page.activity.getString(R.string.p_wx_no_config), Page.data(page.script()));

        // Installs WeChat reporting the OpenSDK build's own version; the login request must ask
        // for the snsapi_userinfo scope.
        WeChatHost.install(com.tencent.mm.opensdk.constants.Build.SDK_INT);
        page.call("wxLogin", "{}");
        SendAuth.Req req = new SendAuth.Req(WeChatHost.request());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "CODE1";
        WeChatHost.answer(ok, false);
        Page.await(() -> page.script().contains("CODE1"));
        assertEquals("{\"code\":\"CODE1\"}", Page.data(page.script()));
        page.call("wxLogin", "{}");
        // A refusal answers with WeChat's errCode, -4 here, and its errStr as data.
        WeChatHost.answer(resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "denied"), false);
        Page.await(() -> page.script().contains("denied"));
        assertEquals("cb({\"code\":-4,\"data\":\"denied\"})", page.script());
    }

    @Test
    public void secureLoginSendsTheCodeToTheAppServer() throws Exception {
        // With the server pointed at the local AppServer and a_wx_sec reading true, the page
        // receives the server's echo of what the app sent instead of the bare code.
        App.getUserInfo().server = AppServer.start();
        App.context = with(App.context, R.bool.a_wx_sec);
        WeChatHost.install(com.tencent.mm.opensdk.constants.Build.SDK_INT);
        Page page = new Page();
        page.call("wxLogin", "{}");
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "CODE2";
        WeChatHost.answer(ok, false);
        // String.valueOf keeps the check working while the script is still null.
        Page.await(() -> String.valueOf(page.script()).contains("gate"));
        org.json.JSONObject echo = new org.json.JSONObject(Page.data(page.script()));
        // The echoed path and form body show the request: /gate/wxlogin/ with id=0 and the WeChat
        // code.
        assertEquals("/gate/wxlogin/ id=0&code=CODE2", echo.getString("path") + " " + echo.getString("body"));
    }

    /**
     * Polls until the app has started an intent toward WeChat; request() takes started intents off
     * the queue, so each intent is read once.
     */
    static Bundle sent() {
        Bundle[] sent = new Bundle[1];
        Page.await(() -> (sent[0] = WeChatHost.request()) != null);
        return sent[0];
    }

    @Test
    public void sharesAndOpensWeChatsViewsFromThePage() throws Exception {
        String base = AppServer.start();
        WeChatHost.install(com.tencent.mm.opensdk.constants.Build.SDK_INT);
        Page page = new Page();
        // A webpage share to the timeline with a data-URL thumbnail must produce the timeline
        // scene and non-empty thumb bytes.
        page.call("wxShare", "{\"type\":\"webpage\",\"url\":\"https://a.cn/\",\"title\":\"t\",\"timeline\":true,"
                + "\"thumb\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        SendMessageToWX.Req share = new SendMessageToWX.Req();
        share.fromBundle(sent());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        assertTrue(share.message.mediaObject instanceof WXWebpageObject && share.message.thumbData.length > 0);
        WeChatHost.answer(resp(new SendMessageToWX.Resp(), 0, null), false);
        Page.await(() -> page.script().startsWith("cb("));
        assertEquals("cb({\"code\":0})", page.script());

        // Sharing a file from the local server gives an image object whose path ends in a.png; a
        // user cancel then answers with -2.
        page.call("wxShareFile", "{\"url\":\"" + base + "a.png\"}");
        share.fromBundle(sent());
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXImageObject) share.message.mediaObject).imagePath.endsWith("a.png"));
        WeChatHost.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, null), false);
        Page.await(() -> page.script().contains("-2"));

        // These three calls are checked through the provider's query log, in call order, not
        // through started intents.
        page.call("wxSubscribe", "{\"templateId\":\"T1\",\"scene\":1}");
        page.call("wxCustomerService", "{\"corpId\":\"C1\",\"url\":\"https://a.cn/kf\"}");
        page.call("wxMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"p\",\"type\":5}");
        assertTrue(WeChatHost.queries.toString().contains("/openTypeWebview [wx0000000000000000, 1, 1, T1, ], "
                + "/openCustomerServiceChat [wx0000000000000000, C1, https://a.cn/kf], /launchWXMiniprogram [wx0000000000000000, gh_1, p, 0, ]"));
        // A subscription answer arrives as a message to show, yet the page still gets the openId
        // and templateId.
        SubscribeMessage.Resp subscribed = new SubscribeMessage.Resp();
        subscribed.openId = "O1";
        subscribed.templateID = "T1";
        WeChatHost.answer(subscribed, false);
        Page.await(() -> page.script().contains("O1"));
        assertEquals("T1", new org.json.JSONObject(Page.data(page.script())).getString("templateId"));
        WeChatHost.answer(resp(new WXOpenCustomerServiceChat.Resp(), 0, null), false);
        Page.await(() -> page.script().equals("cb({\"code\":0})"));
        // The mini program and business view answers each pass their extMsg through as data.
        WXLaunchMiniProgram.Resp launched = new WXLaunchMiniProgram.Resp();
        launched.extMsg = "M1";
        WeChatHost.answer(launched, false);
        Page.await(() -> page.script().equals("cb({\"code\":0,\"data\":\"M1\"})"));
        page.call("wxBusinessView", "{\"businessType\":\"B1\",\"query\":\"q\"}");
        assertTrue(WeChatHost.queries.contains("/openBusinessView [wx0000000000000000, B1, q, null, null, null]"));
        WXOpenBusinessView.Resp opened = new WXOpenBusinessView.Resp();
        opened.extMsg = "V1";
        WeChatHost.answer(opened, false);
        Page.await(() -> page.script().equals("cb({\"code\":0,\"data\":\"V1\"})"));
        // With no pay call made, wxAppId answers the configured id.
        assertEquals("wx0000000000000000", Page.data(page.answer("wxAppId", "{}")));
    }

    @Test
    public void oldWeChatGetsAChatShareNoBusinessViewAndTheOrdersAppId() throws Exception {
        // At version 0, a text share without timeline uses the chat session scene, and business
        // view answers code 200.
        WeChatHost.install(0);
        Page page = new Page();
        page.call("wxShare", "{\"type\":\"text\",\"text\":\"hi\"}");
        SendMessageToWX.Req card = new SendMessageToWX.Req();
        card.fromBundle(sent());
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.scene);
        assertEquals("cb({\"code\":200,\"data\":\"wechat app version not support\"})", page.answer("wxBusinessView", "{}"));

        // wxPay stores the order's appid as pendingAppId; the next wxInstalled call resets it to
        // the configured id.
        page.call("wxPay", "{\"appid\":\"wxPAY\"}");
        assertEquals("wxPAY", WxCallbackHub.pendingAppId);
        assertEquals("true", Page.data(page.answer("wxInstalled", "{}")));
        assertEquals("wx0000000000000000", WxCallbackHub.pendingAppId);
        // Paying again and answering through the pay entry activity with code 0 leaves wxAppId
        // reporting wxPAY.
        page.call("wxPay", "{\"appid\":\"wxPAY\"}");
        WeChatHost.answer(resp(new com.tencent.mm.opensdk.modelpay.PayResp(), 0, null), true);
        Page.await(() -> "cb({\"code\":0})".equals(page.script()));
        assertEquals("wxPAY", Page.data(page.answer("wxAppId", "{}")));
        // At the end, no started intent toward WeChat is left in the queue.
        assertNull(WeChatHost.request());
    }
}
