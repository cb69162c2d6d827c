package com.lt.plugin;

import java.io.Serializable;

/**
 * One result with its second value (a code and a message, a flag, an error).
 */
public interface PayCallback<T, E extends Serializable> {
    void onResult(T result, E extra);
}
