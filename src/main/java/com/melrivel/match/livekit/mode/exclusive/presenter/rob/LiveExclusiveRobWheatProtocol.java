package com.melrivel.match.livekit.mode.exclusive.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LiveExclusiveRobWheatProtocol {

    void robWheatByUser(String masterId, String userId, String linkId, VipStatusBean.Data data);

    void robWheatByGirl(String masterId, String userId, String linkId);

    void robWheatByUserAgain(String masterId, String userId, String linkId);

    void robWheatByGirlAgain(String masterId, String userId, String linkId);

}
