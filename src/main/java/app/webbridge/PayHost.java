/*
 * Exposes one JavascriptInterface entry point, call, and maps each call to a PayRequest method
 * found by reflection. The method runs from a MethodInvokeTask posted to the main looper, and a
 * failed lookup or parse is answered at once as code 99. Replies go through respond and
 * sendResult, which build the JSON envelope and post a DeferredCallTask to the main thread. The
 * fields shareCallback and saveHolder carry state from a request to the later callbacks that
 * finish it, so a second share or save started before the first one ends replaces it.
 */
package app.webbridge;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lt.app.App;
import com.lt.app.Popups;
import com.lt.app.WebActivity;
import com.lt.plugin.ActionCallback;
import com.lt.plugin.HttpRequest;
import com.lt.plugin.IAlipay;
import com.lt.plugin.IUPay;
import com.lt.plugin.IWx;
import com.lt.plugin.PayCallback;
import com.lt.plugin.PayContext;
import com.lt.plugin.Tools;
import com.lt.plugin.wx.ShareParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Iterator;

import app.ui.callbacks.PermissionResultCallback;
import app.ui.callbacks.WebCallbacks;
import callback.ResultCallback;
import chain.Chain;
import cn.deboxinxi.app.R;
import config.ShareData;
import dialogs.ProgressDialog;
import model.CallParams;
import model.LoadingConfig;
import model.PayResponse;
import model.RequestOptions;
import tasks.DelayedTask;
import web.ImageSelector;
import wxsupport.PayParams;

/**
 * The JS bridge of one web view. The page calls call(method, params, callback): the public
 * (JSONObject, ResultCallback) method of PayRequest with that name runs on the UI thread, and every
 * answer reaches the page's callback function as {"code": .., "data": ..}.
 */
public final class PayHost {
    public static final String NAME = "ltApp";

    /**
     * The web view whose context, URL and drawing the bridge uses; respond posts through its
     * context, so it must be set before any call is answered.
     */
    public ImageSelector view;
    /**
     * Created in onLongClick when still null; SaveImageCallback and the save dispatcher receive
     * it.
     */
    public PayRequest request;
    /** The page's callback for the WeChat share under way. */
    public ResultCallback shareCallback;
    /** The image being saved. */
    public SaveHolder saveHolder;

    @JavascriptInterface
    public void call(String method, String params, String callback) {
        // Built before the lookup, so even a failed lookup can answer the page's callback.
        ResultCallback resultCallback = new ResultCallback(view, callback);
        try {
            // getMethod finds only public methods taking exactly (JSONObject, ResultCallback).
            // Package-private helpers such as post, download and order, and public ones with other
            // parameters such as deliver or uploadNext, cannot be called from the page. An unknown
            // name throws NoSuchMethodException, answered as code 99.
            Method target = PayRequest.class.getMethod(method, JSONObject.class, ResultCallback.class);
            // A null or empty params string becomes {}; malformed JSON throws JSONException, which
            // is also sent back as code 99.
            JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            // JavascriptInterface methods run on a background thread, not the UI thread, so the
            // method is posted to the main looper before it touches any view.
            new Handler(Looper.getMainLooper()).post(new MethodInvokeTask(this, target, json, resultCallback));
        } catch (Exception e) {
            respond(99, e.toString(), resultCallback, false);
        }
    }

    public void respond(int code, String data, ResultCallback callback, boolean flag) {
        sendResult(view.getContext(), code, data, callback, flag);
    }

    public static void sendResult(Context context, int code, String data, ResultCallback callback, boolean flag) {
        // A null callback drops the reply without building or posting anything.
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        // When data is null, Android's JSONObject.put removes the key instead of storing it, so a
        // bare success goes out as {"code":0}.
        try {
            json.put("code", code);
            json.put("data", data);
        } catch (Exception ignored) {
        }
        // Posting to the context's main looper makes DeferredCallTask run on the main thread,
        // whatever thread called sendResult; flag is passed to it unchanged.
        new Handler(context.getMainLooper()).post(new DeferredCallTask(json.toString(), callback, flag));
    }

