/*
 * Event payload carrying the new nickname, which is null until setUserName is called.
 */
package com.lanvelor.event;

/**
 * 昵称已修改, tag "NickNameEvent"
 */
public class NickNameEvent {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
