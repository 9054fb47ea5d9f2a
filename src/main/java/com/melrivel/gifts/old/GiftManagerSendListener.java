/*
 * Callbacks a GiftManager owner implements to supply the target id, open recharge and receive sent
 * gifts.
 */
package com.melrivel.gifts.old;

import com.melrivel.gifts.message.GiftSendBean;

public interface GiftManagerSendListener {
    String fetchTargetId();
    void gotoRecharge();
    @Deprecated
    boolean sendGift(String message, GiftSendBean sendBean);

    void onSendGiftServerSuccess(String message, GiftSendBean sendBean);
}
