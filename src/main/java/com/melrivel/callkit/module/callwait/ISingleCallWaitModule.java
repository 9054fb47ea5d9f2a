/*
 * Receives the wait screen's cancel-call event from SingleCallWaitModule.
 */
package com.melrivel.callkit.module.callwait;

/**
 * 单人模式等待页接口
 */

public interface ISingleCallWaitModule {

    void onWaitModuleCancelCall();

}
