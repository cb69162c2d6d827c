/*
 * Plugin contract of two boolean queries, isSupported and canOpen, neither taking arguments.
 */
package com.lt.plugin;

public interface IDoc extends IPlugin {
    boolean isSupported();

    boolean canOpen();
}
