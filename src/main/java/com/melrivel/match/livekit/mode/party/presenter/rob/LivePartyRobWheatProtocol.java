package com.melrivel.match.livekit.mode.party.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LivePartyRobWheatProtocol {

    void robWheatByUser(String roomId, String desc, String userId, VipStatusBean.Data vipInfo);

    void robWheatByGirl(String roomId, String desc, String userId);

    void robWheatByUserAgain(String hits, String roomId, String userId);

    void robWheatByGirlAgain(String hits, String roomId, String userId);

}
