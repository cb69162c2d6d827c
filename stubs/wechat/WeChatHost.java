package wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lt.plugin.wx.wxapi.WXEntryActivity;
import com.lt.plugin.wx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the WeChat app, the absent host: the host's part only. It installs a package named
 * com.tencent.mm in Robolectric's package manager, reads the request the OpenSDK sent it, and
 * answers as WeChat does: the response, in the OpenSDK's message format, into the app's
 * cn.deboxinxi.app.wxapi entry activity.
 */
public final class WeChatHost {
    public static final String PACKAGE = "com.tencent.mm";
    /** The requests that reach WeChat through its provider: the path, then the arguments. */
    public static final java.util.List<String> queries = new java.util.ArrayList<>();

    /** WeChat's provider: records each request and answers nothing. */
    public static final class Provider extends android.content.ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            queries.add(uri.getPath() + " " + java.util.Arrays.toString(args));
            return null;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** WeChat installed, of the OpenSDK version it reports (0: too old for newer requests). */
    public static void install(int openSdkVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** The extras of the last request sent to WeChat, or null. */
    public static Bundle request() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        return null;
    }

    /** WeChat answers: the entry activity (WXEntryActivity, or WXPayEntryActivity for pay) gets it. */
    public static Activity answer(BaseResp resp, boolean pay) {
        Application app = RuntimeEnvironment.getApplication();
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        Bundle bundle = new Bundle();
        if (resp instanceof SubscribeMessage.Resp) { // a subscription comes back as a message to show
            SubscribeMessage.Resp subscribed = (SubscribeMessage.Resp) resp;
            ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
            show.message = new WXMediaMessage();
            show.message.messageExt = "weixin://?wx_internal_resptype=subscribemessage&ret=" + resp.errCode + "&openid=" + subscribed.openId
                    + "&template_id=" + subscribed.templateID + "&scene=" + subscribed.scene + "&action=" + subscribed.action;
            show.toBundle(bundle);
        } else {
            resp.toBundle(bundle);
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(weChat, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Class<? extends Activity> entry = pay ? WXPayEntryActivity.class : WXEntryActivity.class;
        return Robolectric.buildActivity(entry, intent).setup().get();
    }
}
