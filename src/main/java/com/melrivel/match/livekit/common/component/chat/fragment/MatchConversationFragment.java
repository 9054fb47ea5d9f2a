/*
 * Hosts a chat conversation screen by embedding a MatchConversationFragmentEx child that does the
 * actual message list and input, and wraps it with a name header, gift animations, typing
 * indicators and per-peer status checks. The host fragment reads its arguments, creates or reuses
 * the child under the tag "ConversationFragment", and wires itself in as the child's bottom and
 * gift listener. Private chats get a ConversationPresenter that loads the peer profile, focus
 * status, pairing info and blacklist state, whose callbacks update fields shared with the
 * message-sent hooks. Group chats use a ConversationGroupPresenter instead, and
 * mConversationPresenter then stays null. EventBus subscribers re-run the focus and blacklist
 * checks and show incoming gifts.
 */
package com.melrivel.match.livekit.common.component.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.datamanager.group.event.IMGroupRemoveEvent;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.event.CallGiftEvent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.BlackListChangeEvent;
import com.melrivel.common.event.RemoveBlackEvent;
import com.melrivel.common.event.UserFocusStatusEvent;
import com.melrivel.conversation.iview.IConversationGroupView;
import com.melrivel.conversation.iview.IConversationView;
import com.melrivel.conversation.presenter.ConversationGroupPresenter;
import com.melrivel.conversation.presenter.ConversationPresenter;
import com.melrivel.conversation.widget.LoadingDialog;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftChatListener;
import com.melrivel.gifts.view.single.GiftBottomView;
import com.melrivel.gifts.widget.animview.GiftRootLayout;
import com.melrivel.match.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the group view for its group presenter and forwards the child's emoticon and gift-panel
 * events to listeners set by the host screen.
 */
