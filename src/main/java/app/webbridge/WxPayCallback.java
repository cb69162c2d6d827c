/*
 * Handles the server's order reply for a prepay-based payment and dismisses the loading popup
 * first. On success it copies the seven WxPayData fields into a JSONObject and starts the payment
 * through host.request.wxPay. On failure it shows a toast and calls host.respond. Code 60 covers
 * an exception, no reply or a nonzero e, with that message. Code 70 covers a throw while building
 * params or starting the payment.
 */
package app.webbridge;

import android.content.Context;
import android.widget.Toast;

import model.PayResponse;
import model.WxPayData;

import com.lt.plugin.PayCallback;

import callback.ResultCallback;

import java.io.Serializable;

import org.json.JSONObject;

public final class WxPayCallback implements PayCallback {
   public final PayHost.PayRequest request;
   public final Context context;
   public final ResultCallback callback;
   public final LoadingPopup dialog;

   public WxPayCallback(PayHost.PayRequest request, LoadingPopup dialog, Context context, ResultCallback callback) {
      this.request = request;
      this.dialog = dialog;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public final void onResult(Object result, Serializable failure) {
      PayResponse response = (PayResponse)result;
      Exception error = (Exception)failure;
      PayHost host = this.request.host;
      this.dialog.dismiss();
      String message;
      if (error == null && response != null) {
         // Success needs e of 0 and a non-null d. d must be a WxPayData, or the cast throws and is
         // answered with 70.
         if (response.e == 0 && response.d != null) {
            try {
               JSONObject params = new JSONObject();
               params.put("appid", ((WxPayData)response.d).appid);
               params.put("partnerid", ((WxPayData)response.d).partnerid);
               params.put("prepayid", ((WxPayData)response.d).prepayid);
               params.put("noncestr", ((WxPayData)response.d).noncestr);
               // The field package_ is sent under the key "package".
               params.put("package", ((WxPayData)response.d).package_);
               params.put("timestamp", ((WxPayData)response.d).timestamp);
               params.put("sign", ((WxPayData)response.d).sign);
               host.request.wxPay(params, callback);
            } catch (Exception e) {
               message = "System Error";
               Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               host.respond(70, "System Error", callback, false);
               return;
            }

            // No respond here; wxPay delivers the outcome to callback.
            return;
         }

         message = response.m;
         Toast.makeText(context, message, Toast.LENGTH_LONG).show();
         host.respond(60, response.m, callback, false);
      } else {
         if (error != null) {
            message = error.getMessage();
         } else {
            // Reached when both the reply and the exception are null.
            message = "Network Error";
         }

         Toast.makeText(context, message, Toast.LENGTH_LONG).show();
         host.respond(60, message, callback, false);
      }

   }
}
