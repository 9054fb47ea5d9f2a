/*
 * Declares the network requests a live room makes: gift asset downloads, error log upload and
 * channel message history.
 */
package com.melrivel.match.livekit.mvp.presenter.network;

import com.melrivel.calllib.config.CallEnums;

public interface LiveBaseNetworkProtocol {

    void requestDownGiftData(CallEnums.CallModeType matchModel);

    /**
     * 上传错误日志
     *
     */
    void requestUploadErrorMsgLog(String logType, String errorCode, String msg);

    void requestGetHistoryMessage(CallEnums.CallModeType matchModel);

}
