/*
 * Receives the SDK type, IM type and a credential string, or a failure code.
 */
package com.melrivel.calllib.adapter.netapi;

public abstract class CallChannelConfigCallBack {

    public abstract void onSuccess(int useTypeSdk, int useTypeIm , String appId);

    public void onFailed(int code) {
    }
}
