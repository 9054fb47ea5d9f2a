package com.melrivel.calllib.adapter.iengine;

/**
 * Engine events of both media adapters, plus the cross-room events that only the TRTC adapter
 * raises.
 */
public interface ICallEngineAdapterListener extends ICallEngineBaseAdapterListener {
    void onConnectOtherRoom(int uid, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);
}
