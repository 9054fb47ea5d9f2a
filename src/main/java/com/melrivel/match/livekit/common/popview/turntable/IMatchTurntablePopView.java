package com.melrivel.match.livekit.common.popview.turntable;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

/**
 * 房间幸运转盘皮层的回调
 */
public interface IMatchTurntablePopView {

    /**
     * 把转盘礼物（抽奖券礼物）送给房间内的人
     *
     * @param count 抽奖次数
     */
    void sendTurnGift(int count, TurnRoomUserInfo turnRoomUserInfo, GiftBean.Data selectGiftData);

    /*打开背包礼物*/
    void showTurnGiftView();

    /*关闭转盘*/
    void dismiss();
}
