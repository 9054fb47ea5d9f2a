/*
 * Callback pair for one seat-list request: a seat string or a failure code.
 */
package com.melrivel.match.livekit.mode.party.presenter.imp;

/**
 * 获取交友房麦序回调：vedioIndex 为按麦位顺序、逗号分隔的用户id(空位为空串)，没有麦序时为 null
 */
public interface PartyWheatListImp {

    void onSuccess(String vedioIndex);

    void onFail(int code, String msg);
}
