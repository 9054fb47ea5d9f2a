/*
 * Callbacks that LivePartyComponent raises to its owner for taps on its views and slots, for card
 * and effect data forwarded from slots, and for mute changes.
 */
package com.melrivel.match.livekit.common.component.party;

import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;

import java.util.List;

public interface LivePartyComponentListener {

    //女嘉宾点击礼物
    void onVideoComponentGirlGiftClick(String sendType);

    /**
     * Raised both by the apply touch area and by a user-type add request from a slot.
     */
    void onVideoComponentShowUserListView();

    void onVideoComponentReportView();

    void onVideoComponentShowMatchGuardianView(List<MatchSortBean> sortList);

    /**
     * userId is the udid that starts with "girl_".
     */
    void onVideoComponentShowGirlGuardianView(List<MatchSortBean> sortList, String userId);

    void onVideoComponentShowManGuardianView(List<MatchSortBean> sortList, String userId);

    void onVideoComponentShowMatchCardInfo();

    void onVideoComponentShowGirlWheatCardInfo(String userId);

    void onVideoComponentShowManWheatCardInfo(String userId);

    void onVideoComponentMasterVideoClick();

    void onVideoComponentWheatGirlVideoClick(String userId);

    void onVideoComponentWheatManVideoClick(String userId);

    /**
     * LivePartyComponent passes its udid, headUrl and agoraUserId in that positional order.
     */
    void onVideoComponentWheatUserOrGirlInfo(String agoraUserId, String udid, String headUrl, boolean isMySelf);

    /**
     * Receives data from both GIRL and PARTY type slots.
     */
    void onVideoComponentPushGirlGuardianData(MatchSortListBean listBean);

    void onVideoComponentPushUserGuardianData(MatchSortListBean listBean);

    void onVideoComponentPushMatchGuardianData(MatchSortListBean listBean);

    void onVideoComponentMute(String agoraUserId,boolean isMute);

    void onVideoComponentApplyWheat();
}
