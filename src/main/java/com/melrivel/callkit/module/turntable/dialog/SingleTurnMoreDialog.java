package com.melrivel.callkit.module.turntable.dialog;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

/**
 * "More tickets": the wheel view shows it in place (SingleTurnMoreView) and hands the chosen gift
 * to its listener.
 */
public class SingleTurnMoreDialog {

    public interface MoreDialogListener {
        void onSendTurnGift(int drawCount, TurnRoomUserInfo receiveUserInfo, GiftBean.Data giftInfo);
    }
}
