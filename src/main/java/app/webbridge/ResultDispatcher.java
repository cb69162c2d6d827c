/*
 * Turns a ResultListener result into a host.respond call, according to the mode fixed at
 * construction. Mode 1 encodes a Bitmap as a Base64 JPEG inside a JSON object. Every other mode
 * treats the result as a Uri and reports only whether it is non-null, through PayHost.respondFlag.
 * dispatch sends a given code and data straight through the same request and callback.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.lt.plugin.ResultListener;
import com.lt.plugin.Tools;

import callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ResultDispatcher implements ResultListener {
   /**
    * 1 selects bitmap encoding; any other value takes the Uri path.
    */
   public final int mode;
   public final PayHost.PayRequest request;
   public final ResultCallback callback;

   public ResultDispatcher(PayHost.PayRequest request, ResultCallback callback, int mode) {
      this.mode = mode;
      this.request = request;
      this.callback = callback;
   }

   public void dispatch(int code, String data) {
      this.request.host.respond(code, data, this.callback, false);
   }

   @Override
   public void onResult(Object result) {
      switch(this.mode) {
      case 1: {
         Bitmap bitmap = (Bitmap)result;
         // Capacity 1: the map only ever holds the "base64" key.
         HashMap<String, String> map = new HashMap<>(1);
         String base64 = null;
         if (bitmap != null) {
            ByteArrayOutputStream stream = null;
            try {
               stream = new ByteArrayOutputStream();
               // JPEG at quality 90; Base64.DEFAULT inserts line breaks into long output.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
               stream.flush();
               stream.close();
               base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
               e.printStackTrace();
            } finally {
               // the stream is flushed and closed on every path
               if (stream != null) {
                  try {
                     stream.flush();
                     stream.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         // The key is put even when the bitmap is null or encoding failed, so the JSON always has
         // "base64", possibly with a null value.
         map.put("base64", base64);
         String json = Tools.toJson(map);
         int code;
         // The code depends only on whether a bitmap arrived: 0 for a bitmap, 1 for null. An
         // IOException while encoding leaves base64 null but keeps code 0.
         if (bitmap != null) {
            code = 0;
         } else {
            code = 1;
         }

         this.request.host.respond(code, json, this.callback, false);
         break;
      }
      case 2: {
         Uri uri = (Uri)result;
         // Mode 2 is the one WxLoginCallback passes after saving a selected image.
         PayHost.respondFlag(this.request.host, uri != null, this.callback);
         break;
      }
      default: {
         Uri uri = (Uri)result;
         PayHost.respondFlag(this.request.host, uri != null, this.callback);
      }
      }

   }
}
