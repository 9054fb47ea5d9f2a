/*
 * Bridges the exclusive live room's UI actions to backend calls and routes each response back into
 * the shared LiveExclusiveContext, which holds the room id, the master flag, the role manager, the
 * message manager and the view. Most requests go through the overridden requestDateNew, which
 * hides the loading HUD before passing any outcome to the caller's callback. Member ids carry a
 * five-character role prefix ("user_" or "girl_") that is stripped before being sent to the
 * server. Three pieces of instance state are shared across calls: a lazily built Handler for
 * delayed room-count refreshes, the in-flight apply subscription, and two flags that stop
 * duplicate leave requests. onDestroy tears all three down.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.network;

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
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.MatchPairCardBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import io.reactivex.Flowable;
import io.rong.imlib.model.UserInfo;

public class LiveExclusiveNetWorkImp extends LiveBasePresenter<LiveExclusiveNetWorkImp, LiveExclusiveContext> implements LiveExclusiveNetWorkProtocol {
    /**
     * Created on first use by getHandler and used only for the one-second delayed room-count
     * refreshes; onDestroy clears every callback posted to it.
     */
    private Handler mHandler;
    /**
     * Holds the latest user or girl apply request so that a new apply, or onDestroy, can dispose
     * it and at most one apply is in flight at a time.
     */
    private Subscription applySubscription;
    /**
     * Set while a leave-video request is in flight, so repeated calls to
     * requestLeftVideoPayUserOrGirl are ignored; each callback and the catch branch clear it
     * again.
     */
    private boolean isLeftVedioRequest=false;
    /**
     * Becomes true on the first master leave-room request and is never cleared in this class, so
     * later calls on the same instance return early.
     */
    private boolean isMasterLeave=false;

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the first call must
     * come from a thread that has one, normally the main thread.
     */
    public Handler getHandler(){
        if (mHandler==null)
            mHandler=new Handler();
        return mHandler;
    }

    @Override
    public synchronized Subscription requestDateNew(Flowable flowable, String progressMessage, final BaseCallBack callBack) {
        // Wraps the caller's callback so the HUD is hidden on success, failure and network error
        // alike, and only then forwards the result. Every requestDateNew call in this class goes
        // through this path, so callers never hide the HUD themselves.
        return super.requestDateNew(flowable, progressMessage, new BaseCallBack() {
            @Override
            public void onSuccess(Object obj) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onSuccess(obj);
            }

            @Override
            public void onFaild(Object obj) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onFaild(obj);
            }

            @Override
            public void onNetWorkError(String errorMsg) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onNetWorkError(errorMsg);
            }
        });
    }

    //计算房间人数
    @Override
    public void requestGetRoomUserNum1(final String agoraTargetId, final String eventType, final String linkGirlId) {
        // Only the master posts the refresh; for other members the call does nothing. The
        // one-second delay is counted from this call, and onDestroy removes any refresh still
        // pending.
        if (getDataContext().isMaster){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String role_type="0";
                        // Any id containing "girl_" gives role_type "1"; all other ids stay "0".
                        if (agoraTargetId.contains("girl_")){
                            role_type="1";
                        }
                        // Strips the five-character role prefix, for example "girl_123" becomes
                        // "123" and "user_45" becomes "45". The id is expected to carry one of
                        // these prefixes.
                        String target_id=agoraTargetId.substring(5);
                        String eventUid = "";
                        // eventUid is left empty unless a linked girl id is given; "girl_9" gives
                        // "9".
                        if (StringUtils.isNotEmpty(linkGirlId)){
                            if (linkGirlId.length()>0){
                                eventUid=linkGirlId.substring(5);
                            }
                        }

                        requestDateNew(LiveService.getInstance().roomData(getDataContext().roomId,eventType,role_type,target_id,eventUid), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The response is cast straight to MatchNumDataBean and handed to
                                // the view, which redraws the room member count. Failures and
                                // network errors are ignored, so the count simply stays as it was.
                                MatchNumDataBean matchNumDataBean= (MatchNumDataBean) obj;
                                getDataContext().getImpView().impViewRefreshRoomUserNumber(matchNumDataBean);
                            }

                            @Override
                            public void onFaild(Object obj) {

                            }

                            @Override
                            public void onNetWorkError(String errorMsg) {

                            }
                        });
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            },1*1000);
        }

    }

    @Override
    public void requestGetRoomUserNum2(final String linkGirlId) {
        // Same delayed master-only refresh as requestGetRoomUserNum1, but with empty event type,
        // role and target, so only the linked girl's id (prefix stripped) goes to roomData.
        if (getDataContext().isMaster){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String eventUid = "";
                        if (StringUtils.isNotEmpty(linkGirlId)){
                            if (linkGirlId.length()>0){
                                eventUid=linkGirlId.substring(5);
                            }
                        }

                        requestDateNew(LiveService.getInstance().roomData(getDataContext().roomId,"","","",eventUid), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                MatchNumDataBean matchNumDataBean= (MatchNumDataBean) obj;
                                getDataContext().getImpView().impViewRefreshRoomUserNumber(matchNumDataBean);
                            }

                            @Override
                            public void onFaild(Object obj) {

                            }

                            @Override
                            public void onNetWorkError(String errorMsg) {

                            }
                        });
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }

                }
            },1*1000);
        }

    }

    @Override
    public void requestGetJoinUserName(final String userId) {
        // Uses the IM cache first. An entry counts as usable only when it has a non-empty extra
        // JSON string that decodes to an IMUserExtraBean.
        UserInfo userInfo= IMUserCacheManager.getUserInfoFromCache(userId);
        if (userInfo!=null&&userInfo.getExtra()!=null&&userInfo.getExtra().length()>0){
            IMUserExtraBean imUserExtraBean=new Gson().fromJson(userInfo.getExtra(),IMUserExtraBean.class);
            // An empty area together with age 0 is treated as an incomplete profile, so the card
            // is fetched from the server instead of posting a join message with blank details.
            if (TextUtils.isEmpty(imUserExtraBean.getArea())&&imUserExtraBean.getAge()==0){
                updateUserInfo(userId);
            }else {
                // The join message is built from the cached name, portrait and extra fields and
                // added to the channel message list.
                CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().joinRoomMsg(userId, userInfo.getName(), userInfo.getPortraitUri().toString(),imUserExtraBean.getArea(),imUserExtraBean.getAge());
                getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                // A welcome message is sent only for ids starting with "user_", and only by the
                // master. The role manager's two flags tell it whether a user and a girl are
                // already on the mic.
                if (userId.startsWith("user_")){
                    if (getDataContext().isMaster){
                        getDataContext().getMessageManager().welComeRoomMsg(getContext(),userId,userInfo.getName(),userInfo.getPortraitUri().toString(),getDataContext().getRoleManager().isHasWheatUser(),getDataContext().getRoleManager().isHasWheatGirl());
                    }
                }
            }
        }else {
            updateUserInfo(userId);
        }
    }

    /**
     * Fetches a user card from the server, refreshes the IM cache with it, then posts the same
     * join and welcome messages as requestGetJoinUserName. A null id does nothing.
     */
    private void updateUserInfo(final String userId) {
        if (userId!=null){
            // isMarkUser is sent as "1" for MARK_USER accounts and "0" for all others.
            int isMarkUser=UserStorage.getInstance().getUserType()== UserType.MARK_USER?1:0;
            String myUserId=UserStorage.getInstance().getUid()+"";
            String role="1";
            String targetId="";
            // Role and target are decided by the prefix. "girl_8" gives role "1" and target "8";
            // "user_8" gives role "0" and target "8". An id with neither prefix gives role "0" and
            // an empty target.
            if (userId.contains("girl_")){
                role="1";
                targetId=userId.substring(5);
            }else {
                role="0";
            }
            if (userId.contains("user_")){
                role="0";
                targetId=userId.substring(5);
            }
            try {
                // requestDateNoLog is used here, not the HUD-hiding requestDateNew. Failures are
                // ignored, so the join message is simply not shown.
                requestDateNoLog(NetService.getInstance().getUserCardInfo(isMarkUser+"",role,myUserId,targetId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        UserCardBean userCardBean= (UserCardBean) obj;
                        // The cache is refreshed before the message is built, so the next
                        // requestGetJoinUserName for this id can use the cache path.
                        IMUserCacheManager.refreshImUserInfoCache(userId,userCardBean.getData().getName(),userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(),userCardBean.getData().getAge());
                        CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().joinRoomMsg(userId, userCardBean.getData().getName(),userCardBean.getData().getHeadimg(),userCardBean.getData().getRegion(),userCardBean.getData().getAge());
                        getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                        if (userId.startsWith("user_")){
                            if (getDataContext().isMaster){
                                getDataContext().getMessageManager().welComeRoomMsg(getContext(),userId,userCardBean.getData().getName(),userCardBean.getData().getHeadimg(),getDataContext().getRoleManager().isHasWheatUser(),getDataContext().getRoleManager().isHasWheatGirl());
                            }
                        }
                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestUserApplyUserOrGirl(final int roleType, int isdiscount, boolean isInit) {
        // Only isdiscount values 0 and 3 send an apply; any other value does nothing, and any
        // earlier apply request is then left running.
        if (isdiscount==0||isdiscount==3){
            // Disposes any earlier apply that has not yet finished before a new one is stored, so
            // only one apply request is tracked at a time.
            if (applySubscription!=null&&!applySubscription.isDisposed()){
                applySubscription.dispose();
            }
            // roleType 0 applies as a male guest through userApply; any other value applies as a
            // girl through girlApply.
            if (roleType==0){
                try {
                    applySubscription = requestDateNew(LiveService.getInstance().userApply(getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            ToastUtil.showToast("申请成功");
                            getDataContext().getImpView().impViewRefreshApplyStateBySuccess();
                            // After a successful apply, the master is messaged so it can update
                            // its count of applicants.
                            getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                        }

                        @Override
                        public void onFaild(Object obj) {
                            BaseBean baseBean= (BaseBean) obj;
                            // Code 10000 means the coin balance is too low for a male guest to
                            // apply. It shows a long toast, logs the recharge_gift_click analytics
                            // event and opens the recharge page. Other failure codes do nothing
                            // here. showMsgFailed below also skips code 10000.
                            if (baseBean.getCode()==10000){//金币余额不足 申请男嘉宾
                                ToastUtil.showLongToast("金币余额不足，请充值");
                                MobclickAgent.onEvent(getContext(), "recharge_gift_click");
                                getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                            }

                        }

                        @Override
                        public void onNetWorkError(String errorMsg) {
                            ToastUtil.showToast("申请失败");
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // Passing "DIALOG_LOADING" as the progress message when isInit is true asks
                    // the base presenter for a loading dialog; other calls pass "" and show none.
                    applySubscription = requestDateNew(LiveService.getInstance().girlApply(getDataContext().roomId), isInit?"DIALOG_LOADING":"", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            ToastUtil.showToast("申请成功");
                            getDataContext().getImpView().impViewRefreshApplyStateBySuccess();
                            getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                        }

                        @Override
                        public void onFaild(Object obj) {

                        }

                        @Override
                        public void onNetWorkError(String errorMsg) {
                            ToastUtil.showToast("申请失败");
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void requestDisAgreeOnVideoUserOrGirl(int roleType) {
        // roleType 0 withdraws a male guest from going on video and any other value withdraws a
        // girl. Both notify the master on success only.
        if (roleType==0){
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
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else {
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
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestLeftVideoPayUserOrGirl() {

        // Returns at once while an earlier leave request is still pending. The flag is set before
        // the request is built, so a second call in the meantime is dropped.
        if (isLeftVedioRequest){
            return;
        }
        isLeftVedioRequest=true;
        // Normal users hit the paid-leave endpoint, which also needs the on-mic girl's id. Every
        // other user type uses girlLeftVedio.
        if (UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
            String wheatGirlId=getDataContext().getRoleManager().getWheatGirlId();
            // The girl id is sent without its prefix ("girl_7" becomes "7"). An id without the
            // prefix is sent as is, and an empty id is sent as "0".
            if (wheatGirlId.length()>0){
                if (wheatGirlId.startsWith("girl_")){
                    wheatGirlId=wheatGirlId.substring(5);
                }
            }else {
                wheatGirlId="0";
            }
            try {
                // free is "1" while the control marks the mic session as free and "0" otherwise.
                String free=getDataContext().getControl().onWheatFree?"1":"0";
                // This path uses requestDateNoCancel rather than requestDateNew, so the HUD-hiding
                // wrapper is not applied here.
                requestDateNoCancel(LiveService.getInstance().userLeftVedioPay(getDataContext().roomId,wheatGirlId,free,true), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {

                        isLeftVedioRequest=false;
                    }

                    @Override
                    public void onFaild(Object obj) {
                        isLeftVedioRequest=false;

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        isLeftVedioRequest=false;
                    }
                });
            } catch (OpensnsException e) {
                // The flag is also cleared when the request cannot be built; without this, every
                // later leave call would be ignored.
                isLeftVedioRequest=false;
                e.printStackTrace();
            }
        }else {
            try {
                requestDateNew(LiveService.getInstance().girlLeftVedio(getDataContext().roomId,true), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {

                        isLeftVedioRequest=false;
                    }

                    @Override
                    public void onFaild(Object obj) {
                        isLeftVedioRequest=false;
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        isLeftVedioRequest=false;
                    }
                });
            } catch (OpensnsException e) {
                isLeftVedioRequest=false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAgreeOnVideoUserOrGirl(boolean isSucceed) {
        // Normal users confirm going on video through useragreeOnVedio, sending the same free flag
        // as the leave path. Every other user type uses girlAgreeOnVedio. Both notify the master
        // on success.
        if (UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
            try {
                String free=getDataContext().getControl().onWheatFree?"1":"0";
                requestDateNew(LiveService.getInstance().useragreeOnVedio(getDataContext().roomId,free,2), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else {
            try {
                requestDateNew(LiveService.getInstance().girlAgreeOnVedio(getDataContext().roomId,2), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestFetchChangeSex(String roomId) {
        try {
            // Shows a loading dialog while the room-based sex change is sent. On success it toasts
            // and routes to log-out in match mode, so the user signs in again with the new value.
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
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFetchUnUseCard() {
        // Only normal users check for unused pairing cards; other user types do nothing.
        if (UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
            try {
                requestDateNew(NetService.getInstance().getUnUseCard(), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        MatchPairCardBean matchPairCardBean= (MatchPairCardBean) obj;
                        // A card is present when the response, its data and its pair card are all
                        // non-null.
                        if (matchPairCardBean!=null&&matchPairCardBean.getData()!=null&&matchPairCardBean.getData().getPair_card()!=null){
                            // In both branches the state changes only while the current user is
                            // not on the mic. If a card is found, the card flag is set, the count
                            // is stored and the apply button is refreshed to its free state. If
                            // none is found, the flag is cleared and the count is set to 0.
                            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()){
                                getDataContext().getControl().onWheatCard=true;
                                getDataContext().setOnWheatCardNum(matchPairCardBean.getData().getPair_card_count());
                                getDataContext().getImpView().impViewRefreshApplyStateByFree();
                            }
                        }else {
                            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()){
                                getDataContext().getControl().onWheatCard=false;
                                getDataContext().setOnWheatCardNum(0);
                            }
                        }

                    }

                    @Override
                    public void onFaild(Object obj) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void requestGetGroupMembersList(String pair_room_id) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomMembersList(pair_room_id), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    MatchGroupMembersBean matchGroupMembersBean= (MatchGroupMembersBean) obj;
                    // The member dialog opens only when the response carries data; an empty
                    // response, a failure or a network error shows nothing.
                    if (matchGroupMembersBean.getData()!=null){
                        getDataContext().getInteraction().popShowGroupMembersDialog(matchGroupMembersBean);
                    }
                }

                @Override
                public void onFaild(Object obj) {

                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestKitOutUser(final String targetToken,final int block) {
        try {
            // The target's role and account id come from its prefix. "user_5" gives role 0 and
            // account "5"; "girl_5" gives role 1 and account "5". A token with neither prefix is
            // sent with role 0 and an empty account id.
            String roleType="0";
            String accId="";
            if (targetToken.contains("user_")){
                roleType="0";
                accId=targetToken.substring(5);
            }else if (targetToken.contains("girl_")){
                accId=targetToken.substring(5);
                roleType="1";
            }

            // Integer.valueOf turns the role string back into the int that pairKitOut expects.
            // block is passed through unchanged.
            requestDateNew(LiveService.getInstance().pairKitOut(getDataContext().roomId,accId,Integer.valueOf(roleType),block), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // The room's presenter decides from onKicked whether the kick removes the
                    // member. The remote-left handling runs only when it returns true.
                    if (getDataContext().getPresenter().onKicked(targetToken,block)){
                        getDataContext().getPresenter().onRemoteUserLeft(targetToken);
                    }
                }

                @Override
                public void onFaild(Object obj) {

                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestGiveOnLike(final String targetName, final String targetHead, final String toUid) {
        try {
            String targetId="";
            // A target id is sent only for "girl_" targets ("girl_3" becomes "3"); every other uid
            // is sent with an empty target id.
            if (toUid.contains("girl_")){
                targetId=toUid.substring(5);
            }
            if (!getDataContext().getMasterUserId().equals(toUid)){
            }
            // Sends a like with fixed arguments "0", "" and "". On success it updates the balance
            // and then shows the like locally as a one-count gift, without waiting for a channel
            // echo.
            requestDateNoLog(LiveService.getInstance().matchSendLike(getDataContext().roomId,targetId,"0","",""), new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    SendGiftBean sendGiftBean= (SendGiftBean) obj;
                    if (UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                        // Only normal users have the returned balance saved locally.
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                    }
                    final GiftSendBean sendBean=new GiftSendBean();
                    sendBean.setGiftCount(1+"");
                    sendBean.setShowCount(1);
                    sendBean.setShowType(1);
                    // Builds a fixed like gift: count 1, gift id "9999", name "赞", with the sender
                    // taken from local storage and the receiver from the arguments. toUid is
                    // stored with its prefix, which the comparisons below rely on.
                    sendBean.setGiftId("9999");
                    sendBean.setGiftName("赞");
                    sendBean.setReceiverName(targetName);
                    sendBean.setReceiverImage(targetHead);
                    sendBean.setSendName(UserStorage.getInstance().getNickName());
                    sendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
                    sendBean.setSendUid(UserStorage.getInstance().getUid()+"");
                    sendBean.setReceiverUid(toUid);
                    // pushZanMsg receives the channel name, the VIP info and the guard info, and
                    // returns the message that is added to the channel list at the end.
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushZanMsg(getDataContext().channelName,sendBean, getDataContext().getVipInfo(),getDataContext().getMyGuardBean());
                    getDataContext().getImpView().impViewShowSmallGiftView(sendBean,true);
                    getDataContext().getImpView().impViewShowPraiseGiftView(toUid,sendBean);
                    // After a like, the guardian info is refreshed only for the receiver's slot.
                    // If the receiver is the master, the master's is refreshed; if it is the
                    // current on-mic girl, hers is. Any other receiver gets no refresh.
                    if (sendBean.getReceiverUid().equals(getDataContext().getMasterUserId())){
                        getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(),getDataContext().roomId,true);
                    }else if (sendBean.getReceiverUid().equals(getDataContext().getRoleManager().getWheatGirlId())){
                        getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(sendBean.getReceiverUid(),getDataContext().roomId, true);
                    }
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onFaild(Object obj) {
                    SendGiftBean sendGiftBean= (SendGiftBean) obj;
                    if (sendGiftBean.getCode()==10000){
                        // For a balance failure (code 10000), isFastDoubleClick(800) debounces the
                        // toast and the recharge page, so a burst of likes within 800 ms opens it
                        // once. Other failures show the server's message only when it is
                        // non-empty.
                        if (!AppCommon.isFastDoubleClick(800)){
                            ToastUtil.showToast("余额不足请充值");
                            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                        }
                    }else {
                        if (StringUtils.isNotEmpty(sendGiftBean.getMsg())){
                            ToastUtil.showImpactToast(sendGiftBean.getMsg());
                        }
                    }

                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestMasterLeftRoomData() {
        // Only the master with a non-empty stored token sends the leave-room request, and only
        // once per instance because of isMasterLeave.
        if (getDataContext().isMaster){
            if (!TextUtils.isEmpty(UserStorage.getInstance().getToken())){
                if (isMasterLeave){
                    return;
                }
                isMasterLeave=true;
                try {
                    requestDateNoCancel(LiveService.getInstance().leftRoom(getDataContext().roomId), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            // On success, clearMasterActionHistory is called with argument 2.
                            UserStorage.getInstance().clearMasterActionHistory(2);
                        }

                        @Override
                        public void onFaild(Object obj) {

                        }

                        @Override
                        public void onNetWorkError(String errorMsg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void requestReportUser(int reportType, int selFlag, int status, final String filePath) {
        // Only the master can report. The file at filePath is uploaded with the report, then
        // deleted in every outcome: success and both failure callbacks.
        if (getDataContext().isMaster){
            try {
                uploadFilesNoLoding(LiveService.getInstance().reportRoom(reportType, selFlag, status, filePath), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String url) {
                        ToastUtil.showToast("举报成功");
                        FileUtils.deleteFile(filePath);
                    }

                    @Override
                    public void uploadImageFailed(int errorCode) {
                        // Logs the failure code so the cause can be traced, then shows the same
                        // failure toast as the other failure callback.
                        LiveLog.W(getClass(), "举报失败："+errorCode);
                        ToastUtil.showToast("举报失败");
                        FileUtils.deleteFile(filePath);
                    }

                    @Override
                    public void uploadImageFailed(int i, String s) {
                        ToastUtil.showToast("举报失败");
                        FileUtils.deleteFile(filePath);
                        LiveLog.W(getClass(), "举报失败："+i+"==="+s);
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestUpdateRoomEnter(String roomId, final int girl_enter,final int user_enter) {
        // Only the master can change who may enter the room. A loading dialog is shown for the
        // request.
        if (getDataContext().isMaster){
            try {
                requestDateNew(LiveService.getInstance().updateRoomEnter(roomId,girl_enter,user_enter), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        LiveLog.W(getClass(), "设置进入房间状态成功user_enter："+user_enter+"  girl_enter:"+girl_enter);
                        // A value of -1 leaves that side's stored status unchanged. For example,
                        // girl_enter 1 and user_enter -1 updates only girl_enter_status to 1,
                        // although the view still receives both values.
                        if (user_enter!=-1){
                            getDataContext().user_enter_status=user_enter;
                        }
                        if (girl_enter!=-1){
                            getDataContext().girl_enter_status=girl_enter;
                        }
                        getDataContext().getImpView().impViewUpdateJoinStatus(girl_enter,user_enter);
                    }

                    @Override
                    public void onFaild(Object obj) {
                        // The failure response is cast to BaseBean so its code can go into the log
                        // line.
                        BaseBean baseBean= (BaseBean) obj;
                        ToastUtil.showToast("设置失败");
                        LiveLog.W(getClass(), "设置进入房间状态失败user_enter："+user_enter+"  girl_enter:"+girl_enter+"  error:"+baseBean.getCode());
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        ToastUtil.showToast("网络连接失败");
                        LiveLog.W(getClass(), "设置进入房间状态无网络user_enter："+user_enter+"  girl_enter:"+girl_enter);
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void showMsgFailed(BaseBean baseBean) {
        // codes 400 and 10000 are not shown as a failure message
        if (baseBean.getCode()!=400&&baseBean.getCode()!=10000){
            super.showMsgFailed(baseBean);
        }

    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. Then any delayed room-count refresh still queued is
        // removed, so it cannot run after the screen is gone.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels the requests the base presenter tracks. The apply subscription is then disposed
        // separately, since this class holds that one itself.
        cancelRequest();
        if (applySubscription!=null){
            if (!applySubscription.isDisposed()){
                applySubscription.dispose();
            }
        }
    }

}
