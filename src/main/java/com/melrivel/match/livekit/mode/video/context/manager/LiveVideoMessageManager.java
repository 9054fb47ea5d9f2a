/*
 * Builds CallMsgCmdBean commands for the video room and sends them as Gson JSON, either to the
 * whole channel or straight to one user. Some methods also show the message on the local screen,
 * or return it to the caller. createMsg fills the common fields, then sendChannel or sendToUser
 * adds a time-based message id just before sending. Some methods take the channel from the bound
 * data context and others from an argument; without bindDataContext the context-based ones use an
 * empty channel name.
 */
package com.melrivel.match.livekit.mode.video.context.manager;

import android.content.Context;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.impview.LiveImpViewCommonProtocol;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

/**
 * 视频房间(相亲、专属)的频道消息：构建 CallMsgCmdBean，发往频道(messageChannelSend)或单个用户(messageInstantSend)。
 * 发送人字段取自 UserStorage 中的当前用户。
 */
public class LiveVideoMessageManager<C extends LiveBaseDataContext> implements LiveBaseProtocol<LiveVideoMessageManager, C> {

    /**
     * Set only by bindDataContext and may be null. In that case channelName() returns an empty
     * string, showLocal does nothing and pushReRobMsg sends nothing.
     */
    private C dataContext;

    public C getDataContext() {
        return dataContext;
    }

    @Override
    public LiveVideoMessageManager bindDataContext(C dataContext, Context context) {
        // Returns this so binding can be chained onto construction.
        this.dataContext = dataContext;
        return this;
    }

    /**
     * 当前用户作为发送人的消息
     */
    private CallMsgCmdBean createMsg(int type) {
        // Only the common fields are filled; each public method adds target, text, extra, VIP or
        // guard data on top. The message id is left for the send step.
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(type);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        return object;
    }

    private String channelName() {
        // A missing context or missing channel name gives an empty string rather than null.
        if (dataContext == null || dataContext.channelName == null) {
            return "";
        }
        return dataContext.channelName;
    }

    private void sendChannel(String channelName, CallMsgCmdBean object) {
        // The id is the send time in milliseconds and replaces any earlier value, so a bean that
        // is sent again gets a fresh id.
        object.setMessageId(String.valueOf(System.currentTimeMillis()));
        CallWorkService.getInstance().messageChannelSend(channelName, new Gson().toJson(object), 0);
    }

    private void sendToUser(String userId, CallMsgCmdBean object) {
        // A null or empty user id sends nothing, so callers with no master or target id fail
        // quietly.
        if (userId == null || userId.length() == 0) {
            return;
        }
        // Direct messages also carry the context's channel name, or an empty string when no
        // context is bound.
        object.setCallChannel(channelName());
        object.setMessageId(String.valueOf(System.currentTimeMillis()));
        CallWorkService.getInstance().messageInstantSend(userId, new Gson().toJson(object), 0);
    }

    private void showLocal(CallMsgCmdBean object) {
        // Only views that implement LiveImpViewCommonProtocol can show channel messages; with any
        // other view the message is sent but not shown here.
        if (dataContext != null && dataContext.getImpView() instanceof LiveImpViewCommonProtocol) {
            ((LiveImpViewCommonProtocol) dataContext.getImpView()).impViewAddChannelMsg(object);
        }
    }

    /**
     * 进入房间消息，只在本地公屏显示，发送人字段取自参数
     */
    public CallMsgCmdBean joinRoomMsg(String userId, String nickName, String head, String area, int age) {
        // createMsg is not used because it would fill in the current user. The result never goes
        // through a send method, so it has no message id.
        CallMsgCmdBean roomCmdObj = new CallMsgCmdBean();
        roomCmdObj.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        roomCmdObj.setType(VideoMessageType.VIDEO_MSG_JUMP);
        roomCmdObj.setUserId(userId);
        roomCmdObj.setSendAge(age);
        roomCmdObj.setSendArea(area);
        roomCmdObj.setMessage("进入相亲房间");
        roomCmdObj.setUserName(nickName);
        roomCmdObj.setUserHead(head);
        return roomCmdObj;
    }

