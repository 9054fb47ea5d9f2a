/*
 * Only declares MoreDialogListener, through which a draw count, the receiving user and a gift are
 * passed on for sending.
 */
package com.melrivel.match.livekit.common.popview.turntable.dialog;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

/**
 * 获取更多抽奖券（转盘里的 MatchTurnMoreView 面板）的回调
 */
public class MatchTurnMoreDialog {

    public interface MoreDialogListener {
        void onSendTurnGift(int drawCount, TurnRoomUserInfo receiveUserInfo, GiftBean.Data giftInfo);
    }
}