    /**
     * Success as code 0, failure as code 1, without data.
     */
    public static void respondFlag(PayHost host, boolean success, ResultCallback callback) {
        host.respond(success ? 0 : 1, null, callback, false);
    }

    /** Offers the share to the apps that take it; the page hears whether the chooser opened. */
    public static void openShare(Intent intent, String title, Context context, ResultCallback callback) {
        // The read grant lets the receiving app open any content URI the share intent carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            // Code 0 only means the chooser started, not that anything was shared.
            sendResult(context, 0, null, callback, false);
        } catch (Exception e) {
            sendResult(context, 1, e.getMessage(), callback, false);
        }
    }

    /** Shares a downloaded file to WeChat as its image. */
    public static void sendFile(PayHost host, Context context, File file, ShareParams params, IWx wx) {
        // A null file answers the stored shareCallback with code 1 and the download-failure
        // string, and nothing is sent to WeChat.
        if (file == null) {
            host.respond(1, context.getString(R.string.down_file_fail), host.shareCallback, false);
            return;
        }
        ShareParams.ImageShareParams media = new ShareParams.ImageShareParams();
        media.path = file.getPath();
        params.media = media;
        wx.share(params, context, new ActionCallback(2, host));
    }

    /**
     * Saves saveHolder's image to the gallery, downloading it first; the page hears the outcome
     * when reload, else a toast tells it.
     */
    public void saveImage(boolean reload) {
        // Read once into a local, so a new saveHolder set while the download runs does not change
        // this save.
        SaveHolder holder = saveHolder;
        // The web view's context must be an Activity; the cast throws otherwise.
        Activity activity = (Activity) view.getContext();
        // With no local path the image is downloaded to a new cache file named with
        // System.nanoTime(), SaveImageCallback finishes the save, and this method returns at once.
        if (holder.path == null) {
            File target = Tools.getFile(activity, "save_" + System.nanoTime());
            Chain.download(activity, holder.url, target, (result, error) -> new SaveImageCallback(request, holder, target, reload, activity)
                    .onResult((File) result, error == null ? null : error.toString()));
            return;
        }
        byte[] bytes;
        try {
            // A missing or unreadable file leaves bytes null, which is passed to Tools.saveFile as
            // it is.
            bytes = Files.readAllBytes(new File(holder.path).toPath());
        } catch (Exception e) {
            bytes = null;
        }
        // reload decides who hears the outcome: the page's callback through a ResultDispatcher in
        // mode 3, or a toast whose text depends on whether the returned URI is null.
        Tools.saveFile(activity, bytes, "IMG_" + System.currentTimeMillis() + ".jpg", reload
                ? new ResultDispatcher(request, holder.callback, 3)
                : uri -> Tools.showToast(activity, uri == null ? "保存失败" : "已保存到相册"));
    }

    /** Full screen (picture-in-picture or the page's own) on or off. */
    public void applyToggle(boolean on) {
        Activity activity = (Activity) view.getContext();
        // Only the window's FLAG_FULLSCREEN changes here: added when on, cleared when off.
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** A long press on an image saves it. */
    public boolean onLongClick() {
        WebView.HitTestResult hit = view.getHitTestResult();
        // Only an image, or an image inside a link, is saved; any other hit, or none, returns
        // false so the press counts as unhandled.
        if (hit == null || (hit.getType() != WebView.HitTestResult.IMAGE_TYPE && hit.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        // saveImage hands request to its callbacks, so a long press before any page call creates
        // one here.
        if (request == null) {
            request = new PayRequest();
        }
        // getExtra holds the image's URL; there is no page callback, so the save runs with reload
        // false.
        saveHolder = new SaveHolder(hit.getExtra(), null);
        saveImage(false);
        return true;
    }

    /** An image to save: its URL, the downloaded file once there, the page's callback. */
    public static final class SaveHolder {
        public final String url;
        public final ResultCallback callback;
        /**
         * Null until a local file is known; while it is null, saveImage downloads from url first.
         */
        public String path;

        public SaveHolder(String url, ResultCallback callback) {
            this.url = url;
            this.callback = callback;
        }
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
        /**
         * Lets helper callbacks that receive a PayRequest reach the outer bridge.
         */
        public final PayHost host = PayHost.this;

        /**
         * The web view's context must be a PayContext; the cast throws otherwise.
         */
        PayContext activity() {
            return (PayContext) view.getContext();
        }

        /** Shows or hides the loading popup: {"visible", "style", "foregroundColor", "backgroundColor"}. */
        public void loading(JSONObject params, ResultCallback callback) {
            ((WebActivity) view.getContext()).holder.togglePopup(LoadingConfig.parse(params));
            // Answers 0 right after the toggle, whatever the popup did.
            respond(0, null, callback, false);
        }

        /** Posts {"data"} to the app server's "path" under a loading popup; its text when "needResult". */
        public void server(JSONObject params, ResultCallback callback) {
            CallParams call = CallParams.parse(params);
            // The outer WebCallbacks (mode 1) gets the activity and a popup shown over the view,
            // and wraps an inner one (mode 2) holding this request, the parsed call and the page's
            // callback.
            WebCallbacks done = new WebCallbacks(activity(), Popups.show(view, 0), new WebCallbacks(this, call, callback, 2), 1);
            // Only the result argument is handed on to the outer callback; error is not passed.
            post(call.path, call.data, (error, result) -> done.onResult(result));
        }

        /** An app server's answer reaches the page: the text when it asks for it; no text is code 1. */
        public void deliver(String message, ResultCallback callback, boolean needResult) {
            // Null or empty message gives code 1; for example "ok" with needResult false gives
            // code 0 and no data key.
            respond(TextUtils.isEmpty(message) ? 1 : 0, needResult ? message : null, callback, false);
        }

        /** Posts the fields of data as a form to the app server's path. */
        void post(String path, JSONObject data, HttpRequest.Callback callback) {
            HttpRequest.RequestParams form = new HttpRequest.RequestParams();
            // A null data posts an empty form; each value is sent through optString, so a number 5
            // becomes "5" and a nested object becomes its JSON text.
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                form.put(key, data.optString(key));
            }
            HttpRequest post = HttpRequest.post(App.instance.getUrl(path), form);
            post.enqueue(callback, new DelayedTask(post, callback));
        }

        /** Both cache folders' size in bytes. */
        public void cacheSize(JSONObject params, ResultCallback callback) {
            // The measuring task runs on HttpRequest.client.executor and is given a Handler on the
            // main looper for its reply.
            HttpRequest.client.executor.execute(new CacheSizeTask(new WxLoginCallback(this, callback), new Handler(Looper.getMainLooper())));
        }

        /** Clears the caches, then loads "url" (the page itself when none). */
        public void clearCache(JSONObject params, ResultCallback callback) {
            // The page's URL is both the default target and the key for headers, so {} reloads the
            // current page; optString falls back to it when "url" is missing or null.
            CacheCleaner.clearCache(new WebCallbacks(activity(), params.optString("url", view.getUrl()), App.pageHeaders.forUrl(view.getUrl()), 1));
            // The reply is sent right after CacheCleaner.clearCache returns, not from its
            // callbacks.
            respond(0, null, callback, false);
        }

        /** Asks for {"permissions": [..]}. */
        public void permissions(JSONObject params, ResultCallback callback) {
            JSONArray list = params.optJSONArray("permissions");
            // A missing array gives a zero-length array, which is still passed to
            // requestPermissions; optString turns entries that are not strings into text.
            String[] permissions = new String[list == null ? 0 : list.length()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = list.optString(i);
            }
            activity().requestPermissions(permissions, new PermissionResultCallback(this, 2, callback));
        }

        public void pip(JSONObject params, ResultCallback callback) {
            boolean entered;
            try {
                // Any exception counts as not entered.
                entered = activity().enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            } catch (Exception e) {
                entered = false;
            }
            // The same code goes to a ToggleCallback in mode 0 and then to the page: 0 when
            // entered, 1 when not.
            new ToggleCallback(host, 0).onResult(entered ? 0 : 1, null);
            respond(entered ? 0 : 1, null, callback, false);
        }

        /** {"enable"} */
        public void fullscreen(JSONObject params, ResultCallback callback) {
            // enable defaults to true; true gives the ToggleCallback in mode 1 code 0 and false
            // gives 1, while the page always gets 0.
            new ToggleCallback(host, 1).onResult(params.optBoolean("enable", true) ? 0 : 1, null);
            respond(0, null, callback, false);
        }

        public void request(JSONObject params, ResultCallback callback) {
            // request and upload differ only in the flag passed to startUpload: false here, true
            // in upload.
            UploadHandler.startUpload(activity(), false, RequestOptions.parse(params), callback);
        }

        public void upload(JSONObject params, ResultCallback callback) {
            UploadHandler.startUpload(activity(), true, RequestOptions.parse(params), callback);
        }

        /** {"url"} to the gallery. */
        public void saveImage(JSONObject params, ResultCallback callback) {
            // The new holder replaces any earlier one; true makes the outcome go back to the page
            // instead of a toast.
            saveHolder = new SaveHolder(params.optString("url"), callback);
            host.saveImage(true);
        }

        /** {"urls": [..]} to the gallery one after another, stopping at the first failure. */
        public void saveImages(JSONObject params, ResultCallback callback) {
            JSONArray urls = params.optJSONArray("urls");
            // A missing list becomes an empty array, and uploadNext then dismisses the popup and
            // answers success at once.
            uploadNext(urls == null ? new JSONArray() : urls, 0, callback, Popups.show(view, 0));
        }

        /**
         * Saves urls[index] and hands the outcome to a UriListUploadCallback that holds this
         * request, the popup, the page's callback, the list and the index. Once index reaches the
         * list's length the popup is dismissed and code 0 is sent, so an empty list ends at index
         * 0.
         */
        public void uploadNext(JSONArray urls, int index, ResultCallback callback, LoadingPopup popup) {
            if (index >= urls.length()) {
                popup.dismiss();
                respondFlag(host, true, callback);
                return;
            }
            // Index and nanoTime in the name give each download its own file.
            File target = Tools.getFile(view.getContext(), "save_" + index + "_" + System.nanoTime());
            UriListUploadCallback next = new UriListUploadCallback(this, popup, callback, urls, index);
            Chain.download(view.getContext(), urls.optString(index), target, (result, error) -> {
                // A null download result, like a read failure below, gives next a null.
                if (result == null) {
                    next.onResult(null);
                    return;
                }
                try {
                    // The saved name is the URL's last path segment, so a URL ending in /a/b/c.png
                    // saves as c.png; a URL with no path segment gives a null name.
                    Tools.saveFile(view.getContext(), Files.readAllBytes(target.toPath()), Uri.parse(urls.optString(index)).getLastPathSegment(), next);
                } catch (Exception e) {
                    next.onResult(null);
                }
            });
        }

        /** {"url"}: downloads the file and saves it in Downloads. */
        public void saveFile(JSONObject params, ResultCallback callback) {
            String url = params.optString("url");
            HttpRequest get = HttpRequest.get(url);
            app.ui.callbacks.ShareCallback saved = new app.ui.callbacks.ShareCallback(this, Popups.show(view, 0), url, callback);
            // The GET's result goes to a ShareCallback holding this request, a shown popup, the
            // URL and the page's callback.
            get.enqueue(saved, new DelayedTask(get, saved));
        }

        /** An image the user picks is saved to the gallery. */
        public void pickImage(JSONObject params, ResultCallback callback) {
            image.ImageSelector.pick(activity(), new WxLoginCallback(this, callback));
        }

        /** The page as a JPEG: {"base64"}. */
        public void snapshot(JSONObject params, ResultCallback callback) {
            Bitmap bitmap = null;
            // A view not yet laid out has zero width or height; bitmap then stays null and the
            // dispatcher receives null.
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                // Draws the view's current content at full size; a 1080 x 1920 view in ARGB_8888
                // needs 1080 x 1920 x 4, about 8.3 million bytes.
                view.draw(new Canvas(bitmap));
            }
            new ResultDispatcher(this, callback, 1).onResult(bitmap);
        }

        /** {"title", "content": {"images": [..]}} */
        public void share(JSONObject params, ResultCallback callback) {
            ShareService.share(ShareData.parse(params), activity(), callback);
        }

        /** {"title", "content": {"file": {"url", "mimeType"}}} */
        public void shareFile(JSONObject params, ResultCallback callback) {
            ShareData data = ShareData.parse(params);
            String url = data.content.file.url;
            Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*");
            download(url, new DownloadCallback(downloading(), activity(), callback, intent, data));
        }

        ProgressDialog downloading() {
            // Each call builds a new dialog, which is passed on to a DownloadCallback.
            ProgressDialog.Builder builder = new ProgressDialog.Builder(view.getContext());
            builder.message = "正在下载…";
            builder.setProgress(100, true);
            return builder.build();
        }

        void download(String url, PayCallback<File, String> done) {
            // The file is named after the URL's last path segment, or "download" when that is null
            // or empty, so .../report.pdf is saved as report.pdf.
            String name = Uri.parse(url).getLastPathSegment();
            // Chain's untyped result is cast to File, and any error becomes its toString text.
            Chain.download(view.getContext(), url, Tools.getFile(view.getContext(), TextUtils.isEmpty(name) ? "download" : name),
                    (result, error) -> done.onResult((File) result, error == null ? null : error.toString()));
        }

        /** A photo ({"camera": true} takes one) is saved, and shared when taken. */
        public void capture(JSONObject params, ResultCallback callback) {
            PickerLauncher.Options options = new PickerLauncher.Options();
            // camera defaults to true when the key is missing.
            options.allowCamera = params.optBoolean("camera", true);
            PickerLauncher.launch(activity(), options, new app.ui.callbacks.ResultDispatcher(activity(), 4, options));
            // The page hears 0 as soon as the picker is launched, before any photo exists.
            respond(0, null, callback, false);
        }

        /**
         * Answers code 100 and returns null when the WeChat plug-in is missing; each caller must
         * stop on null, because the page already has its answer.
         */
        IWx wx(ResultCallback callback) {
            IWx wx = App.plugin(IWx.class);
            if (wx == null) {
                respond(100, "no WeChat plug-in", callback, false);
            }
            return wx;
        }

        public void wxLogin(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                wx.login(activity(), new app.ui.callbacks.ResultForwarder(3, new WxLoginCallback(this, callback)));
            }
        }

        /** {"templateId", "scene"}: a one-time subscribe message. */
        public void wxSubscribe(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                wxsupport.SubscribeParams subscribe = new wxsupport.SubscribeParams();
                subscribe.templateId = params.optString("templateId");
                // scene defaults to 0 when missing; optInt also accepts numeric strings such as
                // "1".
                subscribe.scene = params.optInt("scene");
                wx.subscribeMessage(subscribe, activity(), new ActionCallback(1, new ResultRelay(host, callback)));
            }
        }

        /** {"corpId", "url"}: WeChat's customer-service chat. */
        public void wxCustomerService(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                chat.CustomerServiceParams service = new chat.CustomerServiceParams();
                service.corpId = params.optString("corpId");
                service.url = params.optString("url");
                wx.openCustomerServiceChat(service, activity(), new ActionCallback(1, new ResultRelay(host, callback)));
            }
        }

        /** {"userName", "path", "type"}: a mini program launched. */
        public void wxMiniProgram(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                wxsupport.MiniProgramParams mini = new wxsupport.MiniProgramParams();
                mini.userName = params.optString("userName");
                mini.path = params.optString("path");
                mini.type = params.optInt("type");
                wx.launchMiniProgram(mini, activity(), new app.ui.callbacks.ResultForwarder(1, new ResultRelay(host, callback)));
            }
        }

        /** {"businessType", "query"}: a business view opened. */
        public void wxBusinessView(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                business.BusinessViewParams open = new business.BusinessViewParams();
                open.businessType = params.optString("businessType");
                open.query = params.optString("query");
                wx.openBusinessView(open, activity(), new app.ui.callbacks.ResultForwarder(2, new ResultRelay(host, callback)));
            }
        }

        public void wxInstalled(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                // data is the text "true" or "false".
                respond(0, String.valueOf(wx.isWxInstalled(App.instance)), callback, false);
            }
        }

        public void wxAppId(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                respond(0, wx.getAppId(), callback, false);
            }
        }

        /** A WeChat share (com.lt.plugin.wx.ShareParams.parse) with the image at "thumb" as its thumbnail. */
        public void wxShare(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx == null) {
                return;
            }
            // Kept on the host because the share finishes in later callbacks; sendFile answers
            // through it.
            shareCallback = callback;
            ShareParams share = ShareParams.parse(params);
            String thumb = params.optString("thumb");
            // Without a thumb the share goes ahead at once with no popup and no bitmap; otherwise
            // a popup shows while Chain loads the image.
            if (TextUtils.isEmpty(thumb)) {
                new ShareImageCallback(host, null, share, wx).onComplete(null, null);
            } else {
                Chain.loadBitmap(view.getContext(), thumb, new ShareImageCallback(host, Popups.show(view, 0), share, wx));
            }
        }

        /** {"url", "title", "timeline"}: the downloaded file to WeChat. */
        public void wxShareFile(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx != null) {
                shareCallback = callback;
                // This DownloadCallback takes the share params and wx, unlike the one in
                // shareFile, which takes an intent.
                download(params.optString("url"), new DownloadCallback(this, downloading(), view.getContext(), ShareParams.parse(params), wx));
            }
        }

        public void payByAlipay(JSONObject params, ResultCallback callback) {
            // The popup is shown before the order request and handed to the pay callback, which
            // gets both response and error.
            LoadingPopup popup = Popups.show(view, 0);
            order("gate/alipay/", params, false, (response, error) -> new AliPayCallback(this, popup, activity(), callback).onResult(response, error));
        }

        public void payByWechat(JSONObject params, ResultCallback callback) {
            LoadingPopup popup = Popups.show(view, 0);
            // Only this method passes true to order, so PayResponse.parse reads the answer with wx
            // set.
            order("gate/wxpay/", params, true, (response, error) -> new WxPayCallback(this, popup, activity(), callback).onResult(response, error));
        }

        public void payByUnionpay(JSONObject params, ResultCallback callback) {
            LoadingPopup popup = Popups.show(view, 0);
            // The UnionPay plug-in is looked up before the order and passed on as it is, even when
            // null.
            IUPay pay = App.plugin(IUPay.class);
            order("gate/unionpay/", params, false, (response, error) -> new UnionPayCallback(this, popup, activity(), callback, params, pay).onResult(response, error));
        }

        /** Asks the app server at path for an order with the page's {"data"}. */
        void order(String path, JSONObject params, boolean wx, PayCallback<PayResponse, Exception> done) {
            // Posts the page's {"data"}; when result is null, response stays null and the
            // transport error is passed on unchanged.
            post(path, params.optJSONObject("data"), (error, result) -> {
                PayResponse response = null;
                Exception failure = error;
                try {
                    response = result == null ? null : PayResponse.parse((String) result, wx);
                } catch (Exception e) {
                    // A parse failure replaces the transport error, so done gets a null response
                    // with the parse exception.
                    failure = e;
                }
                done.onResult(response, failure);
            });
        }

        /** The Alipay step: {"orderString"} to the Alipay plug-in. */
        public void aliPay(JSONObject params, ResultCallback callback) {
            IAlipay alipay = App.plugin(IAlipay.class);
            // A missing plug-in is answered with code 100, as wx does for WeChat.
            if (alipay == null) {
                respond(100, "no Alipay plug-in", callback, false);
            } else {
                alipay.startPay(params, activity(), new ResultForwarder(host, callback));
            }
        }

        /** The WeChat Pay step: the signed order to WeChat. */
        public void wxPay(JSONObject params, ResultCallback callback) {
            IWx wx = wx(callback);
            if (wx == null) {
                return;
            }
            PayParams pay = new PayParams();
            // optString gives an empty string for any missing key, so an incomplete order still
            // reaches wx.pay.
            pay.appId = params.optString("appid");
            pay.partnerId = params.optString("partnerid");
            pay.prepayId = params.optString("prepayid");
            pay.nonceStr = params.optString("noncestr");
            pay.packageValue = params.optString("package");
            pay.timeStamp = params.optString("timestamp");
            pay.sign = params.optString("sign");
            wx.pay(pay, activity(), new ActionCallback(1, new ResultRelay(host, callback)));
        }
    }
}
