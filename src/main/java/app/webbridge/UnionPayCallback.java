/*
 * Handles the server's order reply for a tn-based payment and dismisses the loading popup first.
 * On success it starts the payment through the supplied IUPay, using the returned tn and the
 * caller's seType. On failure it shows a toast and answers through host.respond. Code 60 covers an
 * exception, a missing reply or a nonzero e. Code 70 covers a throw while starting the payment.
 */
package app.webbridge;

import android.content.Context;
import android.widget.Toast;

import model.PayResponse;

import com.lt.plugin.IUPay;
import com.lt.plugin.PayCallback;
import com.lt.plugin.PayContext;

import callback.ResultCallback;

import java.io.Serializable;

import org.json.JSONObject;

public final class UnionPayCallback implements PayCallback {
   public final PayHost.PayRequest request;
   /**
    * Read here only for seType; optString gives an empty string when the key is absent.
    */
   public final JSONObject options;
   public final Context context;
   public final ResultCallback callback;
   public final LoadingPopup dialog;
   public final IUPay pay;

   public UnionPayCallback(PayHost.PayRequest request, LoadingPopup dialog, Context context, ResultCallback callback, JSONObject options, IUPay pay) {
      this.request = request;
      this.dialog = dialog;
      this.context = context;
      this.callback = callback;
      this.options = options;
      this.pay = pay;
   }

   @Override
   public final void onResult(Object result, Serializable failure) {
      PayResponse response = (PayResponse)result;
      Exception error = (Exception)failure;
      PayHost host = this.request.host;
      this.dialog.dismiss();
      String message;
      if (error == null && response != null) {
         if (response.e == 0 && response.d != null) {
            try {
               JSONObject params = new JSONObject();
               // d is put as it stands, with no cast to a data type.
               params.put("tn", response.d);
               params.put("seType", options.optString("seType"));
               // The view's context must be a PayContext, or the cast throws and the catch answers
               // 70. ResultForwarder carries the payment outcome on to host and callback.
               pay.pay(params, (PayContext)host.view.getContext(), new ResultForwarder(host, callback));
            } catch (Exception e) {
               message = "System Error";
               Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               host.respond(70, "System Error", callback, false);
               return;
            }

            // The result reaches the callback through the ResultForwarder, not from here.
            return;
         }

         // The server reported failure (nonzero e or no d): its m text is shown and returned with
         // code 60.
         message = response.m;
         Toast.makeText(context, message, Toast.LENGTH_LONG).show();
         host.respond(60, response.m, callback, false);
      } else {
         if (error != null) {
            message = error.getMessage();
         } else {
            // Neither an exception nor a reply arrived.
            message = "Network Error";
         }

         Toast.makeText(context, message, Toast.LENGTH_LONG).show();
         host.respond(60, message, callback, false);
      }

   }
}
