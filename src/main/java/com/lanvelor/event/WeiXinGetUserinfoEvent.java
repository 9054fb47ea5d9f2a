package com.lanvelor.event;

/**
 * The WeChat sign-in answer (the auth code; empty when it failed or was cancelled). Posted with
 * the tag "WeiXinGetUserinfoEvent".
 */
public class WeiXinGetUserinfoEvent {

    private String code;

    public WeiXinGetUserinfoEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
