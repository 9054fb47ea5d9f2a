/*
 * Relays single-call events from the call library to one listener that the UI registers and the
 * proxy holds only weakly. getInstance gives a process-wide instance, and setCallListener replaces
 * the current target. Each callback reads the reference once and passes its arguments on
 * unchanged. If no listener was set, or it has been garbage-collected, the event is dropped
 * silently, so a screen must keep its own strong reference for as long as it wants updates.
 */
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
    private static final String TAG ="SingleCallProxy";
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares one listener slot.
     */
    private static SingleCallProxy mInstance;
    /**
     * Weak, so the proxy does not keep a closed screen reachable; null until setCallListener runs.
     */
    private WeakReference<ISingleCallListener> mCallListener;

    /**
     * synchronized makes the null check and the creation one atomic step, so two threads racing on
     * the first call still get the same instance.
     */
    public static synchronized SingleCallProxy getInstance() {
        if (mInstance == null) {
            mInstance = new SingleCallProxy();
        }
        return mInstance;
    }

    public void setCallListener(ISingleCallListener listener) {
        RLog.d(TAG,"setCallListener listener = "+listener);
        // A new reference replaces the old one, so only the latest listener gets events; passing
        // null gives a reference whose get returns null, which stops all forwarding.
        mCallListener = new WeakReference<ISingleCallListener>(listener);
    }

    /** Reads the listener once, so a collection between a check and the call cannot null it. */
    private ISingleCallListener listener() {
        WeakReference<ISingleCallListener> ref = mCallListener;
        return ref != null ? ref.get() : null;
    }

    @Override
    public void onCallOutgoing() {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onCallOutgoing();
        }
    }

    @Override
    public void onCallConnected(CallSession callSession) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onCallConnected(callSession);
        }
    }

    @Override
    public void onCallDisconnected(CallSession callSession, CallEnums.CallDisconnectedReason reason) {
        // Logs the reference wrapper rather than its target, so the log shows whether a listener
        // was ever set but not whether it is still alive.
        RLog.d(TAG,"CallProxy onCallDisconnected mCallListener = "+mCallListener);
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onCallDisconnected(callSession,reason);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId, CallEnums.CallMediaType mediaType) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onRemoteUserJoined(userId,mediaType);
        }
    }

    @Override
    public void onAcceptOutgoing(CallSession callSession) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onAcceptOutgoing(callSession);
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int msg) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onError(errorCode,msg);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(String userId, boolean enabled) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onRemoteVideoStateChanged(userId,enabled);
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onFirstLocalVideoFrame();
        }
    }

    @Override
    public void onMessageChannelReceive(String channel, String message) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onMessageChannelReceive(channel,message);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onRtcStats(rtcStats);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        ISingleCallListener listener = listener();
        if (listener != null) {
            listener.onNetworkQuality(uid,txQuality,rxQuality);
        }
    }
}
