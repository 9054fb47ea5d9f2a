package com.melrivel.callkit.module.input;

import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * Text chat input of a call screen: a message to send on the call channel, and the keyboard
 * showing or hiding (diff is the keyboard height).
 */
public interface ISingleInputModule {
    void onInputModuleSendChannelChatMsg(CallMsgCmdBean bean);

    void onInputModuleObserveKeyBoard(boolean isShow, int diff);
}