    /**
     * 红娘欢迎进房的男用户：发往频道，并在自己公屏显示
     */
    public void welComeRoomMsg(Context context, String userId, String nickName, String head, boolean hasWheatUser, boolean hasWheatGirl) {
        // targetId and all three reply fields name the welcomed user.
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_WELCOME);
        object.setTargetId(userId);
        object.setReplyUserId(userId);
        object.setReplyUserName(nickName);
        object.setReplyUserHead(head);
        String welcome = "欢迎" + nickName + "来到相亲房间";
        // With no male guest, the apply invitation is added. With a male guest but no female
        // guest, the waiting text is added. With both, the welcome stands alone.
        if (!hasWheatUser) {
            welcome = welcome + "，男嘉宾位置空着，快来申请上麦吧";
        } else if (!hasWheatGirl) {
            welcome = welcome + "，女嘉宾马上就来";
        }
        object.setMessage(welcome);
        // Sent to the channel first, then added to the sender's own screen through showLocal.
        sendChannel(channelName(), object);
        showLocal(object);
    }

    /**
     * 自己上麦的公屏消息，发往频道，返回给调用者在本地显示
     */
    public CallMsgCmdBean onUserWheatMsg(String channelName, VipStatusBean.Data vipBean, MatchGuardBean guardBean) {
        // The channel comes from the argument, not the context, and the returned bean already
        // carries its message id.
        CallMsgCmdBean object = createMsg(33);
        object.setMessage("上麦了");
        object.setVipBean(vipBean);
        object.setGuardBean(guardBean);
        sendChannel(channelName, object);
        return object;
    }

    /**
     * 通知红娘刷新申请人数
     */
    public void onMessageToMatchNotifiUpdateNum(String masterUserId) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_UPDATE_NUM);
        object.setTargetId(masterUserId);
        sendToUser(masterUserId, object);
    }

    /**
     * 礼物列表更新，通知房间里的人重新下载礼物
     */
    public void onSendUpdateGiftMsg(String channelName) {
        CallMsgCmdBean object = createMsg(303);
        sendChannel(channelName, object);
    }

    public void pushMatchGuardianData(String channelName, MatchSortListBean listBean) {
        pushGuardianData(channelName, listBean, VideoMessageType.VIDEO_MSG_MATCH_GUARDIAN);
    }

    public void pushGirlGuardianData(String channelName, MatchSortListBean listBean) {
        pushGuardianData(channelName, listBean, VideoMessageType.VIDEO_MSG_GIRL_GUARDIAN);
    }

    public void pushUserGuardianData(String channelName, MatchSortListBean listBean) {
        pushGuardianData(channelName, listBean, VideoMessageType.VIDEO_MSG_USER_GUARDIAN);
    }

    /**
     * The ranking list is serialized into extra as JSON; the three public wrappers differ only in
     * the message type.
     */
    private void pushGuardianData(String channelName, MatchSortListBean listBean, int type) {
        CallMsgCmdBean object = createMsg(type);
        object.setExtra(new Gson().toJson(listBean));
        sendChannel(channelName, object);
    }

    /**
     * 自己的守护信息(类型19，守护放在 extra 中)
     */
    public void onMessageToRefreshUserGuard(MatchGuardBean matchGuardBean) {
        CallMsgCmdBean object = createMsg(19);
        object.setExtra(new Gson().toJson(matchGuardBean));
        sendChannel(channelName(), object);
    }

    /**
     * 自己的VIP信息(类型20)
     */
    public void onMessageToRefreshUserVip(VipStatusBean.Data vipBean) {
        CallMsgCmdBean object = createMsg(20);
        object.setVipBean(vipBean);
        sendChannel(channelName(), object);
    }

    /**
     * 男用户抢男嘉宾麦位，发给红娘
     */
    public void manRobMsg(String masterUserId, VipStatusBean.Data vipBean) {
        // VIP data is attached only to the man's request; girlRobMsg sends none. An empty master
        // id sends nothing.
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_ROB_MAN_WHEAT);
        object.setTargetId(masterUserId);
        object.setVipBean(vipBean);
        object.setMessage("抢麦");
        LiveLog.W(getClass(), "发送抢男嘉宾麦位：" + masterUserId);
        sendToUser(masterUserId, object);
    }

    /**
     * 女用户抢女嘉宾麦位，发给红娘
     */
    public void girlRobMsg(String masterUserId) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_ROB_GIRL_WHEAT);
        object.setTargetId(masterUserId);
        object.setMessage("抢麦");
        LiveLog.W(getClass(), "发送抢女嘉宾麦位：" + masterUserId);
        sendToUser(masterUserId, object);
    }

    /**
     * 重连后重新抢麦，发给红娘
     */
    public void pushReRobMsg(String channelName) {
        // The sender's own id picks the type: an id starting with user_ sends the man's re-rob
        // type, and any other id sends the girl's.
        boolean isMan = UserStorage.getInstance().getRongYunUserId().startsWith("user_");
        CallMsgCmdBean object = createMsg(isMan ? VideoMessageType.VIDEO_MSG_RE_ROB_MAN_WHEAT : VideoMessageType.VIDEO_MSG_RE_ROB_GIRL_WHEAT);
        // With no bound context the master id is empty, so sendToUser returns without sending.
        String masterId = dataContext == null ? "" : dataContext.getMasterUserId();
        object.setTargetId(masterId);
        object.setCallChannel(channelName);
        if (dataContext != null) {
            object.setVipBean(dataContext.getVipInfo());
        }
        sendToUser(masterId, object);
    }

    /**
     * 红娘同意抢麦，通知对方上麦
     */
    public void onMessageToRealonWheat(String userId, boolean isAgain) {
        // isAgain picks the re-rob approval type instead of the first-time one; agree is true
        // either way.
        CallMsgCmdBean object = createMsg(isAgain ? VideoMessageType.VIDEO_MSG_RE_REALON_WHEAT : VideoMessageType.VIDEO_MSG_REALON_WHEAT);
        object.setTargetId(userId);
        object.setAgree(true);
        sendToUser(userId, object);
    }

    /**
     * 红娘拒绝抢麦(麦位已有人)
     */
    public void onMessageToRefuseWheat(String userId, boolean isAgain) {
        // The same isAgain choice as the approval, but with agree false and fixed seat-taken text.
        CallMsgCmdBean object = createMsg(isAgain ? VideoMessageType.VIDEO_MSG_RE_REFUSE_WHEAT : VideoMessageType.VIDEO_MSG_REFUSE_WHEAT);
        object.setTargetId(userId);
        object.setAgree(false);
        object.setMessage("麦位已有人");
        sendToUser(userId, object);
    }

    /**
     * 禁言(类型17)，发给被禁言的人
     */
    public void onMessageToBand(String userId) {
        CallMsgCmdBean object = createMsg(17);
        object.setTargetId(userId);
        sendToUser(userId, object);
    }

    /**
     * 解除禁言(类型18)
     */
    public void onMessageToCancelBand(String userId) {
        CallMsgCmdBean object = createMsg(18);
        object.setTargetId(userId);
        sendToUser(userId, object);
    }

    /**
     * 下麦，发往频道，由 targetId 指定的人下麦
     */
    public void onMessageToDownWheat(String userId) {
        // Goes to the whole channel with the target named in targetId. onNewMessageToDownWheat
        // sends only to the target.
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_DOWN_WHEAT);
        object.setTargetId(userId);
        sendChannel(channelName(), object);
    }

    /**
     * 下麦，直接发给要下麦的人
     */
    public void onNewMessageToDownWheat(String userId) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_NEW_DOWN_WHEAT);
        object.setTargetId(userId);
        sendToUser(userId, object);
    }

    /**
     * 踢人，发往频道；extra 为踢人类型(0下麦 1移出房间)
     */
    public void onMessageToKicked(String userId, int type) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_KICKED);
        object.setTargetId(userId);
        // The kick type travels as a decimal string in extra, e.g. 1 becomes "1".
        object.setExtra(String.valueOf(type));
        sendChannel(channelName(), object);
    }

    /**
     * 踢人，直接发给被踢的人
     */
    public void onNewMessageToKicked(String userId, int type) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_NEW_MSG_KICKED);
        object.setTargetId(userId);
        object.setExtra(String.valueOf(type));
        sendToUser(userId, object);
    }

    /**
     * 付费邀请上麦，targetIds 可以是逗号分隔的多个id
     */
    public void sendMoreInvitationMsg(String channelName, String targetIds) {
        sendInvitation(channelName, targetIds, false);
    }

    /**
     * 免费邀请上麦
     */
    public void sendMoreFreeInvitationMsg(String channelName, String targetIds) {
        sendInvitation(channelName, targetIds, true);
    }

    /**
     * 邀请发往频道，targetId 为逗号分隔的被邀请人 id(可不带 user_/girl_ 前缀)，收到的人自己判断是否被邀请
     */
    private void sendInvitation(String channelName, String targetIds, boolean isFree) {
        // A null or empty target list sends nothing.
        if (targetIds == null || targetIds.length() == 0) {
            return;
        }
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_ON_WHEAT);
        // All invitees share one channel message, and agree carries whether the invitation is
        // free.
        object.setTargetId(targetIds);
        object.setCallChannel(channelName);
        object.setAgree(isFree);
        object.setMessage("邀请上麦");
        sendChannel(channelName, object);
    }

    /**
     * 邀请消息的 targetId 中是否有 userId(带或不带前缀)
     */
    public static boolean isInvited(String targetIds, String userId) {
        // A null target list or a null user id counts as not invited.
        if (targetIds == null || userId == null) {
            return false;
        }
        // The first five characters are dropped from any id longer than five, whatever they are.
        // For example, userId user_123 gives 123, so targets "45, 123" match once " 123" is
        // trimmed. An id of five characters or fewer is compared whole.
        String shortId = userId.length() > 5 ? userId.substring(5) : userId;
        for (String id : targetIds.split(",")) {
            String target = id.trim();
            if (target.equals(userId) || target.equals(shortId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点赞消息(类型16)：发往频道并返回
     */
    public CallMsgCmdBean pushZanMsg(String channelName, GiftSendBean giftBean, VipStatusBean.Data vipBean, MatchGuardBean guardBean) {
        CallMsgCmdBean object = createMsg(16);
        object.setVipBean(vipBean);
        object.setGuardBean(guardBean);
        // The gift is serialized into extra, and the same bean is both sent to the channel and
        // returned to the caller.
        object.setExtra(new Gson().toJson(giftBean));
        sendChannel(channelName, object);
        return object;
    }

    /**
     * 礼物消息(类型7)：发往频道并返回
     */
    public CallMsgCmdBean pushGiftMsg(String channelName, GiftSendBean giftBean, MatchGuardBean guardBean, VipStatusBean.Data vipBean) {
        CallMsgCmdBean object = createMsg(7);
        object.setVipBean(vipBean);
        object.setGuardBean(guardBean);
        object.setExtra(new Gson().toJson(giftBean));
        sendChannel(channelName, object);
        return object;
    }

    /**
     * 加入群组消息(类型29)：发往频道并返回
     */
    public CallMsgCmdBean pushContentMsg(String content, MatchGuardBean guardBean, String channelName, VipStatusBean.Data vipBean) {
        CallMsgCmdBean object = createMsg(29);
        object.setMessage(content);
        object.setGuardBean(guardBean);
        object.setVipBean(vipBean);
        sendChannel(channelName, object);
        return object;
    }

    /**
     * 加入群组消息，extra 标记加入的是否为红娘群
     */
    public CallMsgCmdBean pushGroupContentMsg(String content, MatchGuardBean guardBean, String channelName, VipStatusBean.Data vipBean, boolean isMasterGroup) {
        CallMsgCmdBean object = createMsg(29);
        object.setMessage(content);
        object.setGuardBean(guardBean);
        object.setVipBean(vipBean);
        // extra is "1" for the master group and "0" otherwise. pushContentMsg sends the same type
        // with no extra.
        object.setExtra(isMasterGroup ? "1" : "0");
        sendChannel(channelName, object);
        return object;
    }

    /**
     * 专属房红娘把已计时长同步给男嘉宾(秒)
     */
    public void exclusiveTime(String userId, long time) {
        CallMsgCmdBean object = createMsg(VideoMessageType.VIDEO_MSG_EXCLUSIVE_TIME);
        object.setTargetId(userId);
        // The duration goes as a decimal string in extra, e.g. 90 seconds becomes "90".
        object.setExtra(String.valueOf(time));
        sendToUser(userId, object);
    }
}
