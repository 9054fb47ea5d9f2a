/*
 * Builds the CallMsgCmdBean command messages exchanged in the voice room, one method per command.
 * Each builder sets a type code, mostly from AudioMessageType and in places a bare number, and all
 * but pushContentMsg stamp the app version code. Builders aimed at another user put that user in
 * targetId and read the sender's id, nickname and avatar from UserStorage, while the join and
 * apply builders take the sender fields from their arguments. Most builders only return the bean,
 * but pushZanMsg and pushAudioGuardianData serialize it with Gson and send it themselves through
 * CallWorkService.
 */
package com.melrivel.match.livekit.mode.audio.context.manager;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.google.gson.Gson;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livekit.mode.audio.cmd.AudioMessageType;

public class LiveAudioMessageManager {

    /**
     * Announces the sender's entry into the channel. Identity, age and area all come from the
     * arguments rather than UserStorage, and this is the only builder that sets sender age and
     * area. It carries no target id.
     */
    public CallMsgCmdBean onJoinRoomMsg(String userId, String NickName, String head, String area, int age) {
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(AudioMessageType.AUDIO_MSG_JUMP);
        roomCmdObj.setUserId(userId);
        roomCmdObj.setSendAge(age);
        roomCmdObj.setSendArea(area);
        roomCmdObj.setMessage("加入频道");
        roomCmdObj.setUserName(NickName);
        roomCmdObj.setUserHead(head);
        return roomCmdObj;
    }

    /**
     * 申请上麦
     */
    public CallMsgCmdBean onApplyWheatRoomMsg(String userId, String NickName, String head) {
        // The sender fields come from the arguments and no target id is set, so the userId field
        // identifies the applicant.
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(AudioMessageType.AUDIO_MSG_APPLAY);
        roomCmdObj.setUserId(userId);
        roomCmdObj.setMessage("申请上麦");
        roomCmdObj.setUserName(NickName);
        roomCmdObj.setUserHead(head);
        return roomCmdObj;
    }

    /**
     * 申请上麦失败
     */
    public CallMsgCmdBean onApplyFailWheatRoomMsg(String userId, String NickName, String head) {
        // Mirrors onApplyWheatRoomMsg field for field, differing only in type code and message
        // text.
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(AudioMessageType.AUDIO_MSG_APPLAY_FAIL);
        roomCmdObj.setUserId(userId);
        roomCmdObj.setMessage("申请上麦失败");
        roomCmdObj.setUserName(NickName);
        roomCmdObj.setUserHead(head);
        return roomCmdObj;
    }

    /**
     * 发送上麦邀请
     */
    public CallMsgCmdBean onSendOnWheatMsg(String userId) {
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(AudioMessageType.AUDIO_MSG_ON_WHEAT);
        // The invitee goes in targetId, while userId, name and head describe the current user,
        // read fresh from UserStorage on every call.
        roomCmdObj.setTargetId(userId);
        roomCmdObj.setUserId(UserStorage.getInstance().getRongYunUserId());
        roomCmdObj.setUserName(UserStorage.getInstance().getNickName());
        roomCmdObj.setUserHead(UserStorage.getInstance().getHeaderImg());
        roomCmdObj.setMessage("邀请上麦");
        return roomCmdObj;
    }

    /**
     * 踢出
     */
    public CallMsgCmdBean onSendKitOutMsg(String userId) {
        // Has the same sender and target layout as the invite; only the type code and message text
        // differ.
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(AudioMessageType.AUDIO_MSG_KICKED);
        roomCmdObj.setTargetId(userId);
        roomCmdObj.setUserId(UserStorage.getInstance().getRongYunUserId());
        roomCmdObj.setUserName(UserStorage.getInstance().getNickName());
        roomCmdObj.setUserHead(UserStorage.getInstance().getHeaderImg());
        roomCmdObj.setMessage("踢出");
        return roomCmdObj;
    }

