package com.melrivel.calllib.bussiness.workImpl.manager;

/**
 * The channel and SDK configuration are ready: join the media channel with this token and set up
 * signalling on the channel.
 */
public interface ICallInitiateCallBack {
    void onSuccessToJoin(String channel, String token);
}
