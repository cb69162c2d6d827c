/*
 * Receives the end of an asynchronous operation: an error or a result.
 */
package async;

public interface CompleteCallback<T> {
    void onComplete(Exception error, T result);
}
