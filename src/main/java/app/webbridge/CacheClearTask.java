/*
 * Deletes the contents of the app's internal and external cache directories on whatever thread
 * runs it, then posts the listener's onCleared to the given handler, so the listener runs on that
 * handler's thread.
 */
package app.webbridge;

import android.content.Context;
import android.os.Handler;

import com.lt.app.App;
import com.lt.plugin.Tools;

public final class CacheClearTask implements Runnable {
    public final Handler handler;
    public final CacheCleaner.CacheCleanListener listener;

    public CacheClearTask(CacheCleaner.CacheCleanListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Context context = App.context;
        Tools.clear(context.getCacheDir(), false);
        Tools.clear(context.getExternalCacheDir(), false);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onCleared();
            }
        };
        handler.post(r);
    }
}
