package app.webbridge;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CacheCleaner {
    public interface CacheCleanListener {
        void onCleared();
    }

    public static void clearCache(CacheCleanListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Clearing runs on a new single-thread executor, shut down once the task ends, and the
        // listener is called back on the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new CacheClearTask(listener, handler));
        executor.shutdown();
    }
}
