/*
 * Routes signalling callbacks from the IM adapter to the listener of the current session's call
 * mode, which mode() reads fresh on every event. Invitation callbacks act only when isSingleWith
 * confirms that the event concerns the 1v1 target. Ending a 1v1 call always goes through
 * endSingleCall, which idles both profiles, optionally leaves the channels, notifies the
 * single-call listener and clears the session. Match, exclusive and party modes share the
 * IMatchCallListener, while audio and single-pro each have their own listener. The disconnect
 * reason held in CallSingleManager is shared state: it is set before the listener is told and
 * reset to DEFULTS afterwards.
 */
package com.melrivel.calllib.bussiness.workImpl.listener;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.google.gson.Gson;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.iim.ICallAdapterIM;
import com.melrivel.calllib.adapter.iim.ICallImAdapterListenerImpl;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bean.CallRefuseBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.listener.IReceivedCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.workImpl.CallWorkServiceImpl;
import com.melrivel.calllib.config.CallConfig;
import com.melrivel.calllib.config.CallEnums;

import java.util.List;

/**
 * Turns signalling events (RTM or TIM) into the call events of the current session's mode: 1v1
 * invitations and their answers, channel joins and members, channel messages and connection
 * state. Both IM adapters report a member as (userId, channelName).
 */
public class CallWorkRtmListener extends ICallImAdapterListenerImpl<CallWorkRtmListener> {

    /**
     * Looked up on every call rather than cached, so listeners registered on the work service
     * after this listener was created are still reached.
     */
    private CallWorkServiceImpl work() {
        return CallWorkService.getInstance().getCallWorkImpl();
    }

    /**
     * Read through the adapter context each time, so after clearSession the next event sees
     * whatever session the context holds by then.
     */
    private CallSession session() {
        return getAdapterContext().getCallSession();
    }

    private CallEnums.CallModeType mode() {
        return session().getCallModeType();
    }

    /**
     * The three room modes report to the IMatchCallListener; the default branches below use this
     * check, so SINGLE_MODE events that reach a default branch are dropped.
     */
    private boolean isRoomMode() {
        return mode() == CallEnums.CallModeType.MATCH_MODEL || mode() == CallEnums.CallModeType.EXCLUSIVE_MODEL
                || mode() == CallEnums.CallModeType.PARTY_MODE;
    }

    /**
     * Platform 0 picks the Agora IM adapter and any other value picks Tencent. Refusals go to the
     * platform named in the invitation's extra, not to the currently selected adapter.
     */
    private ICallAdapterIM imOf(int platform) {
        return platform == 0 ? CallAdapterEventManager.getInstance().getAgoraIM()
                : CallAdapterEventManager.getInstance().getTencentIM();
    }

    /**
     * Ends the 1v1 call of the session: leaves the channels, reports the reason and clears the
     * session (unless it also belongs to another mode).
     */
    private void endSingleCall(CallEnums.CallDisconnectedReason reason, boolean leaveChannel) {
        // Captured once so the profile updates and the listener all refer to the same session,
        // even though clearSession may run at the end.
        CallSession session = session();
        AsyncBaseLogs.makeLog(getClass(), "1v1通话结束", "reason:" + reason);
        // Stored before the listener runs so listener code can read the reason from
        // CallSingleManager. It is reset to DEFULTS afterwards so a later onInviteEndByMyself does
        // not pick up a stale reason.
        CallSingleManager.getInstance().setDisconnectedReason(reason);
        session.updateUserProfile(session.getSelfUserTid(), session.getMediaType(), CallEnums.CallStatus.IDLE);
        session.updateUserProfile(session.getTargetTid(), session.getMediaType(), CallEnums.CallStatus.IDLE);
        if (leaveChannel) {
            CallAdapterEventManager.getInstance().leaveAllChannel(true, true);
        }
        ISingleCallListener listener = work().getISingleCallListener();
        if (listener != null) {
            listener.onCallDisconnected(session, reason);
        }
        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
        // A session that also carries another mode is kept so that the other mode's state survives
        // the end of the 1v1 call.
        if (!session.getIsContainOtherMode()) {
            getAdapterContext().clearSession();
        }
    }

    /**
     * True only in SINGLE_MODE when userId equals the target; a null userId gives false, so
     * invitation events from other users or modes are ignored.
     */
    private boolean isSingleWith(String userId) {
        return mode() == CallEnums.CallModeType.SINGLE_MODE && userId != null && userId.equals(session().getTargetTid());
    }

    /******************************** 1v1 邀请 ********************************/

