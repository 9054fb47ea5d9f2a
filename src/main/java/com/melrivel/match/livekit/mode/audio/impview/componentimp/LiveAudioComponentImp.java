/*
 * Routes UI events from the audio live room's components (nav bar, seats, screen, input, empty
 * state, banner, reconnect, gift) to the shared LiveAudioContext. That context supplies the
 * presenter, message manager, user manager, agree manager, interaction and view used to act on
 * each event. bindDataContext must run before any callback, because every handler reads
 * getDataContext() without a null check. Most handlers follow one pattern: build a CallMsgCmdBean
 * through the message manager, send it to the channel or to one user via the presenter, update the
 * user manager's local lists, refresh the view, then fire a server request. Several callbacks
 * required by the listener interfaces have empty bodies.
 */
package com.melrivel.match.livekit.mode.audio.impview.componentimp;

import android.content.Context;
import android.text.TextUtils;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.SensitiveWordsUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.component.audios.LiveAudioComponentListener;
import com.melrivel.match.livekit.common.component.banner.LiveBannerComponentListener;
import com.melrivel.match.livekit.common.component.chat.LiveChatComponentListener;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponentListener;
import com.melrivel.match.livekit.common.component.gift.LiveGiftComponentListener;
import com.melrivel.match.livekit.common.component.input.LiveInputComponentListener;
import com.melrivel.match.livekit.common.component.nabar.LiveNavBarComponentListener;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponentListener;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponentListener;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponentListener;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * 这里, 定义组件协议管理类
 */

