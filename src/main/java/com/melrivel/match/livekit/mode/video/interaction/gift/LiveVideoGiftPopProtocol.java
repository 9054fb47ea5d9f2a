/*
 * Declares the popups for sending gifts or likes in a video room. The method called chooses the
 * target, and only the audience, turntable and like calls take the recipient's identity as
 * arguments.
 */
package com.melrivel.match.livekit.mode.video.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LiveVideoGiftPopProtocol {

    void popGiftSendToMaster();

    void popGiftSendToOtherMaster();

    void popGiftSendToManWheat();

    void popGiftSendToGirlWheat();

    void popGiftSendToAudience(String userId, String userName, String userHead, boolean isFromChat);

    void popGiftSendBagToUser(boolean isMaster);

    void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String userId, String linkRoomId, int count, GiftBean.Data rewardsData, boolean isMaster);

    void popGiftLikeById(String userId, String userName, String userHead);

}
