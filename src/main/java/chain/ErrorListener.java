/*
 * Receives one failure; Chain passes one to each step as next.
 */
package chain;

public interface ErrorListener {
    void onError(Exception e);
}
