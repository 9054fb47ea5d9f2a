/*
 * Declares the gift and like entry points of the audio room: open gifts for a user, turntable
 * gifts, bag gifts, and a like for a given user.
 */
package com.melrivel.match.livekit.mode.audio.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LiveAudioGiftProtocol {
    void popGiftSendToMaster(String userId, String nickName, String headUrl, boolean isShowTab);
    void popGiftSendTurnTableToUser(TurnRoomUserInfo turnRoomBean, String giftId, int giftCount, GiftBean.Data giftItem, boolean isShowTab);
    void popGiftSendBagToUser(boolean isRemote);
    void popGiftLikeById(String userRongYun, String userName, String userAvt, boolean isMatchMaker, String matchChannelName);
}
