/*
 * Adds up the sizes of the internal and external cache directories on the running thread. It then
 * posts a reply to the handler, sending code 0 with the total as a decimal string through the
 * owner's request host and callback.
 */
package app.webbridge;

import android.content.Context;
import android.os.Handler;

import com.lt.app.App;
import com.lt.plugin.Tools;

import callback.ResultCallback;

public final class CacheSizeTask implements Runnable {
    public final WxLoginCallback owner;
    public final Handler handler;

    public CacheSizeTask(WxLoginCallback owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Context context = App.context;
        // For example, 1024 internal bytes and 2048 external bytes give the reply data "3072".
        long value = Tools.getSize(context.getCacheDir()) + Tools.getSize(context.getExternalCacheDir());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PayHost.PayRequest request = owner.request;
                ResultCallback callback = owner.callback;
                request.host.respond(0, String.valueOf(value), callback, false);
            }
        };
        handler.post(r);
    }
}
