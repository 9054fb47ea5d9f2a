package com.melrivel.match.livekit.mode.party.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;

/**
 * Party room seat handling: a session seat flag, being moved on or off a seat by another user, and
 * auto-inviting a channel user.
 */
public interface LivePartyWheatProtocol {

    void setSessionWheat(boolean wheat);

    boolean getSessionWheat();

    void onWheatOnToMySelf(int fromId, VipStatusBean.Data vipStatus, int position);

    void onWheatDownToMySelf(int fromId);

    void onAutoInviteUserWheat(String channelUserId);

}
