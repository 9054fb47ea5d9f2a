/*
 * Receives call-library callbacks for signalling, media, channel and network events and turns them
 * into updates on the shared LiveVideoContext: its view pager, view interface, presenter, role
 * manager, wheat manager and cross manager. Every callback reads that context through
 * getDataContext(), so bindDataContext must run first; it also builds the message dispatcher that
 * channel messages are forwarded to. Remote ids are sorted by form: an id equal to the master user
 * id, an id containing "user_", and any other id (a "girl_" id, or one that checkOtherMatch
 * accepts) each fill a separate slot in the role manager and a separate video view.
 * refreshRemoteUserData fills those slots, onRanderRomoteUserVideo draws only ids the slots hold,
 * and onRemoteUserLeft empties them. A lazily created Handler delays the VIP refresh and is
 * drained in onDestroy.
 */
package com.melrivel.match.livekit.mode.video.presenter.servicelisten;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveErrorToast;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

public class LiveVideoServiceListenerImp extends LiveBasePresenter<LiveVideoServiceListenerImp, LiveVideoContext> implements IMatchCallListener, LiveVideoServiceListenerProtocol {

    /**
     * Built in bindDataContext and bound to the same context; it stays null until then, which is
     * why onMessageChannelReceive, onDestroy and onResetContext check it before use.
     */
    private LiveVideoMessageDispatchImp mLiveVideoMessageDispatchImp;//消息处理类
    /**
     * Created on first use by getHandler; onDestroy removes all of its pending callbacks, so a
     * queued VIP refresh cannot run after teardown.
     */
    private Handler mHandler;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the first call
     * must come from a thread that has one; later calls reuse that same instance.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public LiveVideoServiceListenerImp bindDataContext(LiveVideoContext dataContext, Context context) {
        // The dispatcher is built before the superclass binding and shares this presenter's data
        // context; the superclass result is returned so the call keeps its fluent return type.
        mLiveVideoMessageDispatchImp =new LiveVideoMessageDispatchImp().bindDataContext(dataContext,context);
        return super.bindDataContext(dataContext, context);
    }

