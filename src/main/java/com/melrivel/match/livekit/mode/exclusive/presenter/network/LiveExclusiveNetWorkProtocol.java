/*
 * Declares the exclusive room's network requests: room user counts, join names, seat apply, agree,
 * decline and leave, sex change, unused cards, group members, kick-out, likes, the master leaving,
 * reports and room-enter updates. The dialogs and message dispatch call requests of the same names
 * through the context's presenter, such as requestFetchChangeSex and requestGetRoomUserNum2.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.network;

public interface LiveExclusiveNetWorkProtocol {

    void requestGetRoomUserNum1(String agoraTargetId, String eventType, String linkGirlId);

    void requestGetRoomUserNum2(String linkGirlId);

    void requestGetJoinUserName(String userId);

    void requestUserApplyUserOrGirl(int roleType, int isdiscount, boolean isInit);

    void requestDisAgreeOnVideoUserOrGirl(int roleType);

    void requestLeftVideoPayUserOrGirl();

    void requestAgreeOnVideoUserOrGirl(boolean isSucceed);

    void requestFetchChangeSex(String roomId);

    void requestFetchUnUseCard();

    void requestGetGroupMembersList(String pair_room_id);

    void requestKitOutUser(String targetToken, int block);

    void requestGiveOnLike(String targetName, String targetHead, String toUid);

    void requestMasterLeftRoomData();

    void requestReportUser(int reportType, int selFlag, int status, String filePath);

    void requestUpdateRoomEnter(String roomId, int girl_enter, int user_enter);

}
