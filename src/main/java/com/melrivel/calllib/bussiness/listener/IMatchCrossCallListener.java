package com.melrivel.calllib.bussiness.listener;

/**
 * Cross-room link (PK) results from the media engine.
 */
public interface IMatchCrossCallListener {
    void onConnectOtherRoom(int uid, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);
}
