/*
 * Single-method callback receiving one untyped result, such as a saved Uri or null.
 */
package com.lt.plugin;

public interface ResultListener {
    void onResult(Object result);
}
