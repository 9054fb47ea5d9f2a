package com.melrivel.common.event;

/**
 * A system notice for the room's master. Posted with the tag "MatchAlertEvent".
 */
public class MatchAlertEvent {

    private String msg;
    private String extra;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
