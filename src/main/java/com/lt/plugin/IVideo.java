/*
 * Plugin contract with a single argument-free query, isPlaying, returning a boolean.
 */
package com.lt.plugin;

public interface IVideo extends IPlugin {

    boolean isPlaying();

}
