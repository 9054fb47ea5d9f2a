/*
 * Connects a call library to the Tencent IM V2 SDK. Logging in first fetches a user signature from
 * the call service and then calls the SDK login. Incoming custom messages carry JSON command beans
 * and are turned into invite, cancel, accept, reject and hangup callbacks on the registered
 * ICallImAdapterListener; messages without a command are passed on as plain channel or instant
 * messages. Outgoing call signals go through sendCallC2CMessage as one-to-one custom messages. SDK
 * callbacks and public methods share call state fields: the current channel and its mode, the
 * invited peer, the inviter being handled and a queue of callers who arrived while busy.
 */
package com.melrivel.calllib.adapter.iim.tim;

import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melrivel.calllib.adapter.iim.CallAdapterIMImpl;
import com.melrivel.calllib.adapter.iim.IAdapterIMLoginListener;
import com.melrivel.calllib.adapter.iim.ICallImAdapterListener;
import com.melrivel.calllib.adapter.iim.IGroupAttributesListener;
import com.melrivel.calllib.adapter.netapi.CallServiceApi;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bean.CallRefuseBean;
import com.melrivel.common.event.IMKickoutEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * getAdapterContext() comes from the CallAdapterIMImpl base class. Most listener callbacks in this
 * class are forwarded only when its IM platform value equals 1; the matching log lines are usually
 * written either way.
 */
public class TencentIMManager extends CallAdapterIMImpl<TencentIMManager> {

    private CallServiceApi mCallService;
    private Handler mainHandler;
    /**
     * Guards against overlapping logins. loginServer and forceLoginTencentServer set it and return
     * early while it is true. It stays true across the asynchronous signature fetch and SDK login,
     * and is reset on a failed fetch, on SDK login error or success, and in imLoginOut.
     */
    private boolean isLogining  = false;
    /**
     * Holds the boolean returned by initSDK. Each login entry point calls init again while this is
     * false.
     */
    private boolean mIsInitIMSDK;
    /**
     * mLocalInvitation is the peer this user invited, cleared when this user accepts an
     * invitation. mRemoteInvitation is the peer whose invitation is being handled.
     */
    private String mLocalInvitation, mRemoteInvitation;
    /**
     * Assigned only in init. The attribute methods return early while it is null; the messaging,
     * channel and logout methods dereference it directly, so init must have run before them.
     */
    private V2TIMManager mV2TIMManager;
    private ICallImAdapterListener iCallImAdapterListener;
    /**
     * Set by createChannel and set to null at the end of leaveChannel. Every outgoing call command
     * copies it into its callChannel field, and group sends use it as the group ID.
     */
    private String mIMChannel;
    /**
     * Set true only on the one-to-one branch of createChannel and set false at the start of
     * leaveChannel.
     */
    private boolean isJoinChannel = false;
    /**
     * Holds the senders of invitations that arrived while mRemoteInvitation was already set.
     * Nothing stops the same sender being added twice. It is emptied by the refuse methods and
     * clearRemoteInvitation, while clearRemoteInvitationByCallerId removes only one entry.
     */
    private List<String> remoteInvitationList = new ArrayList<>();
    /**
     * Used once per login result. Token error, login failure and login success each post to the
     * main thread, call this listener and then set it to null, so a listener hears about at most
     * one outcome.
     */
    private IAdapterIMLoginListener mIMLoginListener;
    /**
     * Chooses one-to-one mode for the current channel. It changes how incoming plain messages are
     * routed and how messageChannelSend picks its target, and leaveChannel resets it to false.
     */
    private boolean isC2C = false;
    /**
     * In group mode this decides how leaving works: a master dismisses the group, but only when
     * leaveChannel is called with all set, and a non-master quits it.
     */
    private boolean isMaster = false;


    /**
     * Created lazily on the main looper. Login-listener results and connection events are posted
     * through it, so they run on the main thread whatever thread the SDK or network callback
     * arrives on.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Created lazily on first use and reused afterwards for signature fetches, hang-up state
     * queries and call request cancellation.
     */
    private CallServiceApi getCallService() {
        if (mCallService == null) {
            mCallService = new CallServiceApi();
        }
        return mCallService;
    }

