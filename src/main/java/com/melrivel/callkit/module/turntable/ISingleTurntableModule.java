package com.melrivel.callkit.module.turntable;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

/**
 * What the lucky wheel asks of the screen that holds it: send a gift that earns tickets, open the
 * gift bag, close the wheel.
 */
public interface ISingleTurntableModule {
    void sendTurnGift(int msgType, TurnRoomUserInfo userInfo, GiftBean.Data data);

    void showTurnGiftView();

    void dismiss();
}
