/*
 * Serves several bridge results for one request and callback. A cancelled image pick answers code
 * 0 with null data. A selected image is saved via Tools.saveImage with a mode-2 ResultDispatcher,
 * and a saved Uri is reported as a flag. onAuthResult handles a login code: with a_wx_sec on and a
 * successful auth, the code goes to the server's gate/wxlogin/ URL and LoginCallback builds the
 * answer. Otherwise the code is returned to the page directly.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import image.ImageSelector;
import tasks.DelayedTask;
import model.UserInfo;
import callback.ResultCallback;

import cn.deboxinxi.app.R;

import com.lt.app.App;
import com.lt.plugin.HttpRequest;
import com.lt.plugin.LoginCallback;
import com.lt.plugin.ResultListener;
import com.lt.plugin.Tools;

import java.util.HashMap;

public final class WxLoginCallback implements ImageSelector.ImageSelectorListener, ResultListener {
   public final PayHost.PayRequest request;
   public final ResultCallback callback;

   public WxLoginCallback(PayHost.PayRequest request, ResultCallback callback) {
      this.request = request;
      this.callback = callback;
   }

   @Override
   public void onCancel() {
      this.request.host.respond(0, null, this.callback, false);
   }

   @Override
   public void onImageSelected(Bitmap bitmap) {
      Tools.saveImage(this.request.host.view.getContext(), bitmap, new ResultDispatcher(this.request, this.callback, 2));
   }

   @Override
   public void onResult(Object result) {
      Uri uri = (Uri)result;
      PayHost.respondFlag(this.request.host, uri != null, this.callback);
   }

   public void onAuthResult(int code, String data) {
      // Only code 0 counts as success; any other code skips the server step.
      boolean success = code == 0;

      boolean secure = App.getBool(R.bool.a_wx_sec);
      if (secure && success) {
         App app = App.instance;
         LoginCallback loginCallback = new LoginCallback(request, data, callback, 1);
         String url = app.getUrl("gate/wxlogin/");
         // With no URL, LoginCallback runs at once with null result and failure, and no request is
         // made.
         if (TextUtils.isEmpty(url)) {
            loginCallback.onResult(null, null);
         } else {
            HttpRequest.RequestParams params = new HttpRequest.RequestParams();
            UserInfo user = app.user;
            // Sends "0" as id when app.user is null.
            params.put("id", user != null ? String.valueOf(user.ltid) : "0");
            params.put("code", data);
            HttpRequest httpRequest = HttpRequest.post(url, params);
            // The first task wraps loginCallback; a second DelayedTask built from the request and
            // that task is also handed to enqueue.
            DelayedTask task = new DelayedTask(7, loginCallback);
            httpRequest.enqueue(task, new DelayedTask(httpRequest, task));
         }
      } else {
         PayHost host = request.host;
         String result = data;
         // For example, code 0 with data "abc" is answered as {"code":"abc"}, while a failure
         // passes data through unchanged with its own code.
         if (success) {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("code", data);
            result = Tools.toJson(map);
         }

         host.respond(code, result, callback, false);
      }

   }
}
