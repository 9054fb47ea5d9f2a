/*
 * Carries out the gift pop actions for a live room: opening the gift list dialog and sending a
 * turntable gift directly. Both need bindDataContext first, which stores the data context and
 * Android context and fetches the vibrator; with no data context, both methods do nothing. Each
 * maps the call mode to a target code string, taken with the room id and master flag from the data
 * context. When a send reports no balance, one insufficient-coins dialog opens, and its confirm
 * button asks the listener to open recharge.
 */
package com.melrivel.match.livekit.mvp.interaction.gift;

import android.content.Context;
import android.os.Vibrator;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.gifts.GiftListDialog;
import com.melrivel.gifts.GiftNewManager;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;

public class LiveBaseInteractionGiftPopImp<T extends LiveBaseDataContext> implements LiveBaseProtocol<LiveBaseInteractionGiftPopImp, T>, LiveBaseInteractionGiftPopProtocol {

    private T dataContext;
    private Context context;
    /**
     * Kept so that a second no-balance callback doesn't stack another dialog while one is still
     * showing.
     */
    private CustomMainDialog mCustomMainDialog;

    /**
     * getSystemService may return null, so this is checked before use.
     */
    private Vibrator vibrator;

    public Context getContext() {
        return context;
    }

    @Override
    public LiveBaseInteractionGiftPopImp bindDataContext(T dataContext, Context context) {
        this.dataContext = dataContext;
        this.context = context;
        // context must be non-null here, otherwise this call throws NullPointerException.
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }

    @Override
    public void popGiftToShow(String giftCode, String userId, String userName, int reason, String title,
                              boolean isFromChat, boolean isExpireGift, CallEnums.CallModeType callModeType, GiftListDialog.GiftListDialogListener listDialogListener) {

        if(dataContext != null) {
            // Target code: "1" by default, "2" for AUDIO_MODE, "3" for PARTY_MODE; any other mode,
            // null included, stays "1".
            String to = "1";
            if(callModeType == CallEnums.CallModeType.AUDIO_MODE) {
                to = "2";
            }

            if(callModeType == CallEnums.CallModeType.PARTY_MODE) {
                to = "3";
            }

            // Room id and master flag come from the data context, not from the caller.
            LivePopViewManager.getInstance().showGiftDialog(getContext(), dataContext.roomId, dataContext.isMaster, to, giftCode, userId, userName, reason, title, isFromChat, isExpireGift, callModeType, listDialogListener);
        }


    }

    @Override
    public void popGiftToSendTurnTable(TurnRoomUserInfo userInfo, String idx,
                                       String roomId, int produceEffectFrom,
                                       GiftBean.Data luckyGiftData, boolean isFromRoulette,
                                       CallEnums.CallModeType callModeType, GiftListDialog.GiftListDialogListener listDialogListener) {



        if(dataContext != null) {

            // Vibrates for 30 ms before sending, only when a data context is bound.
            if(vibrator != null) {
                vibrator.vibrate(30);
            }

            String to = "1";
            if(callModeType == CallEnums.CallModeType.AUDIO_MODE) {
                to = "2";
            }

            if(callModeType == CallEnums.CallModeType.PARTY_MODE) {
                to = "3";
            }

            // idx must be non-null or startsWith throws; for example "girl_12" sends 1 and "boy_3"
            // sends 0.
            boolean isAudio = false;
            if(idx.startsWith("girl_")) {
                isAudio = true;
            }

            // Two room ids are sent: the data context's roomId first and the caller's roomId
            // third. userInfo must be non-null because its name and head are read here.
            GiftNewManager.getInstance().requestSendMessage(dataContext.roomId, to, roomId,
                    dataContext.isMaster, idx, isAudio ? 1 : 0, userInfo.getUserName(), userInfo.getUserHead(),
                    isFromRoulette, false, luckyGiftData,produceEffectFrom,new GiftNewManager.GiftNewManagerSendGiftListener() {
                        @Override
                        public void onGiftNewManagerSendGiftSuccess(GiftSendBean giftSendBean, MatchGuardBean guardBean, GiftBean.Data giftBeanData, int sendType) {
                            // Only giftSendBean and guardBean reach the listener; giftBeanData and
                            // sendType are dropped.
                            if(listDialogListener != null) {
                                listDialogListener.onGiftDialogToSendGiftSuccess(giftSendBean, guardBean);
                            }
                        }

                        @Override
                        public void onShowNoBalanceDialog() {
                            showDialog(listDialogListener);
                        }
                    });

        }
    }

    private void showDialog(GiftListDialog.GiftListDialogListener listDialogListener) {
        // An insufficient-coins dialog that is still visible is reused by returning early.
        if(mCustomMainDialog != null && mCustomMainDialog.isShowing()) {
            return;
        }
        mCustomMainDialog = AppCommon.showNotBuyGiftDialog(getContext(), "你的金币不足购买礼物", "可是TA在等你", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
            @Override
            public void click(CustomMainDialog dialog, int clickTag) {
                dialog.dismiss();
                // The dialog is dismissed for every tag, but only tag 1 logs recharge_gift_click
                // and asks the listener to open recharge.
                if(clickTag == 1) {
                    MobclickAgent.onEvent(getContext(), "recharge_gift_click");
                    if(listDialogListener != null) {
                        listDialogListener.onGiftDialogToOpenRecharge();
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });
    }
}
