/*
 * Declares the network requests the party room presenter can make. These cover room member counts,
 * gender change, host leaving, reporting, on-wheat time upload, invitations, applying for and
 * answering wheat invitations, gifts or likes, kicking, and reading or updating the wheat list.
 * Every method returns void, so any result has to arrive through side effects or a passed-in
 * callback object.
 */
package com.melrivel.match.livekit.mode.party.presenter.network;

import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatListImp;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatUpdateImp;

public interface LivePartyNetWorkProtocol {

    //请求群成员个数
    void requestGetRoomUserNum1(String groupName, String masterId);

    void requestGetRoomUserNum2();

    void requestFetchChangeSex(String masterId);

    void requestMasterLeftRoomData();

    //举报用户
    void requestReportUser(int beReportType, int beReportUserId, int reasonId, String remark);

    //上传上麦时长
    void requestUploadOnLineHistory();

    void requestGetJoinUserName(String userId);

    //获取被邀请的房间数据
    void requestGetInviteRoomData();

    //获取在线用户列表
    void requestGetGroupMembersList(String groupId);

    //邀请用户上麦
    void requestAddInviteUserOrGirl(String userId, int onWheatPos);

    //男方回答是否接受邀请上麦
    void requestUserApplyUserOrGirl(int onWheatPos, boolean isAgree);

    void requestLeftVideoPayUserOrGirl();

    /**
     * The overload below takes an extra showpopview flag; the three shared parameters are the
     * same.
     */
    void requestAddApplyUserOrGirl(String groupId, String masterId, String extParam);

    void requestAddApplyUserOrGirl(String groupId, String masterId, String extParam, boolean showpopview);

    //拒绝邀请上麦
    void requestDisAgreeOnVideoUserOrGirl();

    void requestAgreeOnVideoUserOrGirl(boolean isAgree, int onWheatPos);


    //赠送礼物或者点赞
    void requestGiveOnLike(String userId, String masterId, String type);

    //踢出房间
    void requestKitOutUser(String reqUserName, int kitOut);

    //获取麦序
    void getWheatList(String memberId, PartyWheatListImp wheatListImp);

    //更新麦序
    void updateWheatList(String realId, String wheatData, PartyWheatUpdateImp mWheatUpdateImp);
}
