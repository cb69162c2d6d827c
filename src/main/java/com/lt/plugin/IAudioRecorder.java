/*
 * Plugin contract exposing only stopRecording, a void call with no arguments.
 */
package com.lt.plugin;

public interface IAudioRecorder extends IPlugin {

    void stopRecording();

}
