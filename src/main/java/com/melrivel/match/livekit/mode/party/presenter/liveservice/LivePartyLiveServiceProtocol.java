/*
 * Contract for a party room's media presenter: joining and rejoining the call channel, placing
 * local and remote video views in host, man and girl containers, and controlling preview,
 * recording volume and client role.
 */
package com.melrivel.match.livekit.mode.party.presenter.liveservice;

import android.view.SurfaceView;

import com.melrivel.match.livekit.mode.party.presenter.servicelisten.LivePartyServiceListenerImp;

/**
 * The add methods take a seat position directly, while the remove methods take a user id whose
 * seat is looked up.
 */
public interface LivePartyLiveServiceProtocol {
    void onBindLiveService(LivePartyServiceListenerImp servicelistener);
    boolean connectPartyRoom();
    void setMasterVideoConfig();
    void setManVideoConfig();
    void setGirlVideoConfig();
    void addMasterAdapterView(SurfaceView view);
    void addManAdapterView(SurfaceView view, int position);
    void addGirlAdapterView(SurfaceView view, int position);
    void removeMasterAdapterView();
    void removeGirlAdapterView(String uid);
    void removeUserVideoAdapterView(String uid);


    SurfaceView createRemoteRendererView(int uid);
    boolean reConnectMedia();
    void autoReConnect();
    void adjustRecordingSignalVolume(int volume);
    int startPreview();
    int stopPreview();
    void setClientRole(int role);

}