    @Override
    public void onInviteReceived(String callTag, String channelName, String callerId, int callType, String extra) {
        AsyncBaseLogs.makeLog(getClass(), "收到通话邀请", "callerId:" + callerId + " channel:" + channelName);
        CallExtraBean extraBean = null;
        try {
            // Gson throws on malformed JSON, which is caught here; null or empty extra yields a
            // null bean.
            extraBean = new Gson().fromJson(extra, CallExtraBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a parsed extra or a caller, the invitation is left unanswered, because the
        // platform to refuse on comes from the extra.
        if (extraBean == null || callerId == null) {
            return;
        }
        // Built up front because both refusal paths send the same BUSY_LINE payload.
        CallRefuseBean busy = new CallRefuseBean();
        busy.setReason(CallConfig.BUSY_LINE);
        String busyContent = new Gson().toJson(busy);
        // In a 1v1 call with someone else, the new caller waits in the adapter's queue and gets
        // a busy refusal.
        if (mode() == CallEnums.CallModeType.SINGLE_MODE && session().getTargetTid() != null
                && !callerId.equals(session().getTargetTid())) {
            imOf(extraBean.getPlatform()).refuseRemoteInvitation(busyContent, false);
            return;
        }
        // Tells the receiving listener whether the call should be shown in a box instead of taking
        // over the screen. For example, a session in SINGLE_PRO_MODEL gives true even when no
        // other mode is attached.
        boolean isRefByShowBox = session().getIsContainOtherMode()
                || mode() == CallEnums.CallModeType.SINGLE_PRO_MODEL;
        IReceivedCallListener listener = work().getIReceivedCallListener();
        // A missing listener counts as not taken, so the caller receives a busy refusal.
        boolean taken = listener != null && listener.onReceivedCall(callTag, channelName, callerId, extra, extraBean,
                isRefByShowBox);
        if (taken) {
            // The receiving side is not the inviter, and the stale reason is cleared so a later
            // end reports a fresh reason. A null callTag leaves any earlier tag in place.
            CallSingleManager.getInstance().setInviter(false);
            CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
            if (callTag != null) {
                session().setCallTag(callTag);
            }
        } else {
            AsyncBaseLogs.makeLog(getClass(), "占线拒绝", "callerId:" + callerId);
            imOf(extraBean.getPlatform()).refuseRemoteInvitation(busyContent, true);
        }
    }

    @Override
    public void onInviteReceivedByPeer(String channelName, String calleeId, int status) {
        // Only logged; no listener is notified for this event.
        if (isSingleWith(calleeId)) {
            AsyncBaseLogs.makeLog(getClass(), "对方已收到邀请", "calleeId:" + calleeId);
        }
    }

    @Override
    public void onInviteAcceptedByPeer(String channelName, String calleeId, int status, String extra) {
        if (isSingleWith(calleeId)) {
            // The callee is marked ACCEPT before the listener is told, so onAcceptOutgoing sees
            // the updated profile.
            session().updateUserProfile(calleeId, session().getMediaType(), CallEnums.CallStatus.ACCEPT);
            ISingleCallListener listener = work().getISingleCallListener();
            if (listener != null) {
                listener.onAcceptOutgoing(session());
            }
        }
    }

    @Override
    public void onInviteRefusedByPeer(String channelName, String calleeId, int status, String response) {
        if (!isSingleWith(calleeId)) {
            return;
        }
        // The reason defaults to REMOTE_REJECT and is refined from the response JSON. For example,
        // a reason of BUSY_LINE becomes REMOTE_BUSY_LINE, and PERMISSON_REFUSE becomes
        // REMOTE_ENGINE_UNSUPPORTED. An unparsable response or any other reason stays
        // REMOTE_REJECT.
        CallEnums.CallDisconnectedReason reason = CallEnums.CallDisconnectedReason.REMOTE_REJECT;
        try {
            CallRefuseBean refuseBean = new Gson().fromJson(response, CallRefuseBean.class);
            if (refuseBean != null && CallConfig.BUSY_LINE.equals(refuseBean.getReason())) {
                reason = CallEnums.CallDisconnectedReason.REMOTE_BUSY_LINE;
            } else if (refuseBean != null && CallConfig.PERMISSON_REFUSE.equals(refuseBean.getReason())) {
                reason = CallEnums.CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        endSingleCall(reason, true);
    }

    @Override
    public void onInviteFailed(String channelName, String calleeId, int status, int errorCode, String extra) {
        // Every error code maps to CALL_ERROR; the code itself appears only in the log.
        if (isSingleWith(calleeId)) {
            AsyncBaseLogs.makeLog(getClass(), "邀请失败", "error:" + errorCode);
            endSingleCall(CallEnums.CallDisconnectedReason.CALL_ERROR, true);
        }
    }

    @Override
    public void onInviteEndByPeer(String channelName, String callerId, int status, String extra, int reason, int lifecycle) {
        if (isSingleWith(callerId)) {
            // The caller's pending invitation is dropped from the current adapter. A reason of 0
            // counts as a normal cancel and any other value as REMOTE_CANCEL_ERROR. The channels
            // are not left, because the callee has not yet joined on accepting.
            getAdapterIM().clearRemoteInvitationByCallerId(callerId);
            endSingleCall(reason == 0 ? CallEnums.CallDisconnectedReason.REMOTE_CANCEL
                    : CallEnums.CallDisconnectedReason.REMOTE_CANCEL_ERROR, false);
        }
    }

    @Override
    public void onInviteEndByMyself(String channelName, String calleeId, int status) {
        if (isSingleWith(calleeId)) {
            // A reason set earlier by local code wins; DEFULTS means none was set, so the end is
            // reported as CANCEL.
            CallEnums.CallDisconnectedReason reason = CallSingleManager.getInstance().getDisconnectedReason();
            if (reason == CallEnums.CallDisconnectedReason.DEFULTS) {
                reason = CallEnums.CallDisconnectedReason.CANCEL;
            }
            endSingleCall(reason, true);
        }
    }

    @Override
    public void onAcceptFailed(String channelName, String msg) {
        // Unlike the other invitation handlers, this has no target check, so any SINGLE_MODE
        // session is ended.
        if (mode() == CallEnums.CallModeType.SINGLE_MODE) {
            AsyncBaseLogs.makeLog(getClass(), "接听失败", "msg:" + msg);
            endSingleCall(CallEnums.CallDisconnectedReason.REMOTE_CANCEL_ERROR, true);
        }
    }

    /**
     * Returns the currently selected IM adapter, whereas imOf picks by the platform number.
     */
    private ICallAdapterIM getAdapterIM() {
        return CallAdapterEventManager.getInstance().getAdapterIM();
    }

    /******************************** 频道 ********************************/

    @Override
    public void onChannelJoined(String channelName) {
        // The join flag is set before any listener is told, in every mode. SINGLE_MODE reaches the
        // default branch and notifies nobody.
        session().setJoinMessageChannel(true);
        switch (mode()) {
            case SINGLE_PRO_MODEL:
                if (work().getISingleCallProListener() != null) {
                    work().getISingleCallProListener().onSigalConnected();
                }
                break;
            case AUDIO_MODE:
                if (work().getIAudioCallListener() != null) {
                    work().getIAudioCallListener().onSigalConnected();
                }
                break;
            default:
                if (isRoomMode() && work().getIMatchCallListener() != null) {
                    work().getIMatchCallListener().onSigalConnected();
                }
                break;
        }
    }

    @Override
    public void onChannelJoinFailed(String channelName, int ecode) {
        AsyncBaseLogs.makeLog(getClass(), "信令频道加入失败", "channel:" + channelName + " error:" + ecode);
        // The flag is cleared so later code sees that the signalling channel is not joined.
        session().setJoinMessageChannel(false);
        switch (mode()) {
            case SINGLE_PRO_MODEL:
                if (work().getISingleCallProListener() != null) {
                    work().getISingleCallProListener().onSigalConnectedFailed();
                }
                break;
            case AUDIO_MODE:
                if (work().getIAudioCallListener() != null) {
                    work().getIAudioCallListener().onSigalConnectedFailed();
                }
                break;
            default:
                if (isRoomMode() && work().getIMatchCallListener() != null) {
                    work().getIMatchCallListener().onSigalConnectedFailed();
                }
                break;
        }
    }

    @Override
    public void onChannelLeaved(String channelName, int ecode) {
        // Only audio and room modes hear about leaving; single-pro is not told here.
        session().setJoinMessageChannel(false);
        if (mode() == CallEnums.CallModeType.AUDIO_MODE) {
            if (work().getIAudioCallListener() != null) {
                work().getIAudioCallListener().onSigalDisconnected();
            }
        } else if (isRoomMode() && work().getIMatchCallListener() != null) {
            work().getIMatchCallListener().onSigalDisconnected();
        }
    }

    @Override
    public void onChannelUserList(List<String> users) {
        // User lists go only to audio and room listeners.
        if (mode() == CallEnums.CallModeType.AUDIO_MODE) {
            if (work().getIAudioCallListener() != null) {
                work().getIAudioCallListener().onSigalChannelUserList(users);
            }
        } else if (isRoomMode() && work().getIMatchCallListener() != null) {
            work().getIMatchCallListener().onSigalChannelUserList(users);
        }
    }

    @Override
    public void onChannelRefreshUserList(List<String> users) {
        // Refreshed user lists reach room modes only; audio mode is not told.
        if (isRoomMode() && work().getIMatchCallListener() != null) {
            work().getIMatchCallListener().onSigalChannelRefreshUserList(users);
        }
    }

    @Override
    public void onChannelUserJoined(String userId, String channelName) {
        // SINGLE_MODE takes the default branch and is ignored here, because 1v1 joins surface
        // through the invitation callbacks.
        switch (mode()) {
            case SINGLE_PRO_MODEL:
                if (work().getISingleCallProListener() != null) {
                    work().getISingleCallProListener().onUserJoin(userId);
                }
                break;
            case AUDIO_MODE:
                if (work().getIAudioCallListener() != null) {
                    work().getIAudioCallListener().onUserJoin(userId);
                }
                break;
            default:
                if (isRoomMode() && work().getIMatchCallListener() != null) {
                    work().getIMatchCallListener().onUserJoin(userId);
                }
                break;
        }
    }

    @Override
    public void onChannelUserLeaved(String userId, String channelName) {
        switch (mode()) {
            case SINGLE_MODE:
                // The other side of a 1v1 call left the signalling channel (or sent a hangup).
                if (isSingleWith(userId)) {
                    // A missing self profile gives a null status and no end. Only CONNECTED or
                    // ACCEPT ends the call as REMOTE_HANGUP; a departure while still ringing is
                    // left to the invitation callbacks.
                    CallEnums.CallStatus status = session().getUserProfile(session().getSelfUserTid()) == null ? null
                            : session().getUserProfile(session().getSelfUserTid()).getCallStatus();
                    if (status == CallEnums.CallStatus.CONNECTED || status == CallEnums.CallStatus.ACCEPT) {
                        endSingleCall(CallEnums.CallDisconnectedReason.REMOTE_HANGUP, true);
                    }
                }
                break;
            case SINGLE_PRO_MODEL:
                if (work().getISingleCallProListener() != null) {
                    work().getISingleCallProListener().onUserLeft(userId);
                }
                break;
            case AUDIO_MODE:
                if (work().getIAudioCallListener() != null) {
                    work().getIAudioCallListener().onUserLeft(userId);
                }
                break;
            default:
                if (isRoomMode() && work().getIMatchCallListener() != null) {
                    work().getIMatchCallListener().onUserLeft(userId);
                }
                break;
        }
    }

    /******************************** 消息 ********************************/

    private void dispatchMessage(String channelName, String account, String msg) {
        // Routing depends on the mode alone, so channel and instant messages reach the same
        // listener method; unlike the other channel events, SINGLE_MODE does receive messages.
        switch (mode()) {
            case SINGLE_MODE:
                ISingleCallListener single = work().getISingleCallListener();
                if (single != null) {
                    single.onMessageChannelReceive(account, msg);
                }
                break;
            case SINGLE_PRO_MODEL:
                ISingleCallProListener pro = work().getISingleCallProListener();
                if (pro != null) {
                    pro.onMessageChannelReceive(account, msg);
                }
                break;
            case AUDIO_MODE:
                IAudioCallListener audio = work().getIAudioCallListener();
                if (audio != null) {
                    audio.onMessageChannelReceive(account, msg);
                }
                break;
            default:
                IMatchCallListener match = work().getIMatchCallListener();
                if (isRoomMode() && match != null) {
                    match.onMessageChannelReceive(account, msg);
                }
                break;
        }
    }

    @Override
    public void onMessageChannelReceive(String channelName, String account, int uid, String msg) {
        dispatchMessage(channelName, account, msg);
    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {
        // Instant messages have no channel, so null is passed for it.
        dispatchMessage(null, account, msg);
    }

    /******************************** 连接 ********************************/

    @Override
    public void onConnectFailedInterrupted() {
        // An interrupted connection is reported to audio and room listeners as a signalling
        // disconnect; single modes are not told.
        if (mode() == CallEnums.CallModeType.AUDIO_MODE) {
            if (work().getIAudioCallListener() != null) {
                work().getIAudioCallListener().onSigalDisconnected();
            }
        } else if (isRoomMode() && work().getIMatchCallListener() != null) {
            work().getIMatchCallListener().onSigalDisconnected();
        }
    }

    @Override
    public void onReconnected(int nreason) {
        // The reconnect reason code is not forwarded; listeners learn only that the connection is
        // back.
        if (mode() == CallEnums.CallModeType.AUDIO_MODE) {
            if (work().getIAudioCallListener() != null) {
                work().getIAudioCallListener().onRtmReconnected();
            }
        } else if (isRoomMode() && work().getIMatchCallListener() != null) {
            work().getIMatchCallListener().onRtmReconnected();
        }
    }

    @Override
    public void onError(int error, String msg) {
        // Errors are only logged, and no listener is notified.
        AsyncBaseLogs.makeLog(getClass(), "信令错误", "error:" + error + " msg:" + msg);
    }
}
