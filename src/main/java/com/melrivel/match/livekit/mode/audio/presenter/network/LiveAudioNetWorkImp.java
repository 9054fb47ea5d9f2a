/*
 * Sends the network requests of a live audio room and turns their replies into view and message
 * updates. Most request methods build a call from LiveService or NetService, usually with the
 * roomId held in the shared LiveAudioContext from getDataContext(). Each call goes to an inherited
 * request helper with a BaseCallBack. Successful replies feed the context's message manager, which
 * yields a CallMsgCmdBean that is then passed to the view. The overridden requestDateNew hides the
 * loading HUD before every callback it forwards, and onDestroy clears any work queued on the
 * lazily made Handler.
 */
package com.melrivel.match.livekit.mode.audio.presenter.network;

import android.os.Handler;
import android.text.TextUtils;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.reactivex.Flowable;
import io.rong.imlib.model.UserInfo;

public class LiveAudioNetWorkImp extends LiveBasePresenter<LiveAudioNetWorkImp, LiveAudioContext> implements LiveAudioNetWorkProtocol {
    /**
     * Created on the first getHandler call and bound to the calling thread's Looper; it stays null
     * until then, which is why onDestroy checks it.
     */
    private Handler mHandler;

    /**
     * Holds the latest voiceRoomApply request so that a new apply call can dispose a still-running
     * one first.
     */
    private Subscription mApplySubscription;

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Wraps the caller's callback so the loading HUD is hidden first on success, failure and
     * network error alike; the group member, like and apply requests in this class all pass
     * through here. It is synchronized on this instance.
     */
    @Override
    public synchronized Subscription requestDateNew(Flowable observable, String tag, BaseCallBack callBack) {
        return super.requestDateNew(observable, tag, new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onSuccess(o);
            }

            @Override
            public void onFaild(Object o) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onFaild(o);
            }

