/*
 * Contract for opening gift panels in the exclusive room: for the master, either wheat guest, an
 * audience member, a turntable prize or the bag, plus the like action.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LiveExclusiveGiftPopProtocol {

    void popGiftSendToMaster();

    void popGiftSendToManWheat();

    void popGiftSendToGirlWheat();

    void popGiftSendToAudience(String id,String name,String head,boolean isOnMicro);

    void popGiftSendTurnTableToUser(TurnRoomUserInfo info, String userId, String userName, int type, GiftBean.Data turnGiftItem,boolean isGirl);

    void popGiftSendBagToUser(boolean isMaster);

    void popGiftLikeById(String userLikeId, String name, String head);
}
