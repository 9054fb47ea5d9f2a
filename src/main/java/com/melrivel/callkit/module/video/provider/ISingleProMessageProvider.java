package com.melrivel.callkit.module.video.provider;

import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * Clicks on the sender of a video chat screen message.
 */
public interface ISingleProMessageProvider {
    void onClickUserCardInfo(CallMsgCmdBean item);

    void onLongClickUserCardInfo(CallMsgCmdBean item);
}
