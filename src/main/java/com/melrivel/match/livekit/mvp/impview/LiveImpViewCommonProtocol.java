/*
 * Declares the view-side calls a live room screen offers to the rest of the live kit: refreshing
 * the link-mic apply state, room title, and chat input VIP and guard info, playing gift effects,
 * updating the nav-bar group, and showing or hiding reconnect, empty, error and notice views. It
 * holds no state or logic of its own. Each implementer decides how these calls are drawn, and
 * callers reach the screen only through them.
 */
package com.melrivel.match.livekit.mvp.impview;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.faceunity.beautycontrolview.FURenderer;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchDialogBean;

import java.util.List;

public interface LiveImpViewCommonProtocol {

    /**
     * Returns the apply state as an int, read-side partner of the four impViewRefreshApplyStateBy
     * methods below; the meaning of each value is up to the implementer.
     */
    int impViewGetApplyState();

    /**
     * Returns the reconnect state as an int; impViewShowReConnectView also takes an int state with
     * the title and content.
     */
    int impViewReconnectState();

    /*连麦状态刷新*/
    void impViewRefreshApplyStateByOnWheat();
    /*连麦状态刷新*/
    void impViewRefreshApplyStateByDownWheat(boolean isActive);
    /*连麦状态刷新*/
    void impViewRefreshApplyStateBySuccess();
    /*连麦状态刷新*/
    void impViewRefreshApplyStateByFree();

    /*房间标题刷新*/
    void impViewRefreshRoomName(String roomName);

    /*房间聊天主播刷新*/
    void impViewSetChatIsMaster(boolean isMaster);

    /*刷新聊天框用户VIP信息，以及更新自己VIP信息*/
    void impViewSetVipDataAndRefreshInputVipInfo(VipStatusBean.Data vipStatusBean);

    /*刷新聊天框守护信息*/
    void impViewSetMyGuardAndRefreshInputGuardInfo(MatchGuardBean myGuardBean);

    /*SVGA礼物特效播放*/
    void impViewShowBigGiftView(GiftSendBean giftBean);
    /*小礼物弹框，身上+1特效*/
    void impViewShowSmallGiftView(GiftSendBean giftBean,boolean isNeedAnim);

    /*通道消息*/
    void impViewAddChannelMsg(CallMsgCmdBean channelObject);

    void impViewCloseKeyboard();

    /*屏幕顶部*/
    void impViewAddScreenHeader(String headerItem);

    /**
     * Per-user screen refresh keyed by userId, unlike impViewSetVipDataAndRefreshInputVipInfo,
     * which takes no user id.
     */
    void impViewRefreshScreenVipState(String userId,VipStatusBean.Data vipStatusBean);

    /**
     * Per-user guard refresh keyed by userId, the screen counterpart of
     * impViewSetMyGuardAndRefreshInputGuardInfo.
     */
    void impViewRefreshScreenGuard(String userId,MatchGuardBean guardBean);

    void impViewUpdateInputIMMessageCount(int count);

    /**
     * Takes the full head list for the nav-bar group.
     */
    void impViewRefreshGroupMembersInNavBar(List<MatchGroupHeadBean.HeadInfo> list);
    void impViewUpdateInputReplyUser(MatchDialogBean matchDialogBean);
    void impViewShowInPutComponentChatBtn();
    void impViewChangeStatusGroupInNavBar(boolean isActive);
    void impViewHiddenGroupInNavBar();
    void impViewShowInputShareAnimation();
    void impViewUpdateIMState(boolean isNeedShow);
    void impViewShowReConnectView(String title, String content,int state);
    void impViewHiddenReconnectComponent();
    void impViewIsShowBeautyBtn(boolean isHidden);
    void impViewShowEmptyView(String title, String tip, String hintText, String gifUrl);
    void impViewHiddenEmptyView();
    void impViewHiddenChatComponent();
    boolean impViewIsShowChatComponent();
    void impViewShowChatComponent();
    void impViewIsHiddenBanner(boolean isHidden);
    /**
     * Sticker gifts need the FURenderer passed in, unlike the big and small gift effects, which
     * take only the gift bean.
     */
    void impViewShowStickerGiftView(GiftSendBean giftBean, FURenderer manger);
    void impViewShowNoticeAlert(String title, String content);
    void impViewShowRoomErrorView(String msg);
    void impViewShowPraiseGiftView(String currentAnchorUid, GiftSendBean giftSendBean);
}
