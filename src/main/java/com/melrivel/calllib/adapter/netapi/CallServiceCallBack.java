/*
 * Receives a string result with the server time, or an integer failure code.
 */
package com.melrivel.calllib.adapter.netapi;

public interface CallServiceCallBack {

    void onSuccess(String id, long serverTime);

    void onFailed(int code);
}
