/*
 * Contract for a party room's leave flow: open leave dialogs by trigger type, tear down by reason
 * code, or switch rooms.
 */
package com.melrivel.match.livekit.mode.party.interaction.leave;

public interface LivePartyLeavePageProtocol {

    /**点击退出对话框*/
    void pageToLeaveLiveForPop(int popLeaveType);
    /**退出房间（销毁房间）*/
    void pageToLeaveLiveForDestroy(int type);
    /**切换房间*/
    void pageToChangeLiveForDestroy(String rommName,String channelName, String roomId,String matchMaker);
}
