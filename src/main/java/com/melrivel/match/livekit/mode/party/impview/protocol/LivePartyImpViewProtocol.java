package com.melrivel.match.livekit.mode.party.impview.protocol;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LiveImpViewLifeCycleProtocol;

/**
 * View-side contract of the party room, with lifecycle callbacks inherited from
 * LiveImpViewLifeCycleProtocol. Participants are addressed by stream id. The view getters take it
 * as an int, while guardian requests, badge refreshes, mute, screen type and screenshot take it as
 * a String. The three guardian requests share one shape: stream id, room id and a first-request
 * flag. Super goddess, user and master each have their own guardian refresh and screen type
 * method. The master view and master screen type take no stream id, since there is a single master
 * view.
 */
public interface LivePartyImpViewProtocol extends LiveImpViewLifeCycleProtocol {

    /**
     * 根据流 id 请求女用守护
     * @param agoraUserId 超级女神流ID
     * @param roomId 房间ID
     * @param isFristRequest 是否首次请求
     */
    void impViewRequestGirlGuardianByAgoraUserId(String agoraUserId,String roomId,boolean isFristRequest);

    /**
     * 根据流 id 请求用户守护
     * @param agoraUserId 用户流ID
     * @param roomId 房间ID
     * @param isFristRequest 是否首次请求
     */
    void impViewRequestUserGuardianByAgoraUserId(String agoraUserId,String roomId,boolean isFristRequest);

    /**
     * 进房后加载公众号头像和昵称及直播间关注数据
     */
    void impViewUpdateMasterInfo(String userHead, String userNick, String roomUsers);

    /**
     * 刷新官频独有布局，如关注
     */
    void impViewUpdateMasterGuardianForData(MatchSortListBean bean);

    /**
     * 刷新超级女神独有布局, 如关注与翻牌
     */
    void impViewUpdateGirlGuardianForData(MatchSortListBean bean);

    /**
     * 刷新用户独有布局，如关注
     */
    void impViewUpdateUserGuardianForData(MatchSortListBean bean);

    /**
     * 根据流ID获取女用视图
     */
    FrameLayout girlVideoView(int agoraUserId);

    /**
     * 根据流ID获取男用视图
     */
    FrameLayout manVideoView(int agoraUserId);

    /**
     * 获取官频视图
     */
    FrameLayout masterVideoView();

    /**
     * 根据流ID获取用户视图
     */
    SurfaceView surfaceVideoView(int agoraUserId);

    /**
     * 根据超级女神流ID，刷新超级女神的角标UI
     */
    void impViewUpdateGirlByAgoraUserId(String agoraUserId);

    /**
     * 根据用户流ID，刷新用户的角标UI
     */
    void impViewUpdateUserByAgoraUserId(String agoraUserId);

    /**
     * 麦静音控制
     * @param agoraUserId 流id
     * @param isMute 是否设置为静音
     */
    void impViewUserMute(String agoraUserId, boolean isMute);

    /**
     * 男用屏幕类型控制
     * @param canSee 控制是否可视，false只展示不可查看状态
     * @param agoraUserId 流id
     */
    void impViewShowUserScreenType(boolean canSee,String agoraUserId);

    /**
     * 女用屏幕类型控制
     * @param canSee 控制是否可视，false只展示不可查看状态
     * @param agoraUserId 流id
     */
    void impViewShowGirlScreenType(boolean canSee,String agoraUserId);

    /**
     * 官频屏幕类型控制
     * @param canSee 控制是否可视，false只展示不可查看状态
     */
    void impViewShowMasterScreenType(boolean canSee);

    /**
     * 更新本地视频视图
     */
    void impViewUpdateMyVideoSelfInfo();

    /**
     * 设置默认静音模式
     */
    void impViewDefaultMute(boolean isChangeSite);

    /**
     * 展示女用推荐位布局
     */
    void impViewShowRecommendComponent();
    /**
     * 隐藏女用推荐位布局
     */
    void impViewHiddenRecommendComponent();

    /**
     * 刷新房间人数
     */
    void impViewRefreshRoomUserNumber(MatchNumDataBean bean);

    /**
     * 房间截屏
     * @param agoraUserId 流id
     * @param screenType 屏幕类型
     */
    void impViewScreenShot(String agoraUserId,int screenType);

    /**
     * 背景皮肤
     */
    void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bean);

    /**
     * 下马位皮肤
     */
    void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean bean);

    /**
     * 视频皮肤
     */
    void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean bean);

    /**
     * 根据流ID请求麦上嘉宾守护列表
     * @param agoraUserId 流id
     * @param roomId 房间id
     * @param isFristRequest 是否首次请求
     */
    void impViewRequestMasterGuardianByAgoraUserId(String agoraUserId,String roomId,boolean isFristRequest);

    /**
     * Description:设置礼物价格手气福袋价格
     */
    void impViewRefreshPrice(int price);

}
