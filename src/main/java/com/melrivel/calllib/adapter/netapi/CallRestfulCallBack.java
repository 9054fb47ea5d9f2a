/*
 * Receives raw history text on success, or a bare failure signal.
 */
package com.melrivel.calllib.adapter.netapi;

public interface CallRestfulCallBack {
    void onSuccess(String message);

    void onFail();
}
