/*
 * Callback fired once the post-login IM connection succeeds.
 */
package com.garsatix.manager.im.servicemanager;

/**
 * 登录后融云连接成功
 */
public interface IMServiceLoginListener {
    void imServerLoginSuccess();
}
