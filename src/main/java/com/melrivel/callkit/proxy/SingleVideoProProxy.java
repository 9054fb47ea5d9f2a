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
    /**
     * Process-wide relay of video chat events to one weakly held listener. Nothing is forwarded
     * once that listener is collected or when none is set.
     */
    private static final String TAG ="SingleVideoProProxy";
    private static SingleVideoProProxy mInstance;
    private WeakReference<ISingleCallProListener> mCallListener;

    /**
     * Replaces the previous listener, so only the latest one receives events. Passing null stops
     * delivery.
     */
    public void setCallListener(ISingleCallProListener listener) {
        mCallListener = new WeakReference<ISingleCallProListener>(listener);

    }

    /**
     * Created lazily. The method is synchronized so concurrent first calls cannot build two
     * proxies.
     */
    public static synchronized SingleVideoProProxy getInstance() {
        if (mInstance == null) {
            mInstance = new SingleVideoProProxy();
        }
        return mInstance;
    }


    /**
     * Like the callbacks below, this forwards its arguments unchanged and does nothing without a
     * reachable listener.
     */
    @Override
    public void onSigalConnected() {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onSigalConnected();
        }
    }

    @Override
    public void onSigalConnectedFailed() {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onSigalConnectedFailed();
        }
    }

    @Override
    public void onMediaConnected() {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onMediaConnected();
        }
    }

    @Override
    public void onMediaDisconnected(int reason) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onMediaDisconnected(reason);
        }
    }

    @Override
    public void onUserJoin(String userId) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onUserJoin(userId);
        }
    }

    @Override
    public void onUserLeft(String userId) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onUserLeft(userId);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId,int uid) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRemoteUserJoined(userId,uid);
        }
    }

    @Override
    public void onFirstShowRomoteUserVideo(String userId, int uid) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onFirstShowRomoteUserVideo(userId,uid);
        }
    }

    @Override
    public void onRanderRomoteUserVideo(String userId, int uid) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRanderRomoteUserVideo(userId,uid);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRemoteUserLeft(userId,reason);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(String userId, boolean enabled) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRemoteVideoStateChanged(userId,enabled);
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onFirstLocalVideoFrame();
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onClientRoleChanged(oldRole,newRole);
        }
    }

    @Override
    public void onMessageChannelReceive(String channel, String message) {
        // Channel messages reach the listener only when the current user is a NOMAL_USER. For any
        // other user type they are dropped here, even if a listener is set.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//只转发给普通用户，主播不处理
            if (mCallListener != null && mCallListener.get() != null) {
                mCallListener.get().onMessageChannelReceive(channel, message);
            }
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int msg) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onError(errorCode,msg);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onNetworkQuality(uid,txQuality,rxQuality);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        if (mCallListener != null && mCallListener.get() != null){
            mCallListener.get().onRtcStats(rtcStats);
        }
    }



}
