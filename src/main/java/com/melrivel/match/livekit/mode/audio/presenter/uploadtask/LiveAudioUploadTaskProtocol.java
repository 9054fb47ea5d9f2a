/*
 * Declares a start and stop pair for the live upload task.
 */
package com.melrivel.match.livekit.mode.audio.presenter.uploadtask;

public interface LiveAudioUploadTaskProtocol {

    void startLiveUploadTask();

    void stopLiveUploadTask();

}
