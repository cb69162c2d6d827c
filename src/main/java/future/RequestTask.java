package future;

/**
 * A request under way.
 */
public interface RequestTask {
    void cancel();
}
