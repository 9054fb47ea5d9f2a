/*
 * Declares the callbacks through which the audio live room pushes data into its view layer: mic
 * list refreshes, the host's mute state, heat value and profile, contribution and queue data, skin
 * changes, nav bar lists and the room id for the audio component. Because it extends
 * LiveImpViewLifeCycleProtocol, an implementer also receives the lifecycle calls declared there.
 */
package com.melrivel.match.livekit.mode.audio.impview.protocol;

import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LiveImpViewLifeCycleProtocol;

import java.util.List;

public interface LiveAudioImpViewProtocol extends LiveImpViewLifeCycleProtocol {

    /*********************************************************************************************************************************/
    // Ui 数据手动刷新界面
    /*********************************************************************************************************************************/
    void impViewRefreshAnimationListView(); // 更新麦上动画列表
    void impViewRefreshMuteListView(); // 更新静麦列表
    void impViewRefreshNormalListView(); // 更新普通列表
    void impViewRefreshVoiceListView(); // 更新声波列表
    void impViewRefreshMasterMoueState(boolean isMoute); // 主播静麦状态
    void impViewRefreshMasterFire(String hotValue); // 主播热度值
    void impViewRefreshMasterData(String userId,String userName,String userHeadUrl); // 刷新主播个人信息
    void impViewShowMasterDefault(); // 显示默认主播信息
    void impViewStartMasterAnimation(String bgUrl); // 刷新麦上动画
    void impViewRefreshFireAndRankData(int totalFire, String uniqueId, boolean isRefresh); // 刷新房间贡献数据
    void impViewRefreshGudianSort(boolean oritationType, String type); // 刷新排麦

    void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean roomSkinBean); // 背景和换肤更新
    void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean roomSkinBean); // 视频皮肤更新
    void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean roomSkinBean); // 下载皮肤

    /**
     * Hands the nav bar a ready list of MatchSortBean entries to show; the interface itself sets
     * no rule for an empty or null list.
     */
    void impViewNavBarRefreshListData(List<MatchSortBean> matchSortBeans);
    /**
     * Passes a room id on to the audio component, the same kind of value the view helper gives it
     * from the data context while rendering.
     */
    void impViewAudioComponentSetRoomId(String roomId);

}
