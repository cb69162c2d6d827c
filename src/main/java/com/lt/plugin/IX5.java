/*
 * Plugin contract: openX5 takes no arguments, and getCoreVersion reports an int version.
 */
package com.lt.plugin;

public interface IX5 extends IPlugin {

    void openX5();

    int getCoreVersion();

}
