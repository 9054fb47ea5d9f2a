/*
 * Turns the exclusive live room's UI component callbacks into actions on a shared
 * LiveExclusiveContext, which supplies the interaction router, presenter, view, role, message,
 * skin and control objects. bindDataContext must run before any callback, because every handler
 * dereferences getDataContext() with no null check. A typical handler records an analytics event
 * and checks role state: whether the current user is the master, whether a wheat slot id is
 * non-empty, and the stored user type. It then opens a popup, navigates, sends a channel message
 * or issues a presenter request. A few handlers also write into the context or role manager, and
 * switching to a new room does so in the most places.
 */
package com.melrivel.match.livekit.mode.exclusive.impview.componentimp;

import android.content.Context;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.SensitiveWordsUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.component.banner.LiveBannerComponentListener;
import com.melrivel.match.livekit.common.component.chat.LiveChatComponentListener;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponentListener;
import com.melrivel.match.livekit.common.component.gift.LiveGiftComponentListener;
import com.melrivel.match.livekit.common.component.input.LiveInputComponentListener;
import com.melrivel.match.livekit.common.component.nabar.LiveNavBarComponentListener;
import com.melrivel.match.livekit.common.component.notice.LiveNoticeComponentListener;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponentListener;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponentListener;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponentListener;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * Implements the protocol binding plus ten component listener interfaces. Its only state is the
 * two references set through bindDataContext or the setters.
 */
