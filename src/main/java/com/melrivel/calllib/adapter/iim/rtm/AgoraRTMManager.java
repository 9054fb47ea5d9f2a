/*
 * Adapts the Agora RTM client to the call library's IM adapter interface. It logs in with an Agora
 * token fetched from the call service, keeps that token fresh through a timer, and holds one call
 * channel in mRtmChannel. It also sends, answers and refuses call invitations, relays peer and
 * channel text messages, and reads or writes channel attributes. Login, re-login and token refresh
 * share the isLogining and isRefreshToken flags, and a second request is dropped while the
 * matching flag is set. Outcomes reach a one-shot login listener and the adapter listener, and
 * connection changes are broadcast from the main thread as IMConnectEvent. Incoming invitations
 * keep the first one in mRemoteInvitation and queue the later ones in remoteInvitationList.
 */
package com.melrivel.calllib.adapter.iim.rtm;

import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.manager.time.ServerTimerManager;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.adapter.iim.CallAdapterIMImpl;
import com.melrivel.calllib.adapter.iim.IAdapterIMLoginListener;
import com.melrivel.calllib.adapter.iim.ICallImAdapterListener;
import com.melrivel.calllib.adapter.iim.IGroupAttributesListener;
import com.melrivel.calllib.adapter.netapi.CallServiceApi;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.event.RtmKickoutEvent;

import io.agora.rtm.ChannelAttributeOptions;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmChannelMemberCount;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Most adapter-listener callbacks below fire only when getAdapterContext().getImPlatForm() returns
 * 0. A few are passed on without that check: peer and channel messages, reconnect notices,
 * invitation receipt, delivery and acceptance, and query results.
 */
public class AgoraRTMManager extends CallAdapterIMImpl<AgoraRTMManager> {

    /**
     * Assigned in init and again by getRtmClient whenever it is still null. Every SDK call except
     * setLogFile goes through getRtmClient rather than reading this field directly.
     */
    private RtmClient mRtmClient;                                       //rtmclient队列
    /**
     * The one channel held at a time: createChannel replaces it, and leaveChannel leaves, releases
     * and nulls it. Asynchronous channel callbacks check it for null again because leaveChannel
     * may run before their result arrives.
     */
    private RtmChannel mRtmChannel;                                     //rtm channel队列
    /**
     * Set by setAdapterIMListener. Every callback checks it for null, so events that arrive before
     * a listener is set are dropped.
     */
    private ICallImAdapterListener iAgoraRTMListener;               //回调
    /**
     * The last outgoing invitation made by sendLocalInvitation, kept even when sending was
     * skipped. cancelLocalInvitation acts on it and does nothing while it is null.
     */
    private LocalInvitation mLocalInvitation;                           //发出的通道邀请
    /**
     * The invitation being answered: the first one received while this slot was empty.
     * acceptRemoteinvitation, checkChannelMemberCountBySingle and both refuse methods act on it.
     * The refuse methods, clearRemoteInvitation and clearRemoteInvitationByCallerId null it.
     */
    private RemoteInvitation mRemoteInvitation;                         //接受的邀请
    private CallServiceApi mCallService;                                //服务器操作
    /**
     * Holds invitations that arrived while mRemoteInvitation was occupied. They are refused in
     * bulk or removed by caller id, and none is ever moved into mRemoteInvitation or accepted.
     * Additions lock on this instance, the same lock the synchronized refuse methods hold.
     */
    private List<RemoteInvitation> remoteInvitationList = new ArrayList();       //接受的通道邀请列表，兼容未处理接受的情况，默认为空。
    /**
     * Guard against overlapping logins. loginServer, loginRtm and reLoginByTokenExpired set it;
     * token-fetch failures, every RTM login result and imLoginOut clear it. While it is set,
     * loginServer, automaticLogin, restartLogin and reLoginByTokenExpired return without doing
     * anything.
     */
    private boolean isLogining = false;
    /**
     * True only while the token request started by fetchNewToken is in flight. A second
     * fetchNewToken call in that window only logs and returns.
     */
    private boolean isRefreshToken = false;
    /**
     * One-shot listener: every delivery of onLoginSuccess, onLoginFailed or onTokenError nulls it
     * right afterwards, so a registered listener hears at most one outcome.
     */
    private IAdapterIMLoginListener mAgoraLoginLisener;                 //登录的监听回调
    /**
     * Created lazily on the main looper. Login outcomes and connect-state broadcasts are posted
     * through it, so they run on the main thread whatever thread the SDK or service callback used.
     */
    private Handler mainHandler;                                        //主线程handler
    /**
     * Token timer helper whose two callbacks, wired in init, call fetchNewToken or
     * reLoginByTokenExpired. Its timer restarts from server time after each successful login or
     * renewal and stops in imLoginOut.
     */
    private AgoraUpdateTokenManager mUpdateManager;                  //获取timetask

    /**
     * Client-level SDK callbacks: connection-state changes, peer messages and token expiry. The
     * image, file, media-progress and online-status callbacks are empty.
     */
    private RtmClientListener mRtmClientListener = new RtmClientListener() {

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            //连接意外中断
            AsyncBaseLogs.makeLog(getClass(),"rtm-RTMConnectionStateChanged", "state:" + state + " reason:" + reason);
            //state 4:重连中 1:已断开
            if (state == 4 || state == 1) {
                // Reconnect notices go to the adapter only while a channel is held, so a drop with
                // no call in progress reaches listeners only through the IMConnectEvent below.
                if (mRtmChannel != null) {
                    if (iAgoraRTMListener != null) {
                        iAgoraRTMListener.onReconnecting(state, reason);
                    }
                }

                // This extra notice does not depend on holding a channel. For example, state 4
                // with reason 5 while in a channel yields onReconnecting, then
                // onConnectFailedInterrupted, then a disconnected IMConnectEvent.
                if (state == 4 && reason == 5) {
                    if(iAgoraRTMListener != null) {
                        AsyncBaseLogs.makeLog(getClass(), "rtm-connect the interrupt");
                        iAgoraRTMListener.onConnectFailedInterrupted();
                    }

                }
                // States 4 and 1 both mark the stored RTM state false and broadcast a disconnected
                // event, posted to the main thread.
                notifyRtmConnectState(false);

            } else if (state == 3) {
                //连接再连接
                if (mRtmChannel != null) {
                    if (iAgoraRTMListener != null) {
                        iAgoraRTMListener.onReconnected(state);
                    }
                }

                // State 3 always marks the stored state connected and broadcasts it, but
                // onReconnected goes out only while a channel is held.
                notifyRtmConnectState(true);

            } else if (state == 5) {
                //连接被踢
                if (reason == 8) {
                    // A kick-out with reason 8 only posts RtmKickoutEvent. Other state-5 reasons
                    // and any other state value do nothing, and the stored RTM state is not
                    // changed here.
                    EventBusUtil.postEventByEventBus(new RtmKickoutEvent(), "RtmKickoutEvent");
                }
            }

        }

