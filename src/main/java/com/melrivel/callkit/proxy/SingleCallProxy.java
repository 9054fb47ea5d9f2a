package com.melrivel.callkit.proxy;

import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.common.RLog;

import java.lang.ref.WeakReference;

/**
 * 单聊语音监听代理
 */
public class SingleCallProxy implements ISingleCallListener {
    /**
     * Process-wide relay of one-to-one call events to a single listener, which is held weakly.
     */
    private static final String TAG ="SingleCallProxy";
    private static SingleCallProxy mInstance;
    /**
     * Held weakly so this singleton does not keep the registered screen alive. Once the listener
     * is collected, every callback below is silently dropped.
     */
    private WeakReference<ISingleCallListener> mCallListener;

    /**
     * Created lazily. The method is synchronized so concurrent first calls cannot build two
     * proxies.
     */
    public static synchronized SingleCallProxy getInstance() {
        if (mInstance == null) {
            mInstance = new SingleCallProxy();
        }
        return mInstance;
    }

    /**
     * Replaces any previous listener, so only one receiver gets events at a time. Passing null
     * stops delivery.
     */
    public void setCallListener(ISingleCallListener listener) {
        RLog.d(TAG,"setCallListener listener = "+listener);
        mCallListener = new WeakReference<ISingleCallListener>(listener);
    }

    /**
     * Each callback forwards its arguments unchanged and does nothing when no listener is
     * reachable.
     */
    @Override
    public void onCallOutgoing() {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onCallOutgoing();
        }
    }

    @Override
    public void onCallConnected(CallSession callSession) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onCallConnected(callSession);
        }
    }

    @Override
    public void onCallDisconnected(CallSession callSession, CallEnums.CallDisconnectedReason reason) {
        // Logged so it shows whether a listener was still attached when the call ended.
        RLog.d(TAG,"CallProxy onCallDisconnected mCallListener = "+mCallListener);
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onCallDisconnected(callSession,reason);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId, CallEnums.CallMediaType mediaType) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRemoteUserJoined(userId,mediaType);
        }
    }

    @Override
    public void onAcceptOutgoing(CallSession callSession) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onAcceptOutgoing(callSession);
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int msg) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onError(errorCode,msg);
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
    public void onMessageChannelReceive(String channel, String message) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onMessageChannelReceive(channel,message);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onRtcStats(rtcStats);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (mCallListener != null && mCallListener.get() != null) {
            mCallListener.get().onNetworkQuality(uid,txQuality,rxQuality);
        }
    }
}
