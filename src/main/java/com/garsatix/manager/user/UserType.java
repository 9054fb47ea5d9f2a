/*
 * Maps the two user kinds to the integer codes 0 and 1, read through getType.
 */
package com.garsatix.manager.user;

/**
 * 用户类型: 0 普通用户, 1 认证女用户
 */
public enum UserType {
    NOMAL_USER(0),
    MARK_USER(1);

    private int type;

    UserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