public class MatchConversationFragment extends BaseFragment implements IConversationGroupView,MatchConversationFragmentEx.OnBottomListener
        ,GiftChatListener{
    public static final String TAG = "MatchConversationFragment";
    private ConversationPresenter mConversationPresenter;
    private String mTargetId;
    private String title;
    private Conversation.ConversationType mConversationType;
    private MatchConversationFragmentEx mConversationFragmentEx;
    private Handler mHandler;
    private TextView tv_user_name;
    private GiftRootLayout mGiftRootLayout;
    private LoadingDialog mDialog;
    private boolean isFromPush = false;
    /**
     * Passed to fetchFocusStatus; starts from the local user type and is overwritten by
     * onRefreshGirl (1) or onRefreshUser (0) once the peer profile loads.
     */
    private int focus_type = 0;
    private boolean isShowPriceTip = false;

    private MatchJoinDataInfo mMatchJoinDataInfo;
    private SingleGirlInfo mGirlInfo;
    private MatchRoomInfo mMatchRoomInfo;
    private boolean isMaster = false;

    /**
     * Set only from the private-chat presenter's blacklist callbacks, so it stays false in group
     * chats; while true, each sent message is followed by a local tip message.
     */
    private boolean isBlack = false;

    private MatchConversationFragmentEx.OnBottomListener onBottomListener;
    private GiftChatListener giftChatListener;

    /**
     * Notified when the back area is tapped; with no listener the tap does nothing.
     */
    private OnConvesationClickListener listener;
    private View rl_back;

    public interface OnConvesationClickListener{
        void dismiss();
    }

    public void setOnConvesationClickListener(OnConvesationClickListener listener){
        this.listener = listener;
    }


    /**
     * What codes for mHandler: restore the normal title, or show the text or voice typing title.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    /**
     * A null title is stored as "", so setActionBarTitle treats it like a missing title and falls
     * back to the remark or the target id; type must be a ConversationType name in any case.
     */
    public static MatchConversationFragment newInstance(String targetId, String title, String type, boolean isMaster) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("title", title == null ? "" : title);
        bundle.putString("type",type);
        bundle.putBoolean("isMaster", isMaster);
        MatchConversationFragment mConversationListFragment = new MatchConversationFragment();
        mConversationListFragment.setArguments(bundle);
        return mConversationListFragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.match_conversation_view;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(View view) {
        // Default focus type, used until a peer profile callback sets the value from the peer's
        // side.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            focus_type = 1;
        }else{
            focus_type = 0;
        }
        setToolBarVisible(View.GONE);
        Bundle bundle = getArguments();
        // Read before initData so enterFragment can pass it to a newly created child.
        isMaster = bundle.getBoolean("isMaster",false);
        // initUI must run before initData because setActionBarTitle writes to tv_user_name.
        initUI(view);
        initData(bundle);
        setTypingStatusListener();
        setAlertHiddenLisenter();
        // After initData the child always exists, either found by tag or newly created, so these
        // hooks attach to the live child.
        if(mConversationFragmentEx != null){
            mConversationFragmentEx.setOnGiftListener(new MatchConversationFragmentEx.OnGiftListener() {
                @Override
                public void onSendGift(GiftSendBean bean) {
                    mGiftRootLayout.loadGift(bean);
                }
            });

            mConversationFragmentEx.setOnMessageSentListener(new MatchConversationFragmentEx.OnMessageSentListener() {
                @Override
                public void onMessageSent(MessageContent messageContent) {
                    // Same-sex pairs skip the focus check, so no score is paid for their messages.
                    if(checkSameSex()){
                        return;
                    }
                    // Drops the five-character "user_" or "girl_" prefix: "girl_123" becomes 123;
                    // anything other than digits after the prefix makes Integer.valueOf throw.
                    // Passing the message content lets onRefreshFocusStatus charge for it when the
                    // result is not 40.
                    int targetid = Integer.valueOf(mTargetId.substring(5));
                    mConversationPresenter.fetchFocusStatus(focus_type, targetid, messageContent);
                }

                @Override
                public void onSend(Message message) {
                    //处于黑名单时，执行插入黑名单消息操作
                    if(isBlack){
                        addBlackMessage(message);
                    }
                }
            });
        }
        // Runs last because it creates mConversationPresenter, which the message-sent hook above
        // and the event subscribers use.
        initConversationType();
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
       setToolBarVisible(View.GONE);
    }

    private void initUI(View view){

        tv_user_name = view.findViewById(R.id.tv_name);
        mGiftRootLayout = view.findViewById(R.id.gift_root);
        rl_back = view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.dismiss();
                }
            }
        });
    }

    private void initData(Bundle bundle) {
        mDialog = new LoadingDialog(getActivity());
        // A child left over from a restored state is found here by tag, so enterFragment reuses it
        // instead of adding a second one.
        mConversationFragmentEx = (MatchConversationFragmentEx) getChildFragmentManager().findFragmentByTag("ConversationFragment");
        mTargetId = bundle.getString("targetId");
        // Upper-cases the argument to match the enum: "private" gives PRIVATE, while a name that
        // is not a constant makes Enum.valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(bundle.getString("type").toUpperCase(Locale.US));
        title = bundle.getString("title");
        setActionBarTitle(mConversationType, mTargetId);
        enterFragment(mConversationType, mTargetId);
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        if (mConversationFragmentEx == null) {
            mConversationFragmentEx = new MatchConversationFragmentEx();
            Uri uri = Uri.parse("rong://" + this.getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId)
                    .build();
            mConversationFragmentEx.setUri(uri);
            mConversationFragmentEx.setOnBottomListener(this);
            mConversationFragmentEx.setOnGiftChatListener(this);
            mConversationFragmentEx.setIsMaster(isMaster);
            if(checkSystemUser()){
                mConversationFragmentEx.setBottomView(false);
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.content_rong, mConversationFragmentEx, "ConversationFragment");
            // commitAllowingStateLoss lets the add go through even if the host state was already
            // saved, at the cost of losing it on restore.
            transaction.commitAllowingStateLoss();
        } else {
            // Reused child: only the listeners are re-attached and it is shown; isMaster and the
            // bottom-view setting are not re-applied here.
            mConversationFragmentEx.setOnBottomListener(this);
            mConversationFragmentEx.setOnGiftChatListener(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.show(mConversationFragmentEx);
            transaction.commitAllowingStateLoss();
        }
    }

    /*****************
     * 设置会话参数
     *****************/

    public void setMaster(boolean isMaster) {
        // Kept locally too, so a child created later by enterFragment picks it up.
        this.isMaster = isMaster;
        if(mConversationFragmentEx!= null){
            mConversationFragmentEx.setIsMaster(isMaster);
        }
    }


    /**
     * 获取聊天输入框
     */
    public View getBottomBar() {
        // Null before the child exists and after onDestroy has dropped it.
        if (mConversationFragmentEx != null) {
            return mConversationFragmentEx.getBottomView();
        }
       return null;
    }


    public void setType(int clickType) {
        if(mConversationFragmentEx != null){
            mConversationFragmentEx.setClickType(clickType);
        }
    }

    public MatchConversationFragmentEx getConversationFragmentEx(){
        return mConversationFragmentEx;
    }

    private void setTypingStatusListener() {
        // Created without a Looper argument, so messages run on the thread that builds it, here
        // the UI thread during initUiAndListener; the IM typing callback posts here so title
        // changes happen on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case SET_TARGET_ID_TITLE:
                        // Restores the normal title after typing stops; title may have been
                        // replaced by a group name in onRefreshDetailData, and a null title is
                        // re-read from the arguments.
                        if (title != null) {
                            mTitleBuilder.setMiddleTitleText(title);
                        } else {
                            title = getArguments().getString("title");
                            mTitleBuilder.setMiddleTitleText(title);
                        }
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        mTitleBuilder.setMiddleTitleText(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        mTitleBuilder.setMiddleTitleText(VoiceTypingTitle);
                        break;
                }
                // Returning false leaves the message to the Handler's own handleMessage as well.
                return false;
            }
        });
        // The listener is global to RongIMClient, so it is cleared in onDestroy; events for other
        // conversations are filtered out by type and target id.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    //count表示当前会话中正在输入的用户数量，大于0就显示输入状态
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        // Only the first typing user in the set is checked; its content type is
                        // compared with the object names declared on TextMessage and VoiceMessage,
                        // and any other type leaves the title unchanged.
                        Iterator iterator = typingStatusSet.iterator();
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }

    private void initConversationType() {
        // Only private chats get mConversationPresenter; the null checks in the event subscribers
        // rely on it staying null for groups.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            delAlertMessage();
            mConversationPresenter = new ConversationPresenter(new IConversationView() {
                @Override
                public void onRefreshGirl(SingleGirlInfo mGirlInfo) {
                    MatchConversationFragment.this.onRefreshGirl(mGirlInfo);
                }

                @Override
                public void onRefreshUser(SingleUserInfo mUserInfo) {
                    MatchConversationFragment.this.onRefreshUser(mUserInfo);
                }

                @Override
                public void onMatchIsPair(MatchJoinDataInfo mMatchJoinDataInfo, int code) {
                    // Pairing info is kept only when it carries a channel name.
                    if (mMatchJoinDataInfo == null) return;
                    if(mMatchJoinDataInfo.getChannel_name() != null){
                        onMatchPairing(mMatchJoinDataInfo);
                    }
                }

                @Override
                public void onRefreshFocusStatus(int status, MessageContent messageContent) {
                    // Negative statuses are dropped here, so onRefreshFocusStatus never sees them.
                    if(status >= 0){
                        MatchConversationFragment.this.onRefreshFocusStatus(status,messageContent);
                    }
                }

                @Override
                public void onIsBlackStatus(BlackBean bean) {
                    MatchConversationFragment.this.onRefreshBlackStatus(bean);
                }

                @Override
                public void removeBlackSuccess() {
                    MatchConversationFragment.this.removeBlackSuccess();
                }
            });
            // The prefix picks the profile endpoint; its callback then sets focus_type and
            // requests the focus status.
            if (mTargetId.startsWith("girl_")) {
                mConversationPresenter.fetchGirlDataToServer(mTargetId);
            } else {
                mConversationPresenter.fetchUserDataToServer(mTargetId);
            }
            // The presenter decides whether the tip is due, and the shown count is saved at once
            // so the next open can be limited.
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mConversationPresenter.whetherShowUserTip()){
                isShowPriceTip = true;
                mConversationPresenter.saveShowTipTimes();
            }
            mConversationPresenter.isPairing(mTargetId,false);
            if(!checkSameSex()){
                mConversationPresenter.fetchBlackStatus(mTargetId);
            }
        } else {
            // Kept only as a local; its callbacks come back through this fragment's
            // IConversationGroupView methods.
            ConversationGroupPresenter mGroupPresenter = new ConversationGroupPresenter(this);
            mGroupPresenter.fetchMatsterInPair(mTargetId);
            mGroupPresenter.fetchDetail(mTargetId);
        }
    }

    /**
     * Rules in order: a non-empty remark always wins; title "null" (the literal text) uses the IM
     * cache name and leaves the header unchanged when the cache has no entry; any other non-empty
     * title is shown as is; an empty or missing title shows the raw target id, e.g. "girl_12".
     */
    private void setActionBarTitle(Conversation.ConversationType mConversationType, String mTargetId) {
        if (mConversationType == null || mTargetId == null) {
            return;
        }

        String remark = getReMark(mTargetId);

        if (title != null && !TextUtils.isEmpty(title)) {
            if (title.equals("null")) {
                if (!TextUtils.isEmpty(mTargetId)) {
                    UserInfo info = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
                    if (info != null) {
                        if(remark.length() > 0){
                            tv_user_name.setText(remark);
                        }else{
                            tv_user_name.setText(info.getName());
                        }
                    }
                }
            } else {
                if (tv_user_name != null) {
                    if(remark.length() > 0){
                        tv_user_name.setText(remark);
                    }else{
                        tv_user_name.setText(title);
                    }
                }
            }
        } else {
            if(remark.length() > 0 ){
                tv_user_name.setText(remark);
            }else{
                tv_user_name.setText(mTargetId);
            }
        }
    }

    /**
     * Reads the remark from the JSON in the cached user's extra field and returns "" rather than
     * null, so callers can test length() directly.
     */
    private String getReMark(String mTargetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        if(info != null && info.getExtra() != null && info.getExtra().length() > 0){
            IMUserExtraBean mExtraBean = new Gson().fromJson(info.getExtra(),IMUserExtraBean.class);
            if(!TextUtils.isEmpty(mExtraBean.getRemark())){
                return mExtraBean.getRemark();
            }
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void delAlertMessage() {
        // The stored id is read twice, once to test that it is non-empty and once to parse it; it
        // must be an integer message id for parseInt.
        if (mTargetId != null && mTargetId.length() > 0
                && UserStorage.getInstance().getAlertMessageId(mTargetId).length() > 0) {
            int messageId = Integer.parseInt(UserStorage.getInstance().getAlertMessageId(mTargetId));
            RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
        }
    }

    @Override
    public void onRefreshDetailData(GroupDetailBean mDetailBean) {
        // The group name also becomes title, so the typing handler restores it once typing ends.
        if(mDetailBean.getData().getGroup() != null && mDetailBean.getData().getGroup().getGroupName() != null){
            title = mDetailBean.getData().getGroup().getGroupName();
            mTitleBuilder.setMiddleTitleText(title);
        }
    }

    public void onMatchClick() {
        ToastUtil.showToast("正在处于直播间中");
    }

    @Override
    public void onRefreshGroupName(String groupName) {

    }

    @Override
    public void onRefreshMaster(MatchIsPairingBean mMatchIsPairingBean) {

    }

    public void onRefreshGirl( final SingleGirlInfo mGirlInfo) {
        this.mGirlInfo = mGirlInfo;
        /**
         *刷新缓存用户信息
         */
        if(IMUserCacheManager.getUserInfoFromCache("girl_"+mGirlInfo.getData().getId()) == null){
            UserInfo info = new UserInfo("girl_" + mGirlInfo.getData().getId(),
                    mGirlInfo.getData().getUsername(),
                    Uri.parse(mGirlInfo.getData().getHeadImg()));
            RongIM.getInstance().refreshUserInfoCache(info);
        }
        mTitleBuilder.setMiddleTitleText(mGirlInfo.getData().getUsername());

        // Same-sex pairs still show the name but skip the focus request.
        focus_type = 1;
        if(!checkSameSex()){
            mConversationPresenter.fetchFocusStatus(focus_type,mGirlInfo.getData().getId(),null);
        }
    }

    public void onRefreshUser(final SingleUserInfo mUserInfo) {
        if(IMUserCacheManager.getUserInfoFromCache("user_"+mUserInfo.getData().getId()) == null){
            UserInfo info = new UserInfo("user_" + mUserInfo.getData().getId(),
                    mUserInfo.getData().getNickname(),
                    Uri.parse(mUserInfo.getData().getHeadimgurl()));
            RongIM.getInstance().refreshUserInfoCache(info);
        }
        mTitleBuilder.setMiddleTitleText(mUserInfo.getData().getNickname());
        focus_type = 0;
        if(!checkSameSex()){
            mConversationPresenter.fetchFocusStatus(focus_type,mUserInfo.getData().getId(),null);
        }
        // A missing vip object hides the icon without touching stored vip state; status 0 shows it
        // and stores true, any other status stores false.
        if(mUserInfo.getData().getVip() == null){
            mTitleBuilder.showVipIcon(false);
        }else{
            if(mUserInfo.getData().getVip().getStatus() == 0){
                mTitleBuilder.showVipIcon(true);
                UserStorage.getInstance().setVip(true);
            }else{
                UserStorage.getInstance().setVip(false);
                mTitleBuilder.showVipIcon(false);
            }
        }
    }



    public void onRefreshFocusStatus(int status, MessageContent messageContent) {
        // 40 is the only status that shows the focus drawable and sets mutual focus on the child;
        // any other value clears both.
        if(status == 40){
            mTitleBuilder.setMiddleTitleRightDrawable(R.mipmap.ic_chat_focus);
            if(mConversationFragmentEx != null){
                mConversationFragmentEx.setMutualFocus(true);
            }
        }else{
            mTitleBuilder.setMiddleTitleRightDrawable(0);
            if(mConversationFragmentEx != null){
                mConversationFragmentEx.setMutualFocus(false);
                // Content is non-null only when the check was started by a sent message, so
                // profile loads and focus events never charge.
                if(messageContent != null){
                    mConversationFragmentEx.payScore(messageContent);
                }
            }
        }
    }

    public void onMatchPairing(MatchJoinDataInfo mMatchJoinDataInfo) {
        this.mMatchJoinDataInfo = mMatchJoinDataInfo;
    }

    public void onRefreshBlackStatus(BlackBean bean) {
       // A response without data leaves isBlack as it was.
       if(bean.getData() != null){
           isBlack = bean.getData().getIsblack();
       }
    }

    public void removeBlackSuccess() {
        ToastUtil.showToast("移除成功");
        isBlack = false;
    }

    /**
     * Inserted locally as an already-sent outgoing message; nothing is sent, and both callbacks
     * ignore the result.
     */
    private void addBlackMessage(Message message) {
        BlackTipMessage mTipContent = new BlackTipMessage();
        mTipContent.setContent("123");
        //发送刚刚那条消息后插入黑名单提示信息
        long sendSuccessTime = message.getSentTime();
        // Placing the tip 100 ms after the sent message keeps it sorted right below it, e.g. sent
        // at 1000 gives 1100; a zero sent time falls back to the current clock.
        if (sendSuccessTime == 0) {
            sendSuccessTime = System.currentTimeMillis();
        } else {
            sendSuccessTime = sendSuccessTime + 100;
        }
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, mTargetId, Message.SentStatus.SENT,
                mTipContent, sendSuccessTime, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        //暂无操作
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        //暂无操作
                    }
                });

    }

    @Subscriber(tag = "IMGroupRemoveEvent")
    private void dismissCurrent(IMGroupRemoveEvent mIMGroupRemoveEvent){
    }

    /**
     * Gift animations here are skipped while a call session has a target, which leaves them to the
     * call screen.
     */
    @Subscriber(tag = "GiftEvent")
    private void refreshUI(CallGiftEvent mCallEvent) {
        if(CallWorkService.getInstance().getCallSession().getTargetTid() != null){
            return;
        }
        if (mCallEvent.getSendBean() == null) return;
        String uid = null;
        // Strips a "user_" prefix to match sender uids, so "user_42" compares as "42"; other ids
        // such as "girl_7" are compared whole.
        if (mTargetId.contains("user_")) {
            uid = mTargetId.substring(5);
        } else {
            uid = mTargetId;
        }
        if(mCallEvent.getSendBean().getSendUid().equals(uid)){
            mGiftRootLayout.loadGift(mCallEvent.getSendBean());
        }
    }

    private void setAlertHiddenLisenter() {

    }

    @Subscriber(tag = "UserFocusStatusEvent")
    private void updateFocusStatus(UserFocusStatusEvent mUserFocusStatusEvent) {
        // Same-sex pairs and group chats, which have no conversation presenter, are ignored.
        if(checkSameSex() || mConversationPresenter == null){
            return;
        }
        int targetid = Integer.valueOf(mTargetId.substring(5));
        mConversationPresenter.fetchFocusStatus(focus_type,targetid,null);
    }

    @Subscriber(tag = "RemoveBlackEvent")
    void removeBlack(RemoveBlackEvent event){
       // isBlack can only be true in private chats, so the presenter exists whenever this call is
       // made.
       if(isBlack){
           mConversationPresenter.removeBlack(mTargetId);
       }
    }

    @Subscriber(tag = "BlackListChangeEvent")
    void refreshList(BlackListChangeEvent event){
      // Any change to the blacklist re-fetches this chat's status, except for same-sex pairs and
      // group chats, which are never checked.
      if(!checkSameSex() && mConversationPresenter != null){
          mConversationPresenter.fetchBlackStatus(mTargetId);
      }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping pending title messages keeps them from running after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the global listener stops it from keeping a reference to this destroyed
        // fragment.
        RongIMClient.setTypingStatusListener(null);
        if(mConversationFragmentEx != null){
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The inner fragment is removed here, and its reference is dropped so
            // getters return null afterwards.
            transaction.remove(mConversationFragmentEx);
            transaction.commitAllowingStateLoss();
            mConversationFragmentEx = null;
        }
        super.onDestroy();
    }



    private void sendImage(List<ImageItem> selectList){
        List<LocalMedia> mLocalMedias = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            ImageItem picture = selectList.get(i);
            String pictureType = "image/*";
            // GIF is detected only by a lower- or upper-case ".gif" extension; every other file is
            // sent with the generic image type.
            if(picture.getPath().endsWith(".gif") || picture.getPath().endsWith(".GIF")){
                pictureType = "image/gif";
            }
            LocalMedia media = new LocalMedia(picture.path, picture.duration, 1, pictureType, 0, 0, picture.size);

            mLocalMedias.add(media);
        }
        // Assumes the child still exists; images arrive through onActivityResult while the
        // fragment is alive.
        mConversationFragmentEx.sendImageMessage(mLocalMedias);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 2 reads the picker's current selection; an
        // empty or null selection sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 2){
                List<ImageItem> images = AndroidImagePicker.getInstance().getSelectedImages();
                if(images == null || images.size() == 0) return;
                sendImage(images);
            }
        }
    }

    public void setOnBottomListener(MatchConversationFragmentEx.OnBottomListener listener){
        this.onBottomListener = listener;
    }

    public void setGiftChatListener(GiftChatListener giftChatListener) {
        this.giftChatListener = giftChatListener;
    }

    /**
     * The child reports bottom-bar and gift-panel events here because enterFragment registered
     * this fragment; they are passed on to the host's listeners, or dropped when none is set.
     */
    @Override
    public void onEmoticonClick(int emoticonClick) {
        if(onBottomListener != null){
            onBottomListener.onEmoticonClick(emoticonClick);
        }
    }

    @Override
    public void showGiftView(GiftBottomView mGiftBottomView) {
     if(giftChatListener != null){
         giftChatListener.showGiftView(mGiftBottomView);
     }
    }

    @Override
    public void dismissGiftView() {
        if(giftChatListener != null){
            giftChatListener.dismissGiftView();
        }
    }

    /**
     * Asks the child to hide its gift panel; does nothing before the child exists or after
     * onDestroy.
     */
    public void initiativeHiddenGiftView(){
        if(mConversationFragmentEx != null){
            mConversationFragmentEx.initiativeHiddenGiftView();
        }
    }

    public EditText getEditView(){
      if(mConversationFragmentEx != null) return mConversationFragmentEx.getRcEditText();
      return null;
    }

    /**
     * True when the local user type and the target id prefix match one of two fixed pairs:
     * NOMAL_USER with "user_" or MARK_USER with "girl_"; other user types always give false.
     */
    public boolean checkSameSex(){
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mTargetId.startsWith("user_")) return true;
        else if(UserStorage.getInstance().getUserType() == UserType.MARK_USER && mTargetId.startsWith("girl_")) return true;
        return false;
    }

    /**
     * These two fixed ids get no bottom input view, and only when the child is first created in
     * enterFragment.
     */
    public boolean checkSystemUser(){
        if(mTargetId.equals("user_58959") || mTargetId.equals("girl_279")){
            return true;
        }
        return false;
    }
}
