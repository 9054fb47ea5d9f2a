/*
 * Declares the operations a call library drives on an IM backend: logging in and out, sending
 * channel and peer messages with an int command, and managing call invitations in both directions.
 * It also covers reading and writing channel attributes, and joining, leaving and inspecting
 * channels. Results come back asynchronously through the listener types passed in rather than
 * through return values, since every method returns void.
 */
package com.melrivel.calllib.adapter.iim;

import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;

public interface ICallBaseAdapterIM {

    void init();

    void setLogFile(String logFilePath);

    void messageChannelSend(String message, int cmd);

    void messageInstantSend(String peerId, String message, int cmd);

    void automaticLogin();

    void loginServer(String imId,String imToken,UserType mUserType,boolean isOpenBlacklist);

    void setRtmChannelAttribute(String key, String ChannelId, String value);

    void clearRtmChannelAttribute(String ChannelId);

    /**
     * The attribute map or an error code and message is delivered to the given
     * IGroupAttributesListener, not returned.
     */
    void getRtmChannelAttribute(String key, String ChannelName, IGroupAttributesListener mIGroupAttributesListener);

    void checkRtmUpdateAndTimerTask();

    void imLoginOut();

    void sendLocalInvitation(String calleeAccount ,String channelId);

    void cancelLocalInvitation();

    void refuseRemoteInvitation(String from , boolean isBusy);

    void removeLoginListener();
    void clearRemoteInvitationByCallerId(String callerId);
    void refuseAllRemoteInvitation(String invitationId);
    void clearRemoteInvitation();
    void acceptRemoteinvitation();

    void createChannel(String channelName,boolean submit,boolean callType);

    void onCancelCallRequest();

    /**
     * The outcome arrives through the three callbacks of IAdapterIMLoginListener.
     */
    void restartLogin(IAdapterIMLoginListener mIAdapterIMLoginListener);


    void leaveChannel(boolean notifyPeer, boolean force) ;

    void queryUserStatus(String SearchName) ;


    /**
     * Registers the receiver of the invitation, message, channel and connection events declared in
     * ICallImAdapterListener.
     */
    void setAdapterIMListener(ICallImAdapterListener mAgoraIMManagerListener);

    void sysKillByLogin();

    void getChannelMembers();

    /**
     * The result is handed to the given CallServiceCallBack. The order is peer id first, then
     * channel name.
     */
    void checkChannelMemberCountBySingle( String peerId,String RTMChannelName, long delay, CallServiceCallBack mCallServiceCallBack) ;

}
