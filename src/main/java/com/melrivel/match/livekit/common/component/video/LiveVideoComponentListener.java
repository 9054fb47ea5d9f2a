/*
 * Defines the callbacks the live video area raises to its host: taps on seat videos and profile
 * cards, mic requests, likes, gifts, recharge, reports, and guardian-list data. The host
 * implements every method, and the video area only calls them. Each guardian list comes in two
 * forms: Push* methods carry the whole MatchSortListBean for forwarding, and Show* methods carry
 * just its entries as a list.
 */
package com.melrivel.match.livekit.common.component.video;

import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;

import java.util.List;

/**
 * 视频区组件回调
 */
public interface LiveVideoComponentListener {

    void onVideoComponentApplyWheat();

    void onVideoComponentCrossTimerEnd();

    void onVideoComponentGirlGiftClick();

    void onVideoComponentGirlLike();

    void onVideoComponentJoinSwitch(int type, int content);

    void onVideoComponentMasterLike();

    void onVideoComponentMasterVideoClick();

    void onVideoComponentOtherMatchVideoClick();

    void onVideoComponentPushGirlGuardianData(MatchSortListBean bean);

    void onVideoComponentPushMatchGuardianData(MatchSortListBean bean);

    void onVideoComponentPushUserGuardianData(MatchSortListBean bean);

    void onVideoComponentRecharge();

    /**
     * The report callback names the reported user by id, while onVideoComponentReportView takes no
     * arguments.
     */
    void onVideoComponentReport(String userId);

    void onVideoComponentReportView();

    void onVideoComponentShowGirlGuardianView(List<MatchSortBean> beans);

    void onVideoComponentShowGirlListView();

    void onVideoComponentShowGirlWheatCardInfo();

    void onVideoComponentShowManWheatCardInfo();

    void onVideoComponentShowMatchCardInfo();

    void onVideoComponentShowMatchGuardianView(List<MatchSortBean> beans);

    void onVideoComponentShowOtherMatchCardInfo();

    void onVideoComponentShowUserGuardianView(List<MatchSortBean> beans);

    void onVideoComponentShowUserListView();

    void onVideoComponentWheatGirlVideoClick();

    void onVideoComponentWheatManVideoClick();

    /**
     * Passes the seated person's name, head image and id together, so the host can open a card
     * without another lookup.
     */
    void onVideoComponentWheatUserOrGirlInfo(String userName, String headUrl, String userId, boolean isMaster);

}
