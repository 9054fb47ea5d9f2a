/*
 * Base class of the push payload beans; fields are only read through getters and have no setters.
 */
package com.lanvelor.push.activity.bean;

import java.io.Serializable;

/**
 * 个推透传消息的公共部分: msg_type 0 相亲邀请通知, 2 强制登录腾讯IM
 */
public class HMessageBaseBean implements Serializable {

    private int msg_type;

    public int getMsg_type() {
        return msg_type;
    }
}
