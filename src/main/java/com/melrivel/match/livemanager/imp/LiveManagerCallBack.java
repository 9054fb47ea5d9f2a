/*
 * Callback with a single hook, run once a close action has finished.
 */
package com.melrivel.match.livemanager.imp;

/**
 * LiveManager.checkAction 结束回调
 */
public interface LiveManagerCallBack {

    void onCloseActionFinish();
}
