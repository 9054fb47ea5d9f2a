/*
 * Callback contract for one-to-one calls. It covers the lifecycle from outgoing dial through
 * connection to disconnect, plus video, network and error events. onRtcStats passes the Agora
 * RtcStats object directly, which ties implementers to that SDK.
 */
package com.melrivel.calllib.bussiness.listener;

import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

public interface ISingleCallListener {

    //hang up
    void onCallDisconnected(CallSession callSession, CallEnums.CallDisconnectedReason reason);
    //dial
    void onCallOutgoing();
    //is dialed
    void onAcceptOutgoing(final CallSession callSession);
    //result on ring
    void onCallConnected(CallSession callSession);
    //first frame call back
    void onFirstLocalVideoFrame();
    //channel item call back
    void onMessageChannelReceive(String account, String msg);

    void onRemoteVideoStateChanged(final String uid, boolean decode);
    //error
    void onError(CallEnums.CallErrorCode errorCode, int code);

    /**
     * uid is an int here, unlike the String uids elsewhere; CallIdUtils.transfromUserId turns such
     * an int into an account string.
     */
    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRemoteUserJoined(String uid, final CallEnums.CallMediaType callMediaType);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

}
