/*
 * Moves the local user on and off the mic in an audio room, keeping the call session's wheat flag,
 * the voice and ordinary user lists, the agree list and the view in step. Every step reaches
 * shared state through getDataContext(), whose managers, presenter and view this class only
 * drives, while CallWorkService holds the session flag that setSessionWheat writes and
 * getSessionWheat reads.
 */
package com.melrivel.match.livekit.mode.audio.presenter.updownwheat;

import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

public class LiveAudioWheatImp extends LiveBasePresenter<LiveAudioWheatImp, LiveAudioContext> implements LiveAudioWheatProtocol {
    @Override
    public void setSessionWheat(boolean p) {
        // 房主始终处于麦上
        if (getDataContext().isMaster) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        } else {
            CallWorkService.getInstance().getCallSession().setWheat(p);
        }
    }

    @Override
    public boolean getSessionWheat() {
        return CallWorkService.getInstance().getCallSession().isWheat();
    }

    @Override
    public void onWheatOnToMySelf(String myUserId) {
        // The on-mic message is built and sent to the channel before any local list changes.
        CallMsgCmdBean bean = getDataContext().getMessageManager().onMessageToRealonWheat(myUserId);
        getDataContext().getPresenter().messageSendChannel(bean, 1);
        // The user joins the voice list before leaving the ordinary list, and the ordinary list is
        // redrawn only when removeRoomUser reports that something was removed.
        getDataContext().getUserManager().addVoiceUser(myUserId, getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshVoiceListView();
        if (getDataContext().getUserManager().removeRoomUser(myUserId)) {
            getDataContext().getImpView().impViewRefreshNormalListView();
        }
        getDataContext().getAgreeManager().removeAgreeUserId(myUserId);
        getDataContext().getPresenter().requestVoiceRoomToVoice(myUserId);
    }

    @Override
    public void onWheatDownToMySelf(String myUserId) {
        // Going down first stops the per-minute online upload, then switches role and view state.
        getDataContext().getPresenter().stopLiveUploadTask();
        getDataContext().getImpView().impViewSetChatIsMaster(false);
        getDataContext().getPresenter().setClientRole(2);
        getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(false);
        getDataContext().getUserManager().removeMuteUser(myUserId);
        // Mute state is dropped, and the voice list is redrawn only if the user was actually in
        // it.
        if (getDataContext().getUserManager().removeVoiceUser(myUserId)) {
            getDataContext().getImpView().impViewRefreshVoiceListView();
        }
        getDataContext().getUserManager().addRoomUser(myUserId, getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshNormalListView();
        getDataContext().getPresenter().requestUserLeftVoice();

        getDataContext().getPresenter().setSessionWheat(false);
        getDataContext().getPresenter().requestAddOrDelBan(false);
    }

}
