/*
 * Contract for the party room's gift and like entry points: one method per recipient kind (host,
 * seated man or girl, last gifter, audience, host via the bag entry, turntable reward) plus liking
 * a user by id.
 */
package com.melrivel.match.livekit.mode.party.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LivePartyGiftPopProtocol {

    void popGiftSendToMaster();

    void popGiftSendToManWheat(String userId);

    void popGiftSendToGirlWheat(String userId);

    void popGiftSendToLastUser(String userId, String userName, String userHead);

    void popGiftSendToAudience(String userId, String userName, String userHead, boolean isFromChat);

    void popGiftSendBagToUser(boolean isMaster);

    void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String userId, String linkRoomId, int count, GiftBean.Data rewardsData, boolean isMaster);

    void popGiftLikeById(String userId, String userName, String userHead);

}
