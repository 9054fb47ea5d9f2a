/*
 * Keeps process-wide call state in one lazily created singleton: a time record, the disconnect
 * reason, whether this user is the inviter, and the channel type. CallAdapterContext resets the
 * time and reason at the end of each session. pushCallMessage builds a CallNewInviteMessage from
 * the session and the channel type, then sends it once per session as a private message through
 * RongIM.
 */
package com.melrivel.calllib.adapter.context.manager;

import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.message.CallNewInviteMessage;
import com.melrivel.calllib.config.CallEnums;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class CallSingleManager {

    /**
     * Created lazily by getInstance; nothing in this class resets it.
     */
    private static CallSingleManager instance;
    //拨打状态时间记录
    private long timeDifference;
    //挂断原因
    private CallEnums.CallDisconnectedReason mDisconnectedReason = CallEnums.CallDisconnectedReason.DEFULTS;
    //当前用户是否为邀请方
    private boolean isInviter;
    //通话类型 单聊/随机
    private CallEnums.CallChannelType mCallChannelType;

    /**
     * Locking on the class means concurrent first calls create only one instance.
     */
    public static CallSingleManager getInstance() {
        synchronized (CallSingleManager.class) {
            if (instance == null) {
                instance = new CallSingleManager();
            }
        }
        return instance;
    }


    public long getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    public CallEnums.CallDisconnectedReason getDisconnectedReason() {
        return mDisconnectedReason;
    }

    public void setDisconnectedReason(CallEnums.CallDisconnectedReason disconnectedReason) {
        this.mDisconnectedReason = disconnectedReason;
    }

    public boolean isInviter() {
        return isInviter;
    }

    public void setInviter(boolean inviter) {
        isInviter = inviter;
    }

    public CallEnums.CallChannelType getCallChannelType() {
        return mCallChannelType;
    }

    public void setCallChannelType(CallEnums.CallChannelType callChannelType) {
        this.mCallChannelType = callChannelType;
    }


    /**
     * Checks and sets the session's push flag before sending, so later calls for the same session
     * do nothing. The flag stays set even if the send fails, so there is no retry.
     * mCallChannelType must be set beforehand, because a switch on a null enum throws
     * NullPointerException.
     */
    public void pushCallMessage(CallSession mCallSession) {
        if (!mCallSession.isPushSingleNotification()) {
            mCallSession.setPushSingleNotification(true);
            CallNewInviteMessage messageContent = new CallNewInviteMessage();
            messageContent.setCallChannelType(mCallChannelType);
            messageContent.setMediaType(mCallSession.getMediaType());
            // Attaches the sender's profile only when the RongIM user cache already has it.
            UserInfo user = RongContext.getInstance().getUserInfoFromCache(mCallSession.getSelfUserTid());
            if (user != null) {
                messageContent.setUserInfo(user);
            }
            // Fallback name used when the cache has no entry or the entry has no name.
            String userName = "某人";
            if (user != null && user.getName() != null) {
                userName = user.getName();
            }
            // Any channel type not handled by the switch leaves this empty, and the text ends with
            // no call type.
            String callTypeString = "";
            switch (mCallChannelType) {
                case CHANNEL_RANDOM_VIDEO:
                    callTypeString = "随机视频通话";
                    break;
                case CHANNEL_RANDOM_AUDIO:
                    callTypeString = "随机语音通话";
                    break;
                case CHANNEL_VIDEO:
                    callTypeString = "视频通话";
                    break;
                case CHANNEL_AUDIO:
                    callTypeString = "语音通话";
                    break;
            }
            // For a cached name N and CHANNEL_AUDIO this gives N + "向您发起语音通话".
            String localStr = userName + "向您发起" + callTypeString;
            // Addressed to the target user in a private conversation; the UId is set to this
            // user's id, and the same text is stored in the extra field.
            Message message = Message.obtain(mCallSession.getTargetTid(), Conversation.ConversationType.PRIVATE, messageContent);
            message.setUId(mCallSession.getSelfUserTid());
            message.setExtra(localStr);
            // The text is passed as both push content and push data. The callbacks are empty, so
            // the send result is ignored.
            RongIM.getInstance().sendMessage(message, localStr, localStr, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {
                }
            });

        }
    }
}
