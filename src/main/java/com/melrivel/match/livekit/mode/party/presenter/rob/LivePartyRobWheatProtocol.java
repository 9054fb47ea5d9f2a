/*
 * Declares the four entry points for a wheat-seat request: from a user or a girl, each as a first
 * or a repeated request.
 */
package com.melrivel.match.livekit.mode.party.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LivePartyRobWheatProtocol {

    void robWheatByUser(String userId, String nickName, String avatar, VipStatusBean.Data vipData);

    void robWheatByGirl(String userId, String nickName, String avatar);

    void robWheatByUserAgain(String userId, String nickName, String avatar);

    void robWheatByGirlAgain(String userId, String nickName, String avatar);

}
