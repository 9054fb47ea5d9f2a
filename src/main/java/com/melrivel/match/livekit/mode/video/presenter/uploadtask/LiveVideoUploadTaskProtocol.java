/*
 * Start and stop contract for the per-second live upload timer.
 */
package com.melrivel.match.livekit.mode.video.presenter.uploadtask;

public interface LiveVideoUploadTaskProtocol {
    void startLiveUploadTask();
    void stopLiveUploadTask();
}
