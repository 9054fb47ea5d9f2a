/*
 * Tells subscribers of the "LogoutEvent" tag why a logout happened: a forced kick-off, a server
 * demand to log in again, or neither.
 */
package com.garsatix.manager.user;

/**
 * 登出事件, tag "LogoutEvent"
 */
public class LogoutEvent {

    //被踢下线
    private boolean isQuit;
    //服务端要求重新登录(性别修改)
    private boolean sexByChange;

    public LogoutEvent(boolean isQuit, boolean sexByChange) {
        this.isQuit = isQuit;
        this.sexByChange = sexByChange;
    }

    public boolean getIsQuit() {
        return isQuit;
    }

    public boolean isSexByChange() {
        return sexByChange;
    }
}
