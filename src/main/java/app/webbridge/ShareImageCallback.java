/*
 * Receives the loaded thumbnail bitmap for a share and then calls IWx.share with the share
 * parameters, the owner view's context and an ActionCallback bound to the owner.
 */
package app.webbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import com.lt.app.AppConfig;
import com.lt.plugin.ActionCallback;
import com.lt.plugin.IWx;
import com.lt.plugin.wx.ShareParams;

import async.CompleteCallback;

/**
 * Finishes a WeChat share once the thumbnail load completes. The popup is dismissed first in every
 * case.
 */
public final class ShareImageCallback implements CompleteCallback<Bitmap> {
    public final PayHost owner;
    public final PopupWindow popup;
    public final ShareParams shareInfo;
    public final IWx wxApi;

    public ShareImageCallback(PayHost owner, LoadingPopup popup, ShareParams shareInfo, IWx wxApi) {
        this.owner = owner;
        this.popup = popup;
        this.shareInfo = shareInfo;
        this.wxApi = wxApi;
    }

    @Override
    public final void onComplete(Exception error, Bitmap result) {
        if (popup != null) {
            popup.dismiss();
        }
        // A failed or empty load still shares; the thumb is replaced only when a bitmap arrived,
        // passed through AppConfig.scaleBitmap with 480 and 480.
        if (error == null && result != null) {
            shareInfo.thumb = AppConfig.scaleBitmap(result, 480, 480);
        }
        Context context = owner.view.getContext();
        wxApi.share(shareInfo, context, new ActionCallback(2, owner));
    }
}