            @Override
            public void onNetWorkError(String exception) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onNetWorkError(exception);
            }
        });
    }

    @Override
    public void requestUploadOnLineHistory() {
        // Skipped entirely while roomId is null, so no upload is sent before a room is set.
        if (getDataContext().roomId != null) {
            try {
                requestDateNoLog(LiveService.getInstance().voiceAddOnLineHistory(getDataContext().roomId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFaild(Object o) {

                    }

                    @Override
                    public void onNetWorkError(String exception) {

                    }
                });
            } catch (OpensnsException e) {
                // Building or signing the request can throw OpensnsException; it is only printed
                // and no callback runs, and the other requests below handle it the same way.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestFetchJoinUserName(String userId) {
        // Falls back to the network when there is no cached user, or when the cached extra string
        // is null or empty.
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(userId);
        if (userInfo == null || userInfo.getExtra() == null || userInfo.getExtra().length() <= 0) {
            updateUserInfo(userId);
        } else {
            IMUserExtraBean imUserExtraBean = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
            // A cached extra with no area and age 0 counts as incomplete and is fetched again;
            // with age 25, or any area, the cached values are used directly.
            if (TextUtils.isEmpty(imUserExtraBean.getArea()) && imUserExtraBean.getAge() == 0) {
                updateUserInfo(userId);
            } else {
                // The join message is built from the cached name, portrait, area and age and is
                // appended to the channel messages through the view.
                CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onJoinRoomMsg(userId, userInfo.getName(), userInfo.getPortraitUri().toString(), imUserExtraBean.getArea(), imUserExtraBean.getAge());
                getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
            }
        }
    }

    private void updateUserInfo(final String userId) {
        if (userId != null) {
            // userType is 1 for MARK_USER accounts and 0 otherwise; it and gender are sent to
            // getUserCardInfo as strings.
            int userType = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? 1 : 0;
            int gender = 0;
            String myUid = UserStorage.getInstance().getUid() + "";
            String uid = "";
            // The 5 dropped characters match the length of the girl_ and user_ prefixes: girl_123
            // gives uid 123 and gender 1, user_123 gives uid 123 and gender 0. An id with neither
            // prefix keeps uid empty and gender 0; if both occur, the user_ branch runs last and
            // its values win.
            if (userId.contains("girl_")) {
                uid = userId.substring(5);
                gender = 1;
            }
            if (userId.contains("user_")) {
                uid = userId.substring(5);
                gender = 0;
            }

            try {
                requestDateNoLog(NetService.getInstance().getUserCardInfo(userType + "", gender + "", myUid, uid), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UserCardBean userCardBean = (UserCardBean) o;
                        // The fetched card is written to the IM user cache, then used to build the
                        // same join message that the cached path builds.
                        IMUserCacheManager.refreshImUserInfoCache(userId, userCardBean.getData().getName(), userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(), userCardBean.getData().getAge());
                        CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onJoinRoomMsg(userId, userCardBean.getData().getName(), userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(), userCardBean.getData().getAge());
                        getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                    }

                    // On failure or network error no join message is added for this user.
                    @Override
                    public void onFaild(Object o) {

                    }

                    @Override
                    public void onNetWorkError(String exception) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestUserApplyUserOrGirl(int from_type, final boolean isShowLoading) {
        // Only from_type 0 or 3 sends an apply; any other value does nothing.
        if (from_type == 0 || from_type == 3) {

            // Disposing a still-active earlier apply keeps at most one apply request from this
            // method running; a repeated call replaces the old request.
            if (mApplySubscription != null && !mApplySubscription.isDisposed()) {
                mApplySubscription.dispose();
            }

            try {
                // With isShowLoading the tag is DIALOG_LOADING, otherwise empty; the
                // requestDateNew wrapper hides the HUD either way. On success a toast reports that
                // the apply succeeded and the view refreshes its apply state.
                mApplySubscription = requestDateNew(LiveService.getInstance()
                        .voiceRoomApply(getDataContext().roomId), isShowLoading ? "DIALOG_LOADING" : "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showToast("申请成功");
                        getDataContext().getImpView().impViewRefreshApplyStateBySuccess();
                    }

                    @Override
                    public void onFaild(Object o) {

                    }

                    @Override
                    public void onNetWorkError(String exception) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAgreeOnVoice(String masterId) {

        try {
            // The reply to agreeOnVoice is ignored in every callback; only the request itself
            // matters.
            requestDateNoLog(LiveService.getInstance().agreeOnVoice(masterId), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestDisagreeOnVedio(String masterId) {
        try {
            // As with the agree request, the reply to disagreeOnVedio is ignored.
            requestDateNoLog(LiveService.getInstance().disagreeOnVedio(masterId), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    //获取群成员列表
    @Override
    public void requestGetGroupMembersList(String groupId) {

        try {
            // Goes through requestDateNew with an empty tag, so the HUD is hidden on reply; the
            // members dialog opens only when the reply's data is non-null.
            requestDateNew(LiveService.getInstance().pairRoomMembersList(groupId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    MatchGroupMembersBean groupMembersBean = (MatchGroupMembersBean) o;
                    if (groupMembersBean.getData() != null) {
                        //展示群成员列表弹窗
                        getDataContext().getInteraction().popShowGroupMembersDialog(groupMembersBean);
                    }
                }

                @Override
                public void onFaild(Object o) {
                }

                @Override
                public void onNetWorkError(String exception) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestAddOrDelBan(boolean isBan) {
        try {
            // Applies to the current roomId, with isBan choosing add or remove; the reply is
            // ignored.
            requestDateNoLog(LiveService.getInstance().addOrDelBan(isBan, getDataContext().roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestMasterAddOrDelBan(boolean isBan, String userId) {
        try {
            // userType is 1 when the id contains girl_, else 0, and the first 5 characters are
            // dropped whatever they are: user_42 gives uid 42 and type 0.
            int userType = userId.contains("girl_") ? 1 : 0;
            String uid = userId.substring(5);
            requestDateNoLog(LiveService.getInstance().masterAddOrDelBan(isBan, getDataContext().roomId, uid, userType), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestGiveOnLike(String userId, final String userName, final String headImg, final String receiverUid) {
        try {
            // Only a girl_ receiver yields a uid, so girl_77 gives 77 and any other receiver sends
            // an empty uid. The full receiverUid, prefix included, is kept for the local gift
            // display built on success.
            String uid = receiverUid.contains("girl_") ? receiverUid.substring(5) : "";
            requestDateNew(LiveService.getInstance().matchSendLike(userId, uid, "1", "", ""), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    SendGiftBean sendGiftBean = (SendGiftBean) o;
                    // Only NOMAL_USER accounts store the balance returned in the reply.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                    }

                    // The like is shown as a one-count gift built from fixed values plus the
                    // sender's stored name, image and uid. It is pushed as a channel message, then
                    // shown in the small gift view, the fire and rank refresh, and the channel
                    // message list.
                    GiftSendBean giftSendBean = new GiftSendBean();
                    giftSendBean.setGiftCount("1");
                    giftSendBean.setShowCount(1);
                    giftSendBean.setShowType(1);
                    giftSendBean.setGiftId("9999");
                    giftSendBean.setGiftName("赞");
                    giftSendBean.setReceiverName(userName);
                    giftSendBean.setReceiverImage(headImg);
                    giftSendBean.setSendName(UserStorage.getInstance().getNickName());
                    giftSendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
                    giftSendBean.setSendUid(UserStorage.getInstance().getUid() + "");
                    giftSendBean.setReceiverUid(receiverUid);
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushZanMsg(getDataContext().channelName, giftSendBean, getDataContext().getVipInfo(), getDataContext().getMyGuardBean());
                    getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, true);
                    getDataContext().getImpView().impViewRefreshFireAndRankData(1, giftSendBean.getReceiverUid(), true);
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onFaild(Object o) {
                    SendGiftBean sendGiftBean = (SendGiftBean) o;
                    // A reply with code 10000 shows a top-up toast and opens the recharge page in
                    // audio mode, unless AppCommon.isFastDoubleClick(800) reports a repeat, in
                    // which case nothing is shown. Other failures show the server message only
                    // when it is non-empty.
                    if (sendGiftBean.getCode() == 10000) {
                        if (AppCommon.isFastDoubleClick(800)) return;
                        ToastUtil.showToast("余额不足请充值");
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.AUDIO_MODE);
                        return;
                    }

                    if (StringUtils.isNotEmpty(sendGiftBean.getMsg())){
                        ToastUtil.showImpactToast(sendGiftBean.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestUserLeftVoice() {
        try {
            // Leaves the mic in the current room; the reply is ignored.
            requestDateNoLog(LiveService.getInstance().leftVoice(getDataContext().roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestVoiceRoomToVoice(String userId) {
        try {
            // Same id parsing as requestMasterAddOrDelBan: the type comes from girl_ and the uid
            // is everything after the first 5 characters.
            int userType = userId.contains("girl_") ? 1 : 0;
            String uid = userId.substring(5);
            requestDateNoLog(LiveService.getInstance().voiceroomToVoice(getDataContext().roomId, uid, userType), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestLeftRoom() {
        try {
            // Uses requestDateNoCancel rather than requestDateNoLog; only on success is the master
            // action history cleared, with argument 4.
            requestDateNoCancel(LiveService.getInstance().voiceLeftRoom(getDataContext().roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    UserStorage.getInstance().clearMasterActionHistory(4);
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String exception) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHandler is null if getHandler was never called. Once the base cleanup has run,
        // removeCallbacksAndMessages(null) drops every pending callback and message posted to the
        // handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