public class LiveAudioComponentImp implements LiveBaseProtocol<LiveAudioComponentImp, LiveAudioContext>,
        LiveNavBarComponentListener, LiveSkinComponentListener, LiveAudioComponentListener, LiveScreenComponentListener, LiveInputComponentListener,
        LiveEmptyComponentListener, LiveBannerComponentListener,
        LiveChatComponentListener, LiveReconnectComponentListener, LiveGiftComponentListener {

    /**
     * Android context supplied by bindDataContext; it is only stored and returned by getContext,
     * and the handlers here use BaseApplication.getInstance() instead.
     */
    private Context mContext;
    /**
     * Room state and collaborators shared by every handler; handlers also write its public fields
     * (isMaster, channelName, roomId, roomName) directly.
     */
    private LiveAudioContext dataContext;

    public Context getContext() { return mContext; }

    public void setContext(Context context) { this.mContext = context; }

    public LiveAudioContext getDataContext() {
        return dataContext;
    }

    public void setDataContext(LiveAudioContext dataContext) {
        this.dataContext = dataContext;
    }

    /**
     * Stores both contexts and returns this so the call can be chained; the first parameter is the
     * room data context and the second the Android context.
     */
    @Override
    public LiveAudioComponentImp bindDataContext(LiveAudioContext context, Context context1){
        setContext(context1);
        setDataContext(context);
        return this;
    }

    /**  ----------------------------------- LiveNavBarComponentListener ---------------------------------------*/

    @Override
    public void onNavBarComponentBack() {
        // Each leave path passes its own code: 1 here, 2 from the empty component and 3 from the
        // reconnect component.
        getDataContext().getInteraction().pageToLeaveLiveForPop(1);
    }

    @Override
    public void onNavBarComponentAddGroup() {
        // The member list is requested only when group info exists; the id is turned into a string
        // by concatenating "", so id 42 becomes "42".
        if(getDataContext().getGroupInfo() != null)getDataContext().getPresenter().requestGetGroupMembersList(getDataContext().getGroupInfo().getId() + "");
    }

    @Override
    public void onNavBarComponentShowGuard(List<MatchSortBean> fansRankList) {
    }

    /**
     * Forwards the ranking list together with the current channelName, so it is tied to whichever
     * room the context currently holds.
     */
    @Override
    public void onNavBarComponentPushAudioGudianData(MatchSortListBean data) {
        //开播数据
        getDataContext().getMessageManager().pushAudioGuardianData(getDataContext().channelName, data);
    }


    /**  ----------------------------------- LiveAudioComponentListener ---------------------------------------*/

    @Override
    public void onAudioComponentClickVoice(String userId, String userHeadUrl, String userName, boolean isMasterSeat) {
        // Four cases are handled: the host clicking its own seat, the host clicking another seat,
        // a non-host clicking its own seat, and a non-host clicking someone else's seat.
        if (getDataContext().isMaster) {//主播端的事件
            if (isMasterSeat) { //点击的是主播自己的麦位
                // The returned boolean picks the branch: true sends a mute message and
                // requestAddOrDelBan(true), false sends an unmute message and
                // requestAddOrDelBan(false). The same value then drives the host mute icon
                // refresh.
                boolean isAudioClose = getDataContext().getPresenter().openOrCloseAudioToMaster();
                if (isAudioClose) {
                    //开启静音
                    CallMsgCmdBean muteBean = getDataContext().getMessageManager().onMessageToOpenMuteVoice(userId);
                    // Every control message in this class is sent with 1 as the second argument,
                    // while chat text uses 0.
                    getDataContext().getPresenter().messageSendChannel(muteBean,1);
                    getDataContext().getPresenter().requestAddOrDelBan(true);
                } else {
                    CallMsgCmdBean offMuteBean = getDataContext().getMessageManager().onMessageToOffMuteVoice(userId);
                    getDataContext().getPresenter().messageSendChannel(offMuteBean,1);
                    getDataContext().getPresenter().requestAddOrDelBan(false);
                }
                getDataContext().getImpView().impViewRefreshMasterMoueState(isAudioClose);
            } else {
                // The host toggles another user based on the local mute list. The order is
                // message, list update, view refresh, then server request, so the refreshed view
                // already reads the updated list. The server call names the target userId.
                if (getDataContext().getUserManager().isMuteByUser(userId)) {
                    CallMsgCmdBean offMuteBean = getDataContext().getMessageManager().onMessageToOffMuteVoice(userId);
                    getDataContext().getPresenter().messageSendChannel(offMuteBean,1);
                    //解禁
                    getDataContext().getUserManager().removeMuteUser(userId);
                    getDataContext().getImpView().impViewRefreshMuteListView();
                    getDataContext().getPresenter().requestMasterAddOrDelBan(false, userId);

                } else {
                    CallMsgCmdBean muteBean = getDataContext().getMessageManager().onMessageToOpenMuteVoice(userId);
                    getDataContext().getPresenter().messageSendChannel(muteBean,1);
                    getDataContext().getUserManager().addMuteUser(userId);
                    getDataContext().getImpView().impViewRefreshMuteListView();
                    getDataContext().getPresenter().requestMasterAddOrDelBan(true, userId);
                }
            }
        } else {
            //女主播和普通用户
            if (userId.equals(UserStorage.getInstance().getRongYunUserId())) { //自己的麦位点击
                //需要关闭或者开启自己的声音
                if (getDataContext().getUserManager().isMuteByUser(userId)) {//判断静音播放是否被点击的人暂停掉了的
                    //播放流
                    getDataContext().getPresenter().openAudio();
                    // The viewer's own seat was in the mute list, so local audio was reopened just
                    // above before the MySelf variant of the unmute message is broadcast.
                    CallMsgCmdBean offMuteBean = getDataContext().getMessageManager().onMessageToOffMuteVoiceMySelf(userId);
                    getDataContext().getPresenter().messageSendChannel(offMuteBean,1);
                    //解禁
                    getDataContext().getUserManager().removeMuteUser(userId);
                    getDataContext().getImpView().impViewRefreshMuteListView();

                    // Unlike the host branch for other users, no userId is passed, so the ban
                    // request concerns the current user.
                    getDataContext().getPresenter().requestAddOrDelBan(false);

                } else {
                    //暂停
                    getDataContext().getPresenter().closeAudio();
                    //发消息
                    CallMsgCmdBean muteBean = getDataContext().getMessageManager().onMessageToOpenMuteVoiceMySelf(userId);
                    // Local audio is closed first and then the mute is broadcast, which mirrors
                    // the unmute order above.
                    getDataContext().getPresenter().messageSendChannel(muteBean,1);
                    getDataContext().getUserManager().addMuteUser(userId);
                    getDataContext().getImpView().impViewRefreshMuteListView();
                    getDataContext().getPresenter().requestAddOrDelBan(true);
                }
            } else {//查看其他用户资料
                // The "girl_" check only changes the log text; both paths open the same card.
                if (userId.contains("girl_")) {
                    LiveLog.W(getClass(), "打开上麦妹子资料卡");
                } else {
                    LiveLog.W(getClass(), "打开上麦用户资料卡");
                }
                // The on-seat flag comes from the user manager and is passed to the card popup
                // along with the host's id.
                boolean isOnWheat = false;
                if (getDataContext().getUserManager().isUserOnWheatByUserId(userId)) {
                    isOnWheat = true;
                }
                getDataContext().getInteraction().popShowAudioCardDataInfo(getDataContext().getMasterUserId(), isOnWheat, userId, userHeadUrl, userName);
            }
        }
    }

    @Override
    public void onAudioComponentClickUserHead(String userId, String userHeadUrl, String userName, boolean isMaster) {
        //查看用户资料
        if (!TextUtils.isEmpty(userId) && userId.length() >= 5) {
            // The guard above rejects null, empty or short ids with a toast instead of opening a
            // card; for example "1234" (4 characters) shows the error, while "12345" passes.
            if (userId.contains("girl_")) {
                LiveLog.W(getClass(), "打开上麦妹子资料卡");
            } else {
                LiveLog.W(getClass(), "打开上麦用户资料卡");
            }
            boolean isOnWheat = false;
            if (getDataContext().getUserManager().isUserOnWheatByUserId(userId)) {
                isOnWheat = true;
            }
            getDataContext().getInteraction().popShowAudioCardDataInfo(getDataContext().getMasterUserId(), isOnWheat, userId, userHeadUrl, userName);
        } else {
            // Reached for any id that fails the length guard, so no card popup is shown.
            ToastUtil.showToast("用户信息出错！");
        }
    }

    /**
     * Opens the report page in audio mode, targeting the host's id.
     */
    @Override
    public void onAudioComponentReportView() {
        //进入举报界面
        getDataContext().getInteraction().pageToCommentPage(CallEnums.CallModeType.AUDIO_MODE, getDataContext().getMasterUserId());
    }

    /**
     * These four getters hand the user manager's lists straight to the audio component, which
     * draws voice, normal, mute and animation state from them.
     */
    @Override
    public List<String> audioComponentGetVoiceUserList() {
        return getDataContext().getUserManager().getVoiceUserList();
    }

    @Override
    public List<String> audioComponentGetNormalUserList() {
        return getDataContext().getUserManager().getNormalUserList();
    }

    @Override
    public List<String> audioComponentGetMuteUserList() {
        return getDataContext().getUserManager().getMuteUserList();
    }

    @Override
    public List<String> audioComponentGetAnimationUserList() {
        return getDataContext().getUserManager().getAnmationList();
    }

    /**  ----------------------------------- LiveScreenComponentListener ---------------------------------------*/

    @Override
    public void onScreenComponentApplyWheatByScreen() {
        //发起申请上麦
        CallMsgCmdBean applyBean = getDataContext().getMessageManager().onApplyWheatRoomMsg(UserStorage.getInstance().getRongYunUserId(),
                UserStorage.getInstance().getNickName(),
                UserStorage.getInstance().getHeaderImg());
        // VIP info is attached before sending. The apply message goes only to the host
        // (messageSendToUser with the master id), and is then followed by a server request.
        applyBean.setVipBean(getDataContext().getVipInfo());
        getDataContext().getPresenter().messageSendToUser(applyBean, getDataContext().getMasterUserId(), 1);
        LiveLog.W(getClass(), "点击申请上麦");
        // The apply state is read back from the view at call time and sent with true.
        getDataContext().getPresenter().requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(), true);
    }

    @Override
    public void onScreenComponentScrollStart() {

    }

    @Override
    public void onScreenComponentScrollEnd() {

    }

    @Override
    public void onScreenComponentUserCardInfoClickByScreen(String userId, String userHeadUrl, String userName, String cardId, VipStatusBean.Data vipData) {
        // Same card flow as the head click, but no length check is made on userId here.
        if (userId.contains("girl_")) {
            LiveLog.W(getClass(), "打开会话时妹子资料卡");
        } else {
            LiveLog.W(getClass(), "打开会话时用户资料卡");
        }
        boolean isOnWheat = false;

        if (getDataContext().getUserManager().isUserOnWheatByUserId(userId)) {
            isOnWheat = true;
        }
        getDataContext().getInteraction().popShowAudioCardDataInfo(getDataContext().getMasterUserId(), isOnWheat, userId, userHeadUrl, userName);
    }

    /**
     * Handles a tap on another user's seat request shown on screen. The steps are: check the
     * network, treat the request as expired if the user is already on a seat, otherwise check the
     * agree manager for a prior agreement.
     */
    @Override
    public void onScreenComponentDigressWheatScreen(CallMsgCmdBean bean) {
        //将他人邀请显示
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            // Without a network connection nothing is checked or sent.
            ToastUtil.showToast("网络连接失败");
            return;
        }

        boolean isOnWheat = false;
        if (getDataContext().getUserManager().isUserOnWheatByUserId(bean.getUserId())) {
            isOnWheat = true;
        }

        // A user already on a seat makes the request stale, so only a toast is shown and no
        // message is sent.
        if (isOnWheat) {
            //在麦上
            //消息无效响应
            LiveLog.W(getClass(), "申请已过期1");
            ToastUtil.showToast("申请已过期");
            return;
        }

        //查看是否已经发过同意了
        if (getDataContext().getAgreeManager().isHasAgreeByUserId(bean.getUserId())) { //已经在同意的麦
            // Even after an agreement, capacity is checked first; when full, only a toast is shown
            // and the user is not seated.
            if (getDataContext().getUserManager().isVoiceMax()) {
                ToastUtil.showToast("上麦人数已满");
            } else {
                getDataContext().getPresenter().onWheatOnToMySelf(bean.getUserId());
                ToastUtil.showToast("已同意");
            }
        } else {
            //消息无效响应
            LiveLog.W(getClass(), "申请已过期2");
            // No agreement is recorded, so a failure message built from the current user's own
            // profile is sent back to the applicant, and an expired toast is shown.
            CallMsgCmdBean disBean = getDataContext().getMessageManager().onApplyFailWheatRoomMsg(UserStorage.getInstance().getRongYunUserId(),
                    UserStorage.getInstance().getNickName(),
                    UserStorage.getInstance().getHeaderImg());
            getDataContext().getPresenter().messageSendToUser(disBean, bean.getUserId(), 1);
            ToastUtil.showToast("申请已过期");
        }
    }

    @Override
    public void onScreenComponentUserCardInfoLongClickByScreen(CallMsgCmdBean bean) {
        // Long-pressing one's own message does nothing.
        if (bean.getUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
            return;
        }
        // Builds the reply target for the input component. Sex is 1 for ids containing "girl_" and
        // 0 otherwise; for example "girl_7" gives 1 and "u_7" gives 0.
        MatchDialogBean data = new MatchDialogBean();
        data.setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
        data.setChannelId(getDataContext().channelName);
        data.setTargetId(bean.getUserId());
        data.setRoomId(getDataContext().roomId);

        if (bean.getUserId().contains("girl_")) {
            data.setSex(1);
        } else {
            data.setSex(0);
        }

        // Head and name come from the pressed message itself, not from the user manager.
        data.setUserHeadUrl(bean.getUserHead());
        data.setUserName(bean.getUserName());
        //更新input组件状态, 设置回复人
        getDataContext().getImpView().impViewUpdateInputReplyUser(data);
    }


    @Override
    public void onScreenComponentWheatGirlClickByScreen() {

    }

    @Override
    public void onScreenComponentChangeSex() {
        //转到更换性别的界面
        getDataContext().getInteraction().pageToChangeSexPage(CallEnums.CallModeType.AUDIO_MODE);
    }

    @Override
    public void onScreenComponentMatchLikeByScreen() {

    }

    @Override
    public void onScreenComponentGirlLikeByScreen() {

    }

    /**  ----------------------------------- LiveInputComponentListener ---------------------------------------*/

    @Override
    public void onInputComponentClickMore() {

    }

    /**
     * The message is always added to the local view first, even when it is not sent afterwards.
     */
    @Override
    public void onInputComponentSendChannelChatMsg(CallMsgCmdBean callMsgCmdBean) {
        //频道发送聊天消息
        getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
        // Sending is skipped only when the text is non-empty and contains sensitive words; a null
        // or empty message falls through to the send branch.
        if(callMsgCmdBean.getMessage() != null && callMsgCmdBean.getMessage().length() > 0  && SensitiveWordsUtils.contains(callMsgCmdBean.getMessage())){
            //过滤掉敏感词汇,不进行发送
        }else{
            // When the control's isBand flag is set, nothing is sent.
            if (getDataContext().getControl().isBand) {
            } else {
                // The app version code is stamped on the message before it is sent with 0.
                callMsgCmdBean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
                getDataContext().getPresenter().messageSendChannel(callMsgCmdBean,0);
            }
        }
    }

    @Override
    public void onInputComponentCrossClick() {

    }

    /**
     * Opens the gift popup aimed at the host, using the host id, name and head url held in the
     * context; the last argument is false.
     */
    @Override
    public void onInputComponentMasterOrGirlGiftClick() {
        //主播送礼物
        getDataContext().getInteraction().popGiftSendToMaster(getDataContext().getMasterUserId(),
                getDataContext().getMasterName(),
                getDataContext().getMasterHeadUrl(), false);
        LiveLog.W(getClass(), "点击弹出给红娘送礼物");
    }

    @Override
    public void onInputComponentShareClick() {
        //分享
        getDataContext().getInteraction().popShowSharePopView();
    }

    @Override
    public void onInputComponentClickShowKeyBoard() {

    }

    @Override
    public void onInputComponentClickBeautySet() {

    }


    @Override
    public void onInputComponentChatClick() {
        // The chat button only asks the view to show the chat component.
        getDataContext().getImpView().impViewShowChatComponent();
    }




    /**  -------------------------------------- LiveEmptyComponentListener ---------------------------------------------*/

    @Override
    public void onEmptyComponentClickError(){

    }

    /**
     * Switches the page to a new room. It resets isMaster to false and overwrites the room and
     * host fields, then refreshes the title and calls firstLoadRoomInfo. The fields are set before
     * the load, so anything it reads from the context sees the new room.
     */
    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo roomInfo) {
        //刷新新房间
        //隐藏浮层
        getDataContext().getInteraction().popHiddenLoadingPopView();
        // The viewer is always a non-host in the new room.
        getDataContext().isMaster = false;

        //更新房间信息
        getDataContext().channelName = roomInfo.getExtInfo().getChannel_name();
        // The numeric id is stored as a string; for example 305 becomes "305".
        getDataContext().roomId = String.valueOf(roomInfo.getId());
        getDataContext().roomName = roomInfo.getName();
        // The host id is the create id with the "girl_" prefix; for example createId 123 gives
        // "girl_123".
        getDataContext().setMasterUserId("girl_" + roomInfo.getCreateId());
        getDataContext().setMasterName(roomInfo.getExtInfo().getHostName());
        getDataContext().setMasterHeadUrl(roomInfo.getExtInfo().getHostHeadImg());

        //更新状态栏的房间号
        getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);

        //直接请求接口
        getDataContext().getPresenter().firstLoadRoomInfo();
    }

    /**
     * Opens the user's detail page first, then leaves the live page through the destroy path with
     * code 2.
     */
    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean dataBean) {
        LiveLog.W(getClass(), "跳转用户资料：" + dataBean.getId());
        getDataContext().getInteraction().pageToUserDetail(CallEnums.CallModeType.AUDIO_MODE, dataBean);

        getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
    }

    /**
     * Leaves through the pop path with code 2, the same code as the detail jump above but without
     * destroying.
     */
    @Override
    public void onEmptyComponentLeaveBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(2);
    }


    /**  -------------------------------------- LiveBannerComponentListener  ---------------------------------------------*/

    @Override
    public void onBannerComponentClick(MatchBannerInfo matchBannerInfo) {
        getDataContext().getImpView().impViewCloseKeyboard();
        // Type 0 opens a web page with both urls. Any other type routes by user type: NOMAL_USER
        // uses getUrl, all others use getGirl_url. Each route checks for a turntable first, then
        // an event, and otherwise opens a router page in MATCH_MODEL rather than AUDIO_MODE.
        if (matchBannerInfo.getType() == 0) {
            //h5页面
            getDataContext().getInteraction().pageToBannerWebPage(CallEnums.CallModeType.AUDIO_MODE, matchBannerInfo.getUrl(), matchBannerInfo.getGirl_url());
        } else {
            //路由跳转页面
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                //普通用户
                if (RouterUtil.checkTurnTable(matchBannerInfo.getUrl())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                } else if (RouterUtil.checkByEvent(matchBannerInfo.getUrl())) {
                    RouterEvent.routerOperationByEvent(matchBannerInfo.getUrl());
                } else {
                    getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.MATCH_MODEL, matchBannerInfo.getUrl());
                }
            } else {
                //红娘
                if (RouterUtil.checkTurnTable(matchBannerInfo.getGirl_url())) {
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                } else if (RouterUtil.checkByEvent(matchBannerInfo.getGirl_url())) {
                    RouterEvent.routerOperationByEvent(matchBannerInfo.getGirl_url());
                } else {
                    getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.MATCH_MODEL, matchBannerInfo.getGirl_url());
                }
            }
        }
    }

    /**  ------------------------------------------------- LiveReconnectComponentListener --------------------------------------------------*/
    @Override
    public void onReconnectComponentReconnect(int type) {
        // Only types 2 and 3 are handled; any other value does nothing.
        switch (type) {
            case 2://首次进入重连
                LiveLog.W(getClass(), "语音直播首次进入失败,强制设置引擎释放,重新进入房间");
                // The engine destroy flag is forced to false before reconnecting to the audio
                // room.
                CallWorkService.getInstance().forceSetDestroy(false);
                getDataContext().getPresenter().connectAudioRoom();
                break;
            case 3://专门用于相亲的服务端直接掐断房间
                LiveLog.W(getClass(), "相亲直播,sdk于服务彻底断开");
                // Type 3 reconnects the media through the presenter instead of re-entering the
                // room.
                getDataContext().getPresenter().reConnectMedia();
                break;
        }
    }

    @Override
    public void onReconnectComponentBack() {
        // Leaves through the pop path with code 3.
        getDataContext().getInteraction().pageToLeaveLiveForPop(3);
    }

    @Override
    public void onReconnectComponentHidden() {
        // Hiding the reconnect view clears the control's isOnWheatCaton flag.
        getDataContext().getControl().isOnWheatCaton = false;
    }

    /**  ----------------------------------- LiveGiftComponentListener ---------------------------------------*/

    @Override
    public void onGiftComponentGirlLikeByGiftModule(String userId, String userName, String userHead) {
    }



}
