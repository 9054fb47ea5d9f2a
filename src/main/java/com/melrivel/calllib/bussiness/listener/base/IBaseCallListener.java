package com.melrivel.calllib.bussiness.listener.base;

import com.melrivel.calllib.config.CallEnums;

/**
 * Connection callbacks shared by the room listeners: signalling and media state, network quality
 * and errors.
 */
public interface IBaseCallListener {
    void onFirstStartServiceError();

    void onFetchChannelDataFailed();

    void onSigalConnected();

    void onSigalConnectedFailed();

    void onSigalDisconnected();

    void onRtmReconnected();

    void onMediaConnected();

    void onMediaReConnected();

    void onMediaDisconnected(int reason);

    void onMediaLostFailed();

    void onMediaLoss();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onError(CallEnums.CallErrorCode errorCode, int code);
}
