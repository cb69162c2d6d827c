package result;

/**
 * The end of a download: the result, or the error.
 */
public interface RequestCallback {
    void onResult(Object result, Exception error);
}
