/*
 * Carries the outcome of an IM connection attempt as a plain event object: a login-success flag
 * and the RongIM connection status, each written and read through its own accessor pair.
 */
package com.garsatix.manager.im.servicemanager.event;

import io.rong.imlib.RongIMClient;

public class IMConnectEvent {

    public static final String TAG="IMConnectEvent";

    //是否登录成功
    private boolean isAgoraLogin;

    //连接状态
    private RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus;



    public boolean isAgoraLogin() {
        return isAgoraLogin;
    }

    public void setAgoraLogin(boolean agoraLogin) {
        isAgoraLogin = agoraLogin;
    }

    public void setConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status){
        this.connectionStatus = status;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus(){
        return  connectionStatus;
    }
}
