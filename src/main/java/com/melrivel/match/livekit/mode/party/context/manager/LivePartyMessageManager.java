/*
 * Builds CallMsgCmdBean commands stamped with the app version and the local user's id, nickname
 * and avatar, then sends them as Gson JSON through CallWorkService. Seat grants and error-down
 * notices go point-to-point to the target user via messageInstantSend. Mute and unmute are sent to
 * the whole channel via messageChannelSend, with the affected user carried in targetId.
 */
package com.melrivel.match.livekit.mode.party.context.manager;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMessageManager;

/**
 * 交友房消息：在视频房消息的基础上，上麦通知带麦位，另有静音和麦位异常下麦
 */
public class LivePartyMessageManager extends LiveVideoMessageManager<LivePartyContext> {

    private CallMsgCmdBean createPartyMsg(int type, String targetId) {
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(type);
        object.setTargetId(targetId);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        // The message id is the send time in milliseconds, so two messages built in the same
        // millisecond share an id.
        object.setMessageId(String.valueOf(System.currentTimeMillis()));
        return object;
    }

    /**
     * 红娘同意抢麦，extra 为分配的麦位(0-5)
     */
    public void onMessageToRealonWheat(String userId, int position, boolean isAgain) {
        // isAgain selects the repeat variant of the grant message type.
        CallMsgCmdBean object = createPartyMsg(isAgain ? VideoMessageType.VIDEO_MSG_RE_REALON_WHEAT : VideoMessageType.VIDEO_MSG_REALON_WHEAT, userId);
        object.setAgree(true);
        object.setExtra(String.valueOf(position));
        // The channel name is attached only when a data context is bound; otherwise the message
        // carries none.
        if (getDataContext() != null) {
            object.setCallChannel(getDataContext().channelName);
        }
        CallWorkService.getInstance().messageInstantSend(userId, new Gson().toJson(object), 0);
    }

    /**
     * 麦位异常，通知对方下麦
     */
    public void onNewMessageToErrorDownWheat(String userId) {
        CallMsgCmdBean object = createPartyMsg(VideoMessageType.VIDEO_MSG_ROB_ERROR_DOWN, userId);
        CallWorkService.getInstance().messageInstantSend(userId, new Gson().toJson(object), 0);
    }

    /**
     * 红娘把麦上的人静音
     */
    public void sendMessageToOpenMuteVoice(String channelName, String userId) {
        CallMsgCmdBean object = createPartyMsg(VideoMessageType.VIDEO_MSG_ON_MUTE, userId);
        CallWorkService.getInstance().messageChannelSend(channelName, new Gson().toJson(object), 0);
    }

    /**
     * 红娘取消麦上的人静音
     */
    public void sendMessageToOffMuteVoice(String channelName, String userId) {
        CallMsgCmdBean object = createPartyMsg(VideoMessageType.VIDEO_MSG_OFF_MUTE, userId);
        CallWorkService.getInstance().messageChannelSend(channelName, new Gson().toJson(object), 0);
    }
}
