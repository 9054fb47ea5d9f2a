/*
 * Contract for the audio room's media and signalling calls. The boolean results report whether a
 * channel name was present (connect, reconnect) or whether audio was just muted (toggle).
 */
package com.melrivel.match.livekit.mode.audio.presenter.liveservice;

import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.match.livekit.mode.audio.presenter.servicelisten.LiveAudioServiceListenerImp;

public interface LiveAudioLiveServiceProtocol {

    void onBindLiveService(LiveAudioServiceListenerImp hostImp);

    boolean connectAudioRoom();

    boolean reConnectMedia();

    void openAudio();

    void closeAudio();

    boolean openOrCloseAudioToMaster();

    void setClientRole(int role);

    void messageSendChannel(CallMsgCmdBean msgCmdBean, int eveny);

    void messageSendToUser(CallMsgCmdBean msgCmdBean, String id, int eveny);

}
