/*
 * Takes the server's order reply for an orderString payment and dismisses the loading popup. On
 * success it hands the returned orderString to host.request.aliPay; otherwise it shows a toast and
 * answers through host.respond. Code 60 covers an exception, a missing reply or a nonzero e, and
 * carries that message. Code 70 covers a throw while building or starting the payment.
 */
package app.webbridge;

import android.content.Context;
import android.widget.Toast;

import model.AliPayData;
import model.PayResponse;

import com.lt.plugin.PayCallback;

import callback.ResultCallback;

import java.io.Serializable;

import org.json.JSONObject;

public final class AliPayCallback implements PayCallback {
   public final PayHost.PayRequest request;
   public final Context context;
   public final ResultCallback callback;
   public final LoadingPopup dialog;

   public AliPayCallback(PayHost.PayRequest request, LoadingPopup dialog, Context context, ResultCallback callback) {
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
      // Dismissed before any branch, so the popup closes on success and on every failure.
      this.dialog.dismiss();
      String message;
      if (error == null && response != null) {
         // Success needs e of 0 and a non-null d. Because d is cast to AliPayData, another payload
         // type throws and is answered with 70 in the catch.
         if (response.e == 0 && response.d != null) {
            try {
               JSONObject params = new JSONObject();
               params.put("orderString", ((AliPayData)response.d).orderString);
               host.request.aliPay(params, callback);
            } catch (Exception e) {
               message = "System Error";
               Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               host.respond(70, "System Error", callback, false);
               return;
            }

            // Nothing is responded here; the payment outcome reaches callback through aliPay.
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
