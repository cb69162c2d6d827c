/*
 * An activity that WeChat opens to return results. handle gets an IWXAPI for pendingAppId, records
 * that id as appId, and lets the SDK parse the intent, which calls back onReq or onResp. onResp
 * maps the response type to a callback key, picks the data, removes that callback from the static
 * map and calls it with errCode and data; the activity then finishes. setCallback must come before
 * the request is sent.
 */
package wxsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lt.plugin.PayCallback;
import com.lt.plugin.wx.Wx;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * Where WeChat answers (the entry activities): the SDK reads WeChat's intent, and each response goes
 * to the callback stored under its key with (errCode, data): the sign-in code, the subscription's
 * JSON, the mini program's or business view's extMsg, else the error text.
 */
public class WxCallbackHub extends Activity implements IWXAPIEventHandler {
    /** The app id of the request WeChat will answer next. */
    public static String pendingAppId;
    /** The app id WeChat last answered. */
    public static String appId;
    /**
     * Static and shared by every instance, keyed by names such as cb_Pay. A later setCallback for
     * the same key replaces the earlier callback.
     */
    static final HashMap<String, PayCallback> callbacks = new HashMap<>();

    public static void setCallback(String key, PayCallback callback) {
        callbacks.put(key, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled when the activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    void handle(Intent intent) {
        // If this call returns null, it is retried with this activity as the context.
        IWXAPI api = Wx.obtainWxApi(null, pendingAppId);
        if (api == null) {
            api = Wx.obtainWxApi(this, pendingAppId);
        }
        appId = pendingAppId;
        // With no api, or an intent the SDK doesn't handle, the activity finishes at once.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat aren't served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String key;
        // errStr is the default data. A successful sign-in replaces it with the sign-in code, and
        // the subscribe, mini program and business view cases replace it whatever the errCode.
        String data = resp.errStr;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                key = "cb_Login";
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    data = ((SendAuth.Resp) resp).code;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                key = "cb_Share";
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                key = "cb_Pay";
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE: {
                key = "cb_SubscribeMsg";
                SubscribeMessage.Resp subscribe = (SubscribeMessage.Resp) resp;
                HashMap<String, Object> map = new HashMap<>();
                map.put("openId", subscribe.openId);
                map.put("templateId", subscribe.templateID);
                map.put("scene", subscribe.scene);
                map.put("action", subscribe.action);
                map.put("reserved", subscribe.reserved);
                data = com.lt.plugin.Tools.toJson(map);
                break;
            }
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                key = "cb_LaunchMiniProgram";
                data = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                break;
            case ConstantsAPI.COMMAND_OPEN_CUSTOMER_SERVICE_CHAT:
                key = "cb_OpenCustomerServiceChat";
                break;
            case ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW:
                key = "cb_OpenBusinessView";
                data = ((WXOpenBusinessView.Resp) resp).extMsg;
                break;
            default:
                key = null;
        }
        // remove makes each callback fire only once, so a second response of the same type finds
        // none. Unknown types and missing callbacks pass silently, and finish still runs.
        PayCallback callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onResult(resp.errCode, data);
        }
        finish();
    }
}
