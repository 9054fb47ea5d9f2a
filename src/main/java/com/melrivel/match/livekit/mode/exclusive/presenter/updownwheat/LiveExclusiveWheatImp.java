/*
 * Handles the local user going onto and off the mic (上麦/下麦) in the exclusive room, by kind of
 * trigger. The public entry points switch on an integer type and delegate to two core methods.
 * Those methods update the call session's mic flag, the role manager's record of who holds the
 * male or female seat, the view, and the presenter's video configuration and billing timer. Going
 * up starts the per-second billing timer only for a normal user whose own application succeeded.
 * Going down stops that timer, reports leaving to the server, clears the seat and, unless the room
 * is already finishing, leaves the page.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

/**
 * 连麦
 */
public class LiveExclusiveWheatImp extends LiveBasePresenter<LiveExclusiveWheatImp, LiveExclusiveContext> implements LiveExclusiveWheatProtocol{

    /**
     * 设置会话麦状态
     * @param is
     */
    @Override
    public void setSessionWheat(boolean is){
        // The master always keeps the session mic flag true whatever is passed; only other users
        // take the argument.
        if (getDataContext().isMaster) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        } else {
            CallWorkService.getInstance().getCallSession().setWheat(is);
        }
    }

    /**
     * 获取会话麦状态
     * @return
     */
    @Override
    public boolean getSessionWheat(){
        return CallWorkService.getInstance().getCallSession().isWheat();
    }

    /**
     * 上麦，男用户、女用户
     * @param type
     */
    @Override
    public void onWheatOnToMySelf(int type , VipStatusBean.Data vipStatusBean){
        // Type 0 is a successful own application and type 1 an admin placement; type 2 applies
        // only the core change, with no role switch or chat message; any other value does nothing.
        switch (type) {
            case 0: // 自己申请上麦成功
                onWheatOnToMySelfCoreMethod(false);
                getDataContext().getPresenter().setClientRole(1);
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { // 说明是用户上麦
                    getDataContext().getImpView().impViewShowExclusiveTime(getDataContext().isMaster);
                    // Billing starts from zero seconds and only for a normal user, so an admin
                    // placement (type 1) shows no timer and starts no billing.
                    getDataContext().getPresenter().startExclusiveTimer(0);
                }
                // The join message is built from the channel name, the VIP data and the guard
                // info, then appended to the channel chat.
                CallMsgCmdBean agree = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName, vipStatusBean, getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(agree);
                break;
            case 1: // 后台管理员上麦
                // true is passed as videoPay to the agree request only for an admin placement;
                // types 0 and 2 pass false.
                onWheatOnToMySelfCoreMethod(true);
                getDataContext().getPresenter().setClientRole(1);
                CallMsgCmdBean agree2 = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName, vipStatusBean, getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(agree2);
                break;
            case 2:
                onWheatOnToMySelfCoreMethod(false);
                break;
        }
    }

    /**
     * 上麦核心代码
     */
    private void onWheatOnToMySelfCoreMethod(boolean videoPay) {
        // The whole sequence is skipped when the role manager's isHasWheatByUserType check is
        // true, so a repeated call changes nothing.
        if (!getDataContext().getRoleManager().isHasWheatByUserType()) {
            getDataContext().getControl().isOnWheatCaton = true;
            // Unless the mic is free, the mic-card flag is cleared; the down-mic core method later
            // hands that flag to the view.
            if (!getDataContext().getControl().onWheatFree) {
                getDataContext().getControl().onWheatCard = false;
            }
            setSessionWheat(true);
            getDataContext().getImpView().impViewIsShowBeautyBtn(true);
            getDataContext().getImpView().impViewRefreshApplyStateByOnWheat();
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { // 说明是用户上麦
                // A normal user takes the male seat and the male video config. Any other user type
                // takes the female seat and the girl config, and also requests guardian info for
                // her own id in this room.
                getDataContext().getRoleManager().setWheatUserId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowUserScreenType(true);
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo();
                getDataContext().getPresenter().setManVideoConfig();
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(videoPay);
            } else {
                getDataContext().getRoleManager().setWheatGirlId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowGirlScreenType(true);
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo();
                getDataContext().getPresenter().setGirlVideoConfig();
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(videoPay);
                getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, false);

            }
        }
    }

    /**
     * 下麦，男用户、女用户
     * @param type
     */
    @Override
    public void onWheatDownToMySelf(int type){

        switch (type) {
            case 0: // 用户下麦成功
                // Type 0 skips fetching unused cards; types 1 and 2 fetch them after leaving;
                // other values do nothing.
                onWheatDownToMySelfCoreMethod(false);
                break;
            case 1:
            case 2:
                onWheatDownToMySelfCoreMethod(true);
                break;
        }
    }

    /**
     * 下麦核心代码
     */
    private void onWheatDownToMySelfCoreMethod(boolean isFetchUnUseCard){
        // The session flag, time display and billing timer are reset before the seat check, so
        // they are cleared even when this user holds no recorded seat.
        CallWorkService.getInstance().getCallSession().setWheat(false);
        getDataContext().getImpView().impViewHiddenExclusiveTime();
        getDataContext().getPresenter().stopExclusiveTimer();
        // The seat ids are compared here, before the clear calls below act on the role manager.
        boolean isSelf = getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId());
        boolean isGirlSelf = getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId());
        if (isSelf || isGirlSelf) {
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
            getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
            getDataContext().getImpView().impViewIsShowBeautyBtn(false);
            getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
            // 执行下麦操作
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getRoleManager().clearWheatUserInfo();
                getDataContext().getPresenter().removeUserVideoAdapterView();
                getDataContext().getImpView().impViewShowUserScreenType(false);
            } else {
                getDataContext().getRoleManager().clearWheatGirlInfo();
                getDataContext().getPresenter().removeGirlAdapterView();
                getDataContext().getImpView().impViewShowGirlScreenType(false);
            }
            if(isFetchUnUseCard){
                getDataContext().getPresenter().requestFetchUnUseCard();
            }
            // A non-master stops being marked as master in the chat list.
            if (!getDataContext().isMaster) { // 不是女主播在聊天列表显示
                getDataContext().getImpView().impViewSetChatIsMaster(false);
            }
            // Leaves the page with reason 1 unless isFinishRoom is already set.
            if(!getDataContext().getControl().isFinishRoom) {
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(1);
            }
        }
    }
}
