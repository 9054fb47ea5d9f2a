/*
 * Sends the party room's server requests and routes each reply into the data context's view,
 * message manager, interaction and presenter. Most calls go through the overridden requestDateNew,
 * which hides the HUD loading indicator before passing on success, failure or network error; a few
 * use the base's requestDateNoLog, requestDateNoCancel or uploadFilesNoLoding instead. Agora user
 * ids carry a five-character girl_ or user_ prefix, which several methods strip to get the server
 * id and map to a sex or type flag. Shared state is a lazily made Handler for one-second count
 * refreshes and two-second wheat-list retries, the pending apply Subscription, guard flags for
 * leave requests and a retry counter. onDestroy empties the Handler queue, cancels requests and
 * disposes the apply subscription.
 */
package com.melrivel.match.livekit.mode.party.presenter.network;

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
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.PartyWheatListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatListImp;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatUpdateImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import io.reactivex.Flowable;
import io.rong.imlib.model.UserInfo;

/**
 * The generic parameters tie the base presenter to this class and to LivePartyContext, whose
 * getDataContext() supplies roomId, isMaster, channelName and the view, message manager,
 * interaction, presenter and role helpers used throughout.
 */
public class LivePartyNetWorkImp extends LiveBasePresenter<LivePartyNetWorkImp,LivePartyContext> implements LivePartyNetWorkProtocol {
    /**
     * Created lazily by getHandler and shared by the delayed room-count requests and the
     * wheat-list retries; onDestroy clears its whole queue.
     */
    private Handler mHandler;


    /**
     * new Handler() binds to the Looper of the thread making the first call, so that call must
     * come from a thread with a Looper, normally the main thread; every later caller gets the same
     * instance.
     */
    public Handler getHandler(){
        if(mHandler==null){
            mHandler=new Handler();
        }
        return mHandler;
    }

  /**
   * Holds the latest apply request so a new apply or onDestroy can dispose it and drop its
   * callbacks.
   */
  private   Subscription applySubscription;

    /**
     * Wraps each caller's callback so the HUD loading indicator is hidden before the caller sees
     * success, failure or network error; requests sent through the other base helpers get no such
     * hiding. synchronized serializes request creation on this instance, and the returned
     * Subscription is the one requestUserApplyUserOrGirl keeps.
     */
    @Override
    public  synchronized  Subscription requestDateNew(Flowable act, String msg, final BaseCallBack callBack) {
        return super.requestDateNew(act, msg, new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onSuccess(object);
            }

            @Override
            public void onFaild(Object object) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onFaild(object);
            }

