package loading;

/**
 * Whether a page shows as loading.
 */
public interface LoadingState {
    void setLoading(boolean loading);
}
