/*
 * Contract for the gift pop actions a live room interaction offers: showing the gift list dialog
 * and sending a turntable gift. Each is tagged with the call mode and reports back through a
 * GiftListDialogListener.
 */
package com.melrivel.match.livekit.mvp.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.GiftListDialog;

public interface LiveBaseInteractionGiftPopProtocol {
    void popGiftToShow(String giftCode, String userId, String userName, int reason, String title, boolean isFromChat, boolean isExpireGift, CallEnums.CallModeType callModeType, GiftListDialog.GiftListDialogListener listDialogListener);
    /**
     * The final modifiers on these interface parameters don't bind implementers.
     */
    void popGiftToSendTurnTable(final TurnRoomUserInfo userInfo, String idx, String roomId, int produceEffectFrom, GiftBean.Data luckyGiftData, boolean isFromRoulette,
                                CallEnums.CallModeType callModeType, final GiftListDialog.GiftListDialogListener listDialogListener);
}