        @Override
        public void onMessageReceived(RtmMessage message, String peer) {
            if (iAgoraRTMListener != null) {
                // Peer messages are forwarded as text only, with a message id of 0, and without
                // the platform check.
                iAgoraRTMListener.onMessageInstantReceive(peer, 0, message.getText());
            }
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        //该方法主要防止Token过期的情况
        @Override
        public void onTokenExpired() {

            // Renewal needs the cached service token to request a new Agora token. Without one the
            // expiry is only logged and the client keeps its expired token.
            if(StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())){
                AsyncBaseLogs.makeLog(getClass(),"rtm-onTokenExpired but has server token");
                if (StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())) {
                    //主动更新Token的方法
                    fetchNewToken();
                } else {
                    AsyncBaseLogs.makeLog(getClass(),"rtm-onTokenExpired - server token failed");
                }
            }else{
                AsyncBaseLogs.makeLog(getClass(),"rtm-onTokenExpired no has server token");
            }

        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }

    };


    //接收发送给本次频道内的消息
    private RtmChannelListener rtmChannelListener = new RtmChannelListener() {

        @Override
        public void onMemberCountUpdated(int memberCount) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // The field is copied once so the null check and getId use the same reference even if
            // leaveChannel nulls the field in between.
            RtmChannel channel = mRtmChannel;
            if (iAgoraRTMListener != null && channel != null) {
                iAgoraRTMListener.onMessageChannelReceive(channel.getId(),fromMember.getUserId(), 0,message.getText());
            }
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            if (iAgoraRTMListener != null) {

                // Join events are forwarded only when the platform value is 0, but they are logged
                // whenever a listener is set.
                if(getAdapterContext().getImPlatForm() == 0) {
                    iAgoraRTMListener.onChannelUserJoined(member.getUserId(), member.getChannelId());
                }
                AsyncBaseLogs.makeLog(getClass(),"rtm-onChannelUserJoined", "account:" + member.getUserId() + " channel:" + member.getChannelId());
            }

        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            if (iAgoraRTMListener != null) {

                // Same gating as onMemberJoined: forwarded only for platform 0 and logged whenever
                // a listener is set.
                if(getAdapterContext().getImPlatForm() == 0) {
                    iAgoraRTMListener.onChannelUserLeaved(member.getUserId(), member.getChannelId());
                }
                AsyncBaseLogs.makeLog(getClass(),"rtm-onChannelUserLeaved","account:" + member.getUserId() + " channel:" + member.getChannelId());

            }

        }
    };

    @Override
    public void setAdapterIMListener(ICallImAdapterListener iMAdapterListener) {
        // Replaces any earlier listener. Callbacks already in flight use whichever listener is set
        // when they run.
        this.iAgoraRTMListener = iMAdapterListener;
    }

    //获取有关api
    private CallServiceApi getCallService() {
        // Lazily created and then reused for every token fetch and for cancelCallRequest.
        if (mCallService == null) {
            mCallService = new CallServiceApi();
        }
        return mCallService;
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    /**
     * Runs first, before any channel or invitation work. It creates the client, wires the token
     * timer, and registers the call-invitation listener. If createInstance failed,
     * createLocalInvitation reaches getRtmClient, which tries creation once more before the call
     * manager is used.
     */
    @Override
    public void init() {

        // init instance
        try {
            // If createInstance throws, the exception is swallowed. mRtmClient stays null, and
            // getRtmClient retries creation lazily on next use.
            mRtmClient = RtmClient.createInstance(BaseApplication.getInstance(), "YOUR_AGORA_APP_ID", mRtmClientListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The timer's two callbacks are the two recovery paths. One is a renewal that keeps
            // the session, through fetchNewToken; the other is a fresh token fetch followed by a
            // full login, through reLoginByTokenExpired.
            mUpdateManager = new AgoraUpdateTokenManager();
            mUpdateManager.setAgoraUpdateTokenManagerListener(new AgoraUpdateTokenManager.AgoraUpdateTokenManagerListener() {
                @Override
                public void onTimingToUpdateToken() {
                    fetchNewToken();
                }

                @Override
                public void onTimingToReLogin() {
                    reLoginByTokenExpired();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注册呼叫邀请监听
        createLocalInvitation();

    }

    @Override
    public void setLogFile(String fileName) {
        // Reads the field directly, so calling this before the client exists does nothing and does
        // not trigger creation.
        if (mRtmClient != null) {
            mRtmClient.setLogFile(fileName);
        }
    }

    /**
     * Each call retries creation while the field is null, so the result is still null if
     * createInstance fails again.
     */
    private RtmClient getRtmClient() {

        if (mRtmClient == null) {

            try {
                mRtmClient = RtmClient.createInstance(BaseApplication.getInstance(), "YOUR_AGORA_APP_ID", mRtmClientListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRtmClient;
    }

    //登录
    @Override
    public void loginServer(String agoraId, String serviceToken, UserType userType, boolean refresh) {

        // A login already in progress wins: this call returns before caching the new id, token and
        // user type, so they are lost.
        if (isLogining) {
            AsyncBaseLogs.makeLog(getClass(),"rtm-logging");
            return;
        }
        AsyncBaseLogs.makeLog(getClass(),"rtm-start login");
        isLogining = true;

        //缓存数据
        AgoraLoginManager.getInstance().saveMyAgoraId(agoraId);
        // Cached before the fetch so automaticLogin, restartLogin, fetchNewToken and
        // reLoginByTokenExpired can rebuild the request later from AgoraLoginManager alone.
        AgoraLoginManager.getInstance().saveServiceToken(serviceToken);
        AgoraLoginManager.getInstance().saveUserType(userType.getType());

        //token请求
        getCallService().fetchAgoraToken(serviceToken,userType, new CallServiceCallBack() {

            @Override
            public void onSuccess(String agoraToken, long ts) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-get token suc");
                // isLogining stays true across this hop and is cleared only when the RTM login
                // result arrives. When refresh is true, loginRtm renews the token right after a
                // successful login.
                loginRtm(agoraToken,refresh);

            }

            @Override
            public void onFailed(int error) {
                // Clearing the flag here lets a later automaticLogin or restartLogin try again
                // after a failed token fetch.
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(),"rtm-get token failed", "error:" + error);
                // The listener is read on the main thread and nulled after use, so only the
                // listener registered when the post runs hears the error.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAgoraLoginLisener != null) {
                            mAgoraLoginLisener.onTokenError(error);
                            mAgoraLoginLisener = null;
                        }
                    }
                });
            }

        });

    }

    /**
     * Logs in with the cached credentials only while AgoraLoginManager does not report an RTM
     * login. It passes refresh=true, so a successful login is followed by renewRtmToken. It is
     * synchronized on this instance, the lock that also guards queue additions and the refuse
     * methods.
     */
    @Override
    public synchronized void automaticLogin() {
        if (isLogining) {
            AsyncBaseLogs.makeLog(getClass(),"rtm-auto logging");
            return;
        }
        if (!AgoraLoginManager.getInstance().isRTMLogin()) {
            AsyncBaseLogs.makeLog(getClass(),"rtm-auto get token");
            loginServer(AgoraLoginManager.getInstance().getMyAgoraId(), AgoraLoginManager.getInstance().getServiceToken(), AgoraLoginManager.getInstance().getUserType(), true);
        }
    }

    /**
     * Acts only while logged in and hands the due-time check to the update manager, whose
     * callbacks may then call fetchNewToken or reLoginByTokenExpired.
     */
    @Override
    public void checkRtmUpdateAndTimerTask() {
        if (AgoraLoginManager.getInstance().isRTMLogin()) {
            if (mUpdateManager != null) {
                mUpdateManager.checkUpdateAndTimerTask();
            }
        }
    }

    /**
     * The listener is stored before the busy check, so when a login is already running, that
     * login's outcome still reaches this listener. Unlike automaticLogin, it skips the isRTMLogin
     * check and passes refresh=false.
     */
    @Override
    public void restartLogin(IAdapterIMLoginListener loginLisenerHolder) {
        mAgoraLoginLisener = loginLisenerHolder;

        if (isLogining) {
            AsyncBaseLogs.makeLog(getClass(),"rtm-restart logging");
            return;
        }
        loginServer(AgoraLoginManager.getInstance().getMyAgoraId(), AgoraLoginManager.getInstance().getServiceToken(), AgoraLoginManager.getInstance().getUserType(), false);
    }

    /**
     * After this, login outcomes still update state and logs but reach no login listener.
     */
    @Override
    public void removeLoginListener() {
        mAgoraLoginLisener = null;
    }

    //登录Rtm
    private void loginRtm(String token, boolean refresh) {

        // Both callers reach this point with the flag already set, and it stays set until one of
        // the callbacks below clears it.
        isLogining = true;
        // The user id given to the SDK is the cached Agora id from AgoraLoginManager, not a
        // parameter.
        getRtmClient().login(token, AgoraLoginManager.getInstance().getMyAgoraId(), new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void responseInfo) {
                // Success runs in this order: clear the flag, mark the login, optionally renew,
                // notify the listener on the main thread, broadcast connected, then restart the
                // token timer from server time.
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(),"rtm-login suc");
                AgoraLoginManager.getInstance().rtmLogin();
                // With refresh set, the login token is renewed at once, and renewRtmToken's
                // success restarts the timer a second time.
                if (refresh) {
                    renewRtmToken(token);
                }
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAgoraLoginLisener != null) {
                            mAgoraLoginLisener.onLoginSuccess();
                            mAgoraLoginLisener = null;
                        }
                    }
                });
                notifyRtmConnectState(true);
                if (mUpdateManager != null) {
                    mUpdateManager.startTimerTask(ServerTimerManager.getInstance().getCurrentTimeMillis());
                }
            }

            @Override
            public void onFailure(final ErrorInfo errorInfo) {
                // The flag is cleared before the branches so that reLoginByTokenExpired, which
                // returns while the flag is set, can start from the error 6 and 5 branches.
                isLogining = false;
                AsyncBaseLogs.makeLog(getClass(),"rtm-login failed", "error:" + errorInfo.getErrorCode());
                //8:已登录 6:token过期 5:token无效
                if (errorInfo.getErrorCode() == 8) {
                    // Already logged in is handled exactly like success, except that the token is
                    // never renewed, whatever refresh was.
                    AgoraLoginManager.getInstance().rtmLogin();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            if (mAgoraLoginLisener != null) {
                                mAgoraLoginLisener.onLoginSuccess();
                                mAgoraLoginLisener = null;
                            }

                        }
                    });
                    notifyRtmConnectState(true);
                    if (mUpdateManager != null) {
                        mUpdateManager.startTimerTask(ServerTimerManager.getInstance().getCurrentTimeMillis());
                    }
                } else if (errorInfo.getErrorCode() == 6) {

                    // A fresh fetch and login starts only when a service token is cached.
                    // Otherwise this is only logged, the login listener is not told and stays
                    // registered.
                    if(StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())){
                        AsyncBaseLogs.makeLog(getClass(),"rtm-login Token expired");
                        //token过期，重新获取token,重新登录
                        reLoginByTokenExpired();
                    }else{
                        AsyncBaseLogs.makeLog(getClass(),"rtm-login Token not refresh");
                    }

                } else if (errorInfo.getErrorCode() == 5) {

                    // An invalid token takes the same path as an expired one: a fresh fetch and
                    // login with refresh=true, or only a log when no service token is cached.
                    if(StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())){
                        AsyncBaseLogs.makeLog(getClass(),"rtm-login Token failure");
                        //token无效，重新获取token,重新登录
                        reLoginByTokenExpired();
                    }else{
                        AsyncBaseLogs.makeLog(getClass(),"rtm-login Token failure not refresh");
                    }

                } else {
                    // Every other code goes to onLoginFailed on the main thread. errorInfo is
                    // final so the posted Runnable can read its code.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAgoraLoginLisener != null) {
                                mAgoraLoginLisener.onLoginFailed(errorInfo.getErrorCode());
                                mAgoraLoginLisener = null;
                            }
                        }
                    });
                }
            }
        });

    }


    //主动去获取新的Token
    public void fetchNewToken() {
        // Renewal without leaving the session: it only calls renewToken, unlike
        // reLoginByTokenExpired, which logs in again. With no cached service token nothing is
        // requested.
        if (StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())) {
            if(isRefreshToken){
                AsyncBaseLogs.makeLog(getClass(),"rtm-updating token");
                return;
            }
            AsyncBaseLogs.makeLog(getClass(),"rtm-get new token");
            isRefreshToken = true;
            getCallService().fetchAgoraToken(AgoraLoginManager.getInstance().getServiceToken(), AgoraLoginManager.getInstance().getUserType(), new CallServiceCallBack() {
                @Override
                public void onSuccess(String agoraToken, long ts) {
                    // Cleared before renewing, so a later expiry can start another fetch even
                    // while the renewal is still pending.
                    isRefreshToken = false;
                    //更新token
                    renewRtmToken(agoraToken);
                }

                @Override
                public void onFailed(int error) {
                    isRefreshToken = false;
                    // Error -1004 schedules another fetchNewToken 5000 ms later on the main
                    // thread. This repeats every 5 seconds for as long as the service keeps
                    // returning -1004; any other error is only logged.
                    if(error == -1004){
                        getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchNewToken();
                            }
                        },5000);
                    }
                    AsyncBaseLogs.makeLog(getClass(),"rtm-update token failed by server", "error:"+ error);
                }
            });
        } else {
            AsyncBaseLogs.makeLog(getClass(),"rtm-The login variable is invalid");
        }
    }


    //调用更新token方法
    private void renewRtmToken(String token) {
        // Reached after a refresh login, using the login token, and after fetchNewToken, using the
        // new one.
        AsyncBaseLogs.makeLog(getClass(),"rtm-update rtm token");
        getRtmClient().renewToken(token, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // A successful renewal also marks the login, broadcasts connected and restarts the
                // token timer from current server time.
                AgoraLoginManager.getInstance().rtmLogin();
                AsyncBaseLogs.makeLog(getClass(),"rtm-update token suc");
                notifyRtmConnectState(true);
                if (mUpdateManager != null) {
                    mUpdateManager.startTimerTask(ServerTimerManager.getInstance().getCurrentTimeMillis());
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-update token failederror:" + errorInfo.getErrorCode());
                // Unlike the other listener deliveries, this one is not posted to the main
                // handler, so it runs on whatever thread the SDK invokes this callback on.
                if (mAgoraLoginLisener != null) {

                    mAgoraLoginLisener.onTokenError(errorInfo.getErrorCode());
                    mAgoraLoginLisener = null;
                }
            }
        });

    }


    //登录Token过期，token更新失败，重新进行登录操作
    private void reLoginByTokenExpired() {

        // Full recovery: fetches a new token with the cached service token and user type, then
        // logs in with refresh=true. It is reached from the timer's re-login callback and from
        // login errors 6 and 5, and skipped while another login runs.
        if (isLogining) {
            AsyncBaseLogs.makeLog(getClass(),"rtm-token expired restart login");
            return;
        }

        isLogining = true;
        getCallService().fetchAgoraToken(AgoraLoginManager.getInstance().getServiceToken(), AgoraLoginManager.getInstance().getUserType(), new CallServiceCallBack() {
            @Override
            public void onSuccess(String agoraToken, long ts) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-update token suc");
                // The flag stays set into loginRtm and is cleared only by that login's result or
                // by the failure branch below.
                loginRtm(agoraToken, true);
            }

            @Override
            public void onFailed(int error) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-update token error by sever", "error:" + error);
                isLogining = false;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAgoraLoginLisener != null) {
                            mAgoraLoginLisener.onTokenError(error);
                            mAgoraLoginLisener = null;
                        }
                    }
                });
            }

        });


    }

    private void notifyRtmConnectState(final boolean isConnect) {
        // Posting keeps these updates on the main thread in call order. The stored RTM state and
        // the EventBus event change together there, not when this method returns.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IMConnectEvent event = new IMConnectEvent();
                event.setAgoraLogin(isConnect);
                AgoraLoginManager.getInstance().setRtmState(isConnect);
                EventBusUtil.postEventByEventBus(event, "IMConnectEvent");
            }
        });

    }


    @Override
    public void imLoginOut() {
        // Steps in order: clear the login flag, cancel any pending call request with the service,
        // call loginAgoraRtmOut(true), ask the SDK to log out, then stop the token timer without
        // waiting for the logout result.
        isLogining = false;
        AsyncBaseLogs.makeLog(getClass(),"rtm-start logout");
        onCancelCallRequest();
        AgoraLoginManager.getInstance().loginAgoraRtmOut(true);
        getRtmClient().logout(new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void responseInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-logout suc");

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-logout failed", "error:" + errorInfo.getErrorCode());
            }
        });
        mUpdateManager.stopTimerTask();

    }

    @Override
    public void sysKillByLogin() {
    }

    /**
     * Answers at once with status 1 for any account, without asking the SDK and without the
     * platform check.
     */
    @Override
    public void queryUserStatus(String account) {
        if (iAgoraRTMListener != null) {
            iAgoraRTMListener.onQueryUserStatusResult(account, "1");
        }
    }


    @Override
    public void createChannel(String channelId, boolean isClearMember, boolean isClearAttributes) {
        //创建频道
        mRtmChannel = getRtmClient().createChannel(channelId, rtmChannelListener);

        // The join result arrives through a chain of callbacks: join, then getMembers, then
        // onChannelJoined and onChannelUserList. If getMembers fails, only onChannelJoined is
        // sent. Each step checks that the listener and the channel are still present.
        if (mRtmChannel != null) {
            //加入频道操作
            mRtmChannel.join(new ResultCallback<java.lang.Void>() {
                @Override
                public void onSuccess(Void v) {
                    // When join succeeds but the channel has been nulled meanwhile, for example by
                    // leaveChannel, it is reported as a join failure with an empty channel id and
                    // code -1.
                    if (iAgoraRTMListener != null && mRtmChannel != null) {
                        mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                            @Override
                            public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                                if (iAgoraRTMListener != null && mRtmChannel != null) {
                                    // Keeps only user ids, in the order the SDK returned the
                                    // members.
                                    List<String> usersList = new ArrayList();
                                    for (int i = 0; i < rtmChannelMembers.size(); i++) {
                                        usersList.add(rtmChannelMembers.get(i).getUserId());
                                    }
                                    // onChannelJoined is sent after the member list arrives, not
                                    // directly on join, so the listener gets the join and the
                                    // member list together.
                                    if(getAdapterContext().getImPlatForm() == 0) {
                                        iAgoraRTMListener.onChannelJoined(mRtmChannel.getId());
                                        AsyncBaseLogs.makeLog(getClass(), "rtm-createChannelSuc-1", "channel:" + mRtmChannel.getId());
                                        iAgoraRTMListener.onChannelUserList(usersList);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                // A failed member lookup still counts as joined; only
                                // onChannelUserList is skipped.
                                if (iAgoraRTMListener != null && mRtmChannel != null) {

                                    if(getAdapterContext().getImPlatForm() == 0) {
                                        iAgoraRTMListener.onChannelJoined(mRtmChannel.getId());
                                        AsyncBaseLogs.makeLog(getClass(), "rtm-createChannelSuc-getMembersFailed", "channel:" + mRtmChannel.getId() + " errorInfo:" + errorInfo.getErrorCode());
                                    }

                                }
                            }
                        });
                    } else {
                        if (iAgoraRTMListener != null) {
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onChannelJoinFailed("",-1);
                                AsyncBaseLogs.makeLog(getClass(),"rtm-onChannelJoinFailed", "channel:none error:-1");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (iAgoraRTMListener != null && mRtmChannel != null) {
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onChannelJoinFailed(mRtmChannel.getId(), errorInfo.getErrorCode());
                            AsyncBaseLogs.makeLog(getClass(), "rtm-onChannelJoinFailed", "channel:" + mRtmChannel.getId() + " error:" + errorInfo.getErrorCode());
                        }
                    }
                }
            });

        } else {
            // createChannel returned null, so no join was attempted; the failure is reported with
            // an empty id and -1004.
            if (iAgoraRTMListener != null) {

                if(getAdapterContext().getImPlatForm() == 0) {
                    iAgoraRTMListener.onChannelJoinFailed("",-1004);
                    AsyncBaseLogs.makeLog(getClass(),"rtm-onChannelJoinFailed", "channel:none error:-1004");
                }

            }
        }


    }

    @Override
    public void leaveChannel(boolean isClearCall, boolean clearInviteId) {
        if (mRtmChannel != null) {
            // The leave passes a null callback, so its result is not observed, and onChannelLeaved
            // is reported with code 0 straight away. release and the nulling run last, so the
            // channel id is still readable for that report.
            mRtmChannel.leave(null);
            if (iAgoraRTMListener != null) {

                if(getAdapterContext().getImPlatForm() == 0) {
                    iAgoraRTMListener.onChannelLeaved(mRtmChannel.getId(), 0);
                }
                AsyncBaseLogs.makeLog(getClass(),"rtm-onChannelLeaved", "error:" + 0);

            }
            // With isClearCall, both the current invitation and the queued ones are dropped
            // locally, and no refusal is sent to their callers.
            if (isClearCall) {

                clearRemoteInvitation();
                AsyncBaseLogs.makeLog(getClass(),"rtm-leaveChannel clear mRemoteInvitation");

            }
            mRtmChannel.release();
            mRtmChannel = null;
        }
    }

    /**
     * Sets the call manager's event listener and routes invitation events to the adapter listener.
     * The canceled event for outgoing invitations and the accepted and refused events for incoming
     * ones are ignored.
     */
    private void createLocalInvitation() {

        getRtmClient().getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
                if (iAgoraRTMListener != null) {

                    // Delivery is reported with code 0 and without the platform check. The callee
                    // id is passed in the second position.
                    iAgoraRTMListener.onInviteReceivedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId(), 0);
                    AsyncBaseLogs.makeLog(getClass(),"rtm-onInviteReceivedByPeer channel:" + localInvitation.getChannelId() + " sender:" + localInvitation.getCalleeId());

                }
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
                if (iAgoraRTMListener != null) {

                    // Passes the invitation's own content, not the peer's response string, and has
                    // no platform check.
                    iAgoraRTMListener.onInviteAcceptedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId(), 0, localInvitation.getContent());
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String s) {
                if (iAgoraRTMListener != null) {

                    if(getAdapterContext().getImPlatForm() == 0) {
                        AsyncBaseLogs.makeLog(getClass(), "rtm-onInviteRefusedByPeer:" + localInvitation.getChannelId() + " CalleeId:" + localInvitation.getCalleeId());
                        // Refusals, unlike acceptances, pass the peer's response string s.
                        iAgoraRTMListener.onInviteRefusedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId(), 0, s);
                    }

                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {

            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int i) {
                if (iAgoraRTMListener != null) {

                    if(getAdapterContext().getImPlatForm() == 0) {
                        // i is the SDK failure code; it is returned with the invitation's own
                        // content.
                        iAgoraRTMListener.onInviteFailed(localInvitation.getChannelId(), localInvitation.getCalleeId(), 0, i, localInvitation.getContent());
                    }
                }
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation call) {
                // Only the first invitation takes the slot. While the slot is held, each further
                // one is queued under the instance lock and still reported. For example, if A then
                // B arrive, mRemoteInvitation is A, the list is [B], and both produce
                // onInviteReceived.
                if (mRemoteInvitation != null) {
                    synchronized (AgoraRTMManager.this) {
                        remoteInvitationList.add(call);
                    }
                    if (iAgoraRTMListener != null) {

                        iAgoraRTMListener.onInviteReceived(null, call.getChannelId(), call.getCallerId(), 0, call.getContent());
                    }
                } else {
                    mRemoteInvitation = call;
                    if (iAgoraRTMListener != null) {

                        iAgoraRTMListener.onInviteReceived(null, mRemoteInvitation.getChannelId(), mRemoteInvitation.getCallerId(), 0, mRemoteInvitation.getContent());
                    }
                }
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {

            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {

            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation call) {
                if (iAgoraRTMListener != null) {

                    if(getAdapterContext().getImPlatForm() == 0) {
                        // The end is reported with code 0, but this callback leaves
                        // mRemoteInvitation and the queue as they are.
                        // clearRemoteInvitationByCallerId is what removes the canceled entry.
                        iAgoraRTMListener.onInviteEndByPeer(call.getChannelId(), call.getCallerId(), 0, call.getContent(), 0, 0);
                    }
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {
                if (iAgoraRTMListener != null) {

                    if(getAdapterContext().getImPlatForm() == 0) {
                        // Failure passes the SDK code i in the slot where cancellation passes 0.
                        iAgoraRTMListener.onInviteEndByPeer(remoteInvitation.getChannelId(), remoteInvitation.getCallerId(), 0, remoteInvitation.getContent(), i, 0);
                    }
                }
            }
        });
    }

    @Override
    public void sendLocalInvitation(String callId, String content) {

        // callId goes to createLocalInvitation as the callee id. The new invitation replaces
        // mLocalInvitation even when sending is skipped below.
        mLocalInvitation = getRtmClient().getRtmCallManager().createLocalInvitation(callId);

        mLocalInvitation.setContent(content);

        // With no channel held the invitation is never sent. The failure is reported with an empty
        // channel id, callId in the callee position and code -1004.
        if (mRtmChannel != null) {
            //设置邀请人所在频道
            mLocalInvitation.setChannelId(mRtmChannel.getId());

            // Success is silent here; delivery, acceptance and refusal arrive later through the
            // call event listener.
            getRtmClient().getRtmCallManager().sendLocalInvitation(mLocalInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {


                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (iAgoraRTMListener != null) {
                        AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:sendLocalInvitation");
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onError(errorInfo.getErrorCode(), "sendLocalInvitation");
                        }
                    }
                }
            });
        } else {
            if (iAgoraRTMListener != null) {
                if(getAdapterContext().getImPlatForm() == 0) {
                    iAgoraRTMListener.onInviteFailed("", callId, 0, -1004, content);
                }
            }
        }
    }

    @Override
    public void cancelLocalInvitation() {
        // Cancels the invitation sent last, even one that was never sent because no channel was
        // held.
        if (mLocalInvitation != null) {
            getRtmClient().getRtmCallManager().cancelLocalInvitation(mLocalInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    // Success reports onInviteEndByMyself with the invitation's channel id.
                    if (iAgoraRTMListener != null && mLocalInvitation != null) {
                        AsyncBaseLogs.makeLog(getClass(),"rtm-onInviteEndByMyself");
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onInviteEndByMyself(mLocalInvitation.getChannelId(), mLocalInvitation.getCalleeId(), 0);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    AsyncBaseLogs.makeLog(getClass(),"rtm-cancelLocalInvitation+error=", "error:" + errorInfo.getErrorCode());
                    // A failed cancel still counts as ended by this side while a channel is held,
                    // reported with the channel's id. Without a channel it becomes onError.
                    if (mRtmChannel != null) {
                        if (iAgoraRTMListener != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onInviteEndByMyself");
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onInviteEndByMyself(mRtmChannel.getId(), mLocalInvitation.getCalleeId(), 0);
                            }
                        }
                    } else {
                        if (iAgoraRTMListener != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:cancelLocalInvitation");
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onError(errorInfo.getErrorCode(), "cancelLocalInvitation");
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void acceptRemoteinvitation() {
        // Only mRemoteInvitation can be accepted. Success is silent, and the accepted invitation
        // stays in the slot.
        if (mRemoteInvitation != null) {
            getRtmClient().getRtmCallManager().acceptRemoteInvitation(mRemoteInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // While the invitation is still in the slot, the failure becomes
                    // onAcceptFailed with a message holding the code. If the slot was cleared
                    // meanwhile, it becomes onError.
                    if (iAgoraRTMListener != null && mRemoteInvitation != null && mRemoteInvitation.getChannelId() != null) {
                        AsyncBaseLogs.makeLog(getClass(),"rtm-onAcceptFailed channel:" + mRemoteInvitation.getChannelId() + " errMsg:接收邀请失败:" + errorInfo.getErrorCode());
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onAcceptFailed(mRemoteInvitation.getChannelId(), "接收邀请失败:" + errorInfo.getErrorCode());
                        }
                    } else {
                        if (iAgoraRTMListener != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:acceptRemoteinvitation");
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onError(errorInfo.getErrorCode(), "acceptRemoteinvitation");
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * With isAllRefuse, refuses the current invitation and then every queued one; without it,
     * refuses only the queue. When isAllRefuse is true but the slot is empty, the queue is left
     * untouched, unlike in refuseAllRemoteInvitation.
     */
    @Override
    public synchronized void refuseRemoteInvitation(String content, boolean isAllRefuse) {
        if (isAllRefuse) {
            if (mRemoteInvitation != null) {
                mRemoteInvitation.setResponse(content);
                // Captured so the later failure callback can tell whether the slot still holds
                // this invitation or a newer one.
                final RemoteInvitation refused = mRemoteInvitation;
                getRtmClient().getRtmCallManager().refuseRemoteInvitation(mRemoteInvitation, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        if (mRemoteInvitation == refused) {
                            mRemoteInvitation = null;
                        }
                        if (iAgoraRTMListener != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:refuseRemoteInvitation");
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onError(errorInfo.getErrorCode(), "refuseRemoteInvitation");
                            }
                        }
                    }
                });
                // The slot is freed as soon as the refusal is issued, without waiting for its
                // result. The failure callback reports onError and nulls the slot only if it
                // still holds the refused invitation.
                AsyncBaseLogs.makeLog(getClass(),"rtm-active hang up empty mRemoteInvitation");
                mRemoteInvitation = null;
                if (remoteInvitationList != null) {
                    for (RemoteInvitation call : remoteInvitationList) {
                        call.setResponse(content);
                        // Queued refusals pass a null callback, so their results are not observed.
                        getRtmClient().getRtmCallManager().refuseRemoteInvitation(call, null);
                    }
                    remoteInvitationList.clear();
                }

            }
        } else {

            // Every queued invitation gets a refusal carrying content, and the whole list is then
            // cleared. mRemoteInvitation is left untouched in this branch.
            if (remoteInvitationList != null && remoteInvitationList.size() > 0) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-users who refuse queued invitations");
                for (RemoteInvitation remoteInvitation : remoteInvitationList) {
                    remoteInvitation.setResponse(content);
                    getRtmClient().getRtmCallManager().refuseRemoteInvitation(remoteInvitation, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void responseInfo) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-users who refuse queued invitations Suc");
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-users who refuse queued invitations Failed", "error:" + errorInfo.getErrorCode() + " msg:" + errorInfo.getErrorDescription());

                        }
                    });
                }
                remoteInvitationList.clear();

            }

        }
    }

    /**
     * Runs only while both a current invitation and a joined channel exist. It asks the SDK for
     * the member count of the invitation's channel.
     */
    @Override
    public void checkChannelMemberCountBySingle(String callId, String sn, long createTime, CallServiceCallBack callServiceCallBack) {
        if (mRemoteInvitation != null && mRtmChannel != null) {
            List<String> channelIds = new ArrayList<>();
            channelIds.add(mRemoteInvitation.getChannelId());
            getRtmClient().getChannelMemberCount(channelIds, new ResultCallback<List<RtmChannelMemberCount>>() {
                @Override
                public void onSuccess(List<RtmChannelMemberCount> rtmChannelMemberCounts) {
                    // An empty result list is read as the inviter's channel having closed.
                    if (rtmChannelMemberCounts.size() <= 0) {
                        if (iAgoraRTMListener != null && mRemoteInvitation != null && mRemoteInvitation.getChannelId() != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onAcceptFailed channel:" + mRemoteInvitation.getChannelId() + " errMsg:The other party's room is closed when the invitation is received");
                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onAcceptFailed(mRemoteInvitation.getChannelId(), "接收邀请时对方房间已经关闭");
                            }
                        }
                        return;
                    }
                    RtmChannelMemberCount rtmChannelMemberCount = rtmChannelMemberCounts.get(0);
                    // A count of 0 or 1 is treated as the inviter having left. For example, a
                    // count of 1 yields onAcceptFailed, while 2 or more produces no callback.
                    if (rtmChannelMemberCount.getMemberCount() <= 1) {
                        if (iAgoraRTMListener != null && mRemoteInvitation != null && mRemoteInvitation.getChannelId() != null) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-onAcceptFailed channel:" + mRemoteInvitation.getChannelId() + " errMsg:Accept the invitation when the person has left");

                            if(getAdapterContext().getImPlatForm() == 0) {
                                iAgoraRTMListener.onAcceptFailed(mRemoteInvitation.getChannelId(), "接收邀请时对方已经离开");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    /**
     * Refuses the current invitation if there is one, then refuses the whole queue either way. For
     * example, an empty slot with a queue of [B, C] still refuses B and C.
     */
    @Override
    public synchronized void refuseAllRemoteInvitation(String content) {
        if (mRemoteInvitation != null) {
            mRemoteInvitation.setResponse(content);
            final RemoteInvitation refused = mRemoteInvitation;
            getRtmClient().getRtmCallManager().refuseRemoteInvitation(mRemoteInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (mRemoteInvitation == refused) {
                        mRemoteInvitation = null;
                    }
                    if (iAgoraRTMListener != null) {
                        AsyncBaseLogs.makeLog(getClass(), "rtm-onError:" + errorInfo.getErrorCode() + " errMsg:refuseRemoteInvitation");
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onError(errorInfo.getErrorCode(), "refuseRemoteInvitation");
                        }
                    }
                }
            });
            AsyncBaseLogs.makeLog(getClass(),"rtm-active hang up empty");
            // The slot is freed as soon as the refusal is sent, as in refuseRemoteInvitation; the
            // failure callback only nulls it again if it still holds the refused invitation.
            mRemoteInvitation = null;
        }

        if (remoteInvitationList != null) {
            for (RemoteInvitation call : remoteInvitationList) {
                call.setResponse(content);
                getRtmClient().getRtmCallManager().refuseRemoteInvitation(call, null);
            }

            remoteInvitationList.clear();

        }
    }

    /**
     * Drops the local references only; no refusal is sent to any caller.
     */
    @Override
    public void clearRemoteInvitation() {
        AsyncBaseLogs.makeLog(getClass(),"rtm-clear all remote call Invitation");
        mRemoteInvitation = null;
        remoteInvitationList.clear();

    }

    /**
     * Clears the slot when its caller matches, and removes only the first queued invitation from
     * that caller, so a second queued one from the same caller stays. No queued invitation is
     * moved into the emptied slot.
     */
    @Override
    public void clearRemoteInvitationByCallerId(String id) {

        AsyncBaseLogs.makeLog(getClass(),"rtm-clear remote Invitation", "callerId:" + id);

        if (mRemoteInvitation != null) {

            if (mRemoteInvitation.getCallerId().equals(id)) {

                mRemoteInvitation = null;

            }
        }

        if (remoteInvitationList != null && remoteInvitationList.size() > 0) {

            ListIterator<RemoteInvitation> iterator = remoteInvitationList.listIterator();

            while (iterator.hasNext()) {

                RemoteInvitation temp = iterator.next();

                if (temp.getCallerId().equals(id)) {

                    iterator.remove();
                    break;

                }

            }

        }

    }


    /**
     * Writes one key/value pair with notification to channel members turned on. Results are only
     * logged, and no listener is told.
     */
    @Override
    public void setRtmChannelAttribute(String channelId, String key, String content) {
        AsyncBaseLogs.makeLog(getClass(),"rtm-set attribute", "channelName:" + channelId + "==key:" + key + "===data:" + content);
        RtmChannelAttribute attribute = new RtmChannelAttribute(key, content);
        List<RtmChannelAttribute> attributeList = new ArrayList<>();
        attributeList.add(attribute);

        ChannelAttributeOptions options = new ChannelAttributeOptions();
        options.setEnableNotificationToChannelMembers(true);

        getRtmClient().setChannelAttributes(channelId, attributeList, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-set attribute success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-set attribute error:" + errorInfo.toString());
            }
        });

    }

    /**
     * Requests one key and returns a key-to-value map, or null when the SDK returns an empty or
     * null list. Errors pass the code and description, on whatever thread the SDK calls back.
     */
    @Override
    public void getRtmChannelAttribute(String channelId, String key, IGroupAttributesListener groupAttributesListener) {

        List<String> keyArray = new ArrayList<>();
        keyArray.add(key);

        getRtmClient().getChannelAttributesByKeys(channelId, keyArray, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(List<RtmChannelAttribute> list) {
                if (list != null && list.size() > 0) {
                    // If a key appears twice, the later value overwrites the earlier one.
                    Map<String, String> contentMap = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        contentMap.put(list.get(i).getKey(), list.get(i).getValue());
                    }
                    groupAttributesListener.onSuccess(contentMap);
                } else {
                    groupAttributesListener.onSuccess(null);
                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                groupAttributesListener.onError(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });

    }


    /**
     * Removes every attribute of the channel and notifies members; results are only logged.
     */
    @Override
    public void clearRtmChannelAttribute(String channelId) {
        ChannelAttributeOptions options = new ChannelAttributeOptions();
        options.setEnableNotificationToChannelMembers(true);
        getRtmClient().clearChannelAttributes(channelId, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-clear attribute success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AsyncBaseLogs.makeLog(getClass(),"rtm-clear attribute error:" + errorInfo.toString());

            }
        });

    }

    /**
     * Collects member ids the same way as after a join, but reports them as
     * onChannelRefreshUserList. With no channel it does nothing, and failures are only logged.
     */
    @Override
    public void getChannelMembers() {
        if (mRtmChannel != null) {
            mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                @Override
                public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                    if (iAgoraRTMListener != null && mRtmChannel != null) {
                        List<String> usersList = new ArrayList();
                        for (int i = 0; i < rtmChannelMembers.size(); i++) {
                            usersList.add(rtmChannelMembers.get(i).getUserId());
                        }
                        if(getAdapterContext().getImPlatForm() == 0) {
                            AsyncBaseLogs.makeLog(getClass(),"rtm-getMembers success", "channel:" + mRtmChannel.getId());
                            iAgoraRTMListener.onChannelRefreshUserList(usersList);
                        }
                    }

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                    AsyncBaseLogs.makeLog(getClass(),"rtm-getMembers Failed", "channel:" + (mRtmChannel != null ? mRtmChannel.getId() : "none") + " errorInfo:" + errorInfo.getErrorCode());

                }
            });
        }
    }

  
    /**
     * Sends s as plain text to one peer with history and offline storage both off, so a peer who
     * is offline at send time does not get it later. Only failures are reported.
     */
    @Override
    public void messageInstantSend(String userId, String s, int msgId) {
        RtmMessage message = getRtmClient().createMessage(s);
        SendMessageOptions options = new SendMessageOptions();
        options.enableHistoricalMessaging = false;
        options.enableOfflineMessaging = false;
        getRtmClient().sendMessageToPeer(userId, message, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (iAgoraRTMListener != null) {
                    AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:messageInstantSend");
                    if(getAdapterContext().getImPlatForm() == 0) {
                        iAgoraRTMListener.onError(errorInfo.getErrorCode(), "messageInstantSend");
                    }
                }
            }
        });
    }

    @Override
    public void messageChannelSend(String message, int msgId) {
        // The text is parsed as JSON into CallMsgCmdBean before the channel is checked, and
        // offline storage is off for every type.
        RtmMessage rtmMessage = getRtmClient().createMessage(message);
        SendMessageOptions options = new SendMessageOptions();
        CallMsgCmdBean callMsgCmdBean = new Gson().fromJson(message, CallMsgCmdBean.class);
        if (callMsgCmdBean.getType() == 2) {   //类型2的消息需要保存历史消息
            options.enableHistoricalMessaging = true;
            options.enableOfflineMessaging = false;
        } else {
            options.enableHistoricalMessaging = false;
            options.enableOfflineMessaging = false;
        }

        // With no channel held, the message is dropped without any callback.
        if (mRtmChannel != null) {
            mRtmChannel.sendMessage(rtmMessage, options, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    if (iAgoraRTMListener != null) {
                        AsyncBaseLogs.makeLog(getClass(),"rtm-onError:" + errorInfo.getErrorCode() + " errMsg:messageChannelSend");
                        if(getAdapterContext().getImPlatForm() == 0) {
                            iAgoraRTMListener.onError(errorInfo.getErrorCode(), "messageChannelSend");
                        }
                    }
                }
            });
        }

    }

    /**
     * Delegates to the shared call service instance; imLoginOut also runs this first.
     */
    @Override
    public void onCancelCallRequest() {
        getCallService().cancelCallRequest();
    }


}
