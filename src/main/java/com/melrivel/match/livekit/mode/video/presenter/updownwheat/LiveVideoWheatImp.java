/*
 * Handles the local user going up to and down from a mic seat in a video live room. It marks the
 * shared call session, switches the client role, starts or stops the upload timer, updates views
 * and sends server requests through the context presenter. onWheatOnToMySelf and
 * onWheatDownToMySelf run per-type steps, then hand off to private core methods that branch on
 * whether the current user is a NOMAL_USER and record or compare the seat ids kept by the role
 * manager. onAutoInviteUserWheat checks room and seat state before asking the presenter to send an
 * invitation. All state lives in the data context, and the class keeps no fields.
 */
package com.melrivel.match.livekit.mode.video.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

public class LiveVideoWheatImp extends LiveBasePresenter<LiveVideoWheatImp,LiveVideoContext> implements LiveVideoWheatProtocol {

    @Override
    public void setSessionWheat(boolean isWheat) {
        // A master always stays marked as on seat whatever isWheat says, so the
        // setSessionWheat(false) in the down core method leaves a master's session still marked.
        if (getDataContext().isMaster) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }else{
            CallWorkService.getInstance().getCallSession().setWheat(isWheat);
        }
    }

    @Override
    public boolean getSessionWheat() {
        // Reads back the flag held by the global call session, so it reflects whichever caller
        // last set it, not only this presenter.
        return CallWorkService.getInstance().getCallSession().isWheat();
    }

    @Override
    public void onWheatOnToMySelf(int type, VipStatusBean.Data data) {
        // Type 0 and type 1 switch the role and post a channel message. Type 2 only runs the core
        // step. Any other value does nothing.
        switch (type) {
            case 0: //游客上麦
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { //男用户上麦需创建订单
                    // Both flags are read before the core method runs, because that method clears
                    // onWheatCard unless onWheatFree is set. With onWheatFree false and
                    // onWheatCard true, reading afterwards would pass false for the card.
                    boolean isVip = getDataContext().getControl().onWheatFree;
                    boolean isExperience = getDataContext().getControl().onWheatCard;
                    getDataContext().getPresenter().setClientRole(1);
                    onWheatOnToMySelfCoreMethod(false);
                    getDataContext().getPresenter().onWheatCreateOrder(isVip,isExperience); //上麦创建订单
                }else{
                    getDataContext().getPresenter().setClientRole(1);
                    onWheatOnToMySelfCoreMethod(false);
                }
                CallMsgCmdBean bean = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName,data,getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(bean);
                break;
            case 1: //连麦
                getDataContext().getPresenter().setClientRole(1);
                onWheatOnToMySelfCoreMethod(true);
                // The second order is created only when the user seat id now equals our own id,
                // which the core method writes for a NOMAL_USER only when that seat was free.
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    getDataContext().getPresenter().onWheatTwiceCreateOrder();  //连麦情况-再次创建订单
                }
                CallMsgCmdBean bean1 = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName,data,getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(bean1);
                break;
            case 2: //看点
                onWheatOnToMySelfCoreMethod(false);
                break;
        }
    }

    private void onWheatOnToMySelfCoreMethod(boolean isTwice) {
        // When the seat for our user type is already taken, every step below is skipped. The cases
        // above still switch the role and post the channel message.
        if (!getDataContext().getRoleManager().isHasWheatByUserType()) { //自己身份对应的麦位空闲时才上麦
            // Cleared again by down types 0, 1 and 2. Types 3 and 4 leave it set.
            getDataContext().getControl().isOnWheatCaton = true;
            getDataContext().getPresenter().startLiveUploadTask();
            // Unless seating is free, the card flag is cleared once seated. That cleared value is
            // what the down core method later passes to impViewRefreshApplyStateByDownWheat.
            if (!getDataContext().getControl().onWheatFree) {
                getDataContext().getControl().onWheatCard = false;
            }
            setSessionWheat(true); //自己的session上麦
            getDataContext().getImpView().impViewIsShowBeautyBtn(true);
            getDataContext().getImpView().impViewRefreshApplyStateByOnWheat(); //隐藏申请状态的按钮
            AsyncBaseLogs.makeELog(getClass(),"设置是否可以滚动:false");
            // Paging stays disabled while seated. The down core method re-enables it only for
            // non-masters.
            getDataContext().getViewPager().setScroll(false);
            // Writes our id into the user seat or the girl seat. The down core method compares
            // these ids to decide whether it owns cleanup.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { //自己是男人
                getDataContext().getRoleManager().setWheatUserId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowUserScreenType(true); //男
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo(); //更改自己的视频昵称
                getDataContext().getPresenter().setManVideoConfig();
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(isTwice); //发送开始视频通话请求
                getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(),getDataContext().roomId,false); //请求自己的守护值
            }else{ //自己是女人
                getDataContext().getRoleManager().setWheatGirlId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowGirlScreenType(true); //女
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo(); //有自己上麦刷新
                getDataContext().getPresenter().setGirlVideoConfig();
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(isTwice);
                getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(),getDataContext().roomId,false); //请求自己的守护值
            }
        }
    }

    @Override
    public void onWheatDownToMySelf(int type) {
        // Types 0 and 3 pass isTwice true, which fetches unused seat cards. Types 1, 2 and 4 pass
        // false. Type 4 never switches the role back.
        switch (type) {
            case 0: //连麦下麦
                getDataContext().getControl().isOnWheatCaton = false;
                onWheatDownToMySelfCoreMethod(true);
                getDataContext().getPresenter().setClientRole(2);
                break;
            case 2:   //看点 或 挂断 下麦或被挂断
            case 1:
                getDataContext().getControl().isOnWheatCaton = false;
                onWheatDownToMySelfCoreMethod(false);
                // The role returns to 2 except for type 1 when mediaPlatForm() is 1. For example,
                // type 1 on platform 1 keeps the role, while type 2 on platform 1 switches it.
                if (!(type == 1 && CallWorkService.getInstance().mediaPlatForm() == 1)) {
                    getDataContext().getPresenter().setClientRole(2);
                }
                break;
            case 3: //用户连麦中断开连接
                onWheatDownToMySelfCoreMethod(true);
                getDataContext().getPresenter().setClientRole(2);
                break;
            case 4: //用户游客看点中断开连接
                onWheatDownToMySelfCoreMethod(false);
                break;
        }
    }

    private void onWheatDownToMySelfCoreMethod(boolean isTwice) {
        // The timer and session flag are reset before the ownership check, so they run even when
        // we held no seat.
        getDataContext().getPresenter().stopLiveUploadTask();
        setSessionWheat(false);
        boolean isMyWheat = getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()); //用户上麦
        boolean isMyGirlWheat = getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()); //女嘉宾上麦
        // Server calls, view resets and seat clearing run only if one of the stored seat ids is
        // ours.
        if (isMyGirlWheat || isMyWheat) {
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl(); //告诉服务器自己离开
            getDataContext().getPresenter().requestUserLeftLink(getDataContext().roomId);
            getDataContext().getPresenter().cancelOrderLessThanFiveSecond();
            getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard); //显示申请状态的按钮
            getDataContext().getImpView().impViewIsShowBeautyBtn(false);
            getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { //自己是男人
                getDataContext().getRoleManager().clearWheatUserInfo();
                getDataContext().getPresenter().removeUserVideoAdapterView();
                getDataContext().getImpView().impViewShowUserScreenType(false); //男
            }else{
                getDataContext().getRoleManager().clearWheatGirlInfo();
                getDataContext().getPresenter().removeGirlAdapterView();
                getDataContext().getImpView().impViewShowGirlScreenType(false); //女
            }
            if (isTwice)getDataContext().getPresenter().requestFetchUnUseCard(); //请求未使用的上麦卡
            if (!getDataContext().isMaster) getDataContext().getImpView().impViewShowRecommendComponent();
            if (!getDataContext().isMaster) getDataContext().getImpView().impViewSetChatIsMaster(false);
            getDataContext().getSkinManager().onReleaseSkin();
            // Masters keep paging disabled after leaving the seat.
            if (!getDataContext().isMaster) {
                AsyncBaseLogs.makeELog(getClass(),"设置是否可以滚动:true");
                getDataContext().getViewPager().setScroll(true);
            }
            LiveLog.W(getClass(),"自己下麦成功");
        }
    }

    @Override
    public void onAutoInviteUserWheat(String userId) {
        // No automatic invite is sent while isChannelMedia is set or when the user is no longer in
        // the room.
        if (getDataContext().getControl().isChannelMedia) {
            LiveLog.E("连麦时无法自动邀请上麦");
            return ;
        }
        if (!getDataContext().getWheatManager().isHasUser(userId)) {
            LiveLog.E("该用户已退出房间，无法自动邀请上麦");
            return;
        }
        String realUserId;
        // A "user_" or "girl_" id is only invited when that seat is empty, and the five-character
        // prefix is cut off: "user_123" becomes "123". Any other id passes through unchanged.
        if (userId.contains("user_")) { //男
            if (getDataContext().getWheatManager().getHasUserWheatId().length() > 0) {
                LiveLog.E("已有男嘉宾，取消自动邀请上麦");
                return;
            }
            realUserId = userId.substring(5);
        }else if(userId.contains("girl_")){ //女
            if (getDataContext().getWheatManager().getHasGirlWheatId().length() > 0) {
                LiveLog.E("已有女嘉宾，取消自动邀请上麦");
                return;
            }
            realUserId = userId.substring(5);
        }else{ //其他规则
            realUserId = userId;
        }
        // The presenter gets both the stripped and the full id. An id with neither prefix passes
        // here but matches no branch below, so no request is sent.
        if (getDataContext().getPresenter().isCanSendMoreInvitationMsg(realUserId,userId)) {
            LiveLog.W(getClass(),"自动邀请上麦:"+userId);
            if (userId.contains("girl_")) { //女
                // The third argument is 1 for a girl seat and 0 for a user seat.
                getDataContext().getPresenter().requestAddApplyUserOrGirl(realUserId,
                        false, 1,true);
            }else if (userId.contains("user_")) { //男
                getDataContext().getPresenter().requestAddApplyUserOrGirl(realUserId,
                        false, 0,true);
            }
        }else LiveLog.E("不能发送主动邀请上麦消息");
    }
}
