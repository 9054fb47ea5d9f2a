package com.melrivel.match.livekit.mode.party.presenter.uploadtask;

/**
 * Starts and stops a party room's live upload task.
 */
public interface LivePartyUploadTaskProtocol {

    void startLiveUploadTask();

    void stopLiveUploadTask();

}