    /**
     * 发送捆绑房管信息
     */
    public CallMsgCmdBean onMessageToBand(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // Bare type 17, and 18 in the cancel variant below, are not among the AudioMessageType
        // constants and do not collide with any of them. Apart from that code, the two builders
        // are identical.
        object.setType(17);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 发送取消捆绑房管信息
     */
    public CallMsgCmdBean onMessageToCancelBand(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(18);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 踢下麦
     */
    public CallMsgCmdBean onMessageToDownWheat(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // Unlike the invite and kick builders, this one sets no message text.
        object.setType(AudioMessageType.AUIDO_MSG_DOWN_WHEAT);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * The gift payload travels as Gson JSON in extra, while the guard info is attached as an
     * object. The bean is only built here, not sent.
     */
    public CallMsgCmdBean pushGiftMsg(String targetId, GiftSendBean giftBean, MatchGuardBean guardBean){
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setGuardBean(guardBean);
        object.setType(7);
        Gson gson = new Gson();
        object.setExtra(gson.toJson(giftBean));
        return object;
    }

    /**
     * The string is stored in message exactly as passed, under type 29, together with the guard
     * info. No Gson conversion happens here.
     */
    public CallMsgCmdBean pushContentMsg(String gsonm, MatchGuardBean guardBean){
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setUserId(UserStorage.getInstance().getRongYunUserId());
        roomCmdObj.setType(29);
        roomCmdObj.setUserName(UserStorage.getInstance().getNickName());
        roomCmdObj.setUserHead(UserStorage.getInstance().getHeaderImg());
        roomCmdObj.setMessage(gsonm);
        roomCmdObj.setGuardBean(guardBean);
        return roomCmdObj;
    }

    /**
     * Type 19 serializes the guard bean into extra, whereas pushGiftMsg attaches its guard bean
     * directly as an object.
     */
    public CallMsgCmdBean onMessageToRefreshUserGuard(MatchGuardBean matchGuardBean) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(19);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        Gson gson = new Gson();
        object.setExtra(gson.toJson(matchGuardBean));
        return object;
    }



    /**
     * Type 20 carries the VIP data as an object field rather than as JSON in extra.
     */
    public CallMsgCmdBean onMessageToRefreshUserVip(VipStatusBean.Data vipBean) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(20);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        object.setVipBean(vipBean);
        return object;
    }

    /**
     * 抢麦
     */
    public CallMsgCmdBean onMessageToRob() {
        // Has no target id, so the message names only the sender.
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_ROB_WHEAT);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }


    /**
     * 上麦
     */
    public CallMsgCmdBean onMessageToRealonWheat(String userId) {
        // This builder, onMessageToRefuseWheat and the four mute builders below share one layout
        // (current user as sender, the argument as targetId, no message text) and differ only in
        // type code.
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_REALON_WHEAT);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }


    /**
     * 拒绝上麦
     */
    public CallMsgCmdBean onMessageToRefuseWheat(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_REFUSE_WHEAT);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 状态设置禁麦
     */
    public CallMsgCmdBean onMessageToOpenMuteVoice(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_ON_MUTE);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 取消禁麦
     */
    public CallMsgCmdBean onMessageToOffMuteVoice(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_OFF_MUTE);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 设置禁麦信息给自己
     */
    public CallMsgCmdBean onMessageToOpenMuteVoiceMySelf(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // The to-me codes 0x73 and 0x74 are distinct from the plain mute pair 0x71 and 0x72, so
        // the two pairs stay distinguishable even though their fields are identical.
        object.setType(AudioMessageType.AUDIO_MSG_ON_MUTE_TO_ME);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * 取消禁麦信息给自己
     */
    public CallMsgCmdBean onMessageToOffMuteVoiceMySelf(String userId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(AudioMessageType.AUDIO_MSG_OFF_MUTE_TO_ME);
        object.setTargetId(userId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    /**
     * Builds and immediately sends: the whole bean is serialized with Gson and passed to
     * messageChannelSend for targetId with flag 1, then returned. Because the returned bean has
     * already gone out, sending it again would deliver a second copy.
     */
    public CallMsgCmdBean pushZanMsg(String targetId, GiftSendBean giftBean, VipStatusBean.Data vipBean, MatchGuardBean guardBean){
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setVipBean(vipBean);
        object.setGuardBean(guardBean);
        object.setType(16);
        // The gift is turned into JSON before the outer bean is serialized, so extra ends up as a
        // JSON string nested inside the JSON message.
        object.setExtra(new Gson().toJson(giftBean));
        CallWorkService.getInstance().messageChannelSend(targetId,new Gson().toJson(object), 1);
        return object;
    }

    /**
     * Sends and returns nothing. As in pushZanMsg, the list bean is nested as a JSON string in
     * extra, and the whole bean is serialized again for messageChannelSend.
     */
    public void pushAudioGuardianData(String targetId, MatchSortListBean listBean) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setType(AudioMessageType.AUDIO_MSG_GUDIAN_DATA);
        object.setExtra(new Gson().toJson(listBean));
        CallWorkService.getInstance().messageChannelSend(targetId,new Gson().toJson(object), 1);
    }

    /**
     * Type 303 carries only the sender fields, with no target or payload.
     */
    public CallMsgCmdBean onSendUpdateGiftMsg() {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(303);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }
}
