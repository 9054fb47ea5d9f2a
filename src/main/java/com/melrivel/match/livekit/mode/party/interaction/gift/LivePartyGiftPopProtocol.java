package com.melrivel.match.livekit.mode.party.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LivePartyGiftPopProtocol {

    void popGiftSendToMaster();

    void popGiftSendToManWheat(String adminId);

    void popGiftSendToGirlWheat(String girlId);

    void popGiftSendToLastUser(String userId, String userHead, String userNick);

    void popGiftSendToAudience(String userId, String userHead, String userNick, boolean isMySelf);

    void popGiftSendBagToUser(boolean isGiveAll);

    void popGiftSendTurnTableToUser(TurnRoomUserInfo turnRoomUserInfo, String userId, String roomId, int result, GiftBean.Data data, boolean isFrist);

    void popGiftLikeById(String roomId, String masterId, String masterHead);

}
