package com.garsatix.manager.user;

/**
 * 即将登出事件, tag "SystemWillLogout"
 */
public class SystemWillLogout {
}