public class LiveExclusiveComponentImp implements LiveBaseProtocol<LiveExclusiveComponentImp, LiveExclusiveContext>,
        LiveNavBarComponentListener, LiveSkinComponentListener, LiveVideoComponentListener, LiveScreenComponentListener,
        LiveInputComponentListener, LiveEmptyComponentListener, LiveBannerComponentListener,
        LiveChatComponentListener, LiveGiftComponentListener, LiveNoticeComponentListener {

    /**
     * Shared room state read and written by every handler. It stays null until bindDataContext or
     * setDataContext runs, and any callback before that throws a NullPointerException.
     */
    private LiveExclusiveContext dataContext;
    /**
     * Used only as the context argument for MobclickAgent analytics events.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public LiveExclusiveContext getDataContext() {
        return dataContext;
    }

    public void setDataContext(LiveExclusiveContext dataContext) {
        this.dataContext = dataContext;
    }

    /**
     * Stores both references and returns this, so binding can be chained in the protocol's fluent
     * style.
     */
    @Override
    public LiveExclusiveComponentImp bindDataContext(LiveExclusiveContext dataContext, Context context) {
        setDataContext(dataContext);
        setContext(context);
        return this;
    }

    /**
     * Records the finish click, then leaves the page through the pop path with code 1.
     * onEmptyComponentLeaveBack passes the same code.
     */
    @Override
    public void onNavBarComponentBack() {
        MobclickAgent.onEvent(getContext(), "match_finish_click");
        getDataContext().getInteraction().pageToLeaveLiveForPop(1);
    }

    @Override
    public void onNavBarComponentShowGuard(List<MatchSortBean> userList) {

    }

    /**
     * Member lookup happens only when group info is loaded. With no group, the click is recorded
     * but nothing else happens.
     */
    @Override
    public void onNavBarComponentAddGroup() {
        MobclickAgent.onEvent(getContext(), "match_group_join_click");
        if (getDataContext().getGroupInfo()!=null){
            // The numeric id is turned into a string by concatenating it with an empty string, so
            // an id of 42 is sent as "42".
            getDataContext().getPresenter().requestGetGroupMembersList(getDataContext().getGroupInfo().getId()+"");
        }
    }

    @Override
    public void onNavBarComponentPushAudioGudianData(MatchSortListBean matchSortListBean) {

    }

    @Override
    public void onVideoComponentMasterVideoClick() {
        MobclickAgent.onEvent(getContext(), "match_video_master_click");
        LiveLog.W(getClass(),"点击红娘视频窗口");
        getDataContext().getInteraction().popGiftSendToMaster();
    }

    @Override
    public void onVideoComponentOtherMatchVideoClick() {

    }

    /**
     * A master gets the gift popup only when the man's wheat slot has a non-empty id. Other users
     * get it even when the slot is empty. Unlike the girl window, this handler records no
     * analytics event.
     */
    @Override
    public void onVideoComponentWheatManVideoClick() {
        if (getDataContext().isMaster) {
            if (getDataContext().getRoleManager().getWheatUserId().length() > 0) {
                getDataContext().getInteraction().popGiftSendToManWheat();
                LiveLog.W(getClass(), "红娘点击男生视频窗口" + getDataContext().getRoleManager().getWheatUserId());
            }
        } else {
            LiveLog.W(getClass(), "用户点击男生视频窗口" + getDataContext().getRoleManager().getWheatUserId());
            getDataContext().getInteraction().popGiftSendToManWheat();
        }
    }

    /**
     * Same rule as the man's window, applied to the girl slot: the master needs an occupied slot
     * and everyone else does not.
     */
    @Override
    public void onVideoComponentWheatGirlVideoClick() {
        MobclickAgent.onEvent(getContext(), "match_video_girl_click");
        if (getDataContext().isMaster) {
            //主播给女生上麦送礼物
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                getDataContext().getInteraction().popGiftSendToGirlWheat();
                LiveLog.W(getClass(), "红娘点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
            }
        } else {
            getDataContext().getInteraction().popGiftSendToGirlWheat();
            LiveLog.W(getClass(), "用户点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
        }
    }

    @Override
    public void onVideoComponentShowUserListView() {

    }

    @Override
    public void onVideoComponentShowGirlListView() {

    }

    /**
     * Does nothing unless a girl is on the wheat, so the gift popup never opens with an empty
     * target.
     */
    @Override
    public void onVideoComponentGirlGiftClick() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            getDataContext().getInteraction().popGiftSendToGirlWheat();
            LiveLog.W(getClass(), "点击弹出给女生送礼物");
        }
    }

    /**
     * The master card opens only once a master id is known. Both boolean flags are passed as
     * false.
     */
    @Override
    public void onVideoComponentShowMatchCardInfo() {
        if (getDataContext().getMasterUserId().length() > 0) {
            LiveLog.W(getClass(), "点击弹出视频红娘资料卡");
            getDataContext().getInteraction().popShowPairCardDataInfo(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), false, false);
        }
    }

    @Override
    public void onVideoComponentShowOtherMatchCardInfo() {

    }

    /**
     * The man's card takes its VIP flag from the role manager. The girl's card below always passes
     * false for it.
     */
    @Override
    public void onVideoComponentShowManWheatCardInfo() {
        if (getDataContext().getRoleManager().getWheatUserId().length() > 0) {
            getDataContext().getInteraction().popShowPairCardDataInfo(getDataContext().getRoleManager().getWheatUserId(),
                    getDataContext().getRoleManager().getWheatUserName(), getDataContext().getRoleManager().getWheatUserHead()
                    , false, getDataContext().getRoleManager().isWheatUserVip());
            LiveLog.W(getClass(), "点击弹出视频男生资料卡" + getDataContext().getRoleManager().getWheatUserId());
        }
    }

    @Override
    public void onVideoComponentShowGirlWheatCardInfo() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            getDataContext().getInteraction().popShowPairCardDataInfo(getDataContext().getRoleManager().getWheatGirlId(),
                    getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead()
                    , false, false);
            LiveLog.W(getClass(), "点击弹出视频女生资料卡" + getDataContext().getRoleManager().getWheatGirlId());
        }
    }

    /**
     * Each guardian dialog is titled with the name of whoever owns the list: the master, the wheat
     * girl or the wheat man.
     */
    @Override
    public void onVideoComponentShowMatchGuardianView(List<MatchSortBean> guardianData) {
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getMasterName(), guardianData);
    }

    @Override
    public void onVideoComponentShowGirlGuardianView(List<MatchSortBean> guardianData) {
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatGirlName(), guardianData);
    }

    @Override
    public void onVideoComponentShowUserGuardianView(List<MatchSortBean> userData) {
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatUserName(), userData);
    }

    @Override
    public void onVideoComponentMasterLike() {
        getDataContext().getInteraction().popGiftLikeById(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
    }

    @Override
    public void onVideoComponentGirlLike() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            getDataContext().getInteraction().popGiftLikeById(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead());
        }
    }

    /**
     * Guardian lists are pushed through the message manager on the current channelName. A room
     * switch changes that value, so later pushes go to the new channel.
     */
    @Override
    public void onVideoComponentPushMatchGuardianData(MatchSortListBean matchSortListBean) {
        getDataContext().getMessageManager().pushMatchGuardianData(getDataContext().channelName,matchSortListBean);
    }

    @Override
    public void onVideoComponentPushGirlGuardianData(MatchSortListBean matchSortListBean) {
        getDataContext().getMessageManager().pushGirlGuardianData(getDataContext().channelName,matchSortListBean);
    }

    @Override
    public void onVideoComponentPushUserGuardianData(MatchSortListBean matchSortListBean) {
        getDataContext().getMessageManager().pushUserGuardianData(getDataContext().channelName,matchSortListBean);
    }

    /**
     * The slot is chosen by whether userId contains "girl_". "girl_123" updates the girl slot,
     * while any other id, including an empty one, updates the man slot. Only headUrl and userName
     * are forwarded to the setters.
     */
    @Override
    public void onVideoComponentWheatUserOrGirlInfo(String headUrl, String userName, String userId, boolean isVip) {
        LiveLog.W(getClass(), "刷新用户信息：" + userId + "---" + headUrl);
        if (userId.contains("girl_")) {
            getDataContext().getRoleManager().setWheatGirlInfo(headUrl, userName);
        } else {
            getDataContext().getRoleManager().setWheatUserInfo(headUrl, userName);
        }
    }

    /**
     * Exactly one of the two timer arguments carries the value and the other is -1. With isJoin 1
     * and leaveTimer 30 the request is (roomId, 30, -1). With any other isJoin, for example 0 and
     * 30, it becomes (roomId, -1, 30).
     */
    @Override
    public void onVideoComponentJoinSwitch(int isJoin, int leaveTimer) {
        int isJoinTime = -1;
        if (isJoin != 1) {
            isJoinTime = leaveTimer;
            leaveTimer = -1;
        }
        getDataContext().getPresenter().requestUpdateRoomEnter(getDataContext().roomId, leaveTimer, isJoinTime);
    }

    @Override
    public void onVideoComponentCrossTimerEnd() {

    }

    /**
     * Applying is blocked with a toast until the control reports firstConnect. Normal users see a
     * loading HUD and request with type 0 and flag false. Every other user type requests with type
     * 1 and flag true and gets no HUD. In both cases the view's current apply state is passed
     * along.
     */
    @Override
    public void onVideoComponentApplyWheat() {
        if (getDataContext().getControl().firstConnect) {
            MobclickAgent.onEvent(getContext(), "match_screen_apply_click");
            LiveLog.W(getClass(), "点击申请上麦");
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getImpView().showHudLoading("申请中...");
                getDataContext().getPresenter().requestUserApplyUserOrGirl(0, getDataContext().getImpView().impViewGetApplyState(), false);
            } else {
                getDataContext().getPresenter().requestUserApplyUserOrGirl(1, getDataContext().getImpView().impViewGetApplyState(), true);
            }
        } else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    @Override
    public void onVideoComponentReportView() {
        getDataContext().getInteraction().pageToCommentPage(CallEnums.CallModeType.EXCLUSIVE_MODEL, getDataContext().getMasterUserId());
    }

    @Override
    public void onVideoComponentRecharge() {
        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
    }

    /**
     * A report is refused with a toast when there is no network, before any dialog opens.
     */
    @Override
    public void onVideoComponentReport(String userId) {
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            ToastUtil.showToast("举报失败");
            return;
        }
        int type;
        // Uses startsWith here, whereas other handlers use contains. "girl_88" gives type 1, and
        // "88" or "x_girl_88" gives type 0.
        if (userId.startsWith("girl_")) {
            type = 1;
        } else {
            type = 0;
        }
        getDataContext().getInteraction().popShowReportDialog(userId, type);
    }

    /**
     * Ids containing "girl_" are always shown as non-VIP. Any other id is VIP only when status
     * data is present and its status is 0, so null data or status 1 both give false.
     */
    @Override
    public void onScreenComponentUserCardInfoClickByScreen(String userId, String userName, String userHead, String height, VipStatusBean.Data data) {
        boolean isVip;
        if (userId.contains("girl_")) {
            LiveLog.W(getClass(), "打开会话时妹子资料卡");
            isVip = false;
        } else {
            LiveLog.W(getClass(), "打开会话时用户资料卡");
            if (data != null && data.getStatus() == 0) {
                isVip = true;
            } else {
                isVip = false;
            }
        }
        getDataContext().getInteraction().popShowPairCardDataInfo(userId, userName, userHead, false, isVip);
    }

    /**
     * The user detail page opens in MATCH_MODEL before the live page is left through the destroy
     * path with code 5.
     */
    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean userListDataBean) {
        LiveLog.W(getClass(), "跳转用户资料：" + userListDataBean.getId());
        getDataContext().getInteraction().pageToUserDetail(CallEnums.CallModeType.MATCH_MODEL, userListDataBean);
        getDataContext().getInteraction().pageToLeaveLiveForDestroy(5);
    }

    @Override
    public void onEmptyComponentLeaveBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(1);
    }

    @Override
    public void onEmptyComponentClickError() {

    }

    /**
     * Moves the user into a different room as an audience member. The role flag and session wheat
     * are cleared first. Then channel, id, name and master identity are copied from the room info,
     * and the master id is built from the creator id with a "girl_" prefix, so createId 1001
     * becomes "girl_1001". The title is refreshed and the loading popup hidden. firstLoadRoomInfo
     * runs last, after every context field describes the new room.
     */
    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo mathRoomInfo) {
        LiveLog.W(getClass(), "***************START AUDIENCE*************");
        MobclickAgent.onEvent(getContext(), "END_IN_MATCH_CLICK");
        getDataContext().isMaster = false;
        getDataContext().getPresenter().setSessionWheat(false);
        getDataContext().channelName = mathRoomInfo.getExtInfo().getChannel_name();
        getDataContext().roomId = String.valueOf(mathRoomInfo.getId());
        getDataContext().roomName = mathRoomInfo.getName();
        getDataContext().setMasterUserId("girl_" + mathRoomInfo.getCreateId());
        getDataContext().setMasterName(mathRoomInfo.getExtInfo().getHostName());
        getDataContext().setMasterHeadUrl(mathRoomInfo.getExtInfo().getHostHeadImg());
        getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        getDataContext().getInteraction().popHiddenLoadingPopView();
        getDataContext().getPresenter().firstLoadRoomInfo();
    }

    /**
     * The message is added to the local chat first, so the sender always sees it, even when it is
     * then withheld from the channel.
     */
    @Override
    public void onInputComponentSendChannelChatMsg(CallMsgCmdBean chatMsg) {
        getDataContext().getImpView().impViewAddChannelMsg(chatMsg);
        // A non-empty message containing a sensitive word returns here and never reaches the
        // channel. Null or empty messages skip the check.
        if (chatMsg.getMessage() != null && chatMsg.getMessage().length() > 0 && SensitiveWordsUtils.contains(chatMsg.getMessage())) {
            return;
        }
        // When the control's isBand flag is set, the message stays local only. Otherwise the app
        // version code is stamped on it, it is serialized with Gson, and it is sent on the current
        // channelName with flag 0.
        if (!getDataContext().getControl().isBand) {
            chatMsg.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
            String data = new Gson().toJson(chatMsg);
            CallWorkService.getInstance().messageChannelSend(getDataContext().channelName, data, 0);
        }
        LiveLog.W(getClass(), "发送了一条普通消息");
    }

    /**
     * Picks the gift target by user type. Normal users gift the wheat girl if one is present,
     * otherwise the master. All other user types gift the wheat man if present, otherwise the
     * master.
     */
    @Override
    public void onInputComponentMasterOrGirlGiftClick() {
        MobclickAgent.onEvent(getContext(), "match_gift_click");
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                LiveLog.W(getClass(), "点击弹出给女生送礼物");
                getDataContext().getInteraction().popGiftSendToGirlWheat();
            } else {
                LiveLog.W(getClass(), "点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        } else {
            if (getDataContext().getRoleManager().getWheatUserId().length() > 0) {
                LiveLog.W(getClass(), "点击弹出给男生送礼物");
                getDataContext().getInteraction().popGiftSendToManWheat();
            } else {
                LiveLog.W(getClass(), "点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        }
    }

    @Override
    public void onInputComponentShareClick() {
        MobclickAgent.onEvent(getContext(), "match_share_click");
        getDataContext().getInteraction().popShowSharePopView();
    }

    @Override
    public void onInputComponentChatClick() {
        MobclickAgent.onEvent(getContext(), "match_chat_click");
        getDataContext().getImpView().impViewShowChatComponent();
    }

    @Override
    public void onInputComponentCrossClick() {

    }

    /**
     * Nothing happens when no beauty renderer exists. When it does exist, the dialog opens only
     * for the master or for the user whose RongYun id equals the wheat girl id. Anyone else is
     * told to apply for the wheat first.
     */
    @Override
    public void onInputComponentClickBeautySet() {
        if (getDataContext().getSkinManager().getFURenderer() != null) {
            if (getDataContext().isMaster || getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())) {
                getDataContext().getInteraction().popShowBeautyDialog();
            }else {
                ToastUtil.showToast("请先申请上麦");
            }
        }
    }

    @Override
    public void onInputComponentClickMore() {

    }

    @Override
    public void onInputComponentClickShowKeyBoard() {

    }

    /**
     * Same branching as onVideoComponentWheatGirlVideoClick, but no analytics event is recorded.
     */
    @Override
    public void onScreenComponentWheatGirlClickByScreen() {
        if (getDataContext().isMaster) {
            //主播给女生上麦送礼物
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                getDataContext().getInteraction().popGiftSendToGirlWheat();
                LiveLog.W(getClass(), "红娘点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
            }
        } else {
            getDataContext().getInteraction().popGiftSendToGirlWheat();
            LiveLog.W(getClass(), "用户点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
        }
    }

    @Override
    public void onScreenComponentDigressWheatScreen(CallMsgCmdBean chatMsg) {

    }

    /**
     * Long-pressing one's own message is ignored. For anyone else a reply target is built from the
     * room's channel, price and room id plus the sender's details. It is tagged MATCH_MODEL and
     * handed to the input view.
     */
    @Override
    public void onScreenComponentUserCardInfoLongClickByScreen(CallMsgCmdBean chatMsg) {
        if (chatMsg.getUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
            return;
        }
        MatchDialogBean bean = new MatchDialogBean();
        bean.setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
        bean.setChannelId(getDataContext().channelName);
        bean.setPrice(getDataContext().price);
        bean.setTargetId(chatMsg.getUserId());
        bean.setRoomId(getDataContext().roomId);
        // Sex is derived from the id: ids containing "girl_" get 1 and all others get 0.
        if (chatMsg.getUserId().contains("girl_"))
            bean.setSex(1);
        else
            bean.setSex(0);
        bean.setUserHeadUrl(chatMsg.getUserHead());
        bean.setUserName(chatMsg.getUserName());
        getDataContext().getImpView().impViewUpdateInputReplyUser(bean);
    }

    @Override
    public void onScreenComponentScrollEnd() {

    }

    @Override
    public void onScreenComponentScrollStart() {

    }

    @Override
    public void onScreenComponentMatchLikeByScreen() {
        getDataContext().getInteraction().popGiftLikeById(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
    }

    /**
     * Unlike the video-window like, an empty girl slot produces a toast here instead of silently
     * doing nothing.
     */
    @Override
    public void onScreenComponentGirlLikeByScreen() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            getDataContext().getInteraction().popGiftLikeById(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead());
        } else {
            ToastUtil.showToast("暂无女嘉宾上麦");
        }
    }

    @Override
    public void onScreenComponentChangeSex() {
        getDataContext().getInteraction().pageToChangeSexPage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
    }

    /**
     * Same flow as onVideoComponentApplyWheat, including the firstConnect guard and the user-type
     * split. Only the analytics event name differs.
     */
    @Override
    public void onScreenComponentApplyWheatByScreen() {
        if (getDataContext().getControl().firstConnect) {
            MobclickAgent.onEvent(getContext(), "match_bottom_apply_click");
            LiveLog.W(getClass(), "点击申请上麦");
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getImpView().showHudLoading("申请中...");
                getDataContext().getPresenter().requestUserApplyUserOrGirl(0, getDataContext().getImpView().impViewGetApplyState(), false);
            } else {
                getDataContext().getPresenter().requestUserApplyUserOrGirl(1, getDataContext().getImpView().impViewGetApplyState(), true);
            }
        } else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    /**
     * The keyboard is closed first. Type 0 banners open a web page with both URLs. Every other
     * type uses url for normal users and girl_url for everyone else, then checks in a fixed order:
     * a turntable link opens the turntable popup, an event link is dispatched by RouterEvent, and
     * anything else goes to the router page. The first match wins, so a URL that passes both
     * checks only opens the turntable.
     */
    @Override
    public void onBannerComponentClick(MatchBannerInfo matchBannerInfo) {
        MobclickAgent.onEvent(getContext(),"match_banner_click");
        getDataContext().getImpView().impViewCloseKeyboard();
        if (matchBannerInfo.getType() == 0) {
            getDataContext().getInteraction().pageToBannerWebPage(CallEnums.CallModeType.EXCLUSIVE_MODEL, matchBannerInfo.getUrl(), matchBannerInfo.getGirl_url());
        } else {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (RouterUtil.checkTurnTable(matchBannerInfo.getUrl())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                } else if (RouterUtil.checkByEvent(matchBannerInfo.getUrl())) {
                    RouterEvent.routerOperationByEvent(matchBannerInfo.getUrl());
                } else {
                    getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.EXCLUSIVE_MODEL, matchBannerInfo.getUrl());
                }
            } else {
                if (RouterUtil.checkTurnTable(matchBannerInfo.getGirl_url())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                } else if (RouterUtil.checkByEvent(matchBannerInfo.getGirl_url())) {
                    RouterEvent.routerOperationByEvent(matchBannerInfo.getGirl_url());
                } else {
                    getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.EXCLUSIVE_MODEL, matchBannerInfo.getGirl_url());
                }
            }
        }
    }

    /**
     * The presenter takes the arguments in the order name, head, id, which differs from this
     * callback's id, name, head order.
     */
    @Override
    public void onGiftComponentGirlLikeByGiftModule(String userId, String userName, String userHead) {
        getDataContext().getPresenter().requestGiveOnLike(userName, userHead, userId);
    }
}
