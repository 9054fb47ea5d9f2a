/*
 * Moves the local user on and off a seat ("wheat") in a multi-user party room, and auto-invites
 * waiting guests to take a seat. Seat-up and seat-down each branch on a numeric source code and
 * then call a shared core routine. That routine updates the call session's wheat flag, the role
 * and wheat managers, the view, and the presenter's upload timer and video config. User type
 * (normal user or any other) picks the user or girl variant of each view and presenter call. All
 * state is shared through the LivePartyContext returned by getDataContext().
 */
package com.melrivel.match.livekit.mode.party.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

public class  LivePartyWheatImp extends LiveBasePresenter<LivePartyWheatImp, LivePartyContext> implements LivePartyWheatProtocol{

    @Override
    public void setSessionWheat(boolean wheat) {
        // The host is always marked as on wheat, whatever the argument. So the false passed during
        // seat-down leaves a host's session flag set.
        if(getDataContext().isMaster) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }else{
            CallWorkService.getInstance().getCallSession().setWheat(wheat);
        }
    }


    @Override
    public boolean getSessionWheat() {
        return CallWorkService.getInstance().getCallSession().isWheat();
    }

    @Override
    public void onWheatOnToMySelf(int fromId, VipStatusBean.Data vipStatus, int position) {
        // fromId 0 and 1 record the seat position, switch the client role to 1 and post a channel
        // message. Case 2 only runs the core routine, and any other value does nothing.
        switch (fromId){
            case 0:
                getDataContext().getWheatManager().addUserWheatId(UserStorage.getInstance().getRongYunUserId(), position);
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    boolean guard = getDataContext().getControl().onWheatCard;
                    if(guard){
                        getDataContext().getPresenter().setClientRole(1);
                    }else{
                        getDataContext().getPresenter().setClientRole(1);
                    }
                    onWheatOnToMySelfCoreMethod(false);
                }else{
                    getDataContext().getPresenter().setClientRole(1);
                    onWheatOnToMySelfCoreMethod(false);
                }
                // The message is built from the channel name, the caller's VIP status and the
                // local guard bean, then appended to the channel view.
                CallMsgCmdBean msgCmdBean = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName, vipStatus, getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(msgCmdBean);
                break;
            case 1:
                getDataContext().getWheatManager().addUserWheatId(UserStorage.getInstance().getRongYunUserId(), position);
                getDataContext().getPresenter().setClientRole(1);
                // This is the only case that passes true, so requestAgreeOnVideoUserOrGirl gets
                // sendMsg true only for fromId 1.
                onWheatOnToMySelfCoreMethod(true);
                CallMsgCmdBean msgCmd = getDataContext().getMessageManager().onUserWheatMsg(getDataContext().channelName, vipStatus, getDataContext().getMyGuardBean());
                getDataContext().getImpView().impViewAddChannelMsg(msgCmd);
                break;
            case 2:
                onWheatOnToMySelfCoreMethod(false);
                break;
            default:
                break;
        }

    }

    private void onWheatOnToMySelfCoreMethod(boolean sendMsg){
        // Everything is skipped when the role manager already reports the local user on wheat. A
        // repeated call therefore does not restart the upload task or redo the screen setup.
        if(!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
            getDataContext().getControl().isOnWheatCaton = true;
            getDataContext().getPresenter().startLiveUploadTask();
            setSessionWheat(true);
            getDataContext().getImpView().impViewIsShowBeautyBtn(true);
            getDataContext().getImpView().impViewRefreshApplyStateByOnWheat();
            // Normal users get the user screen layout, user video config and user guardian lookup.
            // Any other type takes the girl variants, with the same role bookkeeping.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getRoleManager().setWheatUserId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getRoleManager().setWheatUserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(), UserStorage.getInstance().getHeaderImg());
                getDataContext().getImpView().impViewShowUserScreenType(true, UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo();
                getDataContext().getPresenter().setManVideoConfig();
                // The seat position is read back from the wheat manager, so for fromId 0 and 1 it
                // is the position stored just before the core call.
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(sendMsg, getDataContext().getWheatManager().getUserPosition(UserStorage.getInstance().getRongYunUserId()));
                getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, false);
            } else {
                getDataContext().getRoleManager().setWheatUserId(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getRoleManager().setWheatUserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(), UserStorage.getInstance().getHeaderImg());
                getDataContext().getImpView().impViewShowGirlScreenType(true, UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewUpdateMyVideoSelfInfo();
                getDataContext().getPresenter().setGirlVideoConfig();
                getDataContext().getPresenter().requestAgreeOnVideoUserOrGirl(sendMsg, getDataContext().getWheatManager().getUserPosition(UserStorage.getInstance().getRongYunUserId()));
                getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(UserStorage.getInstance().getRongYunUserId(), getDataContext().roomId, false);
            }
        }
    }


    @Override
    public void onWheatDownToMySelf(int fromId) {
        // Codes 0 and 3 send the message and switch to role 2, codes 1 and 2 skip the message, and
        // code 4 only runs the core routine. Only codes 0, 1 and 2 clear isOnWheatCaton.
        switch (fromId){
            case 0:
                getDataContext().getControl().isOnWheatCaton = false;
                onWheatDownToMySelfCoreMethod(true);
                getDataContext().getPresenter().setClientRole(2);
                break;
            case 1:
            case 2:
                getDataContext().getControl().isOnWheatCaton = false;
                onWheatDownToMySelfCoreMethod(false);
                // Role 2 is always set for code 2, and for code 1 unless mediaPlatForm() returns
                // 1.
                if(fromId != 1 || CallWorkService.getInstance().mediaPlatForm() != 1) {
                    getDataContext().getPresenter().setClientRole(2);
                }
                break;
            case 3:
                // Unlike code 0, this case leaves isOnWheatCaton as it was.
                onWheatDownToMySelfCoreMethod(true);
                getDataContext().getPresenter().setClientRole(2);
                break;
            case 4:
                onWheatDownToMySelfCoreMethod(false);
                break;
            default:
                break;
        }
    }
    private void onWheatDownToMySelfCoreMethod(boolean sendMsg){
        // Stopping the upload task and resetting the session flag come before the role check, so
        // they run on every seat-down, even when the user holds no role.
        getDataContext().getPresenter().stopLiveUploadTask();
        setSessionWheat(false);
        boolean hasUser = getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId());
        AsyncBaseLogs.makeELog(getClass(), "下麦开始：" + hasUser);
        // The remaining cleanup runs only while the role manager still lists the local user's id.
        if(hasUser) {
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
            getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
            getDataContext().getImpView().impViewIsShowBeautyBtn(false);
            // Sends a notice addressed with the master user id, after the leave request and the
            // apply-state refresh.
            getDataContext().getMessageManager().onMessageToMatchNotifiUpdateNum(getDataContext().getMasterUserId());
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getRoleManager().clearWheatUserInfo(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getPresenter().removeUserVideoAdapterView(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowUserScreenType(false, UserStorage.getInstance().getRongYunUserId());
                getDataContext().getWheatManager().clearUserOnWheat(UserStorage.getInstance().getRongYunUserId());
            } else {
                getDataContext().getRoleManager().clearWheatUserInfo(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getPresenter().removeGirlAdapterView(UserStorage.getInstance().getRongYunUserId());
                getDataContext().getImpView().impViewShowGirlScreenType(false, UserStorage.getInstance().getRongYunUserId());
                getDataContext().getWheatManager().clearUserOnWheat(UserStorage.getInstance().getRongYunUserId());
            }
            // Non-hosts get the recommend component back and lose master chat state, while hosts
            // keep both.
            if(!getDataContext().isMaster) {
                getDataContext().getImpView().impViewShowRecommendComponent();
            }
            if(!getDataContext().isMaster) {
                getDataContext().getImpView().impViewSetChatIsMaster(false);
            }
            LiveLog.E("多人下麦时释放美颜");
            // Beauty resources are released only after the video views and seat records are torn
            // down.
            getDataContext().getSkinManager().onReleaseSkin();
            LiveLog.W(getClass(), "自己下麦成功");
        }
    }
    // 自动邀请上麦
    @Override
    public void onAutoInviteUserWheat(String channelUserId) {
        // Returns early while isChannelMedia is set, or when the wheat manager no longer knows the
        // id.
        if(getDataContext().getControl().isChannelMedia) {
            LiveLog.E("连麦时无法自动邀请上麦");
            return;
        }
        if(!getDataContext().getWheatManager().isHasUser(channelUserId)){
            LiveLog.E("该用户已退出房间，无法自动邀请上麦");
            return;
        }

        String userId;
        // A prefixed id must pass isCanWheat, then its first five characters are dropped, so
        // "user_123" becomes "123". An id with neither marker goes through unchanged.
        if(channelUserId.contains("user_")){
            if(!getDataContext().getWheatManager().isCanWheat(channelUserId)) {
                LiveLog.E("男嘉宾不满足连麦条件，取消自动邀请上麦");
                return;
            }
            userId = channelUserId.substring(5);
        }else if(channelUserId.contains("girl_")){
            if(!getDataContext().getWheatManager().isCanWheat(channelUserId)) {
                LiveLog.E("女嘉宾不满足连麦条件，取消自动邀请上麦");
                return;
            }
            userId = channelUserId.substring(5);
        }else{
            userId = channelUserId;
        }

        // Asks the presenter whether another invitation may be sent, passing both the stripped id
        // and the full id.
        boolean isCanSend = getDataContext().getPresenter().isCanSendMoreInvitationMsg(userId, channelUserId);
        if(isCanSend){
            LiveLog.W(getClass(), "自动邀请上麦:" + channelUserId);
            // For girl_ ids the stripped id goes in the third argument, and for user_ ids in the
            // second. An id with neither marker sends nothing, even when sending is allowed.
            if(channelUserId.contains("girl_")){
                getDataContext().getPresenter().requestAddApplyUserOrGirl(userId, "", userId, true);
            }else if(channelUserId.contains("user_")){
                getDataContext().getPresenter().requestAddApplyUserOrGirl(userId, userId, "", true);
            }
        }else{
            LiveLog.E("不能发送主动邀请上麦消息");
        }
    }
}
