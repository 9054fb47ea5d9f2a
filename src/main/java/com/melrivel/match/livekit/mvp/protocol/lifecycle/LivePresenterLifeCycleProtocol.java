/*
 * Business-layer lifecycle of a live presenter, plus gift and live list refreshes.
 */
package com.melrivel.match.livekit.mvp.protocol.lifecycle;

public interface LivePresenterLifeCycleProtocol {

    void onCreateBusiness();

    void onDestroyBusiness();

    void onRefreshGiftList();

    void onGetLiveList();

}
