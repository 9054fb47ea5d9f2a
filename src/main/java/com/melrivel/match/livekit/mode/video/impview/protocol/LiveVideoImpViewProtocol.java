/*
 * Declares the calls a live video screen's view layer must answer. These cover applying room skin
 * data, driving and reading the pager's index and drag state, and filling guardian, master and
 * room-count data. They also hand out the FrameLayout containers for each video slot and show or
 * hide parts such as the recommend area and the input cross button. It extends
 * LiveImpViewLifeCycleProtocol, so an implementer also takes the lifecycle calls declared there.
 * Only signatures are given here, and no order of calls is fixed.
 */
package com.melrivel.match.livekit.mode.video.impview.protocol;

import android.view.View;
import android.widget.FrameLayout;

import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LiveImpViewLifeCycleProtocol;

public interface LiveVideoImpViewProtocol extends LiveImpViewLifeCycleProtocol {

    void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean roomSkinBean);

    void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean roomSkinBean);

    void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean roomSkinBean);

    void onShowTransformSvga();

    void impViewAddChannelMatchZanMsg();

    void impViewPagerIndex(int pos);

    void onRefreshScrollIndexInfo();

    void impViewCheckUpdateCrossNum();

    void onSetRoomIdIndex();

    void impViewAddChannelGirlFriendMsg();

    void impViewShowUserScreenType(boolean open);

    void impViewUpdateUserGuardianForData(MatchSortListBean data);

    void impViewUpdateGirlGuardianForData(MatchSortListBean data);

    void impViewUpdateMasterInfo(String avatar, String nickName, String coinCount);

    /**
     * The four FrameLayout getters (man, girl, master, other master) return a container rather
     * than data, letting callers reach the view the implementation exposes for each slot.
     */
    FrameLayout manVideoView();

    FrameLayout girlVideoView();

    void impViewPagerScrollStateChanged(int state);

    void impViewUpdateMyVideoSelfInfo();

    void impViewUpdateGirlByAgoraUserId(String agoraUid);

    void impViewUpdateUserByAgoraUserId(String agoraUid);

    void impViewClearCrossNum();

    void impViewAddCrossNum();

    void impViewUpdateMatchOtherByAgoraUserId(String agoraUid);

    void impViewRefreshOnCrossSuccess(int type);

    void impViewRefreshOnCrossStop();

    void onTransformPage(View view, float pageW);

    /**
     * The three guardian request methods take a user id, a coin count passed as a String and an
     * isMonth flag, while the matching impViewUpdate...GuardianForData methods take a
     * MatchSortListBean instead.
     */
    void impViewRequestGirlGuardianByAgoraUserId(String userId,String coinCount,boolean isMonth);

    void impViewRequestUserGuardianByAgoraUserId(String userId,String coinCount,boolean isMonth);

    void impViewRefreshPrice(int price);

    void impViewShowMasterScreenType(boolean open);

    void impViewUpdateMasterGuardianForData(MatchSortListBean data);

    void impViewRequestMasterGuardianByAgoraUserId(String userId,String coinCount,boolean isMonth);

    void impViewRefreshRoomUserNumber(MatchNumDataBean numData);

    FrameLayout masterVideoView();

    boolean impViewPagerDragging();

    int impViewCurrentIndex();

    void impViewHiddenRecommendComponent();

    void impViewShowRecommendComponent();

     void impViewShowMasterOtherScreenType(boolean isOpen);

    void impViewShowGirlScreenType(boolean isOpen);

    void impViewScreenShot(String imgPath, int Counts);

    FrameLayout otherMasterVideoView();

    void impViewShowInPutComponentCrossBtn(boolean isShow);

    //跟别人pair Card
    void impViewRequestCheckPairCard(String userId,String agoraUid);
}