            @Override
            public void onNetWorkError(String msg) {
                getDataContext().getImpView().hiddenHudLoading();
                callBack.onNetWorkError(msg);

            }
        });
    }
    /**
     * Only the master asks, and the request is posted one second later on the shared Handler, so
     * onDestroy can drop it before it runs. An id containing girl_ gives sex "1", any other gives
     * "0", and the first five characters are dropped: "girl_42" becomes sex "1", target "42";
     * "user_42" becomes sex "0", target "42".
     */
    @Override
    public void requestGetRoomUserNum1(final String agoraTargetId, final String eventType) {
        if(getDataContext().isMaster){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String sex = "";
                        String targetId = "";
                        if (agoraTargetId.contains("girl_")) {
                            sex = "1";
                        } else {
                            sex = "0";
                        }
                        // Expects an id at least five characters long; both known prefixes are
                        // exactly five characters.
                        targetId = agoraTargetId.substring(5);
                        requestDateNew(LiveService.getInstance().partyRoomData(getDataContext().roomId, eventType, sex, targetId), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                MatchNumDataBean bean= (MatchNumDataBean) object;
                                // Failures and network errors are ignored, so the shown count
                                // stays as it was.
                                getDataContext().getImpView().impViewRefreshRoomUserNumber(bean);
                            }
                            @Override
                            public void onFaild(Object object) {
                            }

                            @Override
                            public void onNetWorkError(String msg) {
                            }
                        });
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            },1000);
        }
    }

    /**
     * Same delayed, master-only refresh as requestGetRoomUserNum1 but with empty event type, sex
     * and target, so the count request names no joining user.
     */
    @Override
    public void requestGetRoomUserNum2() {
        if(getDataContext().isMaster){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestDateNew(LiveService.getInstance().partyRoomData(getDataContext().roomId, "", "", ""), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                MatchNumDataBean bean= (MatchNumDataBean) object;
                                getDataContext().getImpView().impViewRefreshRoomUserNumber(bean);
                            }
                            @Override
                            public void onFaild(Object object) {
                            }

                            @Override
                            public void onNetWorkError(String msg) {
                            }
                        });
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            },1000);
        }
    }

    /**
     * Adds a join message for userId, preferring the cached IM profile; with no cache entry, no
     * extra JSON, or extra holding an empty area and age 0, updateUserInfo fetches the profile and
     * posts the message itself.
     */
    @Override
    public void requestGetJoinUserName(final String userId) {
        final UserInfo info =IMUserCacheManager.getUserInfoFromCache(userId);
        if(info!=null&&info.getExtra()!=null&&info.getExtra().length()>0){
            // The extra field is JSON for IMUserExtraBean; area and age come only from it, while
            // the name and portrait come from UserInfo.
            IMUserExtraBean bean=new Gson().fromJson(info.getExtra(),IMUserExtraBean.class);
            // Empty area together with age 0 is treated as an unfilled profile: {"age":0} triggers
            // a fetch, while age 25 with no area uses the cache as is.
            if(TextUtils.isEmpty(bean.getArea())&&bean.getAge()==0){
                updateUserInfo(userId);
            }else{
                CallMsgCmdBean msgDetail= getDataContext().getMessageManager().joinRoomMsg(userId,info.getName(),info.getPortraitUri().toString(),bean.getArea(),bean.getAge());
                getDataContext().getImpView().impViewAddChannelMsg(msgDetail);
                if (userId.startsWith("user_")) {
                    boolean isGuaJiang=getDataContext().isMaster;
                }
            }
        }else{
            updateUserInfo(userId);
        }
    }
    /**
     * Fetches a user card for an agora id, refreshes the IM cache with it and posts the join
     * message, so later joins by the same id take the cache path. A null id sends nothing.
     */
    private  void  updateUserInfo(final  String userId){
       if(userId!=null){
           // isMark is 1 when the current user is of the MARK_USER type, otherwise 0, and is sent
           // as a string.
           int isMark=0;
           if( UserStorage.getInstance().getUserType()== UserType.MARK_USER){
               isMark=1;
           }
           String currentId=""+UserStorage.getInstance().getUid();
           String type="0";
           String  targetId="";
           // The prefix sets the type and five characters are stripped: "girl_7" gives type "1",
           // target "7"; "user_7" gives type "0", target "7". An id with neither prefix keeps type
           // "0" and an empty target.
           if(userId.contains("girl_")){
               type="1";
               targetId=userId.substring(5);
           }
           if(userId.contains("user_")){
               type="0";
               targetId=userId.substring(5);
           }
           try {
               // Sent through requestDateNoLog rather than requestDateNew, so no HUD hiding is
               // attached; failures and network errors post no join message.
               requestDateNoLog(NetService.getInstance().getUserCardInfo(isMark+"",type,currentId,targetId), new BaseCallBack() {
                   @Override
                   public void onSuccess(Object object) {
                       UserCardBean bean= (UserCardBean) object;
                       // The cache is refreshed before the message is built so the next
                       // requestGetJoinUserName for this id finds area and age locally.
                       IMUserCacheManager.refreshImUserInfoCache(userId,bean.getData().getName(),bean.getData().getHeadimg(),bean.getData().getRegion(),bean.getData().getAge());
                       CallMsgCmdBean msgDetail= getDataContext().getMessageManager().joinRoomMsg(userId,bean.getData().getName(),bean.getData().getHeadimg(),bean.getData().getRegion(),bean.getData().getAge());
                       getDataContext().getImpView().impViewAddChannelMsg(msgDetail);
                       if(userId.startsWith("user_")){
                           boolean isGuajiang=getDataContext().isMaster;
                       }
                   }

                   @Override
                   public void onFaild(Object object) {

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
     * Reports on-mic time for the current room; nothing is sent while roomId is null or empty. The
     * master's outcome is only logged; for everyone else the same request is sent whichever user
     * type applies, and its outcome is ignored.
     */
    @Override
    public void requestUploadOnLineHistory() {
        if(getDataContext().roomId!=null&&getDataContext().roomId.length()>0){
            try {
                if(getDataContext().isMaster){
                    LiveLog.W(getClass(),"红娘上报上麦计时");
                    requestDateNew(LiveService.getInstance().partyAddOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            LiveLog.W(getClass(),"红娘上报上麦计时成功");
                        }

                        @Override
                        public void onFaild(Object object) {
                            // The failure object is cast to BaseBean; a null bean or null message
                            // just skips the log line.
                            BaseBean baseBean= (BaseBean) object;
                            if(baseBean!=null&&baseBean.getMsg()!=null){
                                LiveLog.W(getClass(),"红娘上报上麦计时失败："+baseBean.getMsg());
                            }
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                            LiveLog.W(getClass(),"红娘上报上麦计时失败：网络连接失败");
                        }
                    });

                }else{
                    if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                        requestDateNew(LiveService.getInstance().partyAddOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {

                            }

                            @Override
                            public void onFaild(Object object) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
                    }else{
                        requestDateNew(LiveService.getInstance().partyAddOnLineHistory(getDataContext().roomId), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {

                            }

                            @Override
                            public void onFaild(Object object) {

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

    }

    /**
     * Fetches recommended rooms for the current room and shows the timed recommendation popup only
     * when both data and recommend_info are present; every other outcome does nothing.
     */
    @Override
    public void requestGetInviteRoomData() {
        try {
            requestDateNew(LiveService.getInstance().matchGetRecommend(getDataContext().roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    MatchRecommendInfo infos= (MatchRecommendInfo) object;
                    if(infos.getData()!=null&&infos.getData().getRecommend_info()!=null){
                        getDataContext().getInteraction().popShowTimerRecommendRoom(infos);
                    }
                }

                @Override
                public void onFaild(Object object) {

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
     * Sends a mic apply for the current room only when state is 0 or 3; any other state does
     * nothing. isLoding true passes "DIALOG_LOADING" as the request message, false an empty one.
     */
    @Override
    public void requestUserApplyUserOrGirl(int state,boolean isLoding) {
        if(state==0||state==3){
            // Disposes any earlier pending apply first, so only the newest request's callbacks run
            // and a repeated apply does not toast or refresh twice.
            if(applySubscription!=null && !applySubscription.isDisposed()){
                applySubscription.dispose();
            }
            try {
               applySubscription= requestDateNew(LiveService.getInstance().partyApply(getDataContext().roomId), isLoding ?"DIALOG_LOADING":"", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtil.showToast("申请成功");
                        applySuccess();
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean= (BaseBean) object;
                        // Code 10000 starts the low-balance flow; showMsgFailed skips the generic
                        // message for this code, so this is the only feedback. Other failure codes
                        // get nothing here.
                        if(baseBean.getCode()==10000){
                            applyNoBlance();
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

         }
    }
//申请成功
    private void applySuccess(){
        // Refreshes the apply state in the view, then has the message manager send the master an
        // update-number notice.
        getDataContext().getImpView().impViewRefreshApplyStateBySuccess();
        getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
    }
//申请余额不足
   private  void   applyNoBlance(){
       // Shows a long toast, records the recharge_gift_click event through MobclickAgent and opens
       // the recharge page in party mode.
       ToastUtil.showLongToast("金币余额不足，请充值");
       MobclickAgent.onEvent(getContext(), "recharge_gift_click");
       getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.PARTY_MODE);
   }
    //申请人取消申请
    @Override
    public void requestDisAgreeOnVideoUserOrGirl() {
        // On success the master gets the same update-number notice as after an apply; failures and
        // network errors are silent.
        try {
            requestDateNew(LiveService.getInstance().partyDisagreeOnVedio(getDataContext().roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                }

                @Override
                public void onFaild(Object object) {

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
     * Guards against duplicate leave requests. Every callback outcome resets it, as does a failure
     * to build the request.
     */
    private  boolean isLeftVedioRequest=false;
    //取消或离开视频互动结束PayId
    @Override
    public void requestLeftVideoPayUserOrGirl() {
        // A second call before any callback or build failure returns here without sending.
        if(isLeftVedioRequest){
            return;
        }
        isLeftVedioRequest=true;
        try {
            requestDateNew(LiveService.getInstance().partyLeftVedio(getDataContext().roomId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    isLeftVedioRequest=false;
                }

                @Override
                public void onFaild(Object object) {
                    isLeftVedioRequest=false;
                }

                @Override
                public void onNetWorkError(String msg) {
                    isLeftVedioRequest=false;
                }
            });
        } catch (OpensnsException e) {
            isLeftVedioRequest=false;
            e.printStackTrace();
        }
    }

    /**
     * Sends a single like as a gift message: the GiftSendBean is serialized to JSON and carried in
     * the request, and on success the same bean drives the small gift view, the praise view and
     * the channel message.
     */
    @Override
    public void requestGiveOnLike(final String receiverName, final String receiverImage, final String girlId) {
        try {
            String giftCount="1";
            String type="0";
            String toIdStr="";
            // Only girl_ ids produce a target: "girl_9" gives "9"; any other id leaves toIdStr
            // empty.
            if(girlId.contains("girl_")){
                toIdStr=girlId.substring(5);
            }
            String toUserId="";
            // When the receiver is not the master, toUserId carries the link room id; liking the
            // master sends it empty.
            if(!getDataContext().getMasterUserId().equals(girlId)){
                toUserId=getDataContext().getLinkRoomId();
            }
            final GiftSendBean sendBean=new GiftSendBean();
            sendBean.setGiftCount(giftCount);
            sendBean.setShowCount(1);
            sendBean.setShowType(1);
            sendBean.setGiftId("9999");
            sendBean.setGiftName("赞");
            sendBean.setReceiverName(receiverName);
            sendBean.setReceiverImage(receiverImage);
            sendBean.setSendName(UserStorage.getInstance().getNickName());
            sendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
            sendBean.setSendRoomId(getDataContext().roomId);
            sendBean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
            sendBean.setReceiverUid(girlId);
            String gsonData=new Gson().toJson(sendBean);
            requestDateNoLog(LiveService.getInstance().matchSendLike(getDataContext().roomId,toIdStr,type,gsonData,toUserId), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    SendGiftBean sendGiftBean= (SendGiftBean) object;
                    // Only NOMAL_USER accounts store the returned balance locally.
                    if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                    }
                    CallMsgCmdBean message= getDataContext().getMessageManager().pushZanMsg(getDataContext().channelName,sendBean,getDataContext().getVipInfo(), getDataContext().getMyGuardBean());
                    getDataContext().getImpView().impViewShowSmallGiftView(sendBean,true);
                    getDataContext().getImpView().impViewShowPraiseGiftView(girlId,sendBean);
                    //刷新接收方守护信息
                    if(sendBean.getReceiverUid().equals(getDataContext().getMasterUserId())){
                        // Guardian refresh depends on the receiver: always for the master, and for
                        // girl_ or user_ ids only while the role manager still holds a role for
                        // them; any other receiver gets no refresh.
                        getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(),getDataContext().roomId,true);
                    }else if(sendBean.getReceiverUid().startsWith("girl_")){
                        if(getDataContext().getRoleManager().hasUserRole(sendBean.getReceiverUid())){
                            getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(sendBean.getReceiverUid(),getDataContext().roomId,true);
                        }
                    }else if(sendBean.getReceiverUid().startsWith("user_")){
                        if(getDataContext().getRoleManager().hasUserRole(sendBean.getReceiverUid())) {
                            getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(sendBean.getReceiverUid(), getDataContext().roomId, true);
                        }
                    }
                    // The channel message is added last, after the gift views and guardian
                    // refresh.
                    getDataContext().getImpView().impViewAddChannelMsg(message);
                }

                @Override
                public void onFaild(Object object) {
                    final SendGiftBean sendGiftBean= (SendGiftBean) object;
                    // Code 10000 means low balance: the toast and recharge page are skipped when
                    // AppCommon.isFastDoubleClick(800) flags this call as too soon after the
                    // previous one, so rapid repeated likes open one page. Other codes show the
                    // server message only when it is non-empty.
                    if(sendGiftBean.getCode()==10000){
                        if(!AppCommon.isFastDoubleClick(800)){
                            ToastUtil.showToast("余额不足请充值");
                            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.PARTY_MODE);
                        }
                    }else{
                        if(StringUtils.isNotEmpty(sendGiftBean.getMsg())){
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

    @Override
    public void requestAgreeOnVideoUserOrGirl(final boolean isBuy, int seatId) {

        try {
            // Accepts a mic request into seatId for the current room; on success the master gets
            // the update-number notice, and failures are silent.
            requestDateNew(LiveService.getInstance().partyAgreeOnVedio(getDataContext().roomId, seatId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }
    //切换性别，成功后退出登录
    @Override
    public void requestFetchChangeSex(String password) {
        try {
            // Uses "DIALOG_LOADING" as the request message; on success the toast is shown and the
            // page moves to login-out in party mode.
            requestDateNew(NetService.getInstance().changeSexByRoom(password), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.showToast("修改成功");
                    getDataContext().getInteraction().pageToLoginOut(CallEnums.CallModeType.PARTY_MODE);
                }

                @Override
                public void onFaild(Object object) {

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
     * user_ ids give sexType 0 and girl_ ids 1, each with five characters stripped; other ids send
     * sexType 0 and an empty target. On success the presenter's onKicked returns whether
     * onRemoteUserLeft must also run for this id.
     */
    @Override
    public void requestKitOutUser(final String userId, final int type) {
        try {
            String  targetId="";
            int sexType=0;
            if(userId.contains("user_")){
                sexType=0;
                targetId=userId.substring(5);
            }else if(userId.contains("girl_")){
                sexType=1;
                targetId=userId.substring(5);
            }
            requestDateNew(LiveService.getInstance().pairKitOut(getDataContext().roomId,targetId,sexType,type), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    boolean isMessage=getDataContext().getPresenter().onKicked(userId, type);
                    if(isMessage){
                        getDataContext().getPresenter().onRemoteUserLeft(userId);
                    }
                }

                @Override
                public void onFaild(Object object) {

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
     * Manual invite: same as the four-argument form with isAutoSend false, so the HUD and
     * confirmation toast are shown.
     */
    @Override
    public void requestAddApplyUserOrGirl(String serviceId, String agoraUserId, String agoraRoomId) {
        requestAddApplyUserOrGirl(serviceId, agoraUserId, agoraRoomId,false);
    }
    /**
     * Only the master sends an invite. For a manual send the HUD is shown first; the
     * requestDateNew wrapper hides it on any outcome, and the catch hides it when the request
     * cannot be built. Automatic sends skip both HUD and toast, but every successful send logs and
     * broadcasts the invitation with serviceId on the channel.
     */
    @Override
    public void requestAddApplyUserOrGirl(final String serviceId, String agoraUserId, String agoraRoomId,final boolean isAutoSend) {
        if(!isAutoSend&&getDataContext().isMaster){
            getDataContext().getImpView().showHudLoading("正在发送邀请...");
        }
        if(getDataContext().isMaster){
            try {
                requestDateNew(LiveService.getInstance().partyAddApply(agoraUserId, agoraRoomId,getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if(!isAutoSend){
                            ToastUtil.showToast("已发出邀请");
                        }
                       LiveLog.W(getClass(),"上麦邀请","serviceId:"+serviceId);
                        getDataContext().getMessageManager().sendMoreInvitationMsg(getDataContext().channelName,serviceId);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } catch (OpensnsException e) {
                if(!isAutoSend){
                    getDataContext().getImpView().hiddenHudLoading();
                }
                e.printStackTrace();
            }
        }

    }

    @Override
    public void requestAddInviteUserOrGirl(String agoraUserId, int type) {
        // Master-only; type 0 goes to addInviteUser and any other type to addInviteGirl. Outcomes
        // are ignored beyond the wrapper hiding the HUD.
        if(getDataContext().isMaster){
            if(type==0){
                try {
                    requestDateNew( LiveService.getInstance().addInviteUser(agoraUserId,getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onFaild(Object object) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    requestDateNew( LiveService.getInstance().addInviteGirl(agoraUserId,getDataContext().roomId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onFaild(Object object) {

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
    }

    @Override
    public void requestGetGroupMembersList(String password) {
        try {
            // The password is passed to pairRoomMembersList as given; the members dialog appears
            // only when the response has data.
            requestDateNew( LiveService.getInstance().pairRoomMembersList(password), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    MatchGroupMembersBean membersBean= (MatchGroupMembersBean) object;
                    if(membersBean.getData()!=null){
                        getDataContext().getInteraction().popShowGroupMembersDialog(membersBean);
                    }
                }

                @Override
                public void onFaild(Object object) {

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
   * Set on the first leave call and cleared nowhere in this class, so each instance sends at most
   * one leave request, whatever its outcome.
   */
  private   boolean isMasterLeave=false;
  //主持人离开
    @Override
    public void requestMasterLeftRoomData() {
        // Non-masters send nothing. The request uses requestDateNoCancel without the HUD wrapper,
        // and success clears the stored master action history.
        if(getDataContext().isMaster){
            if(isMasterLeave){
                return;
            }
                 isMasterLeave=true;
                try {
                    requestDateNoCancel(LiveService.getInstance().partyLeftRoom(getDataContext().roomId), new BaseCallBack() {
                         @Override
                         public void onSuccess(Object object) {
                             UserStorage.getInstance().clearMasterActionHistory(3);
                         }

                         @Override
                         public void onFaild(Object object) {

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
     * Master-only report: reportRoom carries the type fields and the local file path, and
     * uploadFilesNoLoding sends it. Every outcome deletes the local file, so localUrl must point
     * to a copy that can be discarded.
     */
    @Override
    public void requestReportUser(int type, int report_type, int report_user_type, final String localUrl) {
        if(getDataContext().isMaster){
            try {
                uploadFilesNoLoding(LiveService.getInstance().reportRoom(type,report_type,report_user_type,localUrl), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String imgUrls) {
                        ToastUtil.showToast("举报成功");
                        FileUtils.deleteFile(localUrl);
                    }

                    @Override
                    public void uploadImageFailed(int code) {
                        LiveLog.W(getClass(),"举报失败："+code);
                        ToastUtil.showToast("举报失败");
                        FileUtils.deleteFile(localUrl);
                    }

                    @Override
                    public void uploadImageFailed(int code, String msg) {
                        ToastUtil.showToast("举报失败");
                        FileUtils.deleteFile(localUrl);
                        LiveLog.W(getClass(),"举报失败："+code+"==="+msg);
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }
   /**
    * Counts automatic retries of updateWheatList made without a callback; shared by all such calls
    * and reset on success or after the third retry.
    */
   private  int updateNum=0;

    /**
     * Master-only. With a callback the result goes straight to it and nothing retries. With a null
     * callback each failure or network error reposts the update after two seconds, raising
     * updateNum first; after retries 1, 2 and 3 the next failure finds updateNum at 3, resets it
     * to 0 and stops, so at most four requests go out.
     */
    @Override
    public void updateWheatList(final String room_id, final String vedio_index, final PartyWheatUpdateImp callBack) {
       if( getDataContext().isMaster){
           try {
               requestDateNoCancel(LiveService.getInstance().updateVedioIndex(room_id,vedio_index), new BaseCallBack() {
                   @Override
                   public void onSuccess(Object object) {
                       if(callBack!=null){
                           callBack.onUpdateSuccess(room_id,vedio_index);
                       }
                       // Reset after success so a later series of failures gets its full three
                       // retries.
                       updateNum=0;
                   }

                   @Override
                   public void onFaild(Object object) {
                       if(callBack!=null){
                           callBack.onUpdateFail();
                       }else{
                           if(updateNum==3){
                               updateNum=0;
                           }else{
                               // The retry is posted on the shared Handler, so onDestroy drops a
                               // pending one.
                               getHandler().postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       updateNum=updateNum+1;
                                       updateWheatList(room_id,vedio_index,callBack);
                                   }
                               },2000);

                           }
                       }
                   }

                   @Override
                   public void onNetWorkError(String msg) {
                       if(callBack!=null){
                           callBack.onUpdateFail();
                       }else{
                           if(updateNum==3){
                               updateNum=0;
                           }else{
                               getHandler().postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       updateNum=updateNum+1;
                                       updateWheatList(room_id,vedio_index,callBack);
                                   }
                               },2000);
                           }
                       }
                   }
               });
           } catch (OpensnsException e) {
               e.printStackTrace();
           }
       }
    }



    /**
     * Gives the listener the stored vedio_index, or null when the response, its data, room_info or
     * the index is missing or empty. Failures pass the server code and message, network errors the
     * fixed code -1004. The listener must be non-null, though it is never called when the request
     * cannot be built.
     */
    @Override
    public void getWheatList(String room_id, final PartyWheatListImp listener) {
        try {
         requestDateNoCancel(LiveService.getInstance().getVedioIndex(room_id), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    PartyWheatListBean bean= (PartyWheatListBean) object;
                    if(bean!=null&&bean.getData()!=null&&bean.getData().getRoom_info()!=null&&!TextUtils.isEmpty(bean.getData().getRoom_info().getVedio_index())){
                        listener.onSuccess(bean.getData().getRoom_info().getVedio_index());
                    }else {
                        listener.onSuccess(null);
                    }
                }
                @Override
                public void onFaild(Object object) {
                    BaseBean bean= (BaseBean) object;
                    listener.onFail(bean.getCode(),bean.getMsg());
                }

                @Override
                public void onNetWorkError(String msg) {
                    listener.onFail(-1004,"网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }



    //    错误码400和10000不弹出错误提示
    @Override
    protected void showMsgFailed(BaseBean msg) {
        // Dropping these leaves code 10000 to the low-balance flows in the apply and like
        // callbacks; every other code goes to the base display.
        if(msg.getCode()==400||msg.getCode()==10000){

        }else{
            super.showMsgFailed(msg);
        }
    }

    /**
     * Base teardown runs first; removeCallbacksAndMessages(null) then removes every pending post,
     * so delayed count refreshes and wheat-list retries never fire after destroy. cancelRequest
     * follows and the apply subscription is disposed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelRequest();
        if(applySubscription!=null && !applySubscription.isDisposed()){
            applySubscription.dispose();
        }
    }
}
