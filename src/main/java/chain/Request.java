package chain;

import android.content.Context;

import java.io.File;

/**
 * A download: the URL and the file it goes to.
 */
public final class Request {
    public final Context context;
    public final String url;
    public final File target;

    public Request(Context context, String url, File target) {
        this.context = context;
        this.url = url;
        this.target = target;
    }
}
