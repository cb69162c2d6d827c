package app.webbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lt.app.WebActivity;

import org.json.JSONObject;

import java.lang.reflect.Method;

import callback.ResultCallback;
import model.LoadingConfig;
import web.ImageSelector;

/**
 * The JS bridge of one web view. The page calls call(method, params, callback): the public
 * (JSONObject, ResultCallback) method of PayRequest with that name runs on the UI thread, and every
 * answer reaches the page's callback function as {"code": .., "data": ..}.
 */
public final class PayHost {
    public static final String NAME = "ltApp";

    public ImageSelector view;
    public PayRequest request;

    @JavascriptInterface
    public void call(String method, String params, String callback) {
        ResultCallback resultCallback = new ResultCallback(view, callback);
        try {
            Method target = PayRequest.class.getMethod(method, JSONObject.class, ResultCallback.class);
            JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            new Handler(Looper.getMainLooper()).post(new MethodInvokeTask(this, target, json, resultCallback));
        } catch (Exception e) {
            respond(99, e.toString(), resultCallback, false);
        }
    }

    public void respond(int code, String data, ResultCallback callback, boolean flag) {
        sendResult(view.getContext(), code, data, callback, flag);
    }

    public static void sendResult(Context context, int code, String data, ResultCallback callback, boolean flag) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data);
        } catch (Exception ignored) {
        }
        new Handler(context.getMainLooper()).post(new DeferredCallTask(json.toString(), callback, flag));
    }

    /**
     * Success as code 0, failure as code 1, without data.
     */
    public static void respondFlag(PayHost host, boolean success, ResultCallback callback) {
        host.respond(success ? 0 : 1, null, callback, false);
    }

    /**
     * A text read from the page by a script, and the text kept when the script gives none.
     */
    public static final class Item {
        public String original;
        public String text;
    }

    public interface ItemCallback {
        void accept(Item item);
    }

    /**
     * The methods the page calls by name.
     */
    public final class PayRequest {
        public final PayHost host = PayHost.this;

        /** Shows or hides the loading popup: {"visible", "style", "foregroundColor", "backgroundColor"}. */
        public void loading(JSONObject params, ResultCallback callback) {
            ((WebActivity) view.getContext()).holder.togglePopup(LoadingConfig.parse(params));
            respond(0, null, callback, false);
        }
    }
}
