/*
 * Robolectric tests run each pay method against AppServer, whose order field sets the order reply.
 * A null order answers code 60 and shows the same text as a toast, an order whose d is an array
 * answers code 70, and an unreachable server answers code 60. The window count stays the same, so
 * the loading popup closes on each path. Valid orders then reach the pay step, where the wechat
 * request fields are read back from the Bundle that was sent.
 */
package app.webbridge;

import com.lt.app.App;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.deboxinxi.app.Page;
import cn.deboxinxi.app.R;
import wechat.WeChatHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders from the app server to the pay step; the loading popup closes every time. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Counts the views attached to the activity's window manager; a popup left open would raise
     * it.
     */
    static int windows(Page page) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(page.activity.getWindowManager())).getViews().size();
    }

    @Test
    public void ordersReachThePayStepOrFailWithTheirCode() throws Exception {
        String base = AppServer.start();
        Page page = new Page();
        int windows = windows(page);
        for (String method : new String[]{"payByAlipay", "payByWechat", "payByUnionpay"}) {
            App.getUserInfo().server = base;
            AppServer.order = null;
            assertEquals("cb({\"code\":60,\"data\":\"未支付\"})", page.answer(method, "{\"data\":{\"id\":1}}"));
            assertEquals("未支付", ShadowToast.getTextOfLatestToast());
            AppServer.order = "{\"e\":0,\"d\":[1]}";
            assertEquals("cb({\"code\":70,\"data\":\"System Error\"})", page.answer(method, "{}"));
            // Port 1 on the loopback address refuses the connection, which answers code 60.
            App.getUserInfo().server = "http://127.0.0.1:1/";
            assertTrue(page.answer(method, "{}").startsWith("cb({\"code\":60,"));
            assertEquals(windows, windows(page));
        }
        App.getUserInfo().server = base;
        AppServer.order = "{\"e\":0,\"d\":{\"orderString\":\"o=1\"}}";
        // The order's orderString, or the plain d string for the union method, is passed to the
        // pay step, which answers code 1 with that payload.
        assertEquals("cb({\"code\":1,\"data\":\"unpaid: o=1\"})", page.answer("payByAlipay", "{}"));
        AppServer.order = "{\"e\":0,\"d\":\"tn1\"}";
        assertEquals("cb({\"code\":1,\"data\":\"unpaid: tn1\"})", page.answer("payByUnionpay", "{}"));
        AppServer.order = "{\"e\":0,\"d\":{\"appid\":\"wxPAY\",\"partnerid\":\"m\",\"prepayid\":\"p1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}";
        // Without the wechat app installed, the answer is the p_wx_not_install text.
        assertEquals(page.activity.getString(R.string.p_wx_not_install), Page.data(page.answer("payByWechat", "{}")));
        WeChatHost.install(com.tencent.mm.opensdk.constants.Build.SDK_INT);
        page.call("payByWechat", "{}");
        android.os.Bundle[] sent = new android.os.Bundle[1];
        // Polled, because the request is sent after call returns; PayReq.fromBundle reads back the
        // order's appid, prepayid and sign, with extData "wxPay".
        Page.await(() -> (sent[0] = WeChatHost.request()) != null);
        PayReq req = new PayReq();
        req.fromBundle(sent[0]);
        assertEquals("wxPAY p1 s wxPay", req.appId + " " + req.prepayId + " " + req.sign + " " + req.extData);
    }
}
