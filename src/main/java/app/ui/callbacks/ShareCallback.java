/*
 * Acts as three unrelated callbacks, and each method casts the four Object slots differently.
 * onJsResult runs the configured menu action when the page did not handle the menu call. onResult
 * turns downloaded image files into share URIs and opens the share sheet. onResponse saves
 * downloaded bytes to a file and reports the outcome through a ResultDispatcher.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lt.plugin.HttpRequest;
import com.lt.plugin.PayContext;
import com.lt.plugin.ResultListener;
import com.lt.plugin.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.webbridge.PayHost;
import app.webbridge.LoadingPopup;
import app.webbridge.ResultDispatcher;
import callback.ResultCallback;
import config.ShareData;
import model.UserInfo;
import web.ImageSelector;

/**
 * The slots mean different things per method. onJsResult expects settings, web view, image view,
 * host. onResult expects activity, callback, intent, share info. onResponse expects task,
 * popup, URL, callback. Each instance must be built for the one method it will receive.
 */
public final class ShareCallback implements ImageSelector.JsCallback, HttpRequest.Callback, ResultListener {
    public final Object third;
    public final Object second;
    public final Object first;
    public final Object fourth;

    public ShareCallback(Object a, Object b, Object c, Object d) {
        this.first = a;
        this.second = b;
        this.third = c;
        this.fourth = d;
    }

    @Override
    public void onJsResult(Object o, boolean handled) {
        UserInfo mSettings = (UserInfo) first;
        ImageSelector mWebView = (ImageSelector) second;
        ImageView mImageView = (ImageView) third;
        FragmentActivity activity = (PayContext) fourth;
        // When the page handled it nothing is done.
        if (!handled) {
            // A menuAction with an http or https scheme is loaded as a page, and any other
            // non-empty text is passed to evaluate as script. When there is no menuAction, the
            // menu dialog is shown anchored to the image view.
            if (!TextUtils.isEmpty(mSettings.menuAction)) {
                if (URLUtil.isHttpsUrl(mSettings.menuAction) || URLUtil.isHttpUrl(mSettings.menuAction)) {
                    mWebView.loadUrl(mSettings.menuAction, null);
                } else {
                    mWebView.evaluate(mSettings.menuAction);
                }
            } else {
                MenuDialog fragmentCallFragment = new MenuDialog();
                fragmentCallFragment.menu = null;
                fragmentCallFragment.webView = mWebView;
                fragmentCallFragment.anchorView = mImageView;
                fragmentCallFragment.show(activity.getSupportFragmentManager(), "action");
            }
        }
    }

    @Override
    public void onResult(Object o) {
        Activity activity = (Activity) first;
        ResultCallback callback = (ResultCallback) second;
        Intent intent = (Intent) third;
        ShareData shareInfo = (ShareData) fourth;

        // o is cast to a list of files, and a null entry counts as a failed download.
        List<File> shareFilies = (List<File>) o;
        ArrayList<Uri> imageUris = new ArrayList<>(shareFilies.size());
        File file;
        for (int i = 0; i < shareFilies.size(); i++) {
            file = shareFilies.get(i);
            if (file == null) {
                // Stops at the first null file and reports code 1 with its one-based position, so
                // for files [a, null, c] the message names image 2 and no share sheet opens.
                PayHost.sendResult(activity, 1, "第 " + (i + 1) + " 张图片下载失败", callback, false);
                return;
            }

            imageUris.add(Tools.toUri(activity, file));
        }

        // An empty list leaves the intent as the caller built it. One URI goes into EXTRA_STREAM
        // as a single value; several URIs switch the action to ACTION_SEND_MULTIPLE and put in the
        // whole list. Both of these cases set the type to image/jpeg.
        if (!imageUris.isEmpty()) {
            if (imageUris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            }

            intent.setType("image/jpeg");
        }

        PayHost.openShare(intent, shareInfo.title, activity, callback);
    }

    @Override
    public void onResponse(Exception error, Object o) {
        PayHost.PayRequest _this = (PayHost.PayRequest) this.first;
        LoadingPopup popup = (LoadingPopup) this.second;
        String url = (String) this.third;
        ResultCallback callback = (ResultCallback) this.fourth;
        byte[] bytes = (byte[]) o;
        // The popup is closed first, on every response.
        popup.dismiss();
        // save the downloaded bytes under the file name resolved for the URL
        PayHost outer = _this.host;
        // The file name is resolved through the content resolver for the URL's Uri.
        // ResultDispatcher kind 3 receives the outcome of the save, together with the request and
        // the callback.
        String displayName = Tools.getFileName(outer.view.getContext().getContentResolver(), Uri.parse(url));
        Tools.saveFile(outer.view.getContext(), bytes, displayName, new ResultDispatcher(_this, callback, 3));
    }
}
