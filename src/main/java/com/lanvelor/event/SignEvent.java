/*
 * Event payload carrying the new signature text, null until set.
 */
package com.lanvelor.event;

/**
 * 个性签名已修改, tag "SignEvent"
 */
public class SignEvent {

    private String signInfo;

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }
}
