package com.melrivel.match.livekit.mode.exclusive.impview.protocol;

import android.widget.FrameLayout;

import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LiveImpViewLifeCycleProtocol;

/**
 * View contract for the exclusive match mode. It extends the view lifecycle protocol, so
 * implementers also receive lifecycle callbacks.
 */
public interface LiveExclusiveMatchImpViewProtocol extends LiveImpViewLifeCycleProtocol {
   /**
    * 更新背景皮肤
    * @param bg 背景；null 不展示背景；否则展示背景
    */
   void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bg);

   /**
    * 更新视频背景皮肤
    * @param videoBg 视频背景；null 不展示视频背景；否则展示视频背景
    */
   void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean videoBg);

   /**
    * 更新底层皮肤
    * @param downSkin 底部背景皮肤；null 不展示底部背景；否则展示底部背景
    */
   void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean downSkin);

   /**
    * 刷新模式价格
    * @param price 价格
    */
   void impViewRefreshPrice(int price);

   /**
    * 房间人数刷新
    * @param item 人数信息
    */
   void impViewRefreshRoomUserNumber(MatchNumDataBean item);

   /**
    * 更新视频截屏，用于顶部状态
    * @param userId 发送声网用户
    * @param position 角色
    */
   void impViewScreenShot(String userId,int position);

   /**
    * 展示女方上麦状态
    * @param show true  展示；false 道具麦上
    */
   void impViewShowGirlScreenType(boolean show);

   /**
    * 展示男方上麦状态
    * @param show true  展示；false 道具麦上
    */
   void impViewShowMasterScreenType(boolean show);

   /**
    * 展示观众上麦卡片状态
    * @param show true  展示；false 道具麦上
    */
   void impViewShowUserScreenType(boolean show);

   /**
     * 获取当前专属的剩余时间
     */
   long impViewGetExclusiveTime();

   /** 隐藏专属计时器 **/
   void impViewHiddenExclusiveTime();

   /**
    * 展示专属计时器
    * @param isBack true 退后台 false 未退后台
    */
   void impViewShowExclusiveTime(boolean isBack);

   /**更新专属余额**/
   void impViewUpdateExclusiveBalance();

   /**
    * 专属时间改变
    * @param time 专属剩余时间->接口请求
    */
   void impViewUpdateExclusiveTime(long time);

   /**
    * 更新专属价
    * @param price 男生点击麦位后弹起的专属价
    */
   void impViewUpdateExclusivePrice(int price);

   /**
    * 更新男生相关数据
    * @param type 1上麦 0下麦
    * @param isChange 是否是新用户
    */
   void impViewUpdateJoinStatus(int type,int isChange);

   /* 根据声网用户 id 请求守护值 */
   void impViewRequestMasterGuardianByAgoraUserId(String agoraUserId,String nickname,boolean isMaster);
   /**
    * Same arguments as the master variant, including isMaster, but it requests the guardian value
    * for the girl seat.
    */
   void impViewRequestGirlGuardianByAgoraUserId(String agoraUserId,String nickname,boolean isMaster);

   /** 更新麦序的守护值 **/
   void impViewUpdateUserGuardianForData(MatchSortListBean item);
   /**
    * Role-specific variants of the mic-order guardian update: one each for the user, girl and
    * master seats.
    */
   void impViewUpdateGirlGuardianForData(MatchSortListBean item);
   void impViewUpdateMasterGuardianForData(MatchSortListBean item);

   /**
    * Refreshes the user or girl seat identified by its Agora user id.
    */
   void impViewUpdateUserByAgoraUserId(String agoraUserId);
   void impViewUpdateGirlByAgoraUserId(String agoraUserId);

   /** 麦位视频容器 **/
   FrameLayout girlVideoView();
   /**
    * Video containers for the man seat and the master seat. They are separate from the girl
    * container.
    */
   FrameLayout manVideoView();
   FrameLayout masterVideoView();

   /** 更新房主信息 **/
   void impViewUpdateMasterInfo(String masterUserId,String nickName,String headImg);

   /**
    * Refreshes only the local user's own seat data.
    */
   void impViewUpdateMyVideoSelfInfo();//刷新自己的数据

   /* 添加点赞消息 */
   void impViewAddChannelGirlZanMsg();
   /**
    * Adds a like message for the match, separate from the girl like message above.
    */
   void impViewAddChannelMatchZanMsg();

   /* 请求卡牌触发弹窗 */
   void impViewRequestCheckPairCard(String nickName,String headImg);

   /* 在公聊区添加女生好友消息 */
   void impViewAddChannelGirlFriendMsg();

}
