/*
 * Relays link-mode video events from the call library to one listener that setCallListener
 * registers and the proxy holds only weakly. getInstance gives a shared instance. Each callback
 * reads the reference once and passes its arguments on unchanged, dropping the event when no
 * listener is set or it has been collected. Channel messages are the exception: they are forwarded
 * only while the stored user type is NOMAL_USER, so other account types never receive them.
 */
package com.melrivel.callkit.proxy;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.WeakReference;

/**
 * 视频聊监听代理
 */
public class SingleVideoProProxy implements ISingleCallProListener {
    private static final String TAG ="SingleVideoProProxy";
    /**
     * Created on first use and kept for the life of the process; every caller shares the single
     * listener slot.
     */
    private static SingleVideoProProxy mInstance;
    /**
     * Weak, so a screen the proxy points to can still be collected, and its owner must keep its
     * own strong reference. Null until setCallListener runs.
     */
    private WeakReference<ISingleCallProListener> mCallListener;

    public void setCallListener(ISingleCallProListener listener) {
        // Replaces any earlier listener; only the most recent one receives events.
        mCallListener = new WeakReference<ISingleCallProListener>(listener);

    }

    /** Reads the listener once, so a collection between a check and the call cannot null it. */
    private ISingleCallProListener listener() {
        WeakReference<ISingleCallProListener> ref = mCallListener;
        return ref != null ? ref.get() : null;
    }

    /**
     * synchronized keeps the check-then-create step atomic across threads, so only one instance is
     * ever built.
     */
    public static synchronized SingleVideoProProxy getInstance() {
        if (mInstance == null) {
            mInstance = new SingleVideoProProxy();
        }
        return mInstance;
    }


    @Override
    public void onSigalConnected() {
        // Every callback below follows this pattern. The call goes straight through on the
        // caller's thread, and a missing listener silently drops the event.
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onSigalConnected();
        }
    }

    @Override
    public void onSigalConnectedFailed() {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onSigalConnectedFailed();
        }
    }

    @Override
    public void onMediaConnected() {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onMediaConnected();
        }
    }

    @Override
    public void onMediaDisconnected(int reason) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onMediaDisconnected(reason);
        }
    }

    @Override
    public void onUserJoin(String userId) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onUserJoin(userId);
        }
    }

    @Override
    public void onUserLeft(String userId) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onUserLeft(userId);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId,int uid) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onRemoteUserJoined(userId,uid);
        }
    }

    @Override
    public void onFirstShowRomoteUserVideo(String userId, int uid) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onFirstShowRomoteUserVideo(userId,uid);
        }
    }

    @Override
    public void onRanderRomoteUserVideo(String userId, int uid) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onRanderRomoteUserVideo(userId,uid);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            // Unlike SingleGirlVideoProxy, this forwards every departure whatever the user id,
            // with no link-partner filter.
            listener.onRemoteUserLeft(userId,reason);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(String userId, boolean enabled) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onRemoteVideoStateChanged(userId,enabled);
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onFirstLocalVideoFrame();
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onClientRoleChanged(oldRole,newRole);
        }
    }

    @Override
    public void onMessageChannelReceive(String channel, String message) {
        // The user type is read again for each message, so a change stored in UserStorage applies
        // from the next message on; for any other type the message is discarded without logging.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//只转发给普通用户，主播不处理
            ISingleCallProListener listener = listener();
            if (listener != null) {
                listener.onMessageChannelReceive(channel, message);
            }
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int msg) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onError(errorCode,msg);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onNetworkQuality(uid,txQuality,rxQuality);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        ISingleCallProListener listener = listener();
        if (listener != null) {
            listener.onRtcStats(rtcStats);
        }
    }



}
