/*
 * Callbacks from the reconnect component: reconnect with a type, go back, or report it was hidden.
 */
package com.melrivel.match.livekit.common.component.reconnect;

/**
 * 重连组件回调
 */
public interface LiveReconnectComponentListener {

    void onReconnectComponentReconnect(int reconnectType);

    void onReconnectComponentBack();

    void onReconnectComponentHidden();
}
