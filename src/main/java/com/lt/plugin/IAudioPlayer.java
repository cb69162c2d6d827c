/*
 * Marker plugin contract that declares no methods beyond those inherited from IPlugin.
 */
package com.lt.plugin;

public interface IAudioPlayer extends IPlugin {

}
