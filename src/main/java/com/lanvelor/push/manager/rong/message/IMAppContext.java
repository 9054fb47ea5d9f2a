/*
 * Binds the app to the RongIM SDK as one shared listener for incoming messages, conversation-list
 * touches, user and group info lookups and connection status changes. It also subscribes to tagged
 * EventBus events. init creates the single instance, and its constructor registers that instance
 * with RongIM and EventBus; getInstance hands it out afterwards. onReceived routes each message by
 * content type to managers, EventBus posts or local call records. It then decides the boolean
 * handed back to RongIM from the conversation type, code-review mode and the stored SET_AUDIO
 * setting. Call invites queue a delayed call-record insert on a main-looper Handler, and a
 * CallJoinEvent cancels it.
 */
package com.lanvelor.push.manager.rong.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.google.gson.Gson;
import com.lanvelor.account.AccountManager;
import com.lanvelor.push.manager.rong.RongMatchLiveNotificationManager;
import com.lanvelor.push.manager.rong.RongMessageManager;
import com.lanvelor.push.manager.rong.event.CallRechargeMessageEvent;
import com.lanvelor.widget.RomoteUploadLogUtil;
import com.garsatix.manager.im.datamanager.group.GroupAsynDataUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.message.CallRechargeMessage;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.im.message.GroupAlertMessage;
import com.garsatix.manager.im.message.GroupRemoveMessage;
import com.garsatix.manager.im.message.ImgTemplateMessage;
import com.garsatix.manager.im.message.LogMessage;
import com.garsatix.manager.im.message.MatchAlertMessage;
import com.garsatix.manager.im.message.MatchMakerMessage;
import com.garsatix.manager.im.message.MatchMakerReplyMessage;
import com.garsatix.manager.im.message.MatchMessage;
import com.garsatix.manager.im.message.MatchRecommendMessage;
import com.garsatix.manager.im.message.RecentVisitorMessage;
import com.garsatix.manager.im.message.TemplateMessage;
import com.garsatix.manager.im.message.UpdateGiftMessage;
import com.garsatix.manager.im.message.VipMessage;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.event.CallGiftEvent;
import com.melrivel.callkit.base.event.CallJoinEvent;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMLoginManager;
import com.melrivel.calllib.bean.message.CallNewInviteMessage;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupMessageBean;
import com.melrivel.common.event.IMKickoutEvent;
import com.melrivel.common.event.LoginOutBySexEvent;
import com.melrivel.common.event.MatchAlertEvent;
import com.melrivel.common.event.MatchUpdateGiftEvent;
import com.melrivel.common.event.RtmKickoutEvent;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.conversation.manager.ChatMakerManger;
import com.melrivel.conversation.provider.GroupRemoveItemProvider;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchMessageBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IMAppContext implements RongIM.ConversationListBehaviorListener, RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIMClient.ConnectionStatusListener {

    /**
     * Set once by init and read through getInstance; it stays null until init has run.
     */
    private static IMAppContext mRongCloudInstance;
    private Context mContext;
    /**
     * Built lazily by getRomoteUploadLogUtil, so reach it only through that getter.
     */
    private RomoteUploadLogUtil romoteUploadLogUtil;
    /**
     * Holds only the delayed call-record tasks queued by saveCallData; callJoin clears everything
     * queued on it.
     */
    private Handler saveHandler;

    public RomoteUploadLogUtil getRomoteUploadLogUtil() {
        if (romoteUploadLogUtil==null){
            romoteUploadLogUtil=new RomoteUploadLogUtil();
        }
        return romoteUploadLogUtil;
    }

    /**
     * Created lazily on the main looper, so the delayed call-record runnable always runs on the
     * main thread.
     */
    public Handler getSaveHandler(){
        if(saveHandler==null){
            saveHandler=new Handler(Looper.getMainLooper());
        }
        return  saveHandler;
    }

    public IMAppContext(Context context){
      mContext=context;
        this.initListener();
        IMUserCacheManager.init();
        //注册事件管理器
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        // Double-checked lock: the outer test skips locking after the first call, and the inner
        // test stops two racing threads from each building an instance. A later call with a
        // different context is ignored and keeps the first instance.
        if (mRongCloudInstance == null)
            synchronized (IMAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new IMAppContext(context);
                }
            }
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static IMAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 获取 context。
     *
     * @return Context。
     */
    public Context getContext() {
        return mContext;
    }


    /**
     * 初始化事件监听
     */
    public void initListener() {
        // 设置会话列表界面操作的监听器。
        RongIM.setConversationListBehaviorListener(this);
        // 设置连接状态的监听器。
        RongIM.setConnectionStatusListener(this);
        // 设置用户信息提供者。
        RongIM.setUserInfoProvider(this, true);
        // 设置群组信息提供者。
        RongIM.setGroupInfoProvider(this, true);
        // 设置接收消息监听器。
        this.setInputProvider();
        // 设置已读回执会话类型。
        this.setReadReceiptConversationType();
        // 显示新消息和未读消息提示图标
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }

    /**
     * 开启已读回执的会话类型
     */
    private void setReadReceiptConversationType() {
        // Read receipts are switched on for private chats only; group and other conversation types
        // are left out of this one-element array.
        Conversation.ConversationType[] chatTypes = new Conversation.ConversationType[1];
        chatTypes[0] = Conversation.ConversationType.PRIVATE;
        RongIM.getInstance().setReadReceiptConversationTypeList(chatTypes);
    }

    /**
     * 设置接收消息监听器。
     */
    private void setInputProvider() {
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        // Returning false means this listener does not consume the portrait tap.
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        // Group portrait long presses are consumed with no action of their own; every other
        // conversation type returns false.
        return conversationType == Conversation.ConversationType.GROUP;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        // Only group rows get the custom pin/remove dialog and are reported as consumed; private
        // and other rows fall through with false.
        if ((uiConversation.getConversationType()== Conversation.ConversationType.GROUP)){
            IMAppContextLongClick.buildMultiDialog(uiConversation);
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // isNotification starts true and is cleared by branches that carry data or system
        // messages. isVoice is the value returned at the end for non-group chats, and it stays
        // false unless the SET_AUDIO check runs.
        boolean isNotification=true;
        boolean isVoice=false;
        MessageContent messageContent = message.getContent();
        // The empty branches (MatchRecommend, Template, Vip, Image) do nothing specific to their
        // type, but they still reach the reconnect check and the sound decision below with
        // isNotification true.
        if (messageContent instanceof MatchRecommendMessage) {

        }else if (messageContent instanceof TemplateMessage) {

        }else if (messageContent instanceof ImgTemplateMessage) {
            //处理发图模板的图片
            RongMessageManager.updateImgTemplateMsg(message);
        }else if (messageContent instanceof VipMessage) {

        }else if (messageContent instanceof ContactNotificationMessage) {
            //好友添加的消息
            return true;
        }else if (messageContent instanceof GroupNotificationMessage) {
            //群通知消息
            return true;
        }else if (messageContent instanceof GroupAlertMessage) {
            //其他群通知消息
            GroupAsynDataUtil.getInstance().updateTagDataInto(message.getTargetId());
            // GroupAlert returns true at once, like the contact and group notification branches,
            // so it skips the reconnect check and the sound decision.
            return true;
        }else if (messageContent instanceof RecentVisitorMessage) {
            //最近来访提示
            RongIM.getInstance().clearMessagesUnreadStatus(message.getConversationType(),message.getTargetId(),new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            // Recent-visitor messages get the unread mark cleared for their conversation and
            // return true straight away; both callbacks ignore the result.
            return true;
        }else if (messageContent instanceof GiftMessage) {
            //礼物消息通知
            if (UserStorage.getInstance().getUserType()==UserType.MARK_USER){
                // Gift events are forwarded only for MARK_USER accounts; other user types just
                // fall through. The JSON body is parsed only when it is non-empty, so the event
                // can carry content with no send bean.
                GiftMessage giftMessage=(GiftMessage) message.getContent();
                CallGiftEvent callGiftEvent=new CallGiftEvent();
                callGiftEvent.setContent(giftMessage.getExtra());
                if (giftMessage.getJsonString()!=null&&giftMessage.getJsonString().length()>0){
                    GiftSendBean giftSendBean=new Gson().fromJson(giftMessage.getJsonString(),GiftSendBean.class);
                    callGiftEvent.setSendBean(giftSendBean);
                }
                EventBus.getDefault().post(callGiftEvent,"GiftEvent");
            }
        } else if (messageContent instanceof MatchMessage) {
            //接受到相亲邀请
            if (!UserStorage.getInstance().isLogin()){
                // Match invites are dropped with false when the user is logged out, while a call
                // session exists, or in code-review mode, all before any parsing.
                return false;
            }
            if(CallCheckUtil.hasCallSession()){
                return false;
            }
            if (UserStorage.getInstance().isCodeReview()){
                return false;
            }
            MatchMessage matchMessage=(MatchMessage) message.getContent();
            AsyncBaseLogs.makeELog("相亲邀请："+matchMessage.getExtra());
            MatchMessageBean matchMessageBean=new Gson().fromJson(matchMessage.getExtra(),MatchMessageBean.class);
            if(matchMessageBean.getSendTime()!=null){
                // sendTime is read as epoch milliseconds. An invite older than 5*60*1000 = 300000
                // ms skips the notification and returns the SET_AUDIO setting directly. Example:
                // an invite sent 400000 ms ago gives 400000 > 300000, so no notification is shown.
                long timeTemp = Long.parseLong(matchMessageBean.getSendTime());
                if ((System.currentTimeMillis()-timeTemp)>5*60*1000){
                    //判断用户是否需要声音
                    boolean isRemind=(boolean) AppSPUtils.get("SET_AUDIO",false);
                    return isRemind;
                }
            }
            //公共通知
            RongMatchLiveNotificationManager.pushOrShowMatchNotification(mContext,matchMessageBean);
            // A fresh invite is shown through RongMatchLiveNotificationManager and isNotification
            // is cleared, so this path returns false unless the conversation is a group.
            isNotification=false;

        } else if (messageContent instanceof CallRechargeMessage) {
            if (UserStorage.getInstance().getUserType()==UserType.MARK_USER){
                // Recharge prompts are posted only for MARK_USER; the message still takes the
                // default sound path.
                EventBus.getDefault().post(new CallRechargeMessageEvent(), "CallRechargeMessageEvent");
            }
        } else if (messageContent instanceof GroupRemoveMessage) {
            GroupRemoveMessage groupRemoveMessage = (GroupRemoveMessage) message.getContent();
            if (groupRemoveMessage.getExtra() != null) {
                // The extra is a JSON GroupMessageBean. When it lists the current user as removed,
                // the group conversation is hidden locally.
                GroupMessageBean data = new Gson().fromJson(groupRemoveMessage.getExtra(), GroupMessageBean.class);
                // 是否包含自身ID
                if (GroupRemoveItemProvider.isDelUser(data)) {
                    // 如果包含则处理隐藏群ID会话
                    GroupManager.getInstance().hiddenGroupByID(message.getTargetId());
                }
            }
            isNotification=false;
        } else if (messageContent instanceof ImageMessage) {

        }else if (messageContent instanceof CallNewInviteMessage){
            //来电消息
            CallWorkService.getInstance().automaticLogin();
            CallNewInviteMessage messageData= (CallNewInviteMessage)message.getContent();
            // automaticLogin above runs for every invite. Saving the record and forcing the
            // Tencent IM login apply only to MARK_USER, and the forced login also needs a
            // logged-in user while Tencent IM is not connected.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                //保存本地记录
                saveCallData(messageData,message);
                AsyncBaseLogs.makeLog(this.getClass(),"收到来电消息");
                if (!TencentIMLoginManager.getInstance().isImState()){
                    if (UserStorage.getInstance().isLogin()){
                        AsyncBaseLogs.makeLog(this.getClass(),"IM-强制登陆腾讯");
                        CallWorkService.getInstance().forceLoginTencent(UserStorage.getInstance().getRongYunUserId(),UserStorage.getInstance().getToken(),UserStorage.getInstance().getUserType());
                    }

                }
            }
        }else if (messageContent instanceof LogMessage){
            //日志消息，直接上传
            LogMessage messageData= (LogMessage) message.getContent();
            AsyncBaseLogs.makeLog(this.getClass(),"上传日志："+messageData.getContent()+"===="+messageData.getExtra());
            // Log messages trigger an upload of log files through the lazily built uploader and
            // are never treated as notifications.
            getRomoteUploadLogUtil().uploadFiles(getContext(),messageData);
            isNotification=false;
        }else if (messageContent instanceof UpdateGiftMessage){
            //礼物更新通知
            EventBusUtil.postEventByEventBus(new MatchUpdateGiftEvent(), "MatchUpdateGiftEvent");
            // A gift-list update only posts a tagged event and stays silent.
            isNotification=false;
        }else if (messageContent instanceof MatchMakerMessage){
            //智能红娘消息
            if (!message.getSenderUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                // Only messages from someone other than the current user are inserted into the
                // matchmaker chat, stamped with the server send time; the user's own echoes are
                // skipped.
                MatchMakerMessage messageData= (MatchMakerMessage) message.getContent();
                AsyncBaseLogs.makeELog(this.getClass(),"智能红娘："+messageData.getContent()+"===="+messageData.getExtra());
                ChatMakerManger.getInstance().insertMakerMessage(messageData,message.getSentTime());
            }
            isNotification=false;
        } else if (messageContent instanceof MatchMakerReplyMessage){
            //智能红娘回复消息
            if (!message.getSenderUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                // Works the same way as the matchmaker branch above, but stores a reply message.
                MatchMakerReplyMessage messageData= (MatchMakerReplyMessage) message.getContent();
                AsyncBaseLogs.makeELog(this.getClass(),"智能红娘回复消息："+messageData.getContent()+"===="+messageData.getExtra());
                ChatMakerManger.getInstance().insertMakerReplyMessage(messageData,message.getSentTime());
            }
            isNotification=false;
        } else if (messageContent instanceof MatchAlertMessage){
            // Match alerts become a MatchAlertEvent carrying the raw extra and content text,
            // posted by tag, with no sound.
            MatchAlertMessage matchAlertMessage= (MatchAlertMessage) message.getContent();
            MatchAlertEvent matchAlertEvent=new MatchAlertEvent();
            matchAlertEvent.setExtra(matchAlertMessage.getExtra());
            matchAlertEvent.setMsg(matchAlertMessage.getContent());
            EventBusUtil.postEventByEventBus(matchAlertEvent, "MatchAlertEvent");
            isNotification=false;
       }

        // Every message that gets past the early returns prompts a RongIM reconnect check,
        // provided a logged-in user has a RongIM token.
        if(UserStorage.getInstance().isLogin()&&UserStorage.getInstance().getRongYunToken()!=null){
            //判断是否需要融云重新登录
            IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(),false,"IMAppContext");
        }

        //群聊
        if (message.getConversationType()== Conversation.ConversationType.GROUP){
            // Group conversations return true here whatever isNotification holds.
            return true;
        }

        //声音 震动提示判断
       if (isNotification){
           // Sound is decided only for private messages still marked as notifications. Code-review
           // mode forces false; otherwise the stored SET_AUDIO flag (default false) is returned.
           // Example: a private GiftMessage with SET_AUDIO true outside review returns true, while
           // a LogMessage returns false.
           if (UserStorage.getInstance().isCodeReview()){
               return false;
           }
           //判断用户是否需要声音
           isVoice=(boolean) AppSPUtils.get("SET_AUDIO",false);
       }

        return isVoice;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        //数据缓存优化
       IMUserCacheManager.getInstance().getUserInfo(userId);
       // Returns null at once; the cache-manager call is made only for its side effect of loading
       // the user, so this return value supplies nothing.
       return null;
    }

    @Override
    public Group getGroupInfo(String s) {
        GroupManager.getInstance().fetchGroupInfo(s);
        // Follows the same pattern as getUserInfo: it starts a group fetch and returns null.
        return null;
    }

    /**
     * 当 IM 连接状态变化时回调。
     *
     * @param connectionStatus 连接状态信息。
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        //链接成功等消息
        IMServiceManager.getInstance().imServerConnectLogSave(connectionStatus);
        // Every status is logged first. A kick by another client quits RongIM, and an incorrect
        // token or a timeout triggers a re-login. CONNECTED may start the call login, and any
        // other status is also saved as an error log.
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            AccountManager.getInstance().quitRongYun();
        } else if (connectionStatus.equals(ConnectionStatus.TOKEN_INCORRECT)) {
            IMServiceManager.getInstance().imServerToLoginByReConnect();
        } else if (connectionStatus.equals(ConnectionStatus.TIMEOUT)) {
            IMServiceManager.getInstance().imServerToLoginByReConnect();
        }else if (connectionStatus.equals(ConnectionStatus.CONNECTED)){
            if(UserStorage.getInstance().isLogin()&& UserStorage.getInstance().getRongYunUserId()!=null){
                //判断是否进入互动
                if (!CallWorkService.getInstance().getCallSession().getIsContainOtherMode()){
                    // After a successful connect, the call-service login is tried only for a
                    // logged-in user with a RongIM id whose call session is not in the other mode.
                    CallWorkService.getInstance().automaticLogin();
                }
            }
        }else {
           //结果处理
            IMServiceManager.getInstance().imServerErrorLogSave(connectionStatus);
        }

        //发送IM的登陆结果通知
        IMConnectEvent imConnectEvent=new IMConnectEvent();
        // The connect event is posted for every status, including kicks and errors, together with
        // whether the Agora RTM side is logged in.
        imConnectEvent.setConnectionStatus(connectionStatus);
        imConnectEvent.setAgoraLogin(AgoraLoginManager.getInstance().isRTMLogin());
        EventBusUtil.postEventByEventBus(imConnectEvent, "IMConnectEvent");
    }


    //保存记录
    private void saveCallData(CallNewInviteMessage messageData, Message oMessage) {
        //延迟1.5秒，如果期间没有接听，就将通话记录插入会话框中
        if (!ActivityStackManager.getAppManager().hasSingleActivity()) {
            // Nothing is scheduled while hasSingleActivity() is true. Otherwise a record is queued
            // 1500 ms ahead, and callJoin removes it if the call is joined, so a record is left
            // only when no join arrives within that time.
            getSaveHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A record is written when the session has no inviter id or its inviter
                    // matches this message's sender; otherwise the task returns without inserting
                    // anything.
                    boolean hasInstance = CallWorkService.getInstance().getCallSession().getInviterUserTid() == null;
                    if (CallWorkService.getInstance().getCallSession().getInviterUserTid() != null && CallWorkService.getInstance().getCallSession().getInviterUserTid().equals(oMessage.getSenderUserId())) {
                        hasInstance = true;
                    }
                    if (hasInstance) {
                    } else {
                        return;
                    }
                    /**
                     * 正常挂断底层不插入假消息
                     */
                    CallSTerminateMessage mTerminateMessage=new CallSTerminateMessage();
                    // Reason CALL_RECOARD marks this as a record. The channel type picks the media
                    // type, and the two random channels also set extra to "random". Any other
                    // channel value leaves the media type and extra unset.
                    mTerminateMessage.setReason(CallEnums.CallDisconnectedReason.CALL_RECOARD);
                    CallEnums.CallChannelType channelType= messageData.getCallChannelType();
                        switch (channelType) {
                            case CHANNEL_AUDIO:
                                mTerminateMessage.setMediaType(CallEnums.CallMediaType.AUDIO);
                                break;
                            case CHANNEL_VIDEO:
                                mTerminateMessage.setMediaType(CallEnums.CallMediaType.VIDEO);
                                break;
                            case CHANNEL_RANDOM_AUDIO:
                                mTerminateMessage.setExtra("random");
                                mTerminateMessage.setMediaType(CallEnums.CallMediaType.AUDIO);
                                break;
                            case CHANNEL_RANDOM_VIDEO:
                                mTerminateMessage.setExtra("random");
                                mTerminateMessage.setMediaType(CallEnums.CallMediaType.VIDEO);
                                break;
                        }

                    // Direction depends on who sent the invite. The user's own invites become an
                    // outgoing SENT record ("MO") in the private chat with the target. Other
                    // invites become an incoming record ("MT") from the sender, timed at the
                    // invite's send time plus RongIM's delta time.
                    if (oMessage.getSenderUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                        mTerminateMessage.setDirection("MO");
                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, oMessage.getTargetId(), Message.SentStatus.SENT, mTerminateMessage, mTerminateMessage.getDestructTime(), null);
                    }else {
                        mTerminateMessage.setDirection("MT");
                        Message.ReceivedStatus mReceivedStatus=new Message.ReceivedStatus(0);
                        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, oMessage.getTargetId(),oMessage.getSenderUserId(),mReceivedStatus, mTerminateMessage,oMessage.getSentTime()+RongIM.getInstance().getDeltaTime(),null);
                    }
                }
            }, 1500);
        }
    }




    /**
     * 被动踢下线通知
     */
    @Subscriber(tag = "LoginOutBySexEvent")
    private void loginOutBySex(LoginOutBySexEvent event) {
        // Calls quitService; the two handlers below call quitRtm and quitIM for their own tags.
        AccountManager.getInstance().quitService();
    }
    /**
     * 被动踢下线通知
     */
    @Subscriber(tag = "RtmKickoutEvent")
    private void loginOutByRTM(RtmKickoutEvent event) {
        AccountManager.getInstance().quitRtm();
    }

    /**
     * 被动踢下线通知
     */
    @Subscriber(tag = "IMKickoutEvent")
    private void loginOutByIM(IMKickoutEvent event) {
        AccountManager.getInstance().quitIM();
    }

    /**
     * 接听后取消延迟插入的通话记录，正常挂断不需要记录
     *
     * @param event
     */
    @Subscriber(tag = "CallJoinEvent")
    private void callJoin(CallJoinEvent event) {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            // Removes every pending runnable on saveHandler, meaning every queued call record and
            // not only the one for this call. It is limited to MARK_USER, the only user type whose
            // invites schedule records.
            getSaveHandler().removeCallbacksAndMessages(null);
        }
    }


}
