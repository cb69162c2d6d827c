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
 * Finishes a music share once the thumbnail load completes. The popup is dismissed first in every
 * case.
 */
public final class ShareImageCallback implements CompleteCallback<Bitmap> {
    public final WebPage owner;
    public final PopupWindow popup;
    public final ShareParams shareInfo;
    public final IWx wxApi;

    public ShareImageCallback(WebPage owner, LoadingDialog popup, ShareParams shareInfo, IWx wxApi) {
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
        // On an error or a null bitmap the share still goes ahead, just without a thumbnail.
        if (error == null && result != null) {
            shareInfo.thumbnail = AppConfig.scaleBitmap(result, 480, 480);
        }
        Context context = owner.view.getContext();
        wxApi.shareMusic(shareInfo, context, new ActionCallback(2, owner));
    }
}