    /**
     * 信令服务连接失败
     */
    @Override
    public void onFirstStartServiceError() {
        LiveLog.W(getClass(), "相亲服务连接失败");
        // Paging is locked while the reconnect view shows; for non-master users it is unlocked
        // again in onMediaConnected.
        getDataContext().getViewPager().setScroll(false);
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "相亲服务连接失败，点击重试", 2);
    }

    /**
     * 信令连接成功
     */
    @Override
    public void onSigalConnected() {
        AsyncBaseLogs.makeLog(getClass(), "信令连接成功");
        // The firstConnect flag on the control object makes this block run once: later signalling
        // reconnects skip the history request, IM state and VIP refresh, while reInitJoinType
        // below runs on every call.
        if (!getDataContext().getControl().firstConnect) {
            LiveLog.W(getClass(), "callLib - onCallConnected");
            getDataContext().getControl().firstConnect = true;
            if (!getDataContext().isMaster) {
                // Only a non-master user requests message history for MATCH_MODEL.
                getDataContext().getPresenter().requestGetHistoryMessage(CallEnums.CallModeType.MATCH_MODEL);
            }
            getDataContext().getImpView().impViewUpdateIMState(true);
            if (getDataContext().getVipInfo() != null) {
                // The VIP refresh runs 300 ms later on the handler and reads getVipInfo again at
                // that time, not the value checked above; onDestroy cancels it if teardown comes
                // first.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataContext().getMessageManager().onMessageToRefreshUserVip(getDataContext().getVipInfo());
                    }
                }, 300);
            }
        }
        CallSwitchModeUtils.getInstance().reInitJoinType();
    }

    /**
     * rtm 重连回调
     */
    @Override
    public void onRtmReconnected() {
        // After the RTM link returns, the room user count is requested for the recorded
        // second-master id and the call service is asked for the channel member list again.
        getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        AsyncBaseLogs.makeLog(getClass(), "同步信息");
        CallWorkService.getInstance().getChannelMembers();
    }

    /**
     * media 平台连接成功
     */
    @Override
    public void onMediaConnected() {
        LiveLog.W(getClass(), "callLib - onMediaConnected");
        // The master applies its video config; a non-master with no seat of its own is switched to
        // client role 2 instead.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().setMasterVideoConfig();
        }
        if (!getDataContext().isMaster) {
            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                getDataContext().getPresenter().setClientRole(2);
            }
            //允许页面滑动
            getDataContext().getViewPager().setScroll(true);
            getDataContext().getImpView().impViewHiddenReconnectComponent();
        }
        // The recording signal volume of 200 is set for master and non-master users alike, after
        // the role-specific steps.
        getDataContext().getPresenter().adjustRecordingSignalVolume(200);
        getDataContext().getImpView().impViewHiddenReconnectComponent();
    }

    /**
     * media 平台重连
     */
    @Override
    public void onMediaReConnected() {
        // The whole reconnect sequence is left to the presenter's autoReConnect.
        getDataContext().getPresenter().autoReConnect();
    }

    /**
     * 用户丢包
     */
    @Override
    public void onMediaLostFailed() {
        // Shows the reconnect view with type 3; onMediaLoss passes 1 and onFirstStartServiceError
        // passes 2 with a message, so the view can tell the three causes apart.
        getDataContext().getViewPager().setScroll(false);
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "", 3);
    }

    /**
     * 信令服务器用户列表回调
     *
     * @param userList 当前频道用户列表
     */
    @Override
    public void onSigalChannelUserList(List<String> userList) {
        // The first full member list goes to the wheat manager's initUserList; later lists arrive
        // through onSigalChannelRefreshUserList.
        getDataContext().getWheatManager().initUserList(userList);//初始化房间用户
        LiveLog.W(getClass(), "callLib - onSigalChannelUserList");
    }

    /**
     * 信令服务器刷新用户列表回调
     *
     * @param userList 当前频道用户列表
     */
    @Override
    public void onSigalChannelRefreshUserList(List<String> userList) {
        LiveLog.W(getClass(), "callLib - onSigalChannelRefreshUserList");
        // A refreshed list only adds ids the wheat manager does not yet hold; ids missing from the
        // list are not removed here, because removal happens only in onUserLeft.
        for (int i = 0; i < userList.size(); i++) {//从心跳包进房间，类似于进房事件
            if (!getDataContext().getWheatManager().isHasUser(userList.get(i))) {
                getDataContext().getWheatManager().joinAddUserProfile(userList.get(i));
            }
        }
    }

    /**
     * 信令服务器 rtm 加入用户
     *
     * @param userId 用户id
     */
    @Override
    public void onUserJoin(String userId) {
        LiveLog.W(getClass(), "用户/妹子加入", "userId:" + userId);
        // Nothing happens if the context or presenter is absent; the same guard appears in
        // onUserLeft.
        if (getDataContext() != null && getDataContext().getPresenter() != null) {
            // The second argument is "0" here and "1" in onUserLeft, so a single request covers
            // both joins and leaves.
            getDataContext().getPresenter().requestGetRoomUserNum1(userId, "0", "");
            getDataContext().getPresenter().requestGetJoinUserName(userId);
            getDataContext().getWheatManager().joinAddUserProfile(userId);
        }
    }

    /**
     * 信令服务器 rtm 离开用户
     *
     * @param userId 用户id
     */
    @Override
    public void onUserLeft(String userId) {
        LiveLog.W(getClass(), "用户/妹子离开", "userId:" + userId);
        if (getDataContext() != null && getDataContext().getPresenter() != null) {
            getDataContext().getPresenter().requestGetRoomUserNum1(userId, "1", "");
            // A leaving user loses both the stored profile and any entry in the invite history.
            getDataContext().getWheatManager().leftDeleteUserProfile(userId);
            getDataContext().getWheatManager().leftDeleteHistoryInviteUser(userId);
        }
    }

    /**
     * 用户加入返回
     *
     * @param liveUserId agoraId转换userid
     * @param mediaId    媒体平台mediaid
     */
    @Override
    public void onRemoteUserJoined(String liveUserId, int mediaId) {
        LiveLog.W(getClass(), "有人上麦", "userId:" + liveUserId);
        // Ids are sorted in this order: master id, then ids containing "user_", then the rest. The
        // master is refreshed every time, but each guest slot only the first time. Example:
        // "user_12" arrives while no first user is stored, so it is stored and refreshed; a later
        // "user_34" is skipped.
        if (liveUserId.equals(getDataContext().getMasterUserId())) {//红娘
            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {//我没有上麦
                getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
            }
            refreshRemoteUserData(liveUserId, mediaId);
        } else {//男女嘉宾
            // Set only when a first-on-seat slot is filled by this call, so repeat joins never
            // refresh the guest again.
            boolean isAdd = false;
            if (liveUserId.contains("user_")) {
                if (!getDataContext().getRoleManager().isHasFirstOnWheatUserId()) {
                    isAdd = true;
                    getDataContext().getRoleManager().setFirstOnWheatUserId(liveUserId);
                }
            } else {
                // An id that checkOtherMatch accepts by media id is refreshed at once, without the
                // first-girl check.
                if (getDataContext().getPresenter().checkOtherMatch(mediaId)) {//副红娘
                    refreshRemoteUserData(liveUserId, mediaId);
                } else {
                    if (!getDataContext().getRoleManager().isHasFirstOnWheatGirlId()) {
                        isAdd = true;
                        getDataContext().getRoleManager().setFirstOnWheatGirlId(liveUserId);
                    }
                }
            }
            if (isAdd) {
                refreshRemoteUserData(liveUserId, mediaId);
            }
        }
    }

    /**
     * 渲染用户
     *
     * @param liveUserId agoraId转换userid
     * @param mediaId    媒体平台mediaid
     */
    @Override
    public void onRanderRomoteUserVideo(String liveUserId, int mediaId) {
        LiveLog.W(getClass(), "加载远程视频", "liveUserId:" + liveUserId + " mediaId:" + mediaId);
        // Slot data is refreshed before the view is created, so a null surface still leaves the id
        // recorded in its slot with nothing drawn.
        refreshRemoteUserData(liveUserId, mediaId);
        SurfaceView surfaceV = getDataContext().getPresenter().createRemoteRendererView(mediaId);
        if (surfaceV == null) {
            return;
        }
        // For the master, the old view is removed before the new one is added, so a repeated
        // callback replaces the view rather than stacking a second one.
        if (liveUserId.equals(getDataContext().getMasterUserId())) {//红娘上麦
            getDataContext().getPresenter().removeMasterAdapterView();
            getDataContext().getPresenter().addMasterAdapterView(surfaceV);
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, false);
            // When this device also holds a seat, its own guardian data is requested with the flag
            // true, through the user or girl request chosen by the stored user type.
            if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {//我和红娘同麦
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, true);
                } else {
                    getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, true);
                }
            }
            LiveLog.W(getClass(), "红娘上麦", "mediaId:" + CallIdUtils.transfromUserId(mediaId));
        } else {
            // A "user_" id is drawn only if it matches the recorded seat. Example: the slot holds
            // "user_1" and a callback comes for "user_2"; refreshRemoteUserData returns early,
            // this check fails, and no view is added.
            if (liveUserId.contains("user_") && !getDataContext().getRoleManager().getWheatUserId().equals(liveUserId)) {//未记录上麦用户则不渲染
                return;
            }
            // A "girl_" id is drawn only if it is the second master by media id or the recorded
            // girl; an id with neither prefix passes both checks and falls into the girl or
            // second-master branch below.
            if (liveUserId.contains("girl_") && !getDataContext().getPresenter().checkOtherMatch(mediaId) && !getDataContext().getRoleManager().getWheatGirlId().equals(liveUserId)) {
                return;
            }
            if (liveUserId.contains("user_")) {
                getDataContext().getPresenter().removeUserVideoAdapterView();
                getDataContext().getPresenter().addManAdapterView(surfaceV);
                // On the master side, the link-tip timer is started when the other seat is still
                // empty and removed once both seats are filled; the girl branch mirrors this.
                if (getDataContext().isMaster) {
                    getDataContext().getImpView().impViewRequestCheckPairCard(CallIdUtils.transfromUserId(mediaId), getDataContext().roomId);
                    if (!getDataContext().getRoleManager().isHasWheatGirl()) {
                        getDataContext().getPresenter().timerTaskToAddLinkTipTask();
                    } else {
                        getDataContext().getPresenter().timerTaskToRemoveLinkTipTask();
                    }
                }
                LiveLog.W(getClass(), "用户上麦", "mediaId:" + CallIdUtils.transfromUserId(mediaId));
            } else {
                if (getDataContext().getPresenter().checkOtherMatch(mediaId)) {
                    getDataContext().getPresenter().removeOtherMasterAdapterView();
                    getDataContext().getPresenter().addOtherMasterAdapterView(surfaceV);
                    LiveLog.W(getClass(), "副红娘上麦", "mediaId:" + CallIdUtils.transfromUserId(mediaId));
                } else {
                    getDataContext().getPresenter().removeGirlAdapterView();
                    getDataContext().getPresenter().addGirlAdapterView(surfaceV);
                    if (getDataContext().isMaster) {
                        if (!getDataContext().getRoleManager().isHasWheatUser()) {
                            getDataContext().getPresenter().timerTaskToAddLinkTipTask();
                        } else {
                            getDataContext().getPresenter().timerTaskToRemoveLinkTipTask();
                        }
                    }
                    LiveLog.W(getClass(), "女嘉宾上麦", "mediaId:" + CallIdUtils.transfromUserId(mediaId));
                }
            }

        }
        // The master refreshes the room count after any join that got drawn; the early returns
        // above skip this.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        }
    }

    /**
     * 加载远程首帧画面回调
     *
     * @param agoraId  agoraUserid
     * @param mediaId  media 平台中的id
     */
    @Override
    public void onFirstShowRomoteUserVideo(String agoraId, int mediaId) {
        // The master's media id is derived from the master user id with transfromVideoId, and
        // render mode 1 is applied only when the master's first frame arrives.
        if (mediaId == CallIdUtils.transfromVideoId(getDataContext().getMasterUserId())) {//红娘加载首帧画面
            CallWorkService.getInstance().setRemoteRenderMode(CallIdUtils.transfromVideoId(getDataContext().getMasterUserId()), 1);
        }
    }

    /**
     * 用户离开返回
     *
     * @param agoraUserId agoraId转换userid
     */
    @Override
    public void onRemoteUserLeft(String agoraUserId) {
        LiveLog.W(getClass(), "麦位上-下麦", "userId:" + agoraUserId);
        // The count refresh runs for every departure, before the departing id is identified.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        }
        // Any remote departure during cross-room media stops the cross link, whichever user left.
        if (getDataContext().getControl().isChannelMedia) {//跨房通信
            getDataContext().getPresenter().stopCross();
            getDataContext().getImpView().impViewRefreshOnCrossStop();
        }
        // The checks run in a fixed order: second master, girl, user, then master. The length
        // checks keep an empty departing id from matching an empty girl or user slot.
        if (getDataContext().getRoleManager().getMasterOtherId().equals(agoraUserId)) {//副红娘下麦
            LiveLog.E("用户上-下麦  副红娘下麦" + agoraUserId);
            getDataContext().getPresenter().removeOtherMasterAdapterView();
            getDataContext().getImpView().impViewShowMasterOtherScreenType(false);
            getDataContext().getRoleManager().clearOtherMatchData();
            getDataContext().getImpView().impViewIsHiddenBanner(false);
            getDataContext().getImpView().impViewRefreshOnCrossStop();
            // Clearing the cross apply info lets a new cross request start fresh once the second
            // master is gone.
            getDataContext().getCrossManager().setCrossApplyInfo(null);
            if (getDataContext().isMaster) {
                LiveLog.W(getClass(), "副红娘已下麦" + agoraUserId);
                getDataContext().getPresenter().requestLinkLeft(agoraUserId);
                getDataContext().getPresenter().refreshOnlineCountDelay();
            }
        } else if (getDataContext().getRoleManager().getWheatGirlId().length() > 0 && agoraUserId.equals(getDataContext().getRoleManager().getWheatGirlId())) {//女嘉宾下麦
            LiveLog.E("用户上-下麦 妹子下麦" + agoraUserId);
            getDataContext().getPresenter().removeGirlAdapterView();
            getDataContext().getImpView().impViewShowGirlScreenType(false);
            getDataContext().getRoleManager().clearWheatGirlInfo();
            if (getDataContext().isMaster) {
                // Only the master also clears the wheat manager's girl record, then sets the
                // link-tip timer by whether the user seat is still filled.
                getDataContext().getWheatManager().clearGirlOnWheat();
                LiveLog.W(getClass(), "妹子已下麦");
                if (!getDataContext().getRoleManager().isHasWheatUser()) {
                    getDataContext().getPresenter().timerTaskToAddLinkTipTask();
                } else {
                    getDataContext().getPresenter().timerTaskToRemoveLinkTipTask();
                }
            }
        } else if (getDataContext().getRoleManager().getWheatUserId().length() > 0 && agoraUserId.equals(getDataContext().getRoleManager().getWheatUserId())) {//用户下麦
            LiveLog.E("用户上-下麦 用户下麦" + agoraUserId);
            getDataContext().getPresenter().removeUserVideoAdapterView();
            getDataContext().getImpView().impViewShowUserScreenType(false);
            getDataContext().getRoleManager().clearWheatUserInfo();
            if (getDataContext().isMaster) {
                getDataContext().getWheatManager().clearUserOnWheat();
                LiveLog.W(getClass(), "用户已下麦");
                if (!getDataContext().getRoleManager().isHasWheatGirl()) {
                    getDataContext().getPresenter().timerTaskToAddLinkTipTask();
                } else {
                    getDataContext().getPresenter().timerTaskToRemoveLinkTipTask();
                }
            }
        } else if (getDataContext().getMasterUserId().equals(agoraUserId) && !getDataContext().isMaster) {//红娘离开
            if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {//我在麦上
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, true);
                } else {
                    getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, true);
                }
            }
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, false);
            getDataContext().getPresenter().removeMasterAdapterView();
            getDataContext().getImpView().impViewShowMasterScreenType(false);
            LiveLog.W(getClass(), "红娘离开");
        }
    }

    /**
     * media 错误
     */
    @Override
    public void onError(final CallEnums.CallErrorCode errType, final int errCode) {
        // Only ENGINE_ERROR is handled. Every engine error code gets a toast for the current media
        // platform, and code 4 also leaves the page by passing 7 to pageToLeaveLiveForDestroy.
        if (errType == CallEnums.CallErrorCode.ENGINE_ERROR) {//引擎错误
            LiveErrorToast.showError(CallWorkService.getInstance().mediaPlatForm(), errCode);
            if (errCode == 4) {//摄像头错误
                LiveLog.W(getClass(), "摄像头启动失败");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
        }
    }


    /**
     * 刷新频道数据失败
     */
    @Override
    public void onFetchChannelDataFailed() {
        // Reconnects to the match room only while the room is not finished; the null checks let a
        // late callback after teardown do nothing.
        if (getDataContext() != null && getDataContext().getControl() != null && !getDataContext().getControl().isFinishRoom) {
            getDataContext().getPresenter().connectMatchRoom();
        }
    }


    /**
     * 信令服务器断开回调
     */
    @Override
    public void onSigalDisconnected() {
        LiveLog.W(getClass(), "callLib - onSigalDisconnected");
    }

    /**
     * 信令服务器连接失败
     */
    @Override
    public void onSigalConnectedFailed() {
        LiveLog.W(getClass(), "callLib - onSigalConnectedFailed");
        // Each signalling failure starts another reconnect with the same master flag and channel
        // name; this method keeps no retry count.
        CallWorkService.getInstance().reConnectLiveSigalChannel(getDataContext().isMaster, getDataContext().channelName);
    }

    /**
     * media 平台连接断开
     */
    @Override
    public void onMediaDisconnected(int reason) {
        LiveLog.W(getClass(), "callLib - onMediaDisconnected");
    }

    /**
     * 网络质量相关
     *
     * @param uid       用户id
     * @param txQuality 上行网络质量
     * @param rxQuality 下行网络质量
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // This acts only on media platform 1 while the view reports reconnect state 1. Each tx
        // quality other than 0 or 6 adds one to netReconnectCount. Example: the count goes 2 to 3,
        // so the media-channel join flag is set, autoReConnect runs, and the count resets to 0.
        if (CallWorkService.getInstance().mediaPlatForm() == 1) {//仅媒体平台 1
            if (getDataContext().getImpView().impViewReconnectState() == 1) {
                if (txQuality != 0 && txQuality != 6) {
                    getDataContext().netReconnectCount++;
                    // This method never resets the counter on a report of 0 or 6, so the three
                    // counted reports do not have to come in a row.
                    if (getDataContext().netReconnectCount == 3) {//累计3次后恢复连接
                        LiveLog.W(getClass(), "网络已经重连3次,默认恢复连接");
                        CallWorkService.getInstance().getCallSession().setJoinMediaChannel(true);
                        getDataContext().getPresenter().autoReConnect();
                        getDataContext().netReconnectCount = 0;
                    }
                }
            }
        }
    }

    /**
     * 消息频道
     */
    @Override
    public void onMessageChannelReceive(String from, String msg) {
       if(mLiveVideoMessageDispatchImp!=null){
           mLiveVideoMessageDispatchImp.onMessageChannelReceive(from,msg);
       }
    }

    /**
     * Mute changes are ignored.
     */
    @Override
    public void onUserMuteAudio(String liveUserId, int aguraAccid, boolean mute) {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        // Only changes into or out of role 1 act; for example, a change from 2 to 3 or from 1 to 1
        // does nothing. A non-master takes or leaves its own seat, and a master only reapplies its
        // video config on entering role 1.
        if (!getDataContext().isMaster) {
            if (oldRole != 1 && newRole == 1) {//观众切换成主播
                getDataContext().getPresenter().onWheatOnToMySelf(2, null);
            } else if (oldRole == 1 && newRole != 1) {//主播身份切换为观众
                getDataContext().getPresenter().onWheatDownToMySelf(4);
            }
        } else {
            if (oldRole != 1 && newRole == 1) {//观众切换成主播
                getDataContext().getPresenter().setMasterVideoConfig();
            }
        }
    }

    /**
     * 直播媒体丢包
     */
    @Override
    public void onMediaLoss() {
        // Masters ignore media loss. A non-master with the isOnWheatCaton flag set leaves its seat
        // with reason 3 first, and every non-master then has paging locked and sees reconnect view
        // type 1.
        if (!getDataContext().isMaster) {
            if (getDataContext().getControl().isOnWheatCaton) {//上麦状态，直接下麦
                LiveLog.W(getClass(), "媒体异常,自动下麦");
                getDataContext().getPresenter().onWheatDownToMySelf(3);
            }
            getDataContext().getViewPager().setScroll(false);
            getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "", 1);//异常弹出重连按钮
        }
    }

    /**
     * 刷新数据
     *
     * @param liveUserId agroaId转换userId
     * @param mediaId    媒体 id
     */
    @Override
    public void refreshRemoteUserData(String liveUserId, int mediaId) {
        LiveLog.W(getClass(), "刷新远程信息", "userId:" + liveUserId + " videoId:" + mediaId);
        // Both onRemoteUserJoined and onRanderRomoteUserVideo call this, and each guest slot is
        // first-come: once a slot holds an id, later calls for that slot return without changing
        // the UI.
        if (liveUserId.equals(getDataContext().getMasterUserId())) {//红娘

            // A master instance never shows master info about itself; only viewers update the
            // master panel.
            if (!getDataContext().isMaster) {
                getDataContext().getImpView().impViewShowMasterScreenType(true);
                getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
            }
        } else {
            // The early return happens even for the id already in the slot. Example: the slot
            // holds "user_1" and a second refresh for "user_1" returns here, yet rendering still
            // goes ahead because the equality check in onRanderRomoteUserVideo passes.
            if (liveUserId.contains("user_") && getDataContext().getRoleManager().getWheatUserId().length() > 0) {//判断是否已经有用户在麦上
                LiveLog.W(getClass(), "判断是否已经有用户在麦上");
                return;
            } else if (liveUserId.contains("girl_") && getDataContext().getRoleManager().getWheatGirlId().length() > 0) {//判断是否已经有妹子在麦上
                // With the girl slot taken, a "girl_" id goes on only if it is recognised as the
                // second master.
                if (getDataContext().getPresenter().checkOtherMatchUserId(liveUserId)) {
                    LiveLog.W(getClass(), "判断上麦用户是否红娘");
                } else {
                    LiveLog.W(getClass(), "判断是否已经有妹子在麦上");
                    return;
                }
            }
            // A recognised second master is not re-recorded once a second-master id is already
            // stored.
            if (liveUserId.contains("girl_") && getDataContext().getRoleManager().getMasterOtherId().length() > 0 && getDataContext().getPresenter().checkOtherMatchUserId(liveUserId)) {//判断上麦女用户是否红娘
                LiveLog.W(getClass(), "判断上麦女用户是否红娘");
                return;
            } else if (liveUserId.startsWith("user_")) {//赋值上麦用户id
                LiveLog.W(getClass(), "更新男嘉宾id");
                getDataContext().getRoleManager().setWheatUserId(liveUserId);
                getDataContext().getImpView().impViewShowUserScreenType(true);
                getDataContext().getImpView().impViewUpdateUserByAgoraUserId(liveUserId);
                getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(liveUserId, getDataContext().roomId, false);
                getDataContext().getWheatManager().setHasUserWheatId(liveUserId);
                getDataContext().getWheatManager().clearAutoInviteList();
            } else {
                // Either match by user id or by media id marks the second master. Its link room id
                // is then copied from the cross manager, and the banner is hidden while that link
                // lasts.
                if (getDataContext().getPresenter().checkOtherMatchUserId(liveUserId) || getDataContext().getPresenter().checkOtherMatch(mediaId)) {
                    LiveLog.W(getClass(), "更新副红娘id");
                    getDataContext().getRoleManager().setMasterOtherId(liveUserId);
                    getDataContext().setLinkRoomId(getDataContext().getCrossManager().getLinkRoomId());
                    getDataContext().getImpView().impViewShowMasterOtherScreenType(true);
                    getDataContext().getImpView().impViewUpdateMatchOtherByAgoraUserId(liveUserId);
                    getDataContext().getImpView().impViewIsHiddenBanner(true);
                } else {
                    LiveLog.W(getClass(), "更新女嘉宾id");
                    getDataContext().getRoleManager().setWheatGirlId(liveUserId);
                    getDataContext().getImpView().impViewShowGirlScreenType(true);
                    getDataContext().getImpView().impViewUpdateGirlByAgoraUserId(liveUserId);
                    getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(liveUserId, getDataContext().roomId, false);
                    getDataContext().getWheatManager().setHasGirlWheatId(liveUserId);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Pending handler work is cleared after the superclass teardown, and the dispatcher is
        // torn down last.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if(mLiveVideoMessageDispatchImp!=null){
            mLiveVideoMessageDispatchImp.onDestroy();
        }
    }

    @Override
    public void onResetContext() {
        // A reset is passed on to the dispatcher, but the handler and its pending callbacks are
        // left as they are.
        super.onResetContext();
        if(mLiveVideoMessageDispatchImp!=null){
            mLiveVideoMessageDispatchImp.onResetContext();
        }
    }
}
