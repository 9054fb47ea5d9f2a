package com.android.baselibrary.bean.turntable;

import java.io.Serializable;

/**
 * A person in the call or room where the wheel is opened, who can receive the wheel's gift.
 * userType: 0 the host or the man, 1 the girl, 2 the guard on the mic.
 */
public class TurnRoomUserInfo implements Serializable {

    private String userId;
    private String userName;
    private String userHead;
    private int userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
