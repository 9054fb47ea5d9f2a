/*
 * Contract for the live video room's media service, implemented by the presenter that drives
 * CallWorkService. It covers binding, joining and reconnecting the channel, building and placing
 * video surfaces per slot, preview control, recording volume and client role.
 */
package com.melrivel.match.livekit.mode.video.presenter.liveservice;

import android.view.SurfaceView;

import com.melrivel.match.livekit.mode.video.presenter.servicelisten.LiveVideoServiceListenerImp;

public interface LiveVideoLiveServiceProtocol {

    void onBindLiveService(LiveVideoServiceListenerImp serviceListenerImp);

    boolean connectMatchRoom();

    void setMasterVideoConfig();

    void setManVideoConfig();

    void setGirlVideoConfig();

    void addMasterAdapterView(SurfaceView masterRtcVideo);

    void addOtherMasterAdapterView(SurfaceView masterRtcVideo);

    void addManAdapterView(SurfaceView surfaceView);

    void addGirlAdapterView(SurfaceView surfaceView);

    void removeMasterAdapterView();

    void removeOtherMasterAdapterView();

    void removeGirlAdapterView();

    void removeUserVideoAdapterView();

    /**
     * The implementation accepts any remote user id, not only the master's, and may return null.
     */
    SurfaceView createRemoteRendererView(int masterLiveUid);

    boolean reConnectMedia();

    void autoReConnect();

    void adjustRecordingSignalVolume(int i);

    int startPreview();

    int stopPreview();

    void setClientRole(int role);

}
