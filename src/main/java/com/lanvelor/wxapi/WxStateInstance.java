package com.lanvelor.wxapi;

/**
 * Remembers what the last WeChat request was for ("LOGIN"), so WXEntryActivity knows whom to tell.
 */
public class WxStateInstance {

    private static WxStateInstance instance;

    private String state;

    public static synchronized WxStateInstance getInstance() {
        if (instance == null) {
            instance = new WxStateInstance();
        }
        return instance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
