/*
 * Routes user actions from the party live room's UI components (nav bar, screen, input bar, empty
 * page, banner, recommend, video tiles, reconnect panel and gift panel) to the shared
 * LivePartyContext. The handlers read and change that context's state, then hand off to its
 * collaborators. The presenter makes network requests and runs the operation timer. The
 * interaction object opens pop-ups and changes pages, and the view updates the screen. The role
 * manager and message manager track seat holders and send channel messages. bindDataContext must
 * run before any callback, because every handler goes through getDataContext(). Many handlers
 * first set the context's isOperation flag to true and pass it to timerTaskToSetOperation, then
 * log an analytics event and act.
 */
package com.melrivel.match.livekit.mode.party.impview.componentimp;

import android.content.Context;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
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
import com.melrivel.match.livekit.common.component.party.LivePartyComponentListener;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendComponentListener;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponentListener;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponentListener;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponentListener;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * One object implements every component listener, so all components act on the same bound context
 * and Android context.
 */
public class LivePartyComponentImp implements LiveBaseProtocol<LivePartyComponentImp, LivePartyContext>, LiveNavBarComponentListener, LiveSkinComponentListener,
        LivePartyComponentListener, LiveScreenComponentListener,
        LiveInputComponentListener, LiveEmptyComponentListener,
        LiveBannerComponentListener,LiveRecommendComponentListener,
        LiveChatComponentListener, LiveNoticeComponentListener,LiveReconnectComponentListener,LiveGiftComponentListener {

    /**
     * Shared room state and collaborators; null until bindDataContext runs, so a callback that
     * arrives earlier fails with a NullPointerException.
     */
    private LivePartyContext dataContext;
    /**
     * Used here only as the context argument for MobclickAgent analytics events.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public LivePartyContext getDataContext() {
        return dataContext;
    }

    public void setDataContext(LivePartyContext dataContext) {
        this.dataContext = dataContext;
    }

    /**
     * Stores both references and returns this, so the caller can chain the bind onto construction.
     */
    @Override
    public LivePartyComponentImp bindDataContext(LivePartyContext dataContext, Context context) {
        setDataContext(dataContext);
        setContext(context);
        return this;
    }

    @Override
    public void onNavBarComponentAddGroup() {
        // The click is counted before any state changes, so it is recorded even when no group info
        // is loaded.
        MobclickAgent.onEvent(getContext(),"match_group_join_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // The member list is requested only when group info exists; prefixing "" turns the id into
        // the String the request takes.
        if (getDataContext().getGroupInfo() != null) {
            getDataContext().getPresenter().requestGetGroupMembersList("" + getDataContext().getGroupInfo().getId());
        }
    }

    @Override
    public void onNavBarComponentPushAudioGudianData(MatchSortListBean sortListBean) {
    }

    @Override
    public void onNavBarComponentShowGuard(List<MatchSortBean> guardList) {
        // The guard list dialog title here is a fixed literal, while the video-tile guard handlers
        // title it with the master's or seat holder's name.
        getDataContext().getInteraction().popShowMatchGuardDialog("本场贡献榜",guardList);
    }

    @Override
    public void onNavBarComponentBack() {
        // Each exit path passes its own leave code: the nav bar 1, the empty page 2, the reconnect
        // panel 3 and the recommend click 4; the empty-page profile jump uses the destroy variant
        // with 6.
        getDataContext().getInteraction().pageToLeaveLiveForPop(1);
    }

    @Override
    public void onScreenComponentGirlLikeByScreen() {

    }

    @Override
    public void onScreenComponentWheatGirlClickByScreen() {
    }

    @Override
    public void onScreenComponentMatchLikeByScreen() {
        //弹出礼物条 默认发送给红娘
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // The gift panel opens addressed to the master, using the id, name and head URL cached in
        // the context.
        getDataContext().getInteraction().popGiftLikeById(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
    }

    @Override
    public void onScreenComponentUserCardInfoClickByScreen(String userId, String userName, String userHead, String lableStr,VipStatusBean.Data data) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        boolean isVip = false;
        // Ids containing "girl_" always get isVip false, whatever data holds; other ids get true
        // only when data is non-null and its status is 0, so a null data gives false.
        if (userId.contains("girl_")) {
            LiveLog.W(getClass(),"打开会话时妹子资料卡");
        } else {
            LiveLog.W(getClass(),"打开会话时用户资料卡");
            if (data != null && data.getStatus() == 0){
                isVip = true;
            }
        }
        // The fourth argument is always false from this screen path.
        getDataContext().getInteraction().popShowPairCardDataInfo(userId,userName,userHead,false,isVip);
    }

    @Override
    public void onScreenComponentUserCardInfoLongClickByScreen(CallMsgCmdBean bean) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // The operation flag and timer are set before this check, so a long press on your own
        // message still counts as activity, even though nothing else happens.
        if (bean.getUserId().equals(UserStorage.getInstance().getRongYunUserId()))return;
        MatchDialogBean matchDialogBean = new MatchDialogBean();
        // Builds the reply target from the room context (channel, price, room id) plus the pressed
        // message's sender.
        matchDialogBean.setCallModeType(CallEnums.CallModeType.PARTY_MODE);
        matchDialogBean.setChannelId(getDataContext().channelName);
        matchDialogBean.setPrice(getDataContext().price);
        matchDialogBean.setTargetId(bean.getUserId());
        matchDialogBean.setRoomId(getDataContext().roomId);
        // Sex is derived only from the id text: for example "girl_17" gives 1 and any id without
        // "girl_" gives 0.
        if (bean.getUserId().contains("girl_")) {
            matchDialogBean.setSex(1);
        } else {
            matchDialogBean.setSex(0);
        }
        matchDialogBean.setUserHeadUrl(bean.getUserHead());
        matchDialogBean.setUserName(bean.getUserName());
        // The view receives the bean as the user that the input bar will reply to.
        getDataContext().getImpView().impViewUpdateInputReplyUser(matchDialogBean);
    }

    @Override
    public void onScreenComponentApplyWheatByScreen() {
        // Applying for a seat is only allowed once the first connection has succeeded; before that
        // the user only gets a toast and no request is sent.
        if (getDataContext().getControl().firstConnect) {
            LiveLog.W(getClass(),"点击申请上麦");
            MobclickAgent.onEvent(getContext(),"match_bottom_apply_click");
            getDataContext().isOperation = true;
            getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
            // The loading HUD is shown before the request and dismissed elsewhere. The apply state
            // is read from the view at click time and sent with true. onVideoComponentApplyWheat
            // does the same and differs only in its analytics event name.
            getDataContext().getImpView().showHudLoading("申请中...");
            getDataContext().getPresenter().requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(),true);
        } else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    @Override
    public void onScreenComponentScrollEnd() {
    }

    @Override
    public void onScreenComponentScrollStart() {
    }

    @Override
    public void onScreenComponentChangeSex() {
        getDataContext().getInteraction().pageToChangeSexPage(CallEnums.CallModeType.PARTY_MODE);
    }

    @Override
    public void onScreenComponentDigressWheatScreen(CallMsgCmdBean bean) {

    }

    @Override
    public void onInputComponentChatClick() {
        MobclickAgent.onEvent(getContext(),"match_chat_click");
        // Unlike sharing, opening chat does not set the operation flag.
        getDataContext().getImpView().impViewShowChatComponent();
    }

    @Override
    public void onInputComponentShareClick() {
        MobclickAgent.onEvent(getContext(),"match_share_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowSharePopView();
    }

    @Override
    public void onInputComponentMasterOrGirlGiftClick() {
        MobclickAgent.onEvent(getContext(),"match_gift_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // The two user-type branches make the same calls and differ only in their log lines.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // The last gift recipient is reused only if it is non-empty and is not the master. For
            // example, "" or the master's own id both fall through to the master gift panel.
            // getLastSendGiftUser() must not return null, since length() is called on it.
            if (getDataContext().getLastSendGiftUser().length() > 0 && !getDataContext().getLastSendGiftUser().equals(getDataContext().getMasterUserId())) {
                LiveLog.W(getClass(),"点击弹出给女生送礼物");
                getDataContext().getInteraction().popGiftSendToLastUser(getDataContext().getLastSendGiftUser(),getDataContext().getLastSendGiftUserName(),getDataContext().getLastSendGiftUserHead());
            } else {
                LiveLog.W(getClass(),"点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        } else {
            if (getDataContext().getLastSendGiftUser().length() > 0 && !getDataContext().getLastSendGiftUser().equals(getDataContext().getMasterUserId())) {
                LiveLog.W(getClass(),"点击弹出给男生送礼物");
                getDataContext().getInteraction().popGiftSendToLastUser(getDataContext().getLastSendGiftUser(),getDataContext().getLastSendGiftUserName(),getDataContext().getLastSendGiftUserHead());
            } else {
                LiveLog.W(getClass(),"点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        }
    }

    @Override
    public void onInputComponentClickShowKeyBoard() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
    }

    @Override
    public void onInputComponentClickBeautySet() {
        // When the beauty renderer is null, the click does nothing at all, not even a toast.
        if (getDataContext().getSkinManager().getFURenderer() != null) {
            // Allowed for the master or for a current user who holds a role in the role manager
            // (is on a seat); everyone else is told to apply for a seat first.
            if (getDataContext().isMaster || getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())) {
                getDataContext().getInteraction().popShowBeautyDialog();
            } else {
                ToastUtil.showToast("请先申请上麦");
            }
        }
    }

    @Override
    public void onInputComponentClickMore() {
        // Non-masters get no response from the More button.
        if (getDataContext().isMaster) {
            getDataContext().getInteraction().popShowMoreDialog();
        }
    }

    @Override
    public void onInputComponentSendChannelChatMsg(CallMsgCmdBean bean) {
        // The message is added to the local chat view first, so the sender sees it even when the
        // sensitive-word check below stops it from going to the channel.
        getDataContext().getImpView().impViewAddChannelMsg(bean);
        // A null or empty message skips the filter and goes on to sending.
        if (bean.getMessage() != null) {
            if (bean.getMessage().length() > 0) {
                if (SensitiveWordsUtils.contains(bean.getMessage())) {
                    return;
                }
            }
        }

        // Sending happens only when control.isBand is false. The app version code is stamped on
        // the bean before Gson serializes it, so the JSON that goes over the channel carries it.
        if (!getDataContext().getControl().isBand) {
            bean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
            String jsonStr = new Gson().toJson(bean);
            CallWorkService.getInstance().messageChannelSend(getDataContext().channelName,jsonStr, 0);
        }
    }

    @Override
    public void onInputComponentCrossClick() {

    }

    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean bean) {
        LiveLog.W(getClass(),"跳转用户资料：" + bean.getId());
        // The profile page is opened before the live page is left with destroy code 6; the order
        // keeps the user-detail navigation from running after teardown.
        getDataContext().getInteraction().pageToUserDetail(CallEnums.CallModeType.PARTY_MODE,bean);
        getDataContext().getInteraction().pageToLeaveLiveForDestroy(6);
    }

    @Override
    public void onEmptyComponentClickError() {
    }

    @Override
    public void onEmptyComponentLeaveBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(2);
    }

    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo roomInfo) {
        // The click is counted even when the room cannot be switched.
        MobclickAgent.onEvent(getContext(),"END_IN_MATCH_CLICK");
        // The room is switched only when extInfo exists, since the channel name comes from it; the
        // target id is the creator id prefixed with "girl_", for example 42 becomes "girl_42".
        if (roomInfo.getExtInfo() != null){
            getDataContext().getInteraction().pageToChangeLiveForDestroy(roomInfo.getName(),roomInfo.getExtInfo().getChannel_name(),String.valueOf(roomInfo.getId()),"girl_"+String.valueOf(roomInfo.getCreateId()));
        }
    }

    @Override
    public void onBannerComponentClick(MatchBannerInfo banner) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        MobclickAgent.onEvent(getContext(),"match_banner_click");
        // The keyboard is closed before any page or pop-up opens.
        getDataContext().getImpView().impViewCloseKeyboard();
        // Type 0 opens a web page with both URLs; any other type routes by a single URL that
        // depends on user type: NOMAL_USER uses getUrl(), all other types use getGirl_url().
        if (banner.getType() == 0) {
            getDataContext().getInteraction().pageToBannerWebPage(CallEnums.CallModeType.PARTY_MODE,banner.getUrl(),banner.getGirl_url());
        } else {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // Checks run in a fixed order: turntable pop-up, then event routing, then a
                // generic router page; each return makes sure only the first match acts.
                if (RouterUtil.checkTurnTable(banner.getUrl())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                    return;
                }
                if (RouterUtil.checkByEvent(banner.getUrl())) {
                    RouterEvent.routerOperationByEvent(banner.getUrl());
                    return;
                }
                getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.PARTY_MODE,banner.getUrl());
            } else {
                if (RouterUtil.checkTurnTable(banner.getGirl_url())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                    return;
                }
                if (RouterUtil.checkByEvent(banner.getGirl_url())) {
                    RouterEvent.routerOperationByEvent(banner.getGirl_url());
                    return;
                }
                getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.PARTY_MODE,banner.getGirl_url());
            }
        }
    }

    @Override
    public void onRecommendComponentClick() {
        getDataContext().getImpView().impViewCloseKeyboard();
        // Closes the keyboard and then leaves with code 4.
        getDataContext().getInteraction().pageToLeaveLiveForPop(4);
    }

    @Override
    public void onVideoComponentMasterVideoClick() {
        LiveLog.W(getClass(),"点击红娘视频窗口");
        MobclickAgent.onEvent(getContext(),"match_video_master_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Tapping the master's tile always opens the gift panel for the master.
        getDataContext().getInteraction().popGiftSendToMaster();
    }

    @Override
    public void onVideoComponentWheatManVideoClick(String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // For the master, a tile whose userId holds a role opens the gift panel; otherwise the
        // master gets the active-user dialog (index 0) plus a fresh room user count. Non-masters
        // always get the gift panel, role or not.
        if (getDataContext().isMaster) {
            if (getDataContext().getRoleManager().hasUserRole(userId)) {
                LiveLog.W(getClass(),"红娘点击男生视频窗口" + userId);
                getDataContext().getInteraction().popGiftSendToManWheat(userId);
            } else {
                LiveLog.W(getClass(),"红娘打开男生列表");
                getDataContext().getInteraction().popShowMatchActiveDialog(0);
                getDataContext().getPresenter().requestGetRoomUserNum2();
            }
        } else {
            LiveLog.W(getClass(),"用户点击男生视频窗口" + userId);
            getDataContext().getInteraction().popGiftSendToManWheat(userId);
        }
    }

    @Override
    public void onVideoComponentWheatGirlVideoClick(String userId) {
        MobclickAgent.onEvent(getContext(),"match_video_girl_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Same rule as the man tile, but the empty-tile dialog index is 1 and the click is also
        // logged to analytics.
        if (getDataContext().isMaster) {
            if (getDataContext().getRoleManager().hasUserRole(userId)) {
                LiveLog.W(getClass(),"红娘点击女生视频窗口" + userId);
                getDataContext().getInteraction().popGiftSendToGirlWheat(userId);
            } else {
                LiveLog.W(getClass(),"红娘打开女生列表");
                getDataContext().getInteraction().popShowMatchActiveDialog(1);
                getDataContext().getPresenter().requestGetRoomUserNum2();
            }
        } else {
            LiveLog.W(getClass(),"用户点击女生视频窗口" + userId);
            getDataContext().getInteraction().popGiftSendToGirlWheat(userId);
        }
    }

    @Override
    public void onVideoComponentGirlGiftClick(String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Apart from the operation flag, nothing happens if userId holds no role.
        if (getDataContext().getRoleManager().hasUserRole(userId)) {
            LiveLog.W(getClass(),"点击弹出给女生送礼物");
            getDataContext().getInteraction().popGiftSendToGirlWheat(userId);
        }
    }

    @Override
    public void onVideoComponentShowMatchCardInfo() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // The master card opens only once a master id is known (non-empty); the VIP flag is always
        // false for it.
        if (getDataContext().getMasterUserId().length() > 0) {
            LiveLog.W(getClass(),"点击弹出视频红娘资料卡");
            getDataContext().getInteraction().popShowPairCardDataInfo(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl(),false,false);
        }
    }

    @Override
    public void onVideoComponentShowManWheatCardInfo(String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Name, head and VIP flag all come from the role manager, which
        // onVideoComponentWheatUserOrGirlInfo fills; the girl version below always passes false
        // for VIP.
        if (getDataContext().getRoleManager().hasUserRole(userId)) {
            LiveLog.W(getClass(),"点击弹出视频男生资料卡" + userId);
            getDataContext().getInteraction().popShowPairCardDataInfo(userId,getDataContext().getRoleManager().getWheatUserName(userId),getDataContext().getRoleManager().getWheatUserHead(userId),false,getDataContext().getRoleManager().isWheatUserVip(userId));
        }
    }

    @Override
    public void onVideoComponentShowGirlWheatCardInfo(String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().hasUserRole(userId)) {
            LiveLog.W(getClass(),"点击弹出视频女生资料卡" + userId);
            getDataContext().getInteraction().popShowPairCardDataInfo(userId,getDataContext().getRoleManager().getWheatUserName(userId),getDataContext().getRoleManager().getWheatUserHead(userId),false,false);
        }
    }

    @Override
    public void onVideoComponentShowMatchGuardianView(List<MatchSortBean> guardData) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Titled with the master's name, unlike the fixed title from the nav bar.
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getMasterName(),guardData);
    }

    @Override
    public void onVideoComponentShowGirlGuardianView(List<MatchSortBean> guardData, String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        // Titled with the seat holder's name looked up by userId in the role manager.
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatUserName(userId),guardData);
    }

    @Override
    public void onVideoComponentShowManGuardianView(List<MatchSortBean> guardData, String userId) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatUserName(userId),guardData);
    }
    @Override
    public void onVideoComponentShowUserListView() {
        // Opens the same index-0 list as a master tapping an empty man tile, but sets no operation
        // flag and is not limited to masters.
        LiveLog.W(getClass(),"点击数字打开男生列表");
        getDataContext().getInteraction().popShowMatchActiveDialog(0);
        getDataContext().getPresenter().requestGetRoomUserNum2();
    }
    @Override
    public void onVideoComponentApplyWheat() {
        if (getDataContext().getControl().firstConnect) {
            LiveLog.W(getClass(),"点击申请上麦");
            MobclickAgent.onEvent(getContext(),"match_screen_apply_click");
            getDataContext().isOperation = true;
            getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
            getDataContext().getImpView().showHudLoading("申请中...");
            getDataContext().getPresenter().requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(),true);
        } else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    @Override
    public void onVideoComponentReportView() {
        // The report page always targets the master's id.
        getDataContext().getInteraction().pageToCommentPage(CallEnums.CallModeType.PARTY_MODE,getDataContext().getMasterUserId());
    }

    @Override
    public void onVideoComponentMute(String userId, boolean isOpenMute) {
        LiveLog.W(getClass(),"设置用户静音：" + userId + "===" + isOpenMute);
        // Your own id is muted locally through CallWorkService; a return value of 0 counts as
        // success, and only then is the view updated.
        if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {
            if (CallWorkService.getInstance().setEnableMuteLocalAudio(isOpenMute) == 0) {
                getDataContext().getImpView().impViewUserMute(userId,isOpenMute);
                ToastUtil.showToast("设置成功");
            } else {
                ToastUtil.showToast("设置失败");
            }
        } else {
            // Other users are muted or unmuted by a channel message. The "sent" toast appears
            // without checking any result, so it confirms sending, not that the target is muted.
            if (isOpenMute) {
                getDataContext().getMessageManager().sendMessageToOpenMuteVoice(getDataContext().channelName,userId);
            } else {
                getDataContext().getMessageManager().sendMessageToOffMuteVoice(getDataContext().channelName,userId);
            }
            ToastUtil.showToast("发送成功");
        }

    }

    @Override
    public void onVideoComponentPushMatchGuardianData(MatchSortListBean matchSortListBean) {
        // The three push handlers broadcast a guardian ranking over the current channel and differ
        // only in which message manager method they call.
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

    @Override
    public void onVideoComponentWheatUserOrGirlInfo(String headUrl, String userName, String uid, boolean isOnWheat) {
        LiveLog.W(getClass(),"刷新用户信息：" + uid + ("---")+headUrl);
        // Caches head and name under uid in the role manager; the card and guard pop-ups later
        // read them through getWheatUserName and getWheatUserHead.
        getDataContext().getRoleManager().setWheatUserInfo(uid,headUrl,userName);
    }

    @Override
    public void onReconnectComponentBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(3);
    }

    @Override
    public void onReconnectComponentHidden() {
        // Hiding the reconnect panel clears the on-seat stall flag in control.
        getDataContext().getControl().isOnWheatCaton = false;
    }

    @Override
    public void onReconnectComponentReconnect(int state) {
        // Only states 2 and 3 act; any other value is ignored.
        switch (state) {
            case 2:
                //相亲直播首次进入失败,强制设置引擎释放,重新进入房间
                LiveLog.W(getClass(),"相亲直播首次进入失败,强制设置引擎释放,重新进入房间");
                // The engine is forcibly released before connectPartyRoom, so the rejoin starts
                // from a fresh engine and not the one whose first entry failed.
                CallWorkService.getInstance().forceSetDestroy(false);
                getDataContext().getPresenter().connectPartyRoom();
                break;
            case 3:
                //相亲直播sdk断开
                LiveLog.W(getClass(),"相亲直播,sdk于服务彻底断开");
                // State 3 keeps the room and only re-establishes the media connection through the
                // presenter.
                getDataContext().getPresenter().reConnectMedia();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGiftComponentGirlLikeByGiftModule(String girlId, String girlName, String girlHead) {
        // Passes the same values in a different order: name, head, then id.
        getDataContext().getPresenter().requestGiveOnLike(girlName,girlHead,girlId);
    }
}
