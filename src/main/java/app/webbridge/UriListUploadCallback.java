/*
 * Handles one step of walking a JSONArray of URIs. A non-null result asks request.uploadNext to go
 * on at index + 1, passing along the same array, callback and popup. A null result ends the walk,
 * dismisses the popup and reports false through PayHost.respondFlag.
 */
package app.webbridge;

import android.net.Uri;

import com.lt.plugin.ResultListener;

import org.json.JSONArray;

import callback.ResultCallback;

public final class UriListUploadCallback implements ResultListener {
   public final PayHost.PayRequest request;
   public final int index;
   public final JSONArray uris;
   public final ResultCallback callback;
   public final LoadingPopup dialog;

   public UriListUploadCallback(PayHost.PayRequest request, LoadingPopup dialog, ResultCallback callback, JSONArray uris, int index) {
      this.request = request;
      this.dialog = dialog;
      this.callback = callback;
      this.uris = uris;
      this.index = index;
   }

   @Override
   public final void onResult(Object result) {
      Uri uri = (Uri)result;
      // A null here means later entries are never reached.
      if (uri == null) {
         dialog.dismiss();
         PayHost.respondFlag(request.host, false, callback);
      } else {
         request.uploadNext(this.uris, this.index + 1, callback, dialog);
      }
   }
}
