package com.melrivel.match.livekit.mode.video.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LiveVideoRobWheatProtocol {

    void robWheatByUser(String sing, String token_sing, String token, VipStatusBean.Data bean);

    void robWheatByGirl(String sing, String token_sing, String token);

    void robWheatByUserAgain(String sing, String token_sing, String token);

    void robWheatByGirlAgain(String sing, String token_sing, String token);

}
