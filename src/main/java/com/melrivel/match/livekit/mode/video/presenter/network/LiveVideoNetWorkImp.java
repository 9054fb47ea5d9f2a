/*
 * Sends the live video room's server requests and turns their replies into updates on the view,
 * message manager, role manager, wheat manager, cross manager and control held by the data
 * context. Most methods build a Flowable from LiveService or NetService and pass it to
 * requestDateNew. This class overrides requestDateNew so the loading hud is hidden before each
 * outcome reaches the caller's callback. Room-count, link-left and link-info requests are posted
 * on a shared Handler with a 100 or 1000 ms delay, and onDestroy clears that Handler, cancels
 * requests and disposes the pending apply subscription. Participant ids carry a five-character
 * "girl_" or "user_" prefix that is usually cut off before the id is sent, and two flags keep the
 * leave-video and master-leave requests from being sent twice.
 */
package com.melrivel.match.livekit.mode.video.presenter.network;

import android.os.Handler;
import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.common.entity.match.MatchCreatOrderBean;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.MatchPairCardBean;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.MatchRoomLinkInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.liveconstant.LiveConstants;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import io.reactivex.Flowable;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class LiveVideoNetWorkImp extends LiveBasePresenter<LiveVideoNetWorkImp, LiveVideoContext> implements LiveVideoNetWorkProtocol {
    /**
     * Set while a leave-video request is in flight, so repeated calls to
     * requestLeftVideoPayUserOrGirl return early; each callback of that request resets it to
     * false.
     */
    private boolean isLeftVedioRequest = false;
    /**
     * Set once by requestMasterLeftRoomData and never reset, so that method sends its leave-room
     * request at most once per instance.
     */
    private boolean isMasterLeave = false;
    /**
     * Holds the latest wheat-apply request so a newer apply or onDestroy can dispose it before it
     * completes.
     */
    private Subscription applySubscription;


    /**
     * Creates the Handler on first call, bound to the looper of the calling thread, and reuses it
     * afterwards; every delayed request goes through it so onDestroy can drop them all in one
     * call.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Stays null until getHandler runs; onDestroy checks for null so it never creates a Handler
     * just to clear it.
     */
    private Handler mHandler;

    /**
     * Wraps the caller's callback so hiddenHudLoading runs on the view before each success,
     * failure and network error, then forwards the same argument unchanged. It is synchronized on
     * this presenter and returns the base Subscription, which requestUserApplyUserOrGirl keeps so
     * it can dispose it later.
     */
    @Override
    public synchronized Subscription requestDateNew(Flowable appDataFlowable, final String loadStr, final BaseCallBack callBack) {
        return super.requestDateNew(appDataFlowable, loadStr, new BaseCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Hiding comes before the caller's code, so a hud opened by showHudLoading in
                // requestAddApplyUserOrGirl is closed even when the caller's callback does
                // nothing.
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onSuccess(obj);
            }

            @Override
            public void onFaild(Object obj) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onFaild(obj);

            }

            @Override
            public void onNetWorkError(String msg) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onNetWorkError(msg);

            }
        });
    }

    /**
     * Only the room master fetches counts; other participants return at once. After 1000 ms it
     * queries roomData with the room id, event type, the target's role and stripped id, and the
     * stripped linked girl id. It then passes the MatchNumDataBean to the view, and ignores
     * failures and network errors.
     */
    @Override
    public void requestGetRoomUserNum1(final String agoraTargetId, final String eventType, final String linkGirlId) {
        if (!getDataContext().isMaster) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String userType;

                    // The role is "1" when the id contains "girl_" anywhere and "0" otherwise; for
                    // example "girl_42" gives "1" and "user_42" gives "0".
                    if (agoraTargetId.contains("girl_")) {//红娘
                        userType = "1";
                    } else {
                        userType = "0";
                    }

                    // The first five characters are dropped whatever they are, so "girl_42" and
                    // "user_42" both become "42"; the id must therefore start with a
                    // five-character prefix.
                    String userId = agoraTargetId.substring(5);

                    String linkGirlIdSub = "";
                    // The linked girl id is optional: null or empty sends an empty string,
                    // otherwise its five-character prefix is removed, so "girl_7" becomes "7".
                    if (StringUtils.isNotEmpty(linkGirlId) && linkGirlId.length() > 0) {
                        linkGirlIdSub = linkGirlId.substring(5);
                    }

                    requestDateNew(LiveService.getInstance().roomData(getDataContext().roomId, eventType, userType, userId, linkGirlIdSub), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Only a successful reply reaches the view; failure and network error
                            // callbacks do nothing, so the view is not called for them.
                            MatchNumDataBean matchNumDataBean = (MatchNumDataBean) obj;
                            getDataContext().getImpView().impViewRefreshRoomUserNumber(matchNumDataBean);
                        }

                        @Override
                        public void onFaild(Object obj) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {
                        }
                    });
                } catch (OpensnsException e) {
                    // Creating or sending the request can throw OpensnsException; it is only
                    // printed, so no request goes out and no callback runs.
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Same master-only, 1000 ms delayed count refresh as requestGetRoomUserNum1, but the event
     * type, role and user id are sent empty, so only the room id and the optional stripped linked
     * girl id shape the query.
     */
    @Override
    public void requestGetRoomUserNum2(final String linkGirlId) {
        if (!getDataContext().isMaster) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String linkGirlIdSub = "";
                    if (StringUtils.isNotEmpty(linkGirlId) && linkGirlId.length() > 0) {
                        linkGirlIdSub = linkGirlId.substring(5);
                    }
                    requestDateNew(LiveService.getInstance().roomData(getDataContext().roomId, "", "", "", linkGirlIdSub), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            MatchNumDataBean matchNumDataBean = (MatchNumDataBean) obj;
                            getDataContext().getImpView().impViewRefreshRoomUserNumber(matchNumDataBean);
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                        }
                    });

                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    /**
     * Adds a join message for a newcomer to the channel list. It uses the IM cache when the cached
     * extra data is usable, and otherwise goes through updateUserInfo, which fetches the user card
     * first and then does the same steps.
     */
    @Override
    public void requestGetJoinUserName(final String userId) {
        final UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(userId);

        // The cache counts as missing when there is no entry or when its extra JSON is null or
        // empty.
        if (userInfo == null || userInfo.getExtra() == null || userInfo.getExtra().length() <= 0) {
            updateUserInfo(userId);
        } else {
            // The extra field holds JSON that Gson parses into IMUserExtraBean, the source of the
            // area and age shown in the join message.
            IMUserExtraBean imUserExtraBean = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);

            // An entry with an empty area and age 0 counts as never filled in and is fetched
            // again; if either field is set the cache is used, so an empty area with age 25 skips
            // the fetch.
            if (TextUtils.isEmpty(imUserExtraBean.getArea()) && imUserExtraBean.getAge() == 0) {
                updateUserInfo(userId);
            } else {
                // The portrait Uri is turned into a string for the message, so a cached entry is
                // expected to carry a portrait.
                final CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().joinRoomMsg(userId, userInfo.getName(), userInfo.getPortraitUri().toString(), imUserExtraBean.getArea(), imUserExtraBean.getAge());
                getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);

                // Only ids starting with "user_" join the auto-invite list, and only when the
                // current user is master. The welcome message also carries whether the wheat user
                // seat and the wheat girl seat are currently taken.
                if (userId.startsWith("user_") && getDataContext().isMaster) {
                    getDataContext().getWheatManager().addAutoInviteUser(userId, System.currentTimeMillis(), getDataContext().autoInvite);
                    getDataContext().getMessageManager().welComeRoomMsg(getContext(), userId, userInfo.getName(), userInfo.getPortraitUri().toString(), getDataContext().getRoleManager().isHasWheatUser(), getDataContext().getRoleManager().isHasWheatGirl());
                }
            }
        }
    }

    /**
     * Fetches the user card for a newcomer and writes the name, head image, region and age back
     * into the IM cache, so the next join by this id is served from the cache. It then builds the
     * same join message, auto-invite entry and welcome message as requestGetJoinUserName; a null
     * id is ignored.
     */
    private void updateUserInfo(final String userId) {
        if (userId == null) {
            return;
        }

        // isMark is sent as "1" when the stored user type is MARK_USER and "0" otherwise.
        int isMark = 0;
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            isMark = 1;
        }

        String uid = UserStorage.getInstance().getUid() + "";
        String userType;
        String userId1 = "";

        // The role and id come from the prefix: "girl_9" gives type "1" and id "9", "user_9" gives
        // type "0" and id "9". The user check runs second, so an id containing both markers ends
        // as type "0". Any other id sends type "0" with an empty id.
        if (userId.contains("girl_")) {
            userType = "1";
            userId1 = userId.substring(5);
        } else {
            userType = "0";
        }

        if (userId.contains("user_")) {
            userId1 = userId.substring(5);
            userType = "0";
        }

        try {
            requestDateNoLog(NetService.getInstance().getUserCardInfo(isMark + "", userType, uid, userId1), new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    UserCardBean userCardBean = (UserCardBean) obj;
                    // The cache is refreshed before the message is built, so a repeat join of the
                    // same id takes the cached path in requestGetJoinUserName.
                    IMUserCacheManager.refreshImUserInfoCache(userId, userCardBean.getData().getName(), userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(), userCardBean.getData().getAge());
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().joinRoomMsg(userId, userCardBean.getData().getName(), userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(), userCardBean.getData().getAge());
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);

                    if (userId.startsWith("user_") && getDataContext().isMaster) {
                        getDataContext().getWheatManager().addAutoInviteUser(userId, System.currentTimeMillis(), getDataContext().autoInvite);
                        getDataContext().getMessageManager().welComeRoomMsg(getContext(), userId, userCardBean.getData().getName(), userCardBean.getData().getHeadimg(), getDataContext().getRoleManager().isHasWheatUser(), getDataContext().getRoleManager().isHasWheatGirl());
                    }
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the other room for a cross link. With room info present and a cross apply in progress,
     * success records that room's id and creator as link room id and host, stores the creator's
     * nickname and avatar, refreshes the remote video data and schedules fetchRoomLinkInfo.
     * Failure and network error close the loading pop view and show a room error.
     */
    @Override
    public void requestGetRoomInfoById(final String roomId) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomById(roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    MatchRoomInfoBean matchRoomInfoBean = (MatchRoomInfoBean) obj;
                    if (matchRoomInfoBean.getData() != null) {
                        // Cross info is written only when getCrossApplyInfo is non-null; without
                        // it a reply still updates the other master's profile and remote video
                        // data.
                        if (matchRoomInfoBean.getData().getRoom_info() != null && getDataContext().getCrossManager().getCrossApplyInfo() != null) {
                            getDataContext().getCrossManager().getCrossApplyInfo().getCrossInfo().setLink_room_id(Long.valueOf(matchRoomInfoBean.getData().getRoom_info().getId()));
                            getDataContext().getCrossManager().getCrossApplyInfo().getCrossInfo().setHost_id(matchRoomInfoBean.getData().getRoom_info().getCreate_id() + "");
                            getDataContext().setLinkRoomId(matchRoomInfoBean.getData().getRoom_info().getId() + "");
                        }

                        if (matchRoomInfoBean.getData().getCreate_info() != null) {
                            getDataContext().getRoleManager().setOtherMatchInfo(matchRoomInfoBean.getData().getCreate_info().getNick_name(), matchRoomInfoBean.getData().getCreate_info().getHeadimg());
                        }
                        if (matchRoomInfoBean.getData().getRoom_info() != null) {
                            // The remote id is built by prefixing the creator id, so creator 88
                            // gives "girl_88", which is passed together with its cross-video form
                            // from CallIdUtils.transfromCrossVideoId.
                            String userId = "girl_" + matchRoomInfoBean.getData().getRoom_info().getCreate_id();
                            getDataContext().getPresenter().refreshRemoteUserData(userId, CallIdUtils.transfromCrossVideoId(userId, true));
                            // Link info is requested with this room's id and the other room's
                            // creator id, and fetchRoomLinkInfo waits 100 ms before sending it.
                            fetchRoomLinkInfo(getDataContext().roomId, matchRoomInfoBean.getData().getRoom_info().getCreate_id() + "");
                        }
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    // The failure object may be null or lack a message; both cases fall back to
                    // LiveConstants.WEB_FAIL, which is also what a network error shows.
                    MatchRoomInfoBean matchRoomInfoBean = (MatchRoomInfoBean) obj;
                    if (matchRoomInfoBean != null && matchRoomInfoBean.getMsg() != null) {
                        getDataContext().getImpView().impViewShowRoomErrorView(matchRoomInfoBean.getMsg());
                    } else {
                        getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * After 100 ms it asks for the link between this room and the other master. A positive
     * countdown_ss marks channel media active on the control and tells the view the cross
     * succeeded with that countdown. A countdown of zero or below, missing data, failure and
     * network error change nothing.
     */
    private void fetchRoomLinkInfo(final String roomId, final String otherMatchId) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    requestDateNew(LiveService.getInstance().pairRoomLinkInfo(roomId, otherMatchId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            MatchRoomLinkInfoBean matchRoomLinkInfoBean = (MatchRoomLinkInfoBean) obj;
                            if (matchRoomLinkInfoBean.getData() != null) {
                                if (matchRoomLinkInfoBean.getData().getCountdown_ss() > 0) {
                                    getDataContext().getControl().isChannelMedia = true;
                                    getDataContext().getImpView().impViewRefreshOnCrossSuccess(matchRoomLinkInfoBean.getData().getCountdown_ss());
                                }
                            }
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Reports on-wheat time for the room and returns at once when roomId is null or empty. The
     * master uses addOnLineHistory and logs every outcome. Other participants use
     * userAddOnLineHistory when the stored type is NOMAL_USER and girlAddOnLineHistory for any
     * other type, and ignore the outcome.
     */
    @Override
    public void requestUploadOnLineHistory() {
        if (getDataContext().roomId == null || getDataContext().roomId.length() <= 0) {
            return;
        }

        try {
            if (getDataContext().isMaster) {
                LiveLog.W(getClass(), "红娘上报上麦计时");
                requestDateNew(LiveService.getInstance().addOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        LiveLog.W(getClass(), "红娘上报上麦计时成功");
                    }

                    @Override
                    public void onFaild(Object obj) {
                        // The failure bean may be null or have no message, in which case nothing
                        // is logged.
                        BaseBean baseBean = (BaseBean) obj;
                        if (baseBean != null && baseBean.getMsg() != null) {
                            LiveLog.W(getClass(), "红娘上报上麦计时失败：" + baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        LiveLog.W(getClass(), "红娘上报上麦计时失败：网络连接失败");
                    }
                });
            } else {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    requestDateNew(LiveService.getInstance().userAddOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } else {
                    requestDateNew(LiveService.getInstance().girlAddOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                        }
                    });
                }
            }


        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }


    /**
     * After 100 ms it tells the server the link with the given girl has ended, sending the id
     * without its five-character prefix, or an empty string for a null or empty id. Only success
     * is logged, and the log uses the full prefixed id.
     */
    @Override
    public void requestLinkLeft(final String linkGirlId) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String linkGirlIdSub = "";
                    if (StringUtils.isNotEmpty(linkGirlId) && linkGirlId.length() > 0) {
                        linkGirlIdSub = linkGirlId.substring(5);
                    }
                    requestDateNew(LiveService.getInstance().pairRoomLinkLeft(linkGirlIdSub), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            LiveLog.W(getClass(), "连麦结束:" + linkGirlId);
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }


    /**
     * Fetches a recommended room for this room and opens the timed recommendation pop only when
     * both data and recommend_info are present; otherwise nothing is shown.
     */
    @Override
    public void requestGetInviteRoomData() {
        try {
            requestDateNew(LiveService.getInstance().matchGetRecommend(getDataContext().roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    MatchRecommendInfo matchRecommendInfo = (MatchRecommendInfo) obj;

                    if (matchRecommendInfo.getData() != null && matchRecommendInfo.getData().getRecommend_info() != null) {
                        getDataContext().getInteraction().popShowTimerRecommendRoom(matchRecommendInfo);
                    }
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies for a wheat seat only when applyState is 0 or 3; any other state does nothing. A
     * previous apply that is still pending is disposed first and the new request replaces it in
     * applySubscription. Role 0 uses userApply, and any other role uses girlApply.
     */
    @Override
    public void requestUserApplyUserOrGirl(int userRole, int applyState, boolean isProgressLoad) {
        if (applyState == 0 || applyState == 3) {
            if (applySubscription != null && !applySubscription.isDisposed()) {
                applySubscription.dispose();
            }

            if (userRole == 0) {
                try {
                    applySubscription = requestDateNew(LiveService.getInstance().userApply(getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Success shows a toast, then applySuccess refreshes the view and
                            // tells the master to update its count.
                            ToastUtil.showToast("申请成功");
                            applySuccess();
                        }

                        @Override
                        public void onFaild(Object obj) {
                            BaseBean baseBean = (BaseBean) obj;
                            // Only code 10000 leads to applyNoBlance; other failure codes get no
                            // handling in this callback.
                            if (baseBean.getCode() == 10000) {
                                applyNoBlance();
                                //错误码为10000时余额不足
                            }
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                            ToastUtil.showToast("申请失败");
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Only the girl branch can show a dialog loading, chosen by isProgressLoad;
                    // its failure callback does nothing and only a network error shows a toast.
                    applySubscription = requestDateNew(LiveService.getInstance().girlApply(getDataContext().roomId), isProgressLoad ? "DIALOG_LOADING" : "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            ToastUtil.showToast("申请成功");
                            applySuccess();
                        }

                        @Override
                        public void onFaild(Object obj) {
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                            ToastUtil.showToast("申请失败");
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 申请上麦成功
     */
    private void applySuccess() {
        // The view switches to the applied state before the master is notified through the message
        // manager, addressed by getMasterUserId.
        getDataContext().getImpView().impViewRefreshApplyStateBySuccess();
        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
    }


    /**
     * 余额不足处理
     */
    private void applyNoBlance() {
        // Shows a long toast, records the "recharge_gift_click" analytics event, then opens the
        // recharge page in match mode.
        ToastUtil.showLongToast("金币余额不足，请充值");
        MobclickAgent.onEvent(getContext(), "recharge_gift_click");
        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
    }


    /**
     * Declines an on-video invite: role 0 calls userDisagreeOnVedio and any other role calls
     * girlDisagreeOnVedio. Both notify the master on success so its count refreshes, and failures
     * are ignored.
     */
    @Override
    public void requestDisAgreeOnVideoUserOrGirl(int userRole) {
        if (userRole == 0) {//用户
            try {
                requestDateNew(LiveService.getInstance().userDisagreeOnVedio(getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                requestDateNew(LiveService.getInstance().girlDisagreeOnVedio(getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves the video seat and is skipped while an earlier leave is pending. A NOMAL_USER sends
     * the wheat girl id and the card flag through requestDateNoCancel; any other type calls
     * girlLeftVedio through requestDateNew. The flag is cleared in every callback, so a new leave
     * is accepted once the server answers.
     */
    @Override
    public void requestLeftVideoPayUserOrGirl() {
        if (isLeftVedioRequest) {
            return;
        }
        isLeftVedioRequest = true;
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            String linkId = getDataContext().getRoleManager().getWheatGirlId();

            // For example, "girl_15" sends "15", an id without that prefix is sent unchanged, and
            // an empty id sends "0".
            if (linkId.length() > 0) {
                if (linkId.startsWith("girl_")) {
                    linkId = linkId.substring(5);
                }
            } else {
                linkId = "0";
            }

            try {
                String isUseCard = "0";
                // isUseCard is "1" when the control marks the seat as free and "0" otherwise.
                if (getDataContext().getControl().onWheatFree) {
                    isUseCard = "1";
                }

                requestDateNoCancel(LiveService.getInstance().userLeftVedioPay(getDataContext().roomId, linkId, isUseCard, false), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        isLeftVedioRequest = false;
                    }

                    @Override
                    public void onFaild(Object obj) {
                        isLeftVedioRequest = false;
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        isLeftVedioRequest = false;
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        } else {
            try {
                requestDateNew(LiveService.getInstance().girlLeftVedio(getDataContext().roomId, false), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        isLeftVedioRequest = false;
                    }

                    @Override
                    public void onFaild(Object obj) {
                        isLeftVedioRequest = false;

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        isLeftVedioRequest = false;
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a NOMAL_USER sends userLeftLink, and the link id is passed as given, without stripping;
     * other types do nothing, and every outcome is ignored.
     */
    @Override
    public void requestUserLeftLink(final String linkId) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNew(LiveService.getInstance().userLeftLink(linkId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a prepaid order for the room. On success a NOMAL_USER's stored balance is replaced
     * by the returned balance, then requestFetchUnUseCard runs for any user type, though it acts
     * only for NOMAL_USER.
     */
    @Override
    public void requestCreatePrepaid() {
        try {
            requestDateNew(LiveService.getInstance().createPrepaid(getDataContext().roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    MatchCreatOrderBean matchCreatOrderBean = (MatchCreatOrderBean) obj;
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        UserStorage.getInstance().saveBlance(matchCreatOrderBean.getData().getBalance());
                    }

                    requestFetchUnUseCard();
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a NOMAL_USER, fetches unused pair cards. A reply with pair_card sets onWheatCard, stores
     * pair_card_count and switches the apply state to free. A reply without it clears onWheatCard
     * and sets the count to 0. Neither happens while the current user already holds a wheat seat.
     */
    @Override
    public void requestFetchUnUseCard() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNew(NetService.getInstance().getUnUseCard(), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        MatchPairCardBean matchRechangeBeanBean = (MatchPairCardBean) obj;
                        if (matchRechangeBeanBean != null && matchRechangeBeanBean.getData() != null && matchRechangeBeanBean.getData().getPair_card() != null) {
                            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                                getDataContext().getControl().onWheatCard = true;
                                getDataContext().setOnWheatCardNum(matchRechangeBeanBean.getData().getPair_card_count());
                                getDataContext().getImpView().impViewRefreshApplyStateByFree();
                            }
                        } else {
                            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                                getDataContext().getControl().onWheatCard = false;
                                getDataContext().setOnWheatCardNum(0);
                            }
                        }
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    //给出点赞
    @Override
    public void requestGiveOnLike(final String name, final String headImage, final String agoraUserId) {
        // Sends a like as a one-count gift whose details are serialised to JSON with Gson.
        // receiptUid is the stripped id only for ids containing "girl_" and is empty otherwise, so
        // liking "girl_5" sends "5" and liking "user_5" sends "".
        try {
            String receiptUid = "";
            if (agoraUserId.contains("girl_")) {
                receiptUid = agoraUserId.substring(5);
            }

            String id = "";
            // The link room id is sent only when the receiver is not the master; liking the master
            // sends an empty id.
            if (!getDataContext().getMasterUserId().equals(agoraUserId)) {
                id = getDataContext().getLinkRoomId();
            }

            // The gift bean is captured by the success callback, which reuses it for the channel
            // message, the small gift view and the praise animation.
            GiftSendBean giftSendBean = new GiftSendBean();
            giftSendBean.setGiftCount("1");
            giftSendBean.setShowCount(1);
            giftSendBean.setShowType(1);
            giftSendBean.setGiftId("9999");
            giftSendBean.setGiftName("赞");
            giftSendBean.setReceiverName(name);
            giftSendBean.setReceiverImage(headImage);
            giftSendBean.setSendName(UserStorage.getInstance().getNickName());
            giftSendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
            giftSendBean.setSendRoomId(getDataContext().roomId);
            giftSendBean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
            // The receiver uid keeps the full prefixed id, so the success callback can compare it
            // with the master, wheat girl and wheat user ids.
            giftSendBean.setReceiverUid(agoraUserId);

            String giftBeanJson = new Gson().toJson(giftSendBean);


            requestDateNoLog(LiveService.getInstance().matchSendLike(getDataContext().roomId, receiptUid, "0", giftBeanJson, id), new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // Only a NOMAL_USER has the stored balance replaced by the one returned after
                    // the like.
                    SendGiftBean sendGiftBean = (SendGiftBean) obj;
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                    }
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushZanMsg(getDataContext().channelName, giftSendBean, getDataContext().getVipInfo(), getDataContext().getMyGuardBean());
                    getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, true);
                    getDataContext().getImpView().impViewShowPraiseGiftView(agoraUserId, giftSendBean);


                    // The guardian refresh goes to the first role that matches, checked in the
                    // order master, wheat girl, wheat user; a receiver matching none refreshes no
                    // guardian. The channel message built earlier is added last.
                    if (giftSendBean.getReceiverUid().equals(getDataContext().getMasterUserId())) {
                        getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, true);
                    } else if (giftSendBean.getReceiverUid().equals(getDataContext().getRoleManager().getWheatGirlId())) {
                        getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(giftSendBean.getReceiverUid(), getDataContext().roomId, true);
                    } else if (giftSendBean.getReceiverUid().equals(getDataContext().getRoleManager().getWheatUserId())) {
                        getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(giftSendBean.getReceiverUid(), getDataContext().roomId, true);
                    }

                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onFaild(Object obj) {
                    SendGiftBean sendGiftBean = (SendGiftBean) obj;
                    // Code 10000 shows a toast and opens the recharge page unless
                    // AppCommon.isFastDoubleClick(800) reports a fast repeat; any other code shows
                    // the server message as an impact toast when it is not empty.
                    if (sendGiftBean.getCode() == 10000) {
                        if (!AppCommon.isFastDoubleClick(800)) {
                            ToastUtil.showToast("余额不足请充值");
                            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
                        }
                    } else {
                        if (StringUtils.isNotEmpty(sendGiftBean.getMsg())) {
                            ToastUtil.showImpactToast(sendGiftBean.getMsg());
                        }
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an on-video invite. For a NOMAL_USER, isUseCard comes from the control's
     * onWheatFree, while the parameter of the same name is sent separately as 1 or 0. Other types
     * send only the parameter, and both paths notify the master on success.
     */
    @Override
    public void requestAgreeOnVideoUserOrGirl(boolean onWheatFree) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                String isUseCard = "0";
                if (getDataContext().getControl().onWheatFree) {
                    isUseCard = "1";
                }

                requestDateNew(LiveService.getInstance().useragreeOnVedio(getDataContext().roomId, isUseCard, onWheatFree ? 1 : 0), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                requestDateNew(LiveService.getInstance().girlAgreeOnVedio(getDataContext().roomId, onWheatFree ? 1 : 0), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes sex for the room with a dialog loading, and on success shows a toast and goes to the
     * logout page in match mode; failures are ignored.
     */
    @Override
    public void requestFetchChangeSex(String roomId) {
        try {
            requestDateNew(NetService.getInstance().changeSexByRoom(roomId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ToastUtil.showToast("修改成功");
                    getDataContext().getInteraction().pageToLoginOut(CallEnums.CallModeType.MATCH_MODEL);
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Kicks a participant. "user_" ids send type 0, "girl_" ids send type 1, and both are
     * stripped; any other id sends type 0 with an empty target. On success the presenter's
     * onKicked decides, and only when it returns true is the user handled as having left.
     */
    @Override
    public void requestKitOutUser(final String agoraUserId, int isKickOff) {
        try {
            String targetId = "";
            int type = 0;
            if (agoraUserId.contains("user_")) {
                targetId = agoraUserId.substring(5);
            } else if (agoraUserId.contains("girl_")) {
                type = 1;
                targetId = agoraUserId.substring(5);
            }

            requestDateNew(LiveService.getInstance().pairKitOut(getDataContext().roomId, targetId, type, isKickOff), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {

                    if (getDataContext().getPresenter().onKicked(agoraUserId, isKickOff)) {
                        getDataContext().getPresenter().onRemoteUserLeft(agoraUserId);
                    }

                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Manual invite: forwards with isAuto false, so the sending hud and the success toast are
     * shown.
     */
    @Override
    public void requestAddApplyUserOrGirl(String targetId, boolean isServiceId, int userRole) {
        requestAddApplyUserOrGirl(targetId, isServiceId, userRole, false);
    }

    /**
     * Master only. Manual invites show a sending hud and, on success, a toast; auto invites skip
     * both. isServiceId picks between the free and the paid invitation message. Role 0 invites
     * through addApplyUser and records invite history, while other roles use addApplyGirl with no
     * history.
     */
    @Override
    public void requestAddApplyUserOrGirl(final String targetId, final boolean isServiceId, int userRole, final boolean isAuto) {
        if (!getDataContext().isMaster) {
            return;
        }
        if (!isAuto) {
            // The hud opened here is closed by the requestDateNew override on every outcome,
            // including failure and network error.
            getDataContext().getImpView().showHudLoading("正在发送邀请...");
        }

        if (userRole == 0) {
            try {
                requestDateNew(LiveService.getInstance().addApplyUser(targetId, getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAuto) {
                            ToastUtil.showToast("已发出邀请");
                        }

                        if (isServiceId) {
                            LiveLog.W(getClass(), "免费邀请", "serviceId:" + targetId);
                            getDataContext().getMessageManager().sendMoreFreeInvitationMsg(getDataContext().channelName, targetId);
                        } else {
                            LiveLog.W(getClass(), "付费邀请", "serviceId:" + targetId);
                            getDataContext().getMessageManager().sendMoreInvitationMsg(getDataContext().channelName, targetId);
                        }

                        // targetId may list several ids separated by commas, so "12,34" records
                        // both ids in the invite history, each stamped with the time of its own
                        // loop step.
                        List<String> userIds = StringUtils.stringToArrayList(targetId, ",");
                        for (int i = 0; i < userIds.size(); i++) {
                            getDataContext().getWheatManager().addHistoryInviteUser(userIds.get(i), System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        } else {
            try {
                requestDateNew(LiveService.getInstance().addApplyGirl(targetId, getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAuto) {
                            ToastUtil.showToast("已发出邀请");
                        }

                        if (isServiceId) {
                            LiveLog.W(getClass(), "免费邀请", "serviceId:" + targetId);
                            getDataContext().getMessageManager().sendMoreFreeInvitationMsg(getDataContext().channelName, targetId);
                        } else {
                            LiveLog.W(getClass(), "付费邀请", "serviceId:" + targetId);
                            getDataContext().getMessageManager().sendMoreInvitationMsg(getDataContext().channelName, targetId);
                        }
                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Master only: role 0 calls addInviteUser and any other role calls addInviteGirl. The id is
     * passed as given, and every outcome is ignored.
     */
    @Override
    public void requestAddInviteUserOrGirl(String agoraUserId, int userRole) {
        if (!getDataContext().isMaster) {
            return;
        }
        if (userRole == 0) {

            try {
                requestDateNew(LiveService.getInstance().addInviteUser(agoraUserId, getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        } else {
            try {
                requestDateNew(LiveService.getInstance().addInviteGirl(agoraUserId, getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                    }

                    @Override
                    public void onFaild(Object obj) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the room's group members and opens the members dialog only when data is present.
     */
    @Override
    public void requestGetGroupMembersList(String roomId) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomMembersList(roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    MatchGroupMembersBean matchGroupMembersBean = (MatchGroupMembersBean) obj;
                    if (matchGroupMembersBean.getData() != null) {
                        getDataContext().getInteraction().popShowGroupMembersDialog(matchGroupMembersBean);
                    }
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Master only, and sent once per instance because isMasterLeave stays true even after a
     * failure. The request goes through requestDateNoCancel, and success clears the master action
     * history with argument 1.
     */
    @Override
    public void requestMasterLeftRoomData() {
        if (!getDataContext().isMaster) {
            return;
        }
        if (isMasterLeave) {
            return;
        }
        isMasterLeave = true;
        try {
            requestDateNoCancel(LiveService.getInstance().leftRoom(getDataContext().roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    UserStorage.getInstance().clearMasterActionHistory(1);
                }

                @Override
                public void onFaild(Object obj) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Master only. Uploads a report carrying the file at path without a loading view, and deletes
     * that file after success and after either failure callback, so it is removed whatever the
     * outcome.
     */
    @Override
    public void requestReportUser(int toType, int reason, int operateType, final String path) {
        if (!getDataContext().isMaster) {
            return;
        }
        try {
            uploadFilesNoLoding(LiveService.getInstance().reportRoom(toType, reason, operateType, path), new UploadImageListener() {
                @Override
                public void uploadImageSuccess(String imgUrl) {
                    ToastUtil.showToast("举报成功");
                    FileUtils.deleteFile(path);
                }

                @Override
                public void uploadImageFailed(int errorCode) {
                    LiveLog.W(getClass(), "举报失败：" + errorCode);
                    ToastUtil.showToast("举报失败");
                    FileUtils.deleteFile(path);
                }

                @Override
                public void uploadImageFailed(int errorCode, String platformInfo) {
                    ToastUtil.showToast("举报失败");
                    FileUtils.deleteFile(path);
                    LiveLog.W(getClass(), "举报失败：" + errorCode + "===" + platformInfo);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the base failure message for codes 400 and 10000 and passes every other code to the
     * base class; code 10000 is handled by the apply and like callbacks through their own recharge
     * prompts.
     */
    @Override
    protected void showMsgFailed(BaseBean baseBean) {
        if (baseBean.getCode() != 400 && baseBean.getCode() != 10000) {
            super.showMsgFailed(baseBean);
        }
    }

    /**
     * After base teardown, removes every pending Runnable and message from the Handler so no
     * delayed request fires afterwards, cancels requests, then disposes an apply that is still
     * pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelRequest();

        if (applySubscription != null && !applySubscription.isDisposed()) {
            applySubscription.dispose();
        }
    }
}
