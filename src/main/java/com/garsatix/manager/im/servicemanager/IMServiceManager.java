/*
 * Connects the RongIM client according to the app's login state. imServiceToLogin clears the
 * logout flag and connects with the token kept in UserStorage, then tells the registered login
 * listener on success. Every connect request passes through imServerAutoConnectAndProgress, which
 * refuses while logged out or not logged in, and then through imServerAutoConnect, which reports
 * success at once when already connected. The string overload turns each outcome into a log line
 * instead of a caller callback. isLogout and mLoginListener live on the single shared instance, so
 * setLogout and imServiceToLogin change what every later call does.
 */
package com.garsatix.manager.im.servicemanager;

import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云连接管理: 登录后连接, 断开后重连, 登出后不再连接
 */
public class IMServiceManager {

    /**
     * Created lazily by getInstance, which takes the class lock on every call, not only the first.
     */
    private static IMServiceManager instance;

    //已登出, 不再连接
    private boolean isLogout = false;
    private IMServiceLoginListener mLoginListener;

    public static IMServiceManager getInstance() {
        synchronized (IMServiceManager.class) {
            if (instance == null) {
                instance = new IMServiceManager();
            }
        }
        return instance;
    }

    /**
     * Setting true makes every later connect attempt end in noCanConnect until imServiceToLogin
     * sets it back to false.
     */
    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    /**
     * 登录成功后连接融云, 成功后通知登录监听
     */
    public void imServiceToLogin(IMServiceLoginListener loginListener) {
        // Reset before connecting; otherwise a logout flag left from an earlier session would
        // block this login's connection.
        isLogout = false;
        mLoginListener = loginListener;
        // isForce is true, so a connect is started even while the client already reports
        // CONNECTING.
        imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, new IMServiceConnectListener() {
            @Override
            public void onSuccess() {
                UserStorage.getInstance().setRongBlocked(false);
                // mLoginListener is read when the callback fires, so calling
                // removeIMServiceLoginListener before the connect finishes drops the notification.
                if (mLoginListener != null) {
                    mLoginListener.imServerLoginSuccess();
                }
            }

            @Override
            public void noCanConnect() {
            }

            @Override
            public void onNoHasToken() {
                AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-登录失败: 没有token");
            }
        });
    }

    public void removeIMServiceLoginListener() {
        mLoginListener = null;
    }

    /**
     * 连接断开(token失效、超时)后用保存的token重新连接
     */
    public void imServerToLoginByReConnect() {
        // Goes through the logging overload, so the result is only written to the log, tagged
        // "reconnect".
        imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, "reconnect");
    }

    /**
     * 未连接时连接融云
     *
     * @param isForce true: 只要未连接成功就连接; false: 正在连接时不再连接
     * @param from    调用处, 写入日志
     */
    public void imServerAutoConnectAndProgress(String token, boolean isForce, final String from) {
        // Each outcome is logged with the caller tag; noCanConnect is silent, and token errors are
        // logged apart from other errors.
        imServerAutoConnectAndProgress(token, isForce, new IMServiceConnectListener() {
            @Override
            public void onSuccess() {
                AsyncBaseLogs.makeLog(IMServiceManager.class, "IM-连接成功: " + from);
            }

            @Override
            public void noCanConnect() {
            }

            @Override
            public void onNoHasToken() {
                AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-没有token: " + from);
            }

            @Override
            public void onTokenIncorrect() {
                AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-token无效: " + from);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-连接失败: " + from + " " + errorCode);
            }
        });
    }

    /**
     * 已登录且未登出时连接融云
     */
    public void imServerAutoConnectAndProgress(String token, boolean isForce, IMServiceConnectListener listener) {
        // Not logged in, or logged out through setLogout: no connection is attempted and only
        // noCanConnect is called.
        if (isLogout || !UserStorage.getInstance().isLogin()) {
            listener.noCanConnect();
            return;
        }
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        // Unforced request while a connect is in progress: returns without calling any listener
        // method at all.
        if (!isForce && status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            return;
        }
        imServerAutoConnect(token, listener);
    }

    /**
     * 连接融云, 已连接时直接回调成功
     */
    public void imServerAutoConnect(String token, final IMServiceConnectListener listener) {
        // Null or empty token fails before the client is touched.
        if (TextUtils.isEmpty(token)) {
            listener.onNoHasToken();
            return;
        }
        // Already connected: success is reported synchronously and connect is not called again.
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            listener.onSuccess();
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                AsyncBaseLogs.makeLog(IMServiceManager.class, "IM-connect success:" + userId);
                listener.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-connect error:" + errorCode);
                // An incorrect token gets its own callback; both it and onError default to doing
                // nothing unless the listener overrides them.
                if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                    listener.onTokenIncorrect();
                } else {
                    listener.onError(errorCode);
                }
            }
        });
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    /**
     * 记录连接状态变化
     */
    public void imServerConnectLogSave(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Logs both the status name and its numeric value.
        AsyncBaseLogs.makeLog(IMServiceManager.class, "IM-connection status:" + status + "(" + status.getValue() + ")");
    }

    /**
     * 记录连接异常状态
     */
    public void imServerErrorLogSave(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        AsyncBaseLogs.makeELog(IMServiceManager.class, "IM-connection error:" + status + " " + status.getMessage());
    }

    /**
     * 登出时释放
     */
    public void onDestroy() {
        // Clears only the login listener; the logout flag keeps its value.
        mLoginListener = null;
    }
}
