/*
 * Receives callbacks from the match live room's UI components and turns each one into calls on a
 * shared LiveVideoContext. Those components are the nav bar, video windows, public screen, input
 * bar, empty, recommend and reconnect panels, banner, gift and pager. bindDataContext must run
 * first, because every handler reads the presenter, interaction, role manager, view, message
 * manager and control flags from that context. Most touch handlers set the context's isOperation
 * flag and pass it to the presenter's timerTaskToSetOperation before opening a dialog or page
 * through the interaction. Role decisions come from the context's isMaster flag, the stored user
 * type and whether role-manager ids are empty, and ids carrying a "girl_" prefix are handled as
 * the female side.
 */
package com.melrivel.match.livekit.mode.video.impview.componentimp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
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
import com.melrivel.match.livekit.common.component.pager.LivePagerComponentListener;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendComponentListener;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponentListener;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponentListener;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponentListener;
import com.melrivel.match.livekit.common.component.transform.LiveTransformComponentListener;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponentListener;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.interaction.LiveVideoInteraction;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

public class LiveVideoComponentImp implements LiveBaseProtocol<LiveVideoComponentImp, LiveVideoContext>,
        LiveNavBarComponentListener, LiveSkinComponentListener, LiveVideoComponentListener,
        LiveScreenComponentListener, LiveInputComponentListener, LiveEmptyComponentListener,
        LiveBannerComponentListener, LiveRecommendComponentListener, LiveChatComponentListener,
        LiveNoticeComponentListener, LiveReconnectComponentListener, LiveGiftComponentListener,
        LivePagerComponentListener, LiveTransformComponentListener {

    /**
     * Shared room state and collaborators; it stays null until bindDataContext runs, and every
     * handler dereferences it without a check.
     */
    private LiveVideoContext dataContext;
    /**
     * Android context used as the target of the analytics onEvent calls.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public LiveVideoContext getDataContext() {
        return dataContext;
    }

    public void setDataContext(LiveVideoContext dataContext) {
        this.dataContext = dataContext;
    }

    /**
     * Stores both references and returns this so the binding can be chained; it must be called
     * before any component callback reaches this object.
     */
    @Override
    public LiveVideoComponentImp bindDataContext(LiveVideoContext dataContext, Context context) {
        setDataContext(dataContext);
        setContext(context);
        return this;
    }

    @Override
    public void onVideoComponentJoinSwitch(int type, int content) {

    }

    @Override
    public void onNavBarComponentBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(1);
    }

    /**
     * Flags user activity, then fetches the member list only when group info exists, passing the
     * group id as a string, e.g. id 15 is sent as "15".
     */
    @Override
    public void onNavBarComponentAddGroup() {
        MobclickAgent.onEvent(getContext(),"match_group_join_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getGroupInfo() != null) {
            getDataContext().getPresenter().requestGetGroupMembersList(getDataContext().getGroupInfo().getId() + "");
        }
    }

    @Override
    public void onNavBarComponentPushAudioGudianData(MatchSortListBean bean) {

    }

    /**
     * The dialog title here is a fixed label, while the per-role guardian dialogs further down use
     * a person's name as the title.
     */
    @Override
    public void onNavBarComponentShowGuard(List<MatchSortBean> rankBeans) {
        getDataContext().getInteraction().popShowMatchGuardDialog("本场贡献榜" , rankBeans);
    }

    /**
     * Follows the usual touch pattern: record the analytics event, flag activity for the presenter
     * timer, then open the gift panel aimed at the master.
     */
    @Override
    public void onVideoComponentMasterVideoClick() {
        LiveLog.W(getClass(),"点击红娘视频窗口");
        MobclickAgent.onEvent(getContext(),"match_video_master_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popGiftSendToMaster();
    }

    /**
     * Mirrors onVideoComponentMasterVideoClick but opens the gift panel for the other master
     * instead.
     */
    @Override
    public void onVideoComponentOtherMatchVideoClick() {
        LiveLog.W(getClass(),"点击副红娘视频窗口");
        MobclickAgent.onEvent(getContext(),"match_video_master_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popGiftSendToOtherMaster();
    }

    /**
     * For a master, an empty wheat user id means nobody holds the male seat, so instead of a gift
     * panel it opens the active dialog with argument 0 and requests a user count keyed by the
     * other master's id. Non-masters always get the gift panel. getWheatUserId must return
     * non-null, since length() is called on it directly.
     */
    @Override
    public void onVideoComponentWheatManVideoClick() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().isMaster){
            if (getDataContext().getRoleManager().getWheatUserId().length() > 0){
                LiveLog.W(getClass(),"红娘点击男生视频窗口" + getDataContext().getRoleManager().getWheatUserId());
                getDataContext().getInteraction().popGiftSendToManWheat();
            }else {
                LiveLog.W(getClass(),"红娘打开男生列表");
                getDataContext().getInteraction().popShowMatchActiveDialog(0);
                getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
            }
        }else {
            LiveLog.W(getClass(),"用户点击男生视频窗口" + getDataContext().getRoleManager().getWheatUserId());
            getDataContext().getInteraction().popGiftSendToManWheat();
        }
    }

    /**
     * Same branching as the male window, but it uses the girl id and passes 1 to the active
     * dialog, and it records an analytics event before flagging activity.
     */
    @Override
    public void onVideoComponentWheatGirlVideoClick() {
        MobclickAgent.onEvent(getContext(),"match_video_girl_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().isMaster){
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
                LiveLog.W(getClass(),"红娘点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
                getDataContext().getInteraction().popGiftSendToGirlWheat();
            }else {
                LiveLog.W(getClass(),"红娘打开女生列表");
                getDataContext().getInteraction().popShowMatchActiveDialog(1);
                getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
            }
        }else {
            LiveLog.W(getClass(),"用户点击女生视频窗口" + getDataContext().getRoleManager().getWheatGirlId());
            getDataContext().getInteraction().popGiftSendToGirlWheat();
        }
    }

    /**
     * Opens the girl gift panel only when a girl is seated; with an empty girl id the tap only
     * flags activity.
     */
    @Override
    public void onVideoComponentGirlGiftClick() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
            LiveLog.W(getClass(),"点击弹出给女生送礼物");
            getDataContext().getInteraction().popGiftSendToGirlWheat();
        }
    }

    /**
     * Shows the master's card only when a master id is known; the fourth argument is false here,
     * while the other-master card below passes true.
     */
    @Override
    public void onVideoComponentShowMatchCardInfo() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getMasterUserId().length() > 0){
            LiveLog.W(getClass(),"点击弹出视频红娘资料卡");
            getDataContext().getInteraction().popShowPairCardDataInfo(
                    getDataContext().getMasterUserId(),
                    getDataContext().getMasterName(),
                    getDataContext().getMasterHeadUrl(),false,false
            );
        }
    }

    /**
     * Unlike the other card handlers, this one checks the other master's id for null before
     * testing its length.
     */
    @Override
    public void onVideoComponentShowOtherMatchCardInfo() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getMasterOtherId() != null && getDataContext().getRoleManager().getMasterOtherId().length() > 0){
            LiveLog.W(getClass(),"点击弹出视频副红娘资料卡");
            getDataContext().getInteraction().popShowPairCardDataInfo(
                    getDataContext().getRoleManager().getMasterOtherId(),
                    getDataContext().getRoleManager().getMasterOtherName(),
                    getDataContext().getRoleManager().getMasterOtherHead(),
                    true,false
            );
        }
    }

    /**
     * The fourth card argument comes from the presenter's checkIsOtherUser for this id, and the
     * fifth from the role manager's VIP flag; the girl card below passes false in that fifth slot.
     */
    @Override
    public void onVideoComponentShowManWheatCardInfo() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getWheatUserId().length() > 0){
            LiveLog.W(getClass(),"点击弹出视频男生资料卡" + getDataContext().getRoleManager().getWheatUserId());
            getDataContext().getInteraction().popShowPairCardDataInfo(
                    getDataContext().getRoleManager().getWheatUserId(),getDataContext().getRoleManager().getWheatUserName(),
                    getDataContext().getRoleManager().getWheatUserHead(),
                    getDataContext().getPresenter().checkIsOtherUser(getDataContext().getRoleManager().getWheatUserId()),
                    getDataContext().getRoleManager().isWheatUserVip()
            );
        }
    }

    @Override
    public void onVideoComponentShowGirlWheatCardInfo() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
            LiveLog.W(getClass(),"点击弹出视频女生资料卡" + getDataContext().getRoleManager().getWheatGirlId());
            getDataContext().getInteraction().popShowPairCardDataInfo(
                    getDataContext().getRoleManager().getWheatGirlId(),getDataContext().getRoleManager().getWheatGirlName(),
                    getDataContext().getRoleManager().getWheatGirlHead(),getDataContext().getPresenter().checkIsOtherUser(getDataContext().getRoleManager().getWheatGirlId()),
                    false
            );
        }
    }

    /**
     * The guardian dialog is titled with the master's name; the girl and user variants below title
     * it with the seated girl's and seated user's names.
     */
    @Override
    public void onVideoComponentShowMatchGuardianView(List<MatchSortBean> beans) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getMasterName() , beans);
    }

    /**
     * Forwards ranking data to the message manager for the current channel; the girl and user push
     * handlers below do the same through their own push methods.
     */
    @Override
    public void onVideoComponentPushMatchGuardianData(MatchSortListBean bean) {
        getDataContext().getMessageManager().pushMatchGuardianData(getDataContext().channelName,bean);
    }

    @Override
    public void onVideoComponentShowGirlGuardianView(List<MatchSortBean> beans) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatGirlName() , beans);
    }

    @Override
    public void onVideoComponentShowUserGuardianView(List<MatchSortBean> beans) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowMatchGuardDialog(getDataContext().getRoleManager().getWheatUserName() , beans);
    }

    /**
     * The master like uses the context's master fields with no emptiness check, whereas the girl
     * like below requires a seated girl id.
     */
    @Override
    public void onVideoComponentMasterLike() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popGiftLikeById(getDataContext().getMasterUserId(),
                getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
    }

    @Override
    public void onVideoComponentGirlLike() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
            getDataContext().getInteraction().popGiftLikeById(getDataContext().getRoleManager().getWheatGirlId(),
                    getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead());
        }
    }

    /**
     * Reached by tapping a counter; it opens the same list dialog as the master's empty-seat path,
     * with 0 here and 1 in the girl list handler below, and then requests the user count.
     */
    @Override
    public void onVideoComponentShowUserListView() {
        LiveLog.W(getClass(),"点击数字打开男生列表");
        getDataContext().getInteraction().popShowMatchActiveDialog(0);
        getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
    }

    @Override
    public void onVideoComponentShowGirlListView() {
        LiveLog.W(getClass(),"点击数字打开女生列表");
        getDataContext().getInteraction().popShowMatchActiveDialog(1);
        getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
    }

    @Override
    public void onVideoComponentPushGirlGuardianData(MatchSortListBean bean) {
        getDataContext().getMessageManager().pushGirlGuardianData(getDataContext().channelName,bean);
    }

    @Override
    public void onVideoComponentPushUserGuardianData(MatchSortListBean bean) {
        getDataContext().getMessageManager().pushUserGuardianData(getDataContext().channelName,bean);
    }

    /**
     * Routes refreshed profile data into one of three role-manager slots, and userId must be
     * non-null. An id containing "girl_" goes to the other-master slot when the presenter
     * recognises it via checkOtherMatchUserId or isMaster is true, and to the seated-girl slot
     * otherwise. Every other id goes to the seated-user slot. Example: "girl_7" with isMaster
     * false and no presenter match updates the wheat girl info.
     */
    @Override
    public void onVideoComponentWheatUserOrGirlInfo(String userName, String headUrl, String userId, boolean isMaster) {
        LiveLog.W(getClass(),"刷新用户信息：" + userId + "---" + userName);
        if (userId.contains("girl_")){
            if ((getDataContext().getPresenter().checkOtherMatchUserId(userId)) || isMaster){
                getDataContext().getRoleManager().setOtherMatchInfo(userName,headUrl);
            }else {
                getDataContext().getRoleManager().setWheatGirlInfo(userName,headUrl);
            }
        }else {
            getDataContext().getRoleManager().setWheatUserInfo(userName,headUrl);
        }
    }

    /**
     * Until the control's firstConnect flag is set, the request is refused with a toast. Normal
     * users see a loading hud and send 0 with false; every other user type sends 1 with true and
     * gets no hud. Both pass the view's current apply state. onScreenComponentApplyWheatByScreen
     * repeats this logic with a different analytics event.
     */
    @Override
    public void onVideoComponentApplyWheat() {
        if (getDataContext().getControl().firstConnect){
            LiveLog.W(getClass(),"点击申请上麦");
            MobclickAgent.onEvent(getContext(),"match_screen_apply_click");
            getDataContext().isOperation = true;
            getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                getDataContext().getImpView().showHudLoading("申请中...");
                getDataContext().getPresenter().requestUserApplyUserOrGirl(0 ,
                        getDataContext().getImpView().impViewGetApplyState() ,false);
            }else {
                getDataContext().getPresenter().requestUserApplyUserOrGirl(1 ,
                        getDataContext().getImpView().impViewGetApplyState(),true);
            }
        }else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    /**
     * Acts only when the channel-media flag is set and the local user is master; the view refresh
     * runs after stopCross, and in every other case nothing happens.
     */
    @Override
    public void onVideoComponentCrossTimerEnd() {
        if (getDataContext().getControl().isChannelMedia){
            if (getDataContext().isMaster){
                getDataContext().getPresenter().stopCross();
                getDataContext().getImpView().impViewRefreshOnCrossStop();
            }
        }
    }

    @Override
    public void onVideoComponentRecharge() {

    }

    /**
     * Opens the comment page in match mode for the current master's id.
     */
    @Override
    public void onVideoComponentReportView() {
        getDataContext().getInteraction().pageToCommentPage(
                CallEnums.CallModeType.MATCH_MODEL ,getDataContext().getMasterUserId()
        );
    }

    /**
     * Connectivity is checked first; when offline it toasts and returns before any dialog opens.
     * The type is 1 when the id starts with "girl_" and 0 otherwise, e.g. "girl_9" gives 1 and
     * "123" gives 0.
     */
    @Override
    public void onVideoComponentReport(String userId) {
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            ToastUtil.showToast("举报失败");
            return;
        }
        int type = 0;
        if (userId.startsWith("girl_")){
            type = 1;
        }
        getDataContext().getInteraction().popShowReportDialog(userId,type);
    }

    @Override
    public void onScreenComponentApplyWheatByScreen() {
        if (getDataContext().getControl().firstConnect){
            LiveLog.W(getClass(),"点击申请上麦");
            MobclickAgent.onEvent(getContext(),"match_bottom_apply_click");
            getDataContext().isOperation = true;
            getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                getDataContext().getImpView().showHudLoading("申请中...");
                getDataContext().getPresenter().requestUserApplyUserOrGirl(0 ,
                        getDataContext().getImpView().impViewGetApplyState(),false);
            }else {
                getDataContext().getPresenter().requestUserApplyUserOrGirl(1 ,
                        getDataContext().getImpView().impViewGetApplyState(),true);
            }
        }else {
            ToastUtil.showToast("正在连接直播服务...");
        }
    }

    @Override
    public void onScreenComponentChangeSex() {
        getDataContext().getInteraction().pageToChangeSexPage(CallEnums.CallModeType.MATCH_MODEL);
    }

    /**
     * The VIP flag is only computed for ids without "girl_": it becomes true when vipData is
     * present and its status is 0. For example, a male user with status 0 is shown as VIP, while
     * status 1 or a null vipData leaves the flag false. Girl cards always pass false.
     */
    @Override
    public void onScreenComponentUserCardInfoClickByScreen(String userId, String userName, String userHead,
                                                           String forbidRecharge, VipStatusBean.Data vipData) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        boolean isVip = false ;
        if (userId.contains("girl_")){
            LiveLog.W(getClass(),"打开会话时妹子资料卡");
        }else {
            LiveLog.W(getClass(),"打开会话时用户资料卡");
            if (vipData != null){
                if (vipData.getStatus() == 0){
                    isVip = true;
                }
            }
        }
        getDataContext().getInteraction().popShowPairCardDataInfo(
                userId,userName,userHead,getDataContext().getPresenter().checkIsOtherUser(userId),
                isVip
        );
    }

    /**
     * A long press prepares a reply target for the input bar. After activity is flagged, messages
     * whose user id equals the local getRongYunUserId are ignored. The bean carries channel,
     * price, room, target id and the sender's name and head, with sex 1 for ids containing "girl_"
     * and 0 otherwise.
     */
    @Override
    public void onScreenComponentUserCardInfoLongClickByScreen(CallMsgCmdBean message) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (message.getUserId().equals(UserStorage.getInstance().getRongYunUserId())){
            return;
        }
        MatchDialogBean dialogBean = new MatchDialogBean();
        dialogBean.setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
        dialogBean.setChannelId(getDataContext().channelName);
        dialogBean.setPrice(getDataContext().price);
        dialogBean.setTargetId(message.getUserId());
        dialogBean.setRoomId(getDataContext().roomId);
        if (message.getUserId().contains("girl_")){
            dialogBean.setSex(1);
        }else {
            dialogBean.setSex(0);
        }
        dialogBean.setUserHeadUrl(message.getUserHead());
        dialogBean.setUserName(message.getUserName());
        getDataContext().getImpView().impViewUpdateInputReplyUser(dialogBean);
    }

    /**
     * Same master and non-master branching as onVideoComponentWheatGirlVideoClick, triggered from
     * a girl's public-screen message instead of her video window.
     */
    @Override
    public void onScreenComponentWheatGirlClickByScreen() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().isMaster){
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
                LiveLog.W(getClass(),"红娘点击女生公屏消息:" + getDataContext().getRoleManager().getWheatGirlId());
                getDataContext().getInteraction().popGiftSendToGirlWheat();
            }else {
                LiveLog.W(getClass(),"红娘点击公屏,打开女生列表");
                getDataContext().getInteraction().popShowMatchActiveDialog(1);
                getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
            }
        }else {
            LiveLog.W(getClass(),"用户点击女生公屏消息:" + getDataContext().getRoleManager().getWheatGirlId());
            getDataContext().getInteraction().popGiftSendToGirlWheat();
        }
    }

    @Override
    public void onScreenComponentMatchLikeByScreen() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popGiftLikeById(getDataContext().getMasterUserId(),
                getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
    }

    /**
     * Unlike onVideoComponentGirlLike, an empty girl id here shows a toast instead of silently
     * doing nothing.
     */
    @Override
    public void onScreenComponentGirlLikeByScreen() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
            getDataContext().getInteraction().popGiftLikeById(getDataContext().getRoleManager().getWheatGirlId(),
                    getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead());
        }else {
            ToastUtil.showToast("暂无女嘉宾上麦");
        }
    }

    @Override
    public void onScreenComponentDigressWheatScreen(CallMsgCmdBean message) {

    }

    /**
     * Pager swiping is turned off while the screen list scrolls and turned back on at
     * onScreenComponentScrollEnd, so the two calls must arrive in pairs or the pager stays locked.
     */
    @Override
    public void onScreenComponentScrollStart() {
        getDataContext().getViewPager().setScroll(false);
    }

    @Override
    public void onScreenComponentScrollEnd() {
        getDataContext().getViewPager().setScroll(true);
    }

    /**
     * The message is added to the local channel list before any check, so the sender always sees
     * it. When the text is non-empty and contains a sensitive word, the method returns without
     * sending. Otherwise, unless the control's isBand flag is set, it stamps the app version code,
     * serializes the bean with Gson and sends it to the current channel.
     */
    @Override
    public void onInputComponentSendChannelChatMsg(CallMsgCmdBean cmdBean) {
        getDataContext().getImpView().impViewAddChannelMsg(cmdBean);
        if (cmdBean.getMessage() != null && cmdBean.getMessage().length() > 0 &&
                SensitiveWordsUtils.contains(cmdBean.getMessage())){
            return;
        }
        if (!getDataContext().getControl().isBand){
            cmdBean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
            String msgBean = new Gson().toJson(cmdBean);
            CallWorkService.getInstance().messageChannelSend(getDataContext().channelName,msgBean,0);
        }
    }

    /**
     * Chooses the gift target by user type: normal users gift the seated girl when one is present,
     * other types gift the seated user when present, and both fall back to the master when that
     * seat is empty.
     */
    @Override
    public void onInputComponentMasterOrGirlGiftClick() {
        MobclickAgent.onEvent(getContext(),"match_gift_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0){
                LiveLog.W(getClass(),"点击弹出给女生送礼物");
                getDataContext().getInteraction().popGiftSendToGirlWheat();
            }else {
                LiveLog.W(getClass(),"点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        }else {
            if (getDataContext().getRoleManager().getWheatUserId().length() > 0){
                LiveLog.W(getClass(),"点击弹出给男生送礼物");
                getDataContext().getInteraction().popGiftSendToManWheat();
            }else {
                LiveLog.W(getClass(),"点击弹出给红娘送礼物");
                getDataContext().getInteraction().popGiftSendToMaster();
            }
        }
    }

    @Override
    public void onInputComponentShareClick() {
        MobclickAgent.onEvent(getContext(),"match_share_click");
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        getDataContext().getInteraction().popShowSharePopView();
    }

    @Override
    public void onInputComponentCrossClick() {
        getDataContext().getInteraction().popShowCrossListDialog();
    }

    @Override
    public void onInputComponentChatClick() {
        MobclickAgent.onEvent(getContext(),"match_chat_click");
        getDataContext().getImpView().impViewShowChatComponent();
    }

    /**
     * Only records activity and hands the flag to the presenter timer; nothing else is opened
     * here.
     */
    @Override
    public void onInputComponentClickShowKeyBoard() {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
    }

    /**
     * Does nothing unless the skin manager has a renderer. Masters always get the beauty dialog.
     * Other users get it only when the seated girl id equals their own getRongYunUserId, and
     * otherwise see a toast telling them to apply for the seat first.
     */
    @Override
    public void onInputComponentClickBeautySet() {
        if (getDataContext().getSkinManager().getFURenderer() != null){
            if (!getDataContext().isMaster){
                if (getDataContext().getRoleManager().getWheatGirlId()
                        .equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getInteraction().popShowBeautyDialog();
                }else {
                    ToastUtil.showToast("请先申请上麦");
                }
            }else {
                getDataContext().getInteraction().popShowBeautyDialog();
            }
        }
    }

    /**
     * Non-masters get no response to this tap.
     */
    @Override
    public void onInputComponentClickMore() {
        if (getDataContext().isMaster){
            getDataContext().getInteraction().popShowMoreDialog();
        }
    }

    /**
     * Switches this page to another room as audience. It resets isMaster and the presenter's
     * session wheat flag, then copies the channel, room id, name and master details from roomInfo.
     * The master id is built as "girl_" plus the creator id, e.g. creator 42 gives "girl_42".
     * Every field is assigned before the room name refresh and firstLoadRoomInfo run.
     */
    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo roomInfo) {
        MobclickAgent.onEvent(getContext(),"END_IN_MATCH_CLICK");
        LiveLog.W(getClass(),"***************START AUDIENCE*************");
        getDataContext().isMaster = false;
        getDataContext().getPresenter().setSessionWheat(false);
        getDataContext().channelName = roomInfo.getExtInfo().getChannel_name();
        getDataContext().roomId = String.valueOf(roomInfo.getId());
        getDataContext().roomName = roomInfo.getName();
        getDataContext().setMasterUserId("girl_" + roomInfo.getCreateId());
        getDataContext().setMasterName(roomInfo.getExtInfo().getHostName());
        getDataContext().setMasterHeadUrl(roomInfo.getExtInfo().getHostHeadImg());
        getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        getDataContext().getInteraction().popHiddenLoadingPopView();
        getDataContext().getPresenter().firstLoadRoomInfo();
    }

    /**
     * Navigates to the user detail page first, then leaves the live page with argument 6.
     */
    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean userBean) {
        LiveLog.W(getClass(),"跳转用户资料：" + userBean.getId());
        getDataContext().getInteraction().pageToUserDetail(CallEnums.CallModeType.MATCH_MODEL ,userBean);
        getDataContext().getInteraction().pageToLeaveLiveForDestroy(6);
    }

    @Override
    public void onEmptyComponentLeaveBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(2);
    }

    @Override
    public void onEmptyComponentClickError() {

    }

    /**
     * After flagging activity, it closes the keyboard. Type 0 opens a web page with both urls. Any
     * other type takes getUrl for normal users and getGirl_url otherwise, then tries three routes
     * in order: the turntable pop view, event routing, and finally a router page. The first match
     * returns, so a url that passes checkTurnTable never reaches event routing.
     */
    @Override
    public void onBannerComponentClick(MatchBannerInfo bannerInfo) {
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        MobclickAgent.onEvent(getContext(),"match_banner_click");
        getDataContext().getImpView().impViewCloseKeyboard();
        if (bannerInfo.getType() == 0){
            getDataContext().getInteraction().pageToBannerWebPage(CallEnums.CallModeType.MATCH_MODEL,bannerInfo.getUrl(),bannerInfo.getGirl_url());
        }else {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                if (RouterUtil.checkTurnTable(bannerInfo.getUrl())){
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                    return;
                }
                if (RouterUtil.checkByEvent(bannerInfo.getUrl())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getUrl());
                    return;
                }
                getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.MATCH_MODEL,bannerInfo.getUrl());
            }else {
                if (RouterUtil.checkTurnTable(bannerInfo.getGirl_url())){
                    getDataContext().getInteraction().popShowMatchTurnTablePopView();
                    return;
                }
                if (RouterUtil.checkByEvent(bannerInfo.getGirl_url())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getGirl_url());
                    return;
                }
                getDataContext().getInteraction().pageToRouterPage(CallEnums.CallModeType.MATCH_MODEL,bannerInfo.getGirl_url());
            }

        }
    }

    /**
     * Closes the keyboard before popping the live page with argument 4.
     */
    @Override
    public void onRecommendComponentClick() {
        getDataContext().getImpView().impViewCloseKeyboard();
        getDataContext().getInteraction().pageToLeaveLiveForPop(4);
    }

    /**
     * Type 2 clears the engine's destroy state with forceSetDestroy(false) before reconnecting the
     * room; type 3 only reconnects media; any other value is ignored.
     */
    @Override
    public void onReconnectComponentReconnect(int reconnectType) {
        switch (reconnectType){
            case 2:
                /*** 相亲直播首次进入失败,强制设置引擎释放,重新进入房间 */
                LiveLog.W(getClass(),"相亲直播首次进入失败,强制设置引擎释放,重新进入房间");
                CallWorkService.getInstance().forceSetDestroy(false);
                getDataContext().getPresenter().connectMatchRoom();
                break;
            case 3:
                /*** 相亲直播,sdk于服务彻底断开 */
                LiveLog.W(getClass(),"相亲直播,sdk于服务彻底断开");
                getDataContext().getPresenter().reConnectMedia();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReconnectComponentBack() {
        getDataContext().getInteraction().pageToLeaveLiveForPop(3);
    }

    /**
     * Clears the control's isOnWheatCaton flag when the reconnect panel hides.
     */
    @Override
    public void onReconnectComponentHidden() {
        getDataContext().getControl().isOnWheatCaton = false;
    }

    /**
     * The presenter takes name, head and then id, so the callback's id-first arguments are
     * reordered here.
     */
    @Override
    public void onGiftComponentGirlLikeByGiftModule(String userId, String userName, String userHead) {
        getDataContext().getPresenter().requestGiveOnLike(userName,userHead,userId);
    }

    /**
     * Builds the page for a pager slot and does nothing when the view is null. Only after the
     * first room open does position -1 take the previous room from the view and position 1 the
     * next one. Any other position, a first open, or a null lookup falls back to the current room
     * stored in the context. A chosen neighbour's master id is "girl_" plus its creator id,
     * matching onEmptyComponentRefreshNewRoom.
     */
    @Override
    public void addViewFromViewPager(ViewGroup parent , int position) {
        if (getDataContext().getImpView() != null){
            MatchRoomInfo chatRoom = null;
            /****判断当前是否属于第一次进入房间 */
            if (!getDataContext().getControl().isFirstOpenRoom){
                if (position == -1){
                    chatRoom = getDataContext().getImpView().getLastRoomInfo();
                }else if (position == 1) {
                    chatRoom = getDataContext().getImpView().getNextRoomInfo();
                }
            }
            if (chatRoom != null){
                AsyncBaseLogs.makeELog(getClass(),"进入下一个房间");
                getDataContext().getInteraction().scrollToChangeLiveForDestroy(
                        parent,chatRoom.getName(),chatRoom.getExtInfo().getChannel_name(),
                        chatRoom.getId() + "","girl_" + chatRoom.getCreateId()
                );
            }else {
                AsyncBaseLogs.makeELog(getClass(),"进入当前房间");
                getDataContext().getInteraction().scrollToChangeLiveForDestroy(
                        parent,getDataContext().roomName,getDataContext().channelName ,
                        getDataContext().roomId,getDataContext().getMasterUserId()
                );
            }
        }
    }

    /**
     * Detaches the context's view from its pager page, so getImpView must be non-null here.
     * Position 1 removes the view from whatever parent it has. Other positions remove it only when
     * its parent is the given parent, so a view already attached elsewhere is left in place.
     */
    @Override
    public void removeViewFromViewPager(ViewGroup parent , int position) {
        View view = getDataContext().getImpView();
        if (position == 1){
            if (view.getParent() != null && view.getParent() instanceof ViewGroup){
                ViewGroup group = (ViewGroup) view.getParent();
                group.removeView(view);
            }
        }else {
            if (view.getParent() == parent && view.getParent() != null && view.getParent() instanceof ViewGroup){
                ViewGroup group = (ViewGroup) view.getParent();
                group.removeView(view);
            }
        }
    }

    /**
     * Lets the video module switch pager swiping on or off directly, with the same setter used by
     * the screen scroll handlers.
     */
    @Override
    public void onVideoProModuleIsScroll(boolean isScroll) {
        getDataContext().getViewPager().setScroll(isScroll);
    }
}
