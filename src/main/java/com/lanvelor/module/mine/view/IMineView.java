/*
 * Callback contract for the main profile screen. It receives the user's own state as a JSON
 * string, banner and ad data, voice and video prices as strings, call and online status changes, a
 * head image, the profile bean, certification data with an image URL, and an active-video result
 * code.
 */
package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.person.AdBean;
import com.melrivel.common.entity.person.CertificationBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.UpdateCallBean;

public interface IMineView extends IBaseView {

    void mineToRefreshState(String selefJson);

    void mineToRefreshBanner(MatchBannerListBean object);

    void mineToRefreshAds(AdBean adBean);

    void mineToRefreshVoicePrice(String price);

    void mineToRefreshVideoPrice(String price);

    void mineToChangeVideoStatus(UpdateCallBean bean);

    void mineToChangeOnlineState(UpdateCallBean updateCallBean);

    void mineToRefreshHeadImage(String headImage);

    void mineToCallBackToMine(MineBean bean);

    void mineToJumpCertification(CertificationBean certificationBean, String imageUrl);


    void mineToRefreshActiveVideo(int code);
}
