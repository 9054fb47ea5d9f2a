/*
 * Implements the whole ICallAdapterIM contract on top of CallBindAdapterContextImpl, which
 * supplies the generic context binding. Every override has an empty body. Calls made through this
 * type therefore return at once, with no login, messaging, invitation, channel-attribute or
 * channel effect. A listener or callback passed in is neither stored nor invoked. The class can
 * stand wherever an ICallAdapterIM is required, and a subclass overrides only the operations it
 * needs.
 */
package com.melrivel.calllib.adapter.iim;

import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.adapter.context.CallBindAdapterContextImpl;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;

public class CallAdapterIMImpl<T> extends CallBindAdapterContextImpl<T> implements ICallAdapterIM {

    @Override
    public void init() {

    }

    @Override
    public void setLogFile(String path) {

    }

    @Override
    public void messageChannelSend(String message, int cmd) {

    }

    @Override
    public void messageInstantSend(String peer, String message, int cmd) {

    }

    @Override
    public void automaticLogin() {

    }

    @Override
    public void forceLoginTencentServer(String myId, String tim, UserType userType, boolean isBlack) {

    }

    @Override
    public void loginServer(String account, String token, UserType userType, boolean isLoadHistory) {

    }

    @Override
    public void clearRtmChannelAttribute(String myId) {

    }

    /**
     * Parameters bind by position. The second argument, named value here, is the one the interface
     * names ChannelId, and the third, named filed, is the interface's value.
     */
    @Override
    public void setRtmChannelAttribute(String key, String value, String filed) {

    }

    @Override
    public void getRtmChannelAttribute(String myId, String key, IGroupAttributesListener mIGroupAttributesListener) {

    }

    @Override
    public void checkRtmUpdateAndTimerTask() {

    }

    @Override
    public void imLoginOut() {

    }

    @Override
    public void sendLocalInvitation(String to, String channelId) {

    }

    @Override
    public void cancelLocalInvitation() {

    }

    @Override
    public void refuseRemoteInvitation(String from, boolean isBlack) {

    }

    @Override
    public void clearRemoteInvitationByCallerId(String callId) {

    }

    @Override
    public void refuseAllRemoteInvitation(String callerId) {

    }

    @Override
    public void clearRemoteInvitation() {

    }

    @Override
    public void acceptRemoteinvitation() {

    }

    @Override
    public void createChannel(String channelId, boolean submit, boolean callType) {

    }

    @Override
    public void onCancelCallRequest() {

    }

    /**
     * The listener is not kept or called, so a caller waiting for onLoginSuccess, onLoginFailed or
     * onTokenError from this class gets no reply.
     */
    @Override
    public void restartLogin(IAdapterIMLoginListener callback) {

    }

    @Override
    public void leaveChannel(boolean exit, boolean isNrtc) {

    }

    @Override
    public void queryUserStatus(String userId) {

    }


    @Override
    public void setAdapterIMListener(ICallImAdapterListener adapterIMListener) {

    }

    @Override
    public void removeLoginListener() {

    }

    @Override
    public void sysKillByLogin() {

    }

    @Override
    public void getChannelMembers() {

    }

    /**
     * Parameters bind by position. channelName here receives what the interface declares as
     * peerId, and peerId receives the interface's RTMChannelName.
     */
    @Override
    public void checkChannelMemberCountBySingle(String channelName, String peerId, long delay, CallServiceCallBack mCallServiceCallBack) {

    }



}
