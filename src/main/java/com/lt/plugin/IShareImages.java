/*
 * Plugin contract with one void, argument-free method, shareImages, and nothing else.
 */
package com.lt.plugin;

public interface IShareImages extends IPlugin {

    void shareImages();

}
