/*
 * Finishes a file download for one of two share paths, chosen by kind. Kind 0 comes from the first
 * constructor and opens a share intent that carries the downloaded file. Kind 1 comes from the
 * second constructor and hands the file to PayHost.sendFile along with the IWx instance. Both
 * paths first post a dismissal of any progress dialog to the main thread.
 */
package app.webbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.deboxinxi.app.R;

import com.lt.plugin.IWx;
import com.lt.plugin.PayCallback;
import com.lt.plugin.Tools;
import com.lt.plugin.wx.ShareParams;

import config.ShareData;
import dialogs.ProgressDialog;
import handlers.DismissTask;
import callback.ResultCallback;

import java.io.File;

public final class DownloadCallback implements PayCallback<File, String> {
    public final Object source;
    public final Object target;
    public final Object shareInfo;
    public final Object wxApi;
    public final Dialog dialog;
    public final int kind;

    /**
     * Kind 0 stores its values in slots named for kind 1: source holds the activity, target the
     * callback, shareInfo the intent and wxApi the ShareData.
     */
    public DownloadCallback(ProgressDialog dialog, Activity context, ResultCallback callback, Intent intent, ShareData shareInfo) {
        this.kind = 0;
        this.dialog = dialog;
        this.source = context;
        this.target = callback;
        this.shareInfo = intent;
        this.wxApi = shareInfo;
    }

    public DownloadCallback(PayHost.PayRequest owner, ProgressDialog dialog, Context context, ShareParams shareInfo, IWx wxApi) {
        this.kind = 1;
        this.source = owner;
        this.dialog = dialog;
        this.target = context;
        this.shareInfo = shareInfo;
        this.wxApi = wxApi;
    }

    @Override
    public final void onResult(File result, String error) {
        if (kind == 0) {
            Activity context = (Activity) this.source;
            ResultCallback callback = (ResultCallback) this.target;
            Intent intent = (Intent) this.shareInfo;
            ShareData shareInfo = (ShareData) this.wxApi;
            if (dialog != null) {
                // Posting to the main looper keeps the dismissal on the main thread, whichever
                // thread delivers the result.
                new Handler(Looper.getMainLooper()).post(new DismissTask(9, dialog));
            }
            if (result == null) {
                // A null file reports code 1 with the localized download-failure text; the error
                // string is not used.
                PayHost.sendResult(context, 1, context.getString(R.string.down_file_fail), callback, false);
            } else {
                Uri uri = Tools.getUriForFile(context, result);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The MIME type comes from the share data, and failing that from the URI's
                // extension, lowercased. For example, a URI ending in .PDF gives application/pdf.
                // If no type is found, the intent's type is left unchanged.
                String mime = shareInfo.content.file.mimeType;
                if (TextUtils.isEmpty(mime)) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    if (!TextUtils.isEmpty(extension)) {
                        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                    }
                }
                if (!TextUtils.isEmpty(mime)) {
                    intent.setType(mime);
                }
                PayHost.openShare(intent, shareInfo.title, context, callback);
            }
        } else {
            PayHost.PayRequest owner = (PayHost.PayRequest) this.source;
            Context context = (Context) this.target;
            ShareParams shareInfo = (ShareParams) this.shareInfo;
            IWx wxApi = (IWx) this.wxApi;
            if (dialog != null) {
                new Handler(Looper.getMainLooper()).post(new DismissTask(9, dialog));
            }
            PayHost.sendFile(owner.host, context, result, shareInfo, wxApi);
        }

    }
}
