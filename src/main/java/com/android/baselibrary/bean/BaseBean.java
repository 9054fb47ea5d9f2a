package com.android.baselibrary.bean;

import java.io.Serializable;

/**
 * Envelope of every server answer: {code, msg, serverTime, data}. code 200 means success;
 * serverTime is the server's clock when it answered. Response beans extend it and add data.
 */
public class BaseBean implements Serializable {

    private int code;
    private String msg;
    private long serverTime;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerTime() {
        return serverTime;
    }
}
