package com.melrivel.match.livekit.mode.video.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;

public interface LiveVideoGiftPopProtocol {

    void popGiftSendToMaster();

    void popGiftSendToOtherMaster();

    void popGiftSendToManWheat();

    void popGiftSendToGirlWheat();

    void popGiftSendToAudience(String userId,String agoraUserId,String userHead,boolean isGirl);

    void popGiftSendBagToUser(boolean isLike);

    void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String matchUserId, String userId, int vipState, GiftBean.Data rewardsData,boolean isLike);

    void popGiftLikeById(String giftId,String userId,String giftName);

}
