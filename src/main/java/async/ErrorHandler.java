package async;

/**
 * Decides on a failed step: returning recovers (the task goes on with no result), throwing fails it.
 */
public interface ErrorHandler {
    void handle(Exception error) throws Exception;
}
