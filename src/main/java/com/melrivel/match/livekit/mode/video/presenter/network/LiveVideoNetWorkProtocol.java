/*
 * Lists the server requests the video room presenter can issue: kicking users, applying for or
 * leaving the wheat, room info and user counts, likes, reports, group members, agreeing or
 * disagreeing to video, prepaid order creation and online-history upload. It only declares the
 * calls; implementations decide how results return.
 */
package com.melrivel.match.livekit.mode.video.presenter.network;

public interface LiveVideoNetWorkProtocol {
     void requestKitOutUser(String rongUserId,int type);   //踢用户
     void requestUserApplyUserOrGirl(int wheatNum,int type,boolean isGirl);   //用户下嘉宾点击上麦
     void requestUserLeftLink(String userId);   //用户申请上麦后，点击取消
     void requestGetRoomUserNum1(String roomId,String chanelid,String uid);      //用户进入直播间的时候获取房间人数
     void requestGetRoomUserNum2(String roomId);                                 //用户进入直播间的时候获取房间人数
     void requestGetRoomInfoById(String roomId);   //获取房间个信息
     void requestLeftVideoPayUserOrGirl();

     void requestGetInviteRoomData();

     void requestGiveOnLike(String uid, String rid,String cid);

     void requestFetchUnUseCard();

     void requestFetchChangeSex(String sex);

     void requestGetJoinUserName(String toString);
     void requestReportUser(int reportType,int roomId,int toUid,String reportinfo);

     void requestMasterLeftRoomData();

     void requestLinkLeft(String userId);

     void requestGetGroupMembersList(String group_mid);

     void requestAgreeOnVideoUserOrGirl(boolean isFavorite);
     void requestDisAgreeOnVideoUserOrGirl(int type);
     /**
      * The two overloads differ only in the isFavorite flag; the second one omits it.
      */
     void requestAddApplyUserOrGirl(String uid,boolean isGirl,int type,boolean isFavorite);
     void requestAddApplyUserOrGirl(String uid,boolean isGirl,int type);
     void requestAddInviteUserOrGirl(String chanelid, int type);
     void requestCreatePrepaid();
     void requestUploadOnLineHistory();
}
