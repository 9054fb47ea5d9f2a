/*
 * Callback that receives the target, the sent gift and the call message broadcast for it.
 */
package com.melrivel.callkit.module.gift;

import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.gifts.message.GiftSendBean;

public interface ISingleGiftModule {
    void onSendGiftSuccess(String targetId, GiftSendBean bean, CallMsgCmdBean callMsg);
}
