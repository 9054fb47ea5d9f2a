package com.melrivel.match.livekit.common.component.input;

import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * Callbacks from the bottom bar and chat input, called on the UI thread from click and key
 * handlers.
 */
public interface LiveInputComponentListener {

    void onInputComponentSendChannelChatMsg(CallMsgCmdBean cmdBean);

    void onInputComponentClickShowKeyBoard();
    void onInputComponentCrossClick();
    void onInputComponentShareClick();
    void onInputComponentChatClick();
    void onInputComponentMasterOrGirlGiftClick();
    /**
     * 点击美颜设置
     */
    void onInputComponentClickBeautySet();

    void onInputComponentClickMore();
}
