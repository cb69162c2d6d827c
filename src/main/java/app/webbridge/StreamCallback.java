package app.webbridge;

import android.util.Base64;

import com.lt.app.FileTask;

import java.io.File;

import async.CompleteCallback;

/**
 * The end of a page's "stream" request: the body's bytes go to the page Base64-encoded.
 */
public final class StreamCallback implements CompleteCallback<Object> {
    public final UploadHandler handler;
    public final File tempFile;

    public StreamCallback(UploadHandler handler, File tempFile) {
        this.handler = handler;
        this.tempFile = tempFile;
    }

    @Override
    public void onComplete(Exception error, Object result) {
        FileTask.report(handler, tempFile, error, result == null ? null : Base64.encodeToString((byte[]) result, Base64.NO_WRAP));
    }
}
