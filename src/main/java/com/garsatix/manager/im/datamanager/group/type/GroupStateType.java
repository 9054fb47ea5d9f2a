package com.garsatix.manager.im.datamanager.group.type;

/**
 * 当前用户在群中的身份
 */
public enum GroupStateType {
    //群主
    MANAGER,
    //成员
    MEMBER,
    //不在群中
    NOEXIST
}
