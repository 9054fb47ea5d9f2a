/*
 * Connects the audio room's data context to the CallWorkService singleton. It registers the host
 * listener, joins or rejoins the media channel named in the context, and mutes or unmutes the
 * local microphone while mirroring that state in the control's isOpenAudio flag. It also
 * serializes command beans with Gson so they can be sent to the channel or to a single user.
 * connectAudioRoom and reConnectMedia return false and do nothing until channelName is set, so the
 * room loader must fill the context first.
 */
package com.melrivel.match.livekit.mode.audio.presenter.liveservice;

import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.presenter.servicelisten.LiveAudioServiceListenerImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Presenter bound to LiveAudioContext; every method reads or writes that context and delegates the
 * media work to CallWorkService.
 */
public class LiveAudioLiveServiceImp extends LiveBasePresenter<LiveAudioLiveServiceImp, LiveAudioContext> implements LiveAudioLiveServiceProtocol{


    @Override
    public void onBindLiveService(LiveAudioServiceListenerImp hostImp) {
        // Marks the call session as running inside another mode before the listener is attached.
        CallWorkService.getInstance().getCallSession().setIsContainOtherMode(true);
        CallWorkService.getInstance().setIAudioCallListener(hostImp);
        // Quiet hours start at midnight and span 1439 minutes, so notifications are silenced for
        // the whole day; both callback outcomes are ignored.
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 1440 - 1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public boolean connectAudioRoom() {
        if (getDataContext().channelName != null){
            CallWorkService.getInstance().startAudioRoomCall(getDataContext().channelName, getDataContext().isMaster);
            return true;
        }
        return false;
    }

    @Override
    public boolean reConnectMedia() {
        if (getDataContext().channelName != null){
            CallWorkService.getInstance().reConnectLiveMediaChannel(getDataContext().channelName);
            return true;
        }
        return false;
    }

    @Override
    public void openAudio() {
        getDataContext().getControl().isOpenAudio = true;
        CallWorkService.getInstance().setEnableMuteLocalAudio(false);
    }

    @Override
    public void closeAudio() {
        getDataContext().getControl().isOpenAudio = false;
        CallWorkService.getInstance().setEnableMuteLocalAudio(true);
    }

    /**
     * Returns the state before toggling: true means audio was open and has just been muted, false
     * means it was closed and is now open.
     */
    @Override
    public boolean openOrCloseAudioToMaster() {
        if (getDataContext().getControl().isOpenAudio){
            closeAudio();
            return true;
        }else {
            openAudio();
            return false;
        }
    }

    @Override
    public void setClientRole(int role) {
        CallWorkService.getInstance().setClientRole(role);
    }

    @Override
    public void messageSendChannel(CallMsgCmdBean callMsgCmdBean, int eveny) {
        // Each send stamps the bean with the current millis as its id before Gson serialization,
        // so the caller's bean is changed.
        callMsgCmdBean.setMessageId(String.valueOf(System.currentTimeMillis()));
        String bean = new Gson().toJson(callMsgCmdBean);
        CallWorkService.getInstance().messageChannelSend(getDataContext().channelName, bean, eveny);

    }

    @Override
    public void messageSendToUser(CallMsgCmdBean callMsgCmdBean, String id, int eveny) {
        callMsgCmdBean.setMessageId(String.valueOf(System.currentTimeMillis()));
        String bean = new Gson().toJson(callMsgCmdBean);
        CallWorkService.getInstance().messageInstantSend(id, bean, eveny);
    }
}