    /**
     * 信令接口监听
     */
    private V2TIMSDKListener mV2TIMSDKListener = new V2TIMSDKListener() {
        @Override
        public void onConnecting() {
            // A connecting state is reported to the listener as a reconnect with both numeric
            // arguments set to zero.
            if (iCallImAdapterListener != null) {
                iCallImAdapterListener.onReconnecting(0,0);
            }
        }

        @Override
        public void onConnectSuccess() {
            if (iCallImAdapterListener != null) {
                iCallImAdapterListener.onReconnected(0);
            }
            AsyncBaseLogs.makeLog(getClass(), "IM-onConnectSuccess");
            // Besides the listener callback, this posts an IMConnectEvent and stores the connected
            // state in TencentIMLoginManager on the main thread.
            notifyRtmConnectState(true);
        }

        @Override
        public void onConnectFailed(int code, String error) {
            AsyncBaseLogs.makeLog(getClass(), "IM-onConnectFailed:"+code);
            if (iCallImAdapterListener != null) {
                AsyncBaseLogs.makeLog(getClass(), "IM-onConnectFailed-hasListener");
                // The failure code is only logged. The listener gets a call without arguments, and
                // the stored connection state is set to false below.
                iCallImAdapterListener.onConnectFailedInterrupted();
            }
            notifyRtmConnectState(false);
        }

        @Override
        public void onKickedOffline() {
            AsyncBaseLogs.makeLog(getClass(), "IM-onKickedOffline");
            // Being kicked offline is only published as an IMKickoutEvent on the event bus. The
            // adapter listener is not called and the stored connection state is left unchanged
            // here.
            EventBusUtil.postEventByEventBus(new IMKickoutEvent(), "IMKickoutEvent");
        }

        @Override
        public void onUserSigExpired() {
            // When the signature expires, the saved IM id, service token and user type are used to
            // run loginServer again, which fetches a fresh signature. This happens only if a
            // service token was saved. loginServer's own guard makes this a no-op while another
            // login is in progress.
            if (StringUtils.isNotEmpty(TencentIMLoginManager.getInstance().getServiceToken())) {
                if (StringUtils.isNotEmpty(TencentIMLoginManager.getInstance().getServiceToken())) {
                    AsyncBaseLogs.makeLog(getClass(), "IM-onUserSigExpired - "+"restartLogin");
                    loginServer(TencentIMLoginManager.getInstance().getMyIMId(), TencentIMLoginManager.getInstance().getServiceToken(), TencentIMLoginManager.getInstance().getUserType(), false);
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "IM-onUserSigExpired - "+"tokenFailure");
                }

            } else {
                AsyncBaseLogs.makeLog(getClass(), "IM-onUserSigExpired no has server token");
            }
        }
    };

    /**
     * 房间事件监听
     */
    private V2TIMGroupListener mV2TIMGroupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberEnter(groupID, memberList);
            // Each member in the entered list is reported separately with the same group ID. An
            // empty list produces no callbacks.
            for(V2TIMGroupMemberInfo info : memberList) {
                if (iCallImAdapterListener != null) {
                    if (getAdapterContext().getImPlatForm()==1) {
                        iCallImAdapterListener.onChannelUserJoined(info.getUserID(), groupID);
                    }
                    AsyncBaseLogs.makeLog(getClass(), "IM-onChannelUserJoined", "account:" + info.getUserID() + " channel:"+groupID);
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            // Reports the single leaving member's user ID together with the group ID, under the
            // same listener and platform checks as member entry.
            super.onMemberLeave(groupID, member);
            if (iCallImAdapterListener != null) {
                if (getAdapterContext().getImPlatForm()==1) {
                    iCallImAdapterListener.onChannelUserLeaved(member.getUserID(), groupID);
                }
                AsyncBaseLogs.makeLog(getClass(), "IM-onChannelUserLeaved", "account:" + member.getUserID() + " channel:"+groupID);
            }
        }
    };


    /**
     * 接收消息监听
     */
    private V2TIMAdvancedMsgListener mTIMMessageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
            // Every incoming message is decoded below. A message whose payload does not parse into
            // a CallMsgCmdBean is dropped without any callback.
            if (v2TIMMessage == null) {
                return;
            }
            CallMsgCmdBean callMsgCmdBean = convert2VideoCallData(v2TIMMessage);
            if (callMsgCmdBean != null) {
                // A non-empty messageCmd marks a call-signalling message. Commands not matched by
                // the switch are ignored, and such messages never reach the plain-message path in
                // the else branch.
                if (callMsgCmdBean.messageCmd != null && callMsgCmdBean.messageCmd.length() > 0) {
                    switch (callMsgCmdBean.messageCmd) {
                        case "im_received_call":   //收到对方已经收到邀请的指令
                            if (iCallImAdapterListener != null) {
                                // The peer's acknowledgement is forwarded with the channel named
                                // in the received bean, not with mIMChannel.
                                iCallImAdapterListener.onInviteReceivedByPeer(callMsgCmdBean.getCallChannel(), v2TIMMessage.getSender(), 0);
                                AsyncBaseLogs.makeLog(getClass(), "IM-onInviteReceivedByPeer channel:"+callMsgCmdBean.getCallChannel()+" sender:"+v2TIMMessage.getSender());
                            }
                            break;
                        case "im_call_ing":        //收到通话中指令
                            // An invitation whose sender equals this user's own saved IM id is
                            // dropped before any state change and before the acknowledgement is
                            // sent.
                            if (v2TIMMessage.getSender().equals(TencentIMLoginManager.getInstance().getMyIMId())) {
                                return;
                            }
                            // Busy case. The sender is queued and the listener is told with a null
                            // call tag and the raw extra string. The extra is neither parsed nor
                            // checked for age on this path, and mRemoteInvitation keeps naming the
                            // first inviter.
                            if (mRemoteInvitation != null) {
                                //占线中，其他人呼叫也算到邀请列表内
                                remoteInvitationList.add(v2TIMMessage.getSender());
                                if (iCallImAdapterListener != null) {   //告诉用户，收到一个来电邀请
                                    iCallImAdapterListener.onInviteReceived(null, callMsgCmdBean.getCallChannel(), v2TIMMessage.getSender(), 0, callMsgCmdBean.getExtra());
                                }
                            } else {
                                CallExtraBean callExtraBean = null;
                                try {
                                    // The invitation extra must parse into a CallExtraBean. A
                                    // parse exception or null result leads to the return below, so
                                    // such an invitation gets no state change and no
                                    // acknowledgement.
                                    callExtraBean = new Gson().fromJson(callMsgCmdBean.getExtra(), CallExtraBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (callExtraBean == null) {
                                    AsyncBaseLogs.makeLog(getClass(), "IM-call extra invalid:"+v2TIMMessage.getSender());
                                    return;
                                }
                                // Senders with a version code of 242 or higher are age-checked
                                // with their server-adjusted local send time against this device's
                                // time plus the stored server offset. For example, now 1,000,000
                                // plus an offset of 5,000 gives 1,005,000; with a send time of
                                // 940,000 the difference is 65,000, which is over 60,000, so the
                                // invitation is dropped. A send time of -1 skips the check.
                                if (callExtraBean.getVersionCode() >= 242) {
                                    AsyncBaseLogs.makeLog(getClass(), "IM-serverTime different:"+(System.currentTimeMillis()+UserStorage.getInstance().getServeceTime())+"____"+callExtraBean.getSendLocalTime());
                                    if (callExtraBean.getSendLocalTime() != -1 && (System.currentTimeMillis()+UserStorage.getInstance().getServeceTime())-callExtraBean.getSendLocalTime() > 60000) {
                                        AsyncBaseLogs.makeLog(getClass(), "IM-call timeOut:"+v2TIMMessage.getSender());
                                        return;
                                    }
                                } else {
                                    // Older senders are checked with their UTC send time against
                                    // GetTimeUtil.getUTCTime() instead. As before, a send time of
                                    // -1 skips the check.
                                    if (callExtraBean.getSendTime() != -1) {
                                        AsyncBaseLogs.makeLog(getClass(), "IM-UTCTime different");
                                        //  如果收到的邀请超过1分钟, 不做处理
                                        if (GetTimeUtil.getUTCTime() - callExtraBean.getSendTime() > 60000) {
                                            AsyncBaseLogs.makeLog(getClass(), "IM-call timeOut:"+v2TIMMessage.getSender());
                                            return;
                                        }
                                    }
                                }
                                //更新远端邀请方
                                mRemoteInvitation = v2TIMMessage.getSender();
                                if (iCallImAdapterListener != null) {   //告诉用户，收到一个来电邀请
                                    // mRemoteInvitation is set just before this callback, so the
                                    // accept, refuse and channel send methods called from the
                                    // listener already see the new inviter.
                                    iCallImAdapterListener.onInviteReceived(callExtraBean.getCallTag(), callMsgCmdBean.getCallChannel(), mRemoteInvitation, 0, callMsgCmdBean.getExtra());
                                }

                            }
                            // Both the busy and the accepted paths acknowledge with
                            // im_received_call. Every path that returned earlier (own id, invalid
                            // extra, stale send time) sends nothing. The acknowledgement carries
                            // mIMChannel, not the channel of the received invitation.
                            sendCallC2CMessage(v2TIMMessage.getSender(), "im_received_call", true, "", null);
                            break;
                        case "im_call_cancel":     //收到对方取消邀请指令
                            // A cancel is reported only when it comes from the current inviter;
                            // cancels from queued callers are ignored. mRemoteInvitation is not
                            // cleared here and stays set until a clear or refuse method runs.
                            if (iCallImAdapterListener != null && mRemoteInvitation != null && mRemoteInvitation.equals(v2TIMMessage.getSender())) {
                                iCallImAdapterListener.onInviteEndByPeer(callMsgCmdBean.getCallChannel(), v2TIMMessage.getSender(), 0, callMsgCmdBean.getExtra(), 0, 1);
                            }
                            break;
                        case "im_call_accept":     //接受邀请
                            if (iCallImAdapterListener != null) {
                                // Unlike most commands, acceptance is forwarded whatever the
                                // platform value is.
                                iCallImAdapterListener.onInviteAcceptedByPeer(callMsgCmdBean.getCallChannel(), v2TIMMessage.getSender(), 0, callMsgCmdBean.getExtra());
                            }
                            break;
                        case "im_call_reject":     //拒绝邀请
                            if (iCallImAdapterListener != null) {
                                if (getAdapterContext().getImPlatForm() == 1) {
                                    iCallImAdapterListener.onInviteRefusedByPeer(callMsgCmdBean.getCallChannel(), v2TIMMessage.getSender(), 0, callMsgCmdBean.getExtra());
                                }
                                AsyncBaseLogs.makeLog(getClass(), "IM-onInviteRefusedByPeer");
                            }
                            break;
                        // A received hangup is reported like the peer leaving the 1v1 channel.
                        case "im_call_hangup":    //挂断
                            if (iCallImAdapterListener != null && getAdapterContext().getImPlatForm() == 1) {
                                // The channel reported is the current mIMChannel, which is null if
                                // leaveChannel has already run.
                                iCallImAdapterListener.onChannelUserLeaved(v2TIMMessage.getSender(), mIMChannel);
                            }
                            break;
                    }
                } else {
                    // Reached only when the payload parsed as a CallMsgCmdBean but had no command.
                    // The raw payload is then passed on as an application message.
                    if (iCallImAdapterListener != null) {
                        // Decodes with the platform default charset, the same as the getBytes()
                        // calls used when sending.
                        String s = new String(v2TIMMessage.getCustomElem().getData());
                        // In one-to-one mode every plain message is assigned to the current
                        // channel and dropped if there is none. Otherwise a message with a group
                        // ID goes to that group, and anything else is reported as an instant
                        // message.
                        if (isC2C) {
                            if (mIMChannel != null) {
                                iCallImAdapterListener.onMessageChannelReceive(mIMChannel, v2TIMMessage.getSender(), 0, s);
                            }
                        } else {
                            if (v2TIMMessage.getGroupID() != null && v2TIMMessage.getGroupID().length() > 0) {
                                if (iCallImAdapterListener != null) {
                                    iCallImAdapterListener.onMessageChannelReceive(v2TIMMessage.getGroupID(), v2TIMMessage.getSender(), 0, s);
                                }
                            } else {
                                iCallImAdapterListener.onMessageInstantReceive(v2TIMMessage.getSender(), 0, s);
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Returns null for a null message. Any exception while reading the custom element or parsing
     * the JSON is caught and also gives null, which onRecvNewMessage treats as a message to drop.
     */
    private CallMsgCmdBean convert2VideoCallData(V2TIMMessage message) {
        if (message != null) {
            CallMsgCmdBean callMsgCmdBean = null;
            try {
                String s = new String(message.getCustomElem().getData());
                AsyncBaseLogs.makeELog(getClass(), "IM-convert2VideoCallData:"+s);
                callMsgCmdBean = new Gson().fromJson(s, CallMsgCmdBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return callMsgCmdBean;
        }
        return null;
    }


    @Override
    public void init() {
        // The manager reference is stored first because the group listener setup below and the
        // later calls go through it.
        mV2TIMManager = V2TIMManager.getInstance();
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        v2TIMSDKConfig.setLogLevel(3);
        // Initialises with the application context, a fixed SDK id, the config above and the
        // connection listener. The returned flag decides whether the login methods call init
        // again.
        mIsInitIMSDK = V2TIMManager.getInstance().initSDK(BaseApplication.getInstance().getApplicationContext(), 1400419354, v2TIMSDKConfig, mV2TIMSDKListener);
        // Message and group listeners are registered here so that they are active before any login
        // completes.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mTIMMessageListener);
        mV2TIMManager.setGroupListener(mV2TIMGroupListener);
    }

    @Override
    public void setAdapterIMListener(ICallImAdapterListener l) {
        iCallImAdapterListener = l;
    }

    /**
     * Follows the same steps as loginServer and is guarded by the same isLogining flag; the two
     * differ only in their log text.
     */
    @Override
    public void forceLoginTencentServer(final String account, String serviceToken, UserType userType, boolean isRetry) {
        if (this.isLogining) {
            AsyncBaseLogs.makeLog(getClass(), "IM-logging");
            return;
        }
        AsyncBaseLogs.makeLog(getClass(), "IM-force login");
        this.isLogining = true;
        if (!this.mIsInitIMSDK) {
            init();
        }
        // Credentials are saved before the signature fetch, so they stay stored even if the fetch
        // fails. automaticLogin, restartLogin, sysKillByLogin and the signature-expiry handler
        // read them back later.
        TencentIMLoginManager.getInstance().saveImId(account);
        TencentIMLoginManager.getInstance().saveServiceToken(serviceToken);
        TencentIMLoginManager.getInstance().saveUserType(userType.getType());
        // A successful fetch passes the returned signature to loginIM, which keeps isLogining true
        // through the SDK login.
        getCallService().fetchIMSig(serviceToken, userType, new CallServiceCallBack() {
            @Override
            public void onSuccess(String s, long expireTimes) {
                AsyncBaseLogs.makeLog(getClass(), "IM-force login getImSig suc");
                loginIM(account, s);
            }

            @Override
            public void onFailed(final int code) {
                // Reset before the main-thread post so a new login can start while the token error
                // is being delivered.
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(), "IM-force login tokenError", "error:"+code);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMLoginListener != null) {
                            mIMLoginListener.onTokenError(code);
                            mIMLoginListener = null;
                        }
                    }
                });

            }
        });

    }

    /**
     * Shared by automaticLogin, sysKillByLogin, restartLogin and the signature-expiry handler.
     * While a login is running it returns silently, and the caller's request is not queued.
     */
    @Override
    public void loginServer(final String account, String serviceToken, UserType userType, boolean isRetry) {
        if (this.isLogining) {
            AsyncBaseLogs.makeLog(getClass(), "IM-logging");
            return;
        }
        AsyncBaseLogs.makeLog(getClass(), "IM-start login");
        this.isLogining = true;
        if (!this.mIsInitIMSDK) {
            init();
        }
        TencentIMLoginManager.getInstance().saveImId(account);
        TencentIMLoginManager.getInstance().saveServiceToken(serviceToken);
        TencentIMLoginManager.getInstance().saveUserType(userType.getType());
        getCallService().fetchIMSig(serviceToken, userType, new CallServiceCallBack() {
            @Override
            public void onSuccess(String s, long expireTimes) {
                AsyncBaseLogs.makeLog(getClass(), "IM-login getImSig suc");
                loginIM(account, s);
            }

            @Override
            public void onFailed(final int code) {
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(), "IM-tokenError", "error:"+code);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMLoginListener != null) {
                            mIMLoginListener.onTokenError(code);
                            mIMLoginListener = null;
                        }
                    }
                });

            }
        });

    }

    @Override
    public void automaticLogin() {
        if (this.isLogining) {
            AsyncBaseLogs.makeLog(getClass(), "IM-auto logging");
            return;
        }
        // Nothing happens if TencentIMLoginManager already reports a login; that state is set by
        // loginIM's success and cleared by loginIMOut.
        if (!TencentIMLoginManager.getInstance().isIMLogin()) {
            AsyncBaseLogs.makeLog(getClass(), "IM-auto get token");
            loginServer(TencentIMLoginManager.getInstance().getMyIMId(), TencentIMLoginManager.getInstance().getServiceToken(), TencentIMLoginManager.getInstance().getUserType(), true);
        }
    }

    @Override
    public void sysKillByLogin() {
        // Marks the local login state as logged out before logging in again, so the stored state
        // reads as logged out until the new login succeeds.
        TencentIMLoginManager.getInstance().loginIMOut(true);
        AsyncBaseLogs.makeLog(getClass(), "IM-system kill to Login");
        loginServer(TencentIMLoginManager.getInstance().getMyIMId(), TencentIMLoginManager.getInstance().getServiceToken(), TencentIMLoginManager.getInstance().getUserType(), true);
    }

    @Override
    public void restartLogin(IAdapterIMLoginListener l) {
        // The listener is stored before the guard. If a login is already running, that login's
        // result is delivered to this listener.
        this.mIMLoginListener = l;
        if (this.isLogining) {
            AsyncBaseLogs.makeLog(getClass(), "IM-restart logging");
            return;
        }
        loginServer(TencentIMLoginManager.getInstance().getMyIMId(), TencentIMLoginManager.getInstance().getServiceToken(), TencentIMLoginManager.getInstance().getUserType(), false);
    }

    @Override
    public void removeLoginListener() {
        mIMLoginListener = null;
    }

    /**
     * 登录IM
     * @param account
     * @param userSig
     */
    private void loginIM(String account, String userSig) {
        // Keeps the guard set while the SDK login is running; both callbacks below clear it.
        isLogining = true;
        V2TIMManager.getInstance().login(account, userSig, new V2TIMCallback() {
            @Override
            public void onError(final int i, final String s) {
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(), "IM-loginFailed", "error:"+i+" "+ "s:" + s);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMLoginListener != null) {
                            mIMLoginListener.onLoginFailed(i);
                            mIMLoginListener = null;
                        }
                    }
                });

            }

            @Override
            public void onSuccess() {
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(), "IM-login suc");
                // Marks the login in TencentIMLoginManager, which automaticLogin checks to skip
                // redundant logins.
                TencentIMLoginManager.getInstance().imLogin();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMLoginListener != null) {
                            mIMLoginListener.onLoginSuccess();
                            mIMLoginListener = null;
                        }
                    }
                });
                // A successful login also publishes a connected state, in the same way the SDK's
                // connect-success callback does.
                notifyRtmConnectState(true);
            }
        });
    }

    @Override
    public void queryUserStatus(String account) {
        // The result is delivered synchronously on the caller's thread, with the value "1" for
        // every account.
        if (iCallImAdapterListener != null) {
            //不查询，直接返回在线
            iCallImAdapterListener.onQueryUserStatusResult(account, "1");
        }
    }

    @Override
    public void createChannel(String channelId, boolean master, boolean isC2C) {
        // Channel, role and mode are stored before branching, so later sends and leaveChannel use
        // them even if joining fails.
        mIMChannel = channelId;
        isMaster = master;
        this.isC2C = isC2C;
        //如果是1v1 不需要建房间
        if (isC2C) {
            // One-to-one channels need no SDK call, and the joined callback fires immediately and
            // synchronously.
            isJoinChannel = true;
            if (iCallImAdapterListener != null && getAdapterContext().getImPlatForm()==1) {
                iCallImAdapterListener.onChannelJoined(channelId);
                AsyncBaseLogs.makeLog(getClass(), "IM-createChannelSuc-1v1", "channel:" + channelId);
            }
        } else {
            //如果房间号不为空
            if (mIMChannel != null) {
                //如果监听事件
                if (iCallImAdapterListener != null) {
                    //加群
                    mV2TIMManager.joinGroup(mIMChannel, "", new V2TIMCallback() {
                        @Override
                        public void onError(int i, String s) {
                            if (iCallImAdapterListener != null && mIMChannel != null) {
                                iCallImAdapterListener.onChannelJoinFailed(mIMChannel, i);
                                AsyncBaseLogs.makeLog(getClass(), "IM-onChannelJoinFailed", "channel:" + mIMChannel+" error:"+i);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // mIMChannel is checked again because leaveChannel may have cleared it
                            // while the join was pending. If it was cleared, a failure with an
                            // empty channel and -1 is reported instead.
                            if (iCallImAdapterListener != null && mIMChannel != null) {
                                getMemberList();
                            } else {
                                if (iCallImAdapterListener != null) {
                                    iCallImAdapterListener.onChannelJoinFailed("", -1);
                                    AsyncBaseLogs.makeLog(getClass(), "IM-onChannelJoinFailed", "channel:" + ""+" error:"+-1);
                                }
                            }
                        }
                    });
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "IM-onChannelJoinFailed", "channel:" + ""+" error:"+-1);
                }

            } else {
                if (iCallImAdapterListener != null) {
                    // A null channel id in group mode is reported as a join failure with code
                    // -1004, without contacting the SDK.
                    iCallImAdapterListener.onChannelJoinFailed("", -1004);
                    AsyncBaseLogs.makeLog(getClass(), "IM-onChannelJoinFailed", "channel:" + ""+" error:"+-1004);
                }
            }
        }

    }

    /**
     * Completes a group join. On error it still reports the channel as joined but sends no user
     * list. On success it reports joined and then the member ids, with the local user's
     * getRongYunUserId() id appended if missing. For example, members [a, b] with own id c give
     * [a, b, c].
     */
    private void getMemberList() {
        V2TIMManager.getGroupManager().getGroupMemberList(mIMChannel, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
                if (iCallImAdapterListener != null) {
                    if (getAdapterContext().getImPlatForm()==1) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-createChannelSuc-MemberListFailed", "channel:" + mIMChannel+" error:"+i+" errorInfo:"+s);
                        iCallImAdapterListener.onChannelJoined(mIMChannel);
                    }
                }
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (iCallImAdapterListener != null) {
                    List<String> stringList = new ArrayList<>();
                    boolean hasMyTid = false;
                    for (int i=0; i<v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                        V2TIMGroupMemberFullInfo member = v2TIMGroupMemberInfoResult.getMemberInfoList().get(i);
                        stringList.add(member.getUserID());
                        if (member.getUserID().equals(UserStorage.getInstance().getRongYunUserId())) {
                            hasMyTid = true;
                        }
                    }
                    if (getAdapterContext().getImPlatForm()==1) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-createChannelSuc-MemberListSuc", "channel:" + mIMChannel);
                        iCallImAdapterListener.onChannelJoined(mIMChannel);
                        if (!hasMyTid) {
                            AsyncBaseLogs.makeELog("IM-insert my tid");
                            stringList.add(UserStorage.getInstance().getRongYunUserId());
                        }
                        iCallImAdapterListener.onChannelUserList(stringList);
                    }

                }
            }
        });
    }

    @Override
    public void leaveChannel(boolean sendMessage, boolean all) {
        isJoinChannel = false;
        // In one-to-one mode the leave is reported at once, and a hangup is sent to the peer
        // chosen by user type before mIMChannel is cleared, so the hangup still carries the
        // channel id.
        if (isC2C) {
            if (iCallImAdapterListener != null) {
                if (getAdapterContext().getImPlatForm()==1) {
                    iCallImAdapterListener.onChannelLeaved(mIMChannel, 0);
                }
                AsyncBaseLogs.makeLog(getClass(), "IM-onChannelLeaved-1", "error:0");
            }

            // NOMAL_USER accounts hang up on the peer they invited; every other user type hangs up
            // on the inviter it is handling. Nothing is sent if the chosen field is null.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (mLocalInvitation != null) {
                    sendCallC2CMessage(mLocalInvitation, "im_call_hangup", true, "", null);
                }
            } else {
                if (mRemoteInvitation != null) {
                    sendCallC2CMessage(mRemoteInvitation, "im_call_hangup", true, "", null);
                }
            }
            // sendMessage does not control the hangup above. It only decides whether the current
            // inviter and the queue are cleared.
            if (sendMessage) {
                clearRemoteInvitation();
                AsyncBaseLogs.makeLog(getClass(), "IM-onChannelLeaved clear mRemoteInvitation");
            }
        } else {
            if (mIMChannel != null) {
                // A master called with all false neither dismisses nor quits the group, but it is
                // still reported as having left.
                if (isMaster) {
                    if (all) {
                        mV2TIMManager.dismissGroup(mIMChannel, new V2TIMCallback() {
                            @Override
                            public void onError(int i, String s) {
                                AsyncBaseLogs.makeLog(getClass(), "IM-dismissGroupFailed:"+i+" s:"+s);
                            }

                            @Override
                            public void onSuccess() {
                                AsyncBaseLogs.makeLog(getClass(), "IM-dismissGroupSuc");
                            }
                        });
                    }
                } else {
                    mV2TIMManager.quitGroup(mIMChannel, new V2TIMCallback() {
                        @Override
                        public void onError(int i, String s) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-quitGroupFailed:"+i);
                        }

                        @Override
                        public void onSuccess() {
                            AsyncBaseLogs.makeLog(getClass(), "IM-quitGroupSuc");
                        }
                    });
                }

                // The leave is reported without waiting for the dismiss or quit result; those
                // results are only logged.
                if (iCallImAdapterListener != null) {
                    if (getAdapterContext().getImPlatForm()==1) {
                        iCallImAdapterListener.onChannelLeaved(mIMChannel, 0);
                    }
                    AsyncBaseLogs.makeLog(getClass(), "IM-onChannelLeaved-2", "error:0");
                }

                if (sendMessage) {
                    clearRemoteInvitation();
                    AsyncBaseLogs.makeLog(getClass(), "IM-leaveChannel clear mRemoteInvitation");
                }
            }
        }
        // These resets run on every path, including group mode with a null channel, where nothing
        // was reported or cleared.
        isC2C = false;
        mIMChannel = null;
    }

    @Override
    public void sendLocalInvitation(String userId, final String extra) {
        // extra is expected to be the JSON of a CallExtraBean. The stamped send UTC time,
        // server-adjusted local time and app version code are the exact fields the receiver uses
        // for its 60-second age check.
        CallExtraBean extraBean = new Gson().fromJson(extra, CallExtraBean.class);
        extraBean.setSendTime(GetTimeUtil.getUTCTime());
        extraBean.setSendLocalTime(System.currentTimeMillis()+ UserStorage.getInstance().getServeceTime());
        extraBean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        final String finalExtra = new Gson().toJson(extraBean);
        // Recorded before sending so that the error callback, cancelLocalInvitation, leaveChannel
        // and messageChannelSend all target this peer.
        mLocalInvitation = userId;
        // This is the only call command sent with the boolean send flag false; every other command
        // passes true.
        sendCallC2CMessage(userId, "im_call_ing", false, finalExtra, new V2TIMSendCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                if (iCallImAdapterListener != null && getAdapterContext().getImPlatForm()==1) {
                    // Channel and peer are read when the callback runs, so they reflect any
                    // changes made after the send started.
                    iCallImAdapterListener.onInviteFailed(mIMChannel, mLocalInvitation, 0, i, finalExtra);
                }
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void cancelLocalInvitation() {
        // Nothing is sent when no peer was invited. mLocalInvitation is not cleared afterwards, in
        // either outcome.
        if (mLocalInvitation != null && mLocalInvitation.length() > 0) {
            sendCallC2CMessage(mLocalInvitation, "im_call_cancel", true, null, new V2TIMSendCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    AsyncBaseLogs.makeLog(getClass(), "IM-cancelLocalInvitation+error=", "error:"+i);
                    // A failed cancel is still reported as ended by this user while a channel is
                    // set. Only without a channel is it reported as an error carrying the SDK
                    // code.
                    if (mIMChannel != null && mIMChannel.length() > 0) {
                        if (iCallImAdapterListener != null) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-onInviteEndByMyself");
                            if (getAdapterContext().getImPlatForm()==1) {
                                iCallImAdapterListener.onInviteEndByMyself(mIMChannel, mLocalInvitation, 0);
                            }
                        }
                    } else {
                        if (iCallImAdapterListener != null) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-onError:"+i+" "+ "errMsg:" + "cancelLocalInvitation");
                            if (getAdapterContext().getImPlatForm()==1) {
                                iCallImAdapterListener.onError(i, "cancelLocalInvitation");
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    if (iCallImAdapterListener != null && mLocalInvitation != null && mLocalInvitation.length() > 0) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-onInviteEndByMyself");
                        if (getAdapterContext().getImPlatForm()==1) {
                            iCallImAdapterListener.onInviteEndByMyself(mIMChannel, mLocalInvitation, 0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void acceptRemoteinvitation() {
        // Nothing happens when there is no current inviter. A successful send produces no
        // callback; only failures are reported.
        if (mRemoteInvitation != null && mRemoteInvitation.length() > 0) {
            // Cleared so that messageChannelSend, which prefers mLocalInvitation, addresses the
            // inviter from now on.
            mLocalInvitation = null;
            sendCallC2CMessage(mRemoteInvitation, "im_call_accept", true, null, new V2TIMSendCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    // If the inviter is still set, the failure is reported as onAcceptFailed for
                    // that inviter; otherwise an error with code -1004 is reported.
                    if (iCallImAdapterListener != null && mRemoteInvitation != null && mRemoteInvitation.length() > 0) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-onAcceptFailed targetId:"+mRemoteInvitation+" "+"errMsg:"+"invitationError");
                        if (getAdapterContext().getImPlatForm()==1) {
                            iCallImAdapterListener.onAcceptFailed(mRemoteInvitation, "invitationError");
                        }
                    } else {
                        if (iCallImAdapterListener != null) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-onError:"+"-1004"+" "+ "errMsg:" + "acceptRemoteinvitation");
                            if (getAdapterContext().getImPlatForm()==1) {
                                iCallImAdapterListener.onError(-1004, "acceptRemoteinvitation");
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    @Override
    public void refuseRemoteInvitation(String reason, boolean userDrop) {
        // With userDrop set, the current inviter and every queued caller each get a reject, and
        // both are cleared without waiting for the send result. Without userDrop, every queued
        // caller gets a reject, the whole queue is emptied and the current inviter is kept.
        if (userDrop) {
            if (mRemoteInvitation != null) {
                final String refusedInviter = mRemoteInvitation;
                // The reason string goes into the command's extra field, which the peer receives
                // as the refusal extra.
                sendCallC2CMessage(mRemoteInvitation, "im_call_reject", true, reason, new V2TIMSendCallback() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        // mRemoteInvitation is already cleared synchronously below; it is cleared
                        // here only while it still names the refused inviter, so a newer inviter
                        // is kept.
                        if (refusedInviter.equals(mRemoteInvitation)) {
                            mRemoteInvitation = null;
                        }
                        if (iCallImAdapterListener != null) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-onError:"+i+" "+ "errMsg:" + "refuseRemoteInvitation");
                            if (getAdapterContext().getImPlatForm()==1) {
                                iCallImAdapterListener.onError(i, "refuseRemoteInvitation");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
                AsyncBaseLogs.makeLog(getClass(), "IM-initiative to hang up clear mRemoteInvitation");
                mRemoteInvitation = null;
                if (remoteInvitationList != null) {
                    for (String str : remoteInvitationList) {
                        // Queued callers are rejected without a result callback, so failures for
                        // them are neither logged nor reported.
                        sendCallC2CMessage(str, "im_call_reject", true, reason, null);
                    }
                    remoteInvitationList.clear();
                }

            }
        } else {
            if (remoteInvitationList != null && remoteInvitationList.size() > 0) {
                AsyncBaseLogs.makeLog(getClass(), "IM-users who refuse queued invitations");
                for (String queued : remoteInvitationList) {
                    // Each queued caller gets its own callback, which only logs the outcome.
                    sendCallC2CMessage(queued, "im_call_reject", true, reason, new V2TIMSendCallback() {
                        @Override
                        public void onProgress(int i) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-users who refuse queued invitations Failed");

                        }

                        @Override
                        public void onSuccess(Object o) {
                            AsyncBaseLogs.makeLog(getClass(), "IM-users who refuse queued invitations Suc");
                        }
                    });
                }
                remoteInvitationList.clear();
            }
        }
    }

    /**
     * Rejects a single caller with a CallRefuseBean whose reason is "REFUSE", serialised as the
     * extra. Both outcomes are ignored, and neither mRemoteInvitation nor the queue is changed.
     */
    private void refuseTimeOutRemoteInvitation(String targetid) {
        AsyncBaseLogs.makeLog(getClass(), "IM-time out Users who refuse queued invitations");
        CallRefuseBean callRefuseBean = new CallRefuseBean();
        callRefuseBean.setReason("REFUSE");
        sendCallC2CMessage(targetid, "im_call_reject", true, (new Gson()).toJson(callRefuseBean), new V2TIMSendCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void refuseAllRemoteInvitation(String reason) {
        // Behaves like refuseRemoteInvitation with userDrop set, except that the queue below is
        // rejected and emptied even when there is no current inviter.
        if (mRemoteInvitation != null) {
            final String refusedInviter = mRemoteInvitation;
            sendCallC2CMessage(mRemoteInvitation, "im_call_reject", true, reason, new V2TIMSendCallback() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    // Cleared on failure only while the field still names the refused inviter, so
                    // an inviter that arrived after the synchronous clear below is kept.
                    if (refusedInviter.equals(mRemoteInvitation)) {
                        mRemoteInvitation = null;
                    }
                    if (iCallImAdapterListener != null) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-onError:"+i+" "+ "errMsg:" + "refuseRemoteInvitation");
                        if (getAdapterContext().getImPlatForm()==1) {
                            iCallImAdapterListener.onError(i, "refuseRemoteInvitation");
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {

                }
            });
            AsyncBaseLogs.makeLog(getClass(), "IM-active hang up empty");
            mRemoteInvitation = null;

        }

        if (remoteInvitationList != null) {
            for (String str : remoteInvitationList) {
                sendCallC2CMessage(str, "im_call_reject", true, reason, null);
            }
            remoteInvitationList.clear();
        }
    }

    @Override
    public void checkChannelMemberCountBySingle(final String account, final String serverToken, final long expires, final CallServiceCallBack callServiceCallBack) {
        // Works only while an inviter is set; without one, callServiceCallBack is never called.
        if (mRemoteInvitation != null) {
            String temp = mRemoteInvitation;
            if (temp.contains("user_")) {
                // Strips the first five characters when "user_" occurs in the id, so "user_123"
                // becomes "123". The remainder must be a decimal int, because Integer.parseInt
                // throws otherwise.
                temp = temp.substring(5);
            }
            if (account != null && serverToken != null && serverToken.length() > 0) {
                getCallService().fetchUserIsHangUpState(account, serverToken, Integer.parseInt(temp), new CallServiceCallBack() {
                    @Override
                    public void onSuccess(String s, long expires) {

                        // A returned state other than 1 reports onAcceptFailed for the current
                        // inviter. In every case the caller's callback receives the original state
                        // string and expiry.
                        if (Integer.parseInt(s) != 1) {
                            if (iCallImAdapterListener != null && mRemoteInvitation != null && mRemoteInvitation.length() > 0) {
                                AsyncBaseLogs.makeLog(getClass(), "IM-onAcceptFailed targetId:" + mRemoteInvitation + " " + "errMsg:" + "The person receiving the invitation is offline");
                                if (getAdapterContext().getImPlatForm()==1) {
                                    iCallImAdapterListener.onAcceptFailed(mRemoteInvitation, "The person receiving the invitation is offline");
                                }
                            }
                        }
                        if (callServiceCallBack != null) {
                            callServiceCallBack.onSuccess(s, expires);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        if (callServiceCallBack != null) {
                            // A failed query is passed on as if the state were "1", with expiry 0,
                            // so the caller carries on as on a normal result.
                            callServiceCallBack.onSuccess("1", 0L);
                        }
                    }
                });
            } else {
                if (callServiceCallBack != null) {
                    // Missing account or token gives the same "1" and 0 result without any network
                    // call.
                    callServiceCallBack.onSuccess("1", 0L);
                }
            }
        }
    }

    @Override
    public void clearRemoteInvitation() {
        AsyncBaseLogs.makeLog(getClass(), "IM-clear all remote call Invitation");
        // Empties both the current inviter and the queue without sending anything to the peers.
        mRemoteInvitation = null;
        remoteInvitationList.clear();

    }

    @Override
    public void clearRemoteInvitationByCallerId(String callerId) {
        AsyncBaseLogs.makeLog(getClass(), "IM-clear remote Invitation", "callerId:"+callerId);
        // Clears the current inviter only on an exact match, then removes only the first matching
        // queue entry; for example [a, b, a] without a becomes [b, a].
        if (mRemoteInvitation != null && mRemoteInvitation.equals(callerId)) {
            mRemoteInvitation = null;
        }
        if (remoteInvitationList != null && remoteInvitationList.size() > 0) {
            for (ListIterator iterator = remoteInvitationList.listIterator(); iterator.hasNext(); ) {
                String c = (String) iterator.next();
                if (c.equals(callerId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void messageInstantSend(String peerId, String content, int priority) {
        // The content string is encoded with the platform default charset, and receivers decode it
        // the same way.
        V2TIMMessage v2TIMMessage = mV2TIMManager.getMessageManager().createCustomMessage(content.getBytes());
        // Sends one-to-one to peerId with the caller's priority and the boolean flag true, with no
        // offline info and no callback, so failures are not reported.
        mV2TIMManager.getMessageManager().sendMessage(v2TIMMessage, peerId, "", priority, true, null, null);
    }

    @Override
    public void messageChannelSend(String msg, int priority) {
        // In one-to-one mode an inviter sends to the invited peer, an invitee sends to its
        // inviter, and with neither set the message falls back to a group send to mIMChannel.
        if (isC2C) {
            if (mLocalInvitation != null && mLocalInvitation.length() > 0) {  //为发起方
                messageInstantSend(mLocalInvitation, msg, priority);
            } else {
                if (mRemoteInvitation != null && mRemoteInvitation.length() > 0) {
                    messageInstantSend(mRemoteInvitation, msg, priority);
                } else {
                    V2TIMMessage v2TIMMessage = mV2TIMManager.getMessageManager().createCustomMessage(msg.getBytes());
                    mV2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", mIMChannel, 1, false, null, null);
                }
            }
        } else {
            V2TIMMessage v2TIMMessage = mV2TIMManager.getMessageManager().createCustomMessage(msg.getBytes());
            // Group sends pass a fixed priority of 1 rather than the priority argument, along with
            // the boolean flag false.
            mV2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", mIMChannel, 1, false, null, null);
        }
    }



    /**
     * Every call command is built here: the command, the current mIMChannel, the target and the
     * extra are wrapped in a CallMsgCmdBean, serialised with Gson and sent as a custom message to
     * the target alone at priority 1. The receiver decodes it in convert2VideoCallData.
     */
    private void sendCallC2CMessage(String targetId, String videoCmd, boolean onlinePush, String extra, V2TIMSendCallback l) {
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.messageCmd = videoCmd;
        callMsgCmdBean.setCallChannel(mIMChannel);
        callMsgCmdBean.setTargetId(targetId);
        callMsgCmdBean.setExtra(extra);
        String strMessage = new Gson().toJson(callMsgCmdBean);
        V2TIMMessage v2TIMMessage = mV2TIMManager.getMessageManager().createCustomMessage(strMessage.getBytes());
        mV2TIMManager.getMessageManager().sendMessage(v2TIMMessage, targetId, "", 1, onlinePush, null, l);
    }

    @Override
    public void onCancelCallRequest() {
        getCallService().cancelCallRequest();
    }

    @Override
    public void imLoginOut() {
        // Reset first so a later login is not blocked. The local login state is also cleared
        // before the SDK logout finishes, whose result is only logged.
        isLogining = false;
        AsyncBaseLogs.makeLog(getClass(), "IM-start logout");
        onCancelCallRequest();
        TencentIMLoginManager.getInstance().loginIMOut(true);
        mV2TIMManager.logout(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                AsyncBaseLogs.makeLog(getClass(), "IM-logoutFailed", "error:"+i);
            }

            @Override
            public void onSuccess() {
                AsyncBaseLogs.makeLog(getClass(), "IM-logoutSuc");
            }
        });
    }

    /**
     * Called on SDK connect success, on connect failure and after a successful login. The event
     * flag and TencentIMLoginManager's stored state are updated together on the main thread.
     */
    private void notifyRtmConnectState(final boolean isSuccess) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IMConnectEvent imConnectEvent = new IMConnectEvent();
                imConnectEvent.setAgoraLogin(isSuccess);
                TencentIMLoginManager.getInstance().setImState(isSuccess);
                EventBusUtil.postEventByEventBus(imConnectEvent, "IMConnectEvent");
            }
        });
    }

    /**
     * Does nothing in this adapter; the SDK log level is set in init instead.
     */
    @Override
    public void setLogFile(String filepath) {

    }



    @Override
    public void setRtmChannelAttribute(String channelId, String key,final String value) {
        // Returns without effect or callback before init. Otherwise it writes a single key-value
        // pair and only logs the result.
        if (mV2TIMManager == null) {
            return;
        }
        AsyncBaseLogs.makeLog(getClass(), "IM-set attribute", "channelName:" + channelId+"==key:"+key+"===data:"+value);
        HashMap<String, String> info = new HashMap<>();
        info.put(key, value);
        mV2TIMManager.getGroupManager().setGroupAttributes(channelId, info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AsyncBaseLogs.makeLog(getClass(), "IM-set attribute error:"+code+"=="+desc);

            }

            @Override
            public void onSuccess() {
                AsyncBaseLogs.makeLog(getClass(), "IM-set attribute success");

            }
        });
    }

    @Override
    public void getRtmChannelAttribute(final String channelId, final String key,final IGroupAttributesListener resultCallback) {
        // Before init the result callback is never called. Otherwise both outcomes are passed
        // straight to resultCallback, which therefore must not be null.
        if (mV2TIMManager == null) {
            return;
        }
        // Requests only the one given key.
        List<String> stringList = new ArrayList<>();
        stringList.add(key);
        mV2TIMManager.getGroupManager().getGroupAttributes(channelId, stringList, new V2TIMSendCallback<Map<String, String>>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String desc) {
                resultCallback.onError(code, desc);
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                resultCallback.onSuccess(data);
            }
        });
    }

    @Override
    public void clearRtmChannelAttribute(String channelId) {
        if (mV2TIMManager == null) {
            return;
        }
        // Passes a null key list for the channel; the outcome is only logged.
        mV2TIMManager.getGroupManager().deleteGroupAttributes(channelId, null, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AsyncBaseLogs.makeLog(getClass(), "IM-clear attribute error:"+code+"==="+desc);
            }

            @Override
            public void onSuccess() {
                AsyncBaseLogs.makeLog(getClass(), "IM-clear attribute success");
            }
        });
    }

    @Override
    public void getChannelMembers() {
        // Refreshes the member list of mIMChannel. Unlike getMemberList, it does not add the local
        // user's id and does not report a join, and errors are only logged.
        V2TIMManager.getGroupManager().getGroupMemberList(mIMChannel, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
                if (iCallImAdapterListener != null) {
                    AsyncBaseLogs.makeLog(getClass(), "IM--getMemberList Failed", "channel:" + mIMChannel+" error:"+i+" errorInfo:"+s);

                }
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (iCallImAdapterListener != null) {
                    List<String> stringList = new ArrayList<>();
                    for (int i=0; i<v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                        V2TIMGroupMemberFullInfo member = v2TIMGroupMemberInfoResult.getMemberInfoList().get(i);
                        stringList.add(member.getUserID());
                    }
                    if (getAdapterContext().getImPlatForm()==1) {
                        AsyncBaseLogs.makeLog(getClass(), "IM-getMemberList success", "channel:" + mIMChannel+"==="+v2TIMGroupMemberInfoResult.getMemberInfoList().size());
                        iCallImAdapterListener.onChannelRefreshUserList(stringList);
                    }

                }
            }
        });
    }
}
