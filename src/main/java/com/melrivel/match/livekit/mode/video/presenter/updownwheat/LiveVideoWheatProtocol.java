/*
 * Contract for the local user's wheat state: a session flag with getter and setter, wheat on and
 * down callbacks, and automatic invitation by user id.
 */
package com.melrivel.match.livekit.mode.video.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LiveVideoWheatProtocol {

    void setSessionWheat(boolean isWheat);

    boolean getSessionWheat();

    void onWheatOnToMySelf(int type, VipStatusBean.Data data);

    void onWheatDownToMySelf(int type);

    void onAutoInviteUserWheat(String userId);

}
