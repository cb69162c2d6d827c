/*
 * Downloads every image of a share in parallel through Chain. Once the last download has reported,
 * it hands the list of files, in image order, to the ShareCallback.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lt.plugin.Tools;

import java.io.File;
import java.util.Arrays;

import app.ui.callbacks.ResultDispatcher;
import app.ui.callbacks.ShareCallback;
import async.ErrorHandler;
import async.Task;
import callback.ResultCallback;
import chain.Chain;
import config.ShareData;
import tasks.DelayedTask;

/**
 * Shares the title and the images: each image is downloaded, a failed one goes on as a missing file.
 */
public final class ShareService {
    public static void share(ShareData data, Context context, ResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.title);
        ShareCallback done = new ShareCallback((Activity) context, callback, intent, data);
        int count = data.content.images.size();
        File[] files = new File[count];
        // Held in an array so the callbacks can decrement it; each download decrements it once, so
        // the list goes out only after all count images have reported.
        int[] left = {count};
        // With no images the loop never runs, so the empty list is handed over here instead.
        if (count == 0) {
            done.onResult(Arrays.asList(files));
        }
        ErrorHandler skip = error -> Log.w("ShareService", "image not downloaded", error);
        for (int i = 0; i < count; i++) {
            Task download = new Task();
            Task recovered = new Task();
            download.setCallback(new ResultDispatcher(recovered, 6, new DelayedTask(0, skip)));
            recovered.setCallback((error, result, state) -> {
                // Slot by index, so completion order does not matter: if image 1 finishes before
                // image 0, files[0] still ends up holding image 0's file.
                files[state.index] = (File) result;
                if (--left[0] == 0) {
                    done.onResult(Arrays.asList(files));
                }
            });
            Task.State state = new Task.State(i);
            // The index and nanoTime in the name give each download its own file.
            Chain.download(context, data.content.images.get(i), Tools.getFile(context, "share_" + i + "_" + System.nanoTime() + ".jpg"),
                    (result, error) -> download.fail(error, result, state));
        }
    }
}
