package com.melrivel.callkit.proxy;

import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Video chat events that SingleGirlVideoProxy passes on to the girl's full-screen call page.
 * Channel messages arrive already parsed; link requests (type 200) are answered by the proxy.
 */
public interface ISingleGirlVideoProxy {
    void onSigalConnected();

    void onSigalConnectedFailed();

    void onMediaConnected();

    void onMediaDisconnected(int reason);

    void onUserJoin(String userId);

    void onUserLeft(String userId);

    void onRemoteUserJoined(String userId, int uid);

    void onRanderRomoteUserVideo(String userId, int uid);

    void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason);

    void onRemoteVideoStateChanged(String userId, boolean enabled);

    void onClientRoleChanged(int oldRole, int newRole);

    void onMessageChannelReceive(CallMsgCmdBean cmdBean);

    void onError(CallEnums.CallErrorCode errorCode, int code);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats);
}
