package com.garsatix.manager.im.servicemanager;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接结果
 */
public abstract class IMServiceConnectListener {

    /**
     * 连接成功(或已经连接)
     */
    public abstract void onSuccess();

    /**
     * 未登录或已登出, 不能连接
     */
    public abstract void noCanConnect();

    /**
     * 没有融云token
     */
    public abstract void onNoHasToken();

    /**
     * token无效
     */
    public void onTokenIncorrect() {
    }

    /**
     * 其他连接错误
     */
    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
    }
}
