/*
 * Receives the call library's signalling and media callbacks for the party room and turns them
 * into presenter calls, view refreshes, and wheat and role manager updates on the shared
 * LivePartyContext. Remote video is placed by looking up the user's wheat position. When that
 * position is unknown, a non-master asks the presenter to correct or proof the wheat list by room
 * id, while a master only acts on seats it already holds. Channel messages arrive as JSON, are
 * parsed into CallMsgCmdBean and dispatched by type, with isToMe limiting some types to the
 * targeted user. A lazily created Handler runs delayed work and is cleared in onDestroy.
 */
package com.melrivel.match.livekit.mode.party.presenter.servicelisten;

import android.os.Handler;
import android.view.SurfaceView;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMessageManager;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveErrorToast;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * 交友房的音视频和信令回调：红娘和6个麦位的画面、房间用户进出，以及频道消息的分发
 */
public class LivePartyServiceListenerImp extends LiveBasePresenter<LivePartyServiceListenerImp, LivePartyContext> implements IMatchCallListener, LivePartyServiceListenerProtocol {

    /**
     * Created on first use by getHandler, with the looper of the thread making that call;
     * onDestroy removes its pending callbacks so the delayed VIP refresh cannot run after
     * teardown.
     */
    private Handler mHandler;

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public void onFirstStartServiceError() {
        LiveLog.W(getClass(), "交友服务连接失败");
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "交友服务连接失败，点击重试", 2);
    }

    @Override
    public void onFetchChannelDataFailed() {
        // Reconnects only while the room has not been finished; the null check covers callbacks
        // that arrive after the context is gone.
        if (getDataContext() != null && !getDataContext().getControl().isFinishRoom) {
            getDataContext().getPresenter().connectPartyRoom();
        }
    }

    @Override
    public void onSigalConnected() {
        // firstConnect makes this block run once per room, so later signalling reconnects skip the
        // history fetch and the VIP refresh and only reach the reInitJoinType call below.
        if (!getDataContext().getControl().firstConnect) {
            getDataContext().getControl().firstConnect = true;
            // Only non-masters fetch the party-mode history messages.
            if (!getDataContext().isMaster) {
                getDataContext().getPresenter().requestGetHistoryMessage(CallEnums.CallModeType.PARTY_MODE);
            }
            getDataContext().getImpView().impViewUpdateIMState(true);
            if (getDataContext().getVipInfo() != null) {
                // The VIP refresh is posted 300 ms later, and the runnable checks the context
                // again because it may be null by the time the delay ends.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getDataContext() != null) {
                            getDataContext().getMessageManager().onMessageToRefreshUserVip(getDataContext().getVipInfo());
                        }
                    }
                }, 300);
            }
        }
        // Runs on every signalling connect, including the first one.
        CallSwitchModeUtils.getInstance().reInitJoinType();
    }

    @Override
    public void onSigalConnectedFailed() {
        // A failed signalling connection is retried at once, using the master flag and the channel
        // name from the context.
        CallWorkService.getInstance().reConnectLiveSigalChannel(getDataContext().isMaster, getDataContext().channelName);
    }

    @Override
    public void onSigalDisconnected() {
        LiveLog.W(getClass(), "callLib - onSigalDisconnected");
    }

    @Override
    public void onRtmReconnected() {
        // After the messaging link reconnects, the user count and the channel member list are
        // fetched again to resync state.
        getDataContext().getPresenter().requestGetRoomUserNum2();
        CallWorkService.getInstance().getChannelMembers();
    }

    @Override
    public void onMediaConnected() {
        LiveLog.W(getClass(), "callLib - onMediaConnected");
        // The master applies its video config. A non-master not holding a seat switches client
        // role to 2, and every non-master then corrects its seat from the room's wheat list.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().setMasterVideoConfig();
        } else {
            if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                getDataContext().getPresenter().setClientRole(2);
            }
            getDataContext().getPresenter().firstCorrectWheat();
        }
        getDataContext().getPresenter().adjustRecordingSignalVolume(200);
        getDataContext().getImpView().impViewHiddenReconnectComponent();
    }

    @Override
    public void onMediaReConnected() {
        getDataContext().getPresenter().autoReConnect();
    }

    @Override
    public void onMediaDisconnected(int reason) {
        LiveLog.W(getClass(), "callLib - onMediaDisconnected");
    }

    @Override
    public void onMediaLostFailed() {
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "", 3);
    }

    @Override
    public void onMediaLoss() {
        // Only non-masters react. When isOnWheatCaton is set, the own seat is first given up with
        // reason 3, then the reconnect view is shown with mode 1.
        if (!getDataContext().isMaster) {
            if (getDataContext().getControl().isOnWheatCaton) {
                getDataContext().getPresenter().onWheatDownToMySelf(3);
            }
            getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName, "", 1);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // Counting happens only when the media platform is 1 and the reconnect view state is 1,
        // and only for tx quality other than 0 and 6. Other reports leave the counter unchanged.
        // Example: three qualifying reports, even with non-qualifying ones in between, raise the
        // counter to 1, 2, 3. The third marks the media channel for rejoining, calls autoReConnect
        // and resets the counter to 0.
        if (CallWorkService.getInstance().mediaPlatForm() == 1 && getDataContext().getImpView().impViewReconnectState() == 1) {
            if (txQuality != 0 && txQuality != 6) {
                getDataContext().netReconnectCount++;
                if (getDataContext().netReconnectCount == 3) {
                    CallWorkService.getInstance().getCallSession().setJoinMediaChannel(true);
                    getDataContext().getPresenter().autoReConnect();
                    getDataContext().netReconnectCount = 0;
                }
            }
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int code) {
        // Only engine errors are handled; each is shown as a toast, and code 4 also leaves the
        // room with reason 7.
        if (errorCode == CallEnums.CallErrorCode.ENGINE_ERROR) {
            LiveErrorToast.showError(CallWorkService.getInstance().mediaPlatForm(), code);
            if (code == 4) {
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
        }
    }

    @Override
    public void onSigalChannelUserList(List<String> userList) {
        getDataContext().getWheatManager().initUserList(userList);
    }

    @Override
    public void onSigalChannelRefreshUserList(List<String> userList) {
        // Only ids the wheat manager does not yet know get a profile added, so repeated refreshes
        // do not add the same user twice.
        for (String userId : userList) {
            if (!getDataContext().getWheatManager().isHasUser(userId)) {
                getDataContext().getWheatManager().joinAddUserProfile(userId);
            }
        }
    }

    @Override
    public void onUserJoin(String userId) {
        LiveLog.W(getClass(), "用户加入 userId:" + userId);
        if (getDataContext() != null && getDataContext().getPresenter() != null) {
            // Passes 0 here, where onUserLeft passes 1 for the same count request.
            getDataContext().getPresenter().requestGetRoomUserNum1(userId, "0");
            getDataContext().getPresenter().requestGetJoinUserName(userId);
            getDataContext().getWheatManager().joinAddUserProfile(userId);
            // On the master's device, each joining id that starts with user_ is recorded as an
            // auto-invite candidate, with the join time and the current autoInvite setting.
            if (getDataContext().isMaster && userId.startsWith("user_")) {
                getDataContext().getWheatManager().addAutoInviteUser(userId, System.currentTimeMillis(), getDataContext().autoInvite);
            }
        }
    }

    @Override
    public void onUserLeft(String userId) {
        LiveLog.W(getClass(), "用户离开 userId:" + userId);
        if (getDataContext() != null && getDataContext().getPresenter() != null) {
            getDataContext().getPresenter().requestGetRoomUserNum1(userId, "1");
            // The profile is removed here; seat cleanup happens in onRemoteUserLeft when the
            // user's media leaves.
            getDataContext().getWheatManager().leftDeleteUserProfile(userId);
        }
    }

    @Override
    public void onRemoteUserJoined(String liveUserId, int mediaId) {
        LiveLog.W(getClass(), "有人上麦 userId:" + liveUserId);
        // The master's own stream only updates the master screen and is never placed in a wheat
        // seat.
        if (liveUserId.equals(getDataContext().getMasterUserId())) {
            getDataContext().getImpView().impViewShowMasterScreenType(true);
            getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
            return;
        }
        // A user whose position is known is recorded and refreshed. When the position is unknown,
        // a non-master asks for a correction from the server, while the master leaves it, since
        // its seats come from rob handling.
        int position = getDataContext().getWheatManager().getUserPosition(liveUserId);
        if (position >= 0) {
            refreshRemoteUserData(liveUserId, position);
        } else if (!getDataContext().isMaster) {
            // 还不知道他的麦位，按服务器麦序校正
            getDataContext().getPresenter().correctWheatList(getDataContext().roomId);
        }
    }

    @Override
    public void onRanderRomoteUserVideo(String liveUserId, int mediaId) {
        LiveLog.W(getClass(), "加载远程视频 userId:" + liveUserId + " mediaId:" + mediaId);
        if (liveUserId.equals(getDataContext().getMasterUserId())) {
            // If no renderer view can be created, the master screen is left unchanged.
            SurfaceView surfaceView = getDataContext().getPresenter().createRemoteRendererView(mediaId);
            if (surfaceView == null) {
                return;
            }
            // The previous master view is removed before the new one is added, so the new view
            // replaces it.
            getDataContext().getPresenter().removeMasterAdapterView();
            getDataContext().getPresenter().addMasterAdapterView(surfaceView);
            getDataContext().getImpView().impViewShowMasterScreenType(true);
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(liveUserId, getDataContext().roomId, false);
            return;
        }
        int position = getDataContext().getWheatManager().getUserPosition(liveUserId);
        // With an unknown position, a non-master proofs the wheat list and no video view is placed
        // in this call; the boolean result of proofWheatList is not used here.
        if (position < 0) {
            if (!getDataContext().isMaster) {
                getDataContext().getPresenter().proofWheatList(getDataContext().roomId);
            }
            return;
        }
        onRemoteUserJoin(liveUserId, position);
    }

    /**
     * 把麦位 position 上的人的画面放到对应麦位
     */
    @Override
    public void onRemoteUserJoin(String userId, int position) {
        // The seat is recorded and the screen refreshed before the renderer is created, so the
        // position is registered even when the renderer view turns out to be null.
        refreshRemoteUserData(userId, position);
        // The video id comes from CallIdUtils applied to the user id, so this works without the
        // mediaId the callers received.
        SurfaceView surfaceView = getDataContext().getPresenter().createRemoteRendererView(CallIdUtils.transfromVideoId(userId));
        if (surfaceView == null) {
            return;
        }
        // Ids containing user_ go to the men's seat views and all others to the girls' views;
        // onRemoteUserLeft and refreshRemoteUserData use the same split.
        if (userId.contains("user_")) {
            getDataContext().getPresenter().removeUserVideoAdapterView(userId);
            getDataContext().getPresenter().addManAdapterView(surfaceView, position);
        } else {
            getDataContext().getPresenter().removeGirlAdapterView(userId);
            getDataContext().getPresenter().addGirlAdapterView(surfaceView, position);
        }
        // The master refreshes the room user count after placing a seat.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().requestGetRoomUserNum2();
        }
    }

    @Override
    public void onFirstShowRomoteUserVideo(String liveUserId, int mediaId) {
        // Only the master's stream gets render mode 1 when its first frame appears.
        if (mediaId == CallIdUtils.transfromVideoId(getDataContext().getMasterUserId())) {
            CallWorkService.getInstance().setRemoteRenderMode(mediaId, 1);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId) {
        LiveLog.W(getClass(), "麦位上-下麦 userId:" + userId);
        // When the master's stream leaves, non-masters clear the master view; on the master's own
        // device nothing changes.
        if (userId.equals(getDataContext().getMasterUserId())) {
            if (!getDataContext().isMaster) {
                getDataContext().getPresenter().removeMasterAdapterView();
                getDataContext().getImpView().impViewShowMasterScreenType(false);
            }
            return;
        }
        // Ids with neither a role entry nor a seat are ignored, so leaving users who never held a
        // seat do not touch the seat views.
        if (!getDataContext().getRoleManager().hasUserRole(userId) && !getDataContext().getWheatManager().isHasWheatUser(userId)) {
            return;
        }
        if (userId.contains("user_")) {
            getDataContext().getPresenter().removeUserVideoAdapterView(userId);
            getDataContext().getImpView().impViewShowUserScreenType(false, userId);
        } else {
            getDataContext().getPresenter().removeGirlAdapterView(userId);
            getDataContext().getImpView().impViewShowGirlScreenType(false, userId);
        }
        // Role info and the seat are cleared only after the views are removed. The master then
        // sends the updated wheat list and schedules a delayed count refresh.
        getDataContext().getRoleManager().clearWheatUserInfo(userId);
        getDataContext().getWheatManager().clearUserOnWheat(userId);
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().updateWheatList(getDataContext().roomId, getDataContext().getWheatManager().getWheatListString(), null);
            getDataContext().getPresenter().refreshOnlineCountDelay();
        }
    }

    /**
     * 记录麦位 position 上的人并刷新他的资料
     */
    @Override
    public void refreshRemoteUserData(String userId, int position) {
        // Null ids and negative positions, which mean an unknown seat, are ignored.
        if (userId == null || position < 0) {
            return;
        }
        getDataContext().getWheatManager().addUserWheatId(userId, position);
        // The role manager and the wheat manager both record the seated user, and the checks in
        // onRemoteUserLeft rely on both.
        getDataContext().getRoleManager().setWheatUserId(userId);
        if (userId.contains("user_")) {
            getDataContext().getImpView().impViewShowUserScreenType(true, userId);
            getDataContext().getImpView().impViewUpdateUserByAgoraUserId(userId);
            getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(userId, getDataContext().roomId, false);
        } else {
            getDataContext().getImpView().impViewShowGirlScreenType(true, userId);
            getDataContext().getImpView().impViewUpdateGirlByAgoraUserId(userId);
            getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(userId, getDataContext().roomId, false);
        }
    }

    @Override
    public void onUserMuteAudio(String liveUserId, int mediaId, boolean muted) {
        getDataContext().getImpView().impViewUserMute(liveUserId, muted);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        // For non-masters, entering role 1 puts them on the wheat with reason 2, at the position
        // found for their own RongYun id. Leaving role 1 takes them down with reason 4. The master
        // only reapplies its video config when entering role 1.
        if (!getDataContext().isMaster) {
            if (oldRole != 1 && newRole == 1) {
                getDataContext().getPresenter().onWheatOnToMySelf(2, null, getDataContext().getWheatManager().getUserPosition(UserStorage.getInstance().getRongYunUserId()));
            } else if (oldRole == 1 && newRole != 1) {
                getDataContext().getPresenter().onWheatDownToMySelf(4);
            }
        } else if (oldRole != 1 && newRole == 1) {
            getDataContext().getPresenter().setMasterVideoConfig();
        }
    }

    /*********************************************************************************************/
    /*                                        频道消息                                              */
    /*********************************************************************************************/

    @Override
    public void onMessageChannelReceive(String from, String msg) {
        // Messages without a context or a body are dropped; malformed JSON is logged and dropped.
        if (getDataContext() == null || msg == null) {
            return;
        }
        CallMsgCmdBean bean;
        try {
            bean = new Gson().fromJson(msg, CallMsgCmdBean.class);
        } catch (Exception e) {
            LiveLog.W(getClass(), "消息解析失败：" + msg);
            return;
        }
        if (bean == null) {
            return;
        }
        // A missing sender id is filled from the channel sender, so every case below can rely on
        // getUserId.
        if (bean.getUserId() == null) {
            bean.setUserId(from);
        }
        String myId = UserStorage.getInstance().getRongYunUserId();
        // A message without a targetId never counts as addressed to this device, because
        // equals(null) is false.
        boolean isToMe = myId.equals(bean.getTargetId());
        switch (bean.getType()) {
            case 2:
            case 29:
            case 33:
            case VideoMessageType.VIDEO_MSG_WELCOME:
                // These types only add a line to the chat list.
                getDataContext().getImpView().impViewAddChannelMsg(bean);
                break;
            case 7:
            case 16:
                progressGiftMessage(bean);
                break;
            case 17:
            case 18:
                if (isToMe) {
                    // Only the targeted user changes state: type 17 sets isBand and type 18 clears
                    // it.
                    getDataContext().getControl().isBand = bean.getType() == 17;
                    ToastUtil.showToast(bean.getType() == 17 ? "你已被红娘禁言" : "你已被红娘解除禁言");
                }
                break;
            case 19:
                // extra holds the guard JSON; when it is empty or fails to parse, the screen guard
                // is not refreshed.
                MatchGuardBean guardBean = fromJson(bean.getExtra(), MatchGuardBean.class);
                if (guardBean != null) {
                    getDataContext().getImpView().impViewRefreshScreenGuard(bean.getUserId(), guardBean);
                }
                break;
            case 20:
                getDataContext().getImpView().impViewRefreshScreenVipState(bean.getUserId(), bean.getVipBean());
                break;
            case 302:
            case 303:
                getDataContext().getPresenter().onRefreshGiftList();
                break;
            case VideoMessageType.VIDEO_MSG_ON_WHEAT:
                // The invite dialog is shown only to a non-master who holds no seat and whom
                // isInvited matches against targetId. Sex is 0 for NOMAL_USER and 1 otherwise, and
                // the sender becomes the dialog's target.
                if (!getDataContext().isMaster && LiveVideoMessageManager.isInvited(bean.getTargetId(), myId)
                        && !getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    MatchDialogBean dialogBean = new MatchDialogBean();
                    dialogBean.setCallModeType(CallEnums.CallModeType.PARTY_MODE);
                    dialogBean.setChannelId(getDataContext().channelName);
                    dialogBean.setPrice(getDataContext().price);
                    dialogBean.setTargetId(bean.getUserId());
                    dialogBean.setRoomId(getDataContext().roomId);
                    dialogBean.setSex(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ? 0 : 1);
                    dialogBean.setUserHeadUrl(bean.getUserHead());
                    dialogBean.setUserName(bean.getUserName());
                    getDataContext().getInteraction().popShowInviteOnWheat(dialogBean);
                }
                break;
            case VideoMessageType.VIDEO_MSG_UPDATE_NUM:
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().requestGetRoomUserNum2();
                }
                break;
            case VideoMessageType.VIDEO_MSG_ROB_MAN_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_ROB_MAN_WHEAT:
                if (getDataContext().isMaster) {
                    // The VIP flag is stored here by the same status-0 rule that rob applies
                    // again; both first and repeated requests call robWheatByUser.
                    getDataContext().getRoleManager().setWheatUserVip(bean.getUserId(), bean.getVipBean() != null && bean.getVipBean().getStatus() == 0);
                    getDataContext().getPresenter().robWheatByUser(bean.getUserId(), bean.getUserName(), bean.getUserHead(), bean.getVipBean());
                }
                break;
            case VideoMessageType.VIDEO_MSG_ROB_GIRL_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_ROB_GIRL_WHEAT:
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().robWheatByGirl(bean.getUserId(), bean.getUserName(), bean.getUserHead());
                }
                break;
            case VideoMessageType.VIDEO_MSG_REALON_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_REALON_WHEAT:
                if (isToMe && !getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    // extra carries the seat position. Example: extra "3" seats this user at
                    // position 3, while a null or non-numeric extra makes parseInt throw and falls
                    // back to getFreeWheatNum. The first message type passes reason 0 and the
                    // repeated type passes 1.
                    int position = 0;
                    try {
                        position = Integer.parseInt(bean.getExtra());
                    } catch (Exception e) {
                        position = getDataContext().getWheatManager().getFreeWheatNum();
                    }
                    getDataContext().getPresenter().onWheatOnToMySelf(bean.getType() == VideoMessageType.VIDEO_MSG_REALON_WHEAT ? 0 : 1, getDataContext().getVipInfo(), position);
                }
                break;
            case VideoMessageType.VIDEO_MSG_REFUSE_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_REFUSE_WHEAT:
                if (isToMe) {
                    ToastUtil.showToast("麦位已满，请稍后再试");
                    // The apply state is reset using the onWheatCard value from the control.
                    getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
                }
                break;
            case VideoMessageType.VIDEO_MSG_DOWN_WHEAT:
            case VideoMessageType.VIDEO_MSG_NEW_DOWN_WHEAT:
            case VideoMessageType.VIDEO_MSG_ROB_ERROR_DOWN:
                // Only a target that actually holds a seat is taken down; all three types use
                // reason 1.
                if (isToMe && getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    ToastUtil.showToast("你已被红娘请下麦");
                    getDataContext().getPresenter().onWheatDownToMySelf(1);
                }
                break;
            case VideoMessageType.VIDEO_MSG_KICKED:
            case VideoMessageType.VIDEO_NEW_MSG_KICKED:
                // A kick takes a seated target down. Only extra "1" also removes the target from
                // the room with reason 8; any other value leaves the target in the room. Kicks are
                // ignored once the room is finished.
                if (isToMe && !getDataContext().getControl().isFinishRoom) {
                    if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                        getDataContext().getPresenter().onWheatDownToMySelf(1);
                    }
                    if ("1".equals(bean.getExtra())) {
                        ToastUtil.showToast("你已被红娘移出房间");
                        getDataContext().getInteraction().pageToLeaveLiveForDestroy(8);
                    }
                }
                break;
            case VideoMessageType.VIDEO_MSG_ON_MUTE:
            case VideoMessageType.VIDEO_MSG_OFF_MUTE:
                // Only the target mutes its local audio, but every device updates the mute state
                // shown for targetId.
                boolean isMute = bean.getType() == VideoMessageType.VIDEO_MSG_ON_MUTE;
                if (isToMe) {
                    CallWorkService.getInstance().setEnableMuteLocalAudio(isMute);
                    ToastUtil.showToast(isMute ? "你已被红娘静音" : "红娘已取消你的静音");
                }
                getDataContext().getImpView().impViewUserMute(bean.getTargetId(), isMute);
                break;
            case VideoMessageType.VIDEO_MSG_MATCH_GUARDIAN:
                // Master guardian data is applied only when extra parses into a MatchSortListBean.
                MatchSortListBean matchSort = fromJson(bean.getExtra(), MatchSortListBean.class);
                if (matchSort != null) {
                    getDataContext().getImpView().impViewUpdateMasterGuardianForData(matchSort);
                }
                break;
            case VideoMessageType.VIDEO_MSG_GIRL_GUARDIAN:
            case VideoMessageType.VIDEO_MSG_USER_GUARDIAN:
                MatchSortListBean userSort = fromJson(bean.getExtra(), MatchSortListBean.class);
                if (userSort != null) {
                    // Girl and user guardian types share one handler, keyed by the sender id.
                    getDataContext().getImpView().impViewUpdateUserGuardianForData(userSort, bean.getUserId());
                }
                break;
            case VideoMessageType.VIDEO_MSG_CHANGE_SEX:
                if (isToMe) {
                    getDataContext().getInteraction().popShowChangSexDialog();
                }
                break;
            default:
                break;
        }
    }

    private void progressGiftMessage(CallMsgCmdBean bean) {
        // Every gift message reaches the chat list first; the gift effects appear only when extra
        // parses into a GiftSendBean.
        getDataContext().getImpView().impViewAddChannelMsg(bean);
        GiftSendBean giftSendBean = fromJson(bean.getExtra(), GiftSendBean.class);
        if (giftSendBean == null) {
            return;
        }
        getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, false);
        // Type 16 shows the praise view for the receiver. Type 7 shows the big gift view, and when
        // the receiver is the master, the sender's id, name and head are saved as the last gift
        // sender.
        if (bean.getType() == 16) {
            getDataContext().getImpView().impViewShowPraiseGiftView(giftSendBean.getReceiverUid(), giftSendBean);
        } else {
            getDataContext().getImpView().impViewShowBigGiftView(giftSendBean);
            if (giftSendBean.getReceiverUid() != null && giftSendBean.getReceiverUid().equals(getDataContext().getMasterUserId())) {
                getDataContext().setLastSendGiftUser(bean.getUserId());
                getDataContext().setLastSendGiftUserName(bean.getUserName());
                getDataContext().setLastSendGiftUserHead(bean.getUserHead());
            }
        }
    }

    /**
     * Returns null for null, empty or unparseable JSON, so callers only need a null check.
     */
    private <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback, including the delayed VIP refresh, before cancelling
        // requests.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelRequest();
    }
}
