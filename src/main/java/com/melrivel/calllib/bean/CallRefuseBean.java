/*
 * Holds just the reason string; nothing here limits it to the listed values.
 */
package com.melrivel.calllib.bean;

/**
 * 拒绝邀请时回给对方的内容：REFUSE / BUSY_LINE / PERMISSON_REFUSE
 */
public class CallRefuseBean {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
