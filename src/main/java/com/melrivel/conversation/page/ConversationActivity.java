/*
 * Runs the chat screen for one private or group conversation, hosting a ConversationFragmentEx
 * inside it. The intent's data URI supplies everything: its last path segment is upper-cased into
 * the conversation type, and its query supplies targetId and title. initToolBar and
 * initUiAndListener read that URI, and isPushMessage makes sure the IM connection is up before
 * enterFragment adds the fragment. For private chats a ConversationPresenter loads the peer's
 * profile, focus, black-list and pairing state and reports back through the methods below. For
 * groups a ConversationGroupPresenter reports through IConversationGroupView. The "girl_"/"user_"
 * prefix of mTargetId and the flags isShowMatchRoom and isBlack are shared by most handlers, and
 * event-bus subscribers re-run the presenter fetches when other screens change remarks, focus or
 * black lists.
 */
package com.melrivel.conversation.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.db.bean.GroupModel;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.event.IMGroupRemoveEvent;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.im.message.AlertMessage;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.garsatix.manager.im.servicemanager.IMServiceConnectListener;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.R;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.base.event.CallGiftEvent;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.BlackListChangeEvent;
import com.melrivel.common.event.RemarkUpdateEvent;
import com.melrivel.common.event.RemoveBlackEvent;
import com.melrivel.common.event.UserFocusStatusEvent;
import com.melrivel.conversation.MatchDispatchManager;
import com.melrivel.conversation.fragment.ConversationFragmentEx;
import com.melrivel.conversation.iview.IConversationGroupView;
import com.melrivel.conversation.iview.IConversationView;
import com.melrivel.conversation.presenter.ConversationDynamicPresenter;
import com.melrivel.conversation.presenter.ConversationGroupPresenter;
import com.melrivel.conversation.presenter.ConversationPresenter;
import com.melrivel.conversation.widget.FocusStatusView;
import com.melrivel.conversation.widget.LoadingDialog;
import com.melrivel.conversation.widget.matching.GroupInMatchView;
import com.melrivel.conversation.widget.slideback.SlideBack;
import com.melrivel.conversation.widget.slideback.SlideBackCallBack;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.widget.animview.GiftRootLayout;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * Implements IConversationGroupView so the group presenter created in initConversationType can
 * call onRefreshDetailData and onRefreshMaster directly. The View.OnClickListener part is
 * registered only on the audio and video buttons, and only for girl targets.
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener, IConversationGroupView {
    /**
     * Shown as the middle title while the peer is typing text or recording voice. The handler
     * built in setTypingStatusListener puts the real title back once typing stops.
     */
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    /**
     * Does not exist until enterFragment runs, which may happen after an IM reconnect or a 300 ms
     * delay. It is also recovered by the tag "ConversationFragment" after recreation and nulled by
     * onNewIntent, which is why nearly every use checks for null.
     */
    private ConversationFragmentEx mConversationFragmentEx;

    /**
     * Parsed from the URI path. Only PRIVATE gets the presenter, call-button and focus logic;
     * every other type takes the group branch.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * Carries a five-character prefix, "girl_" or "user_", which substring(5) strips to the
     * numeric id. For example "girl_123" becomes "123", and parseInt then gives 123.
     */
    private String mTargetId;

    private GiftRootLayout mGiftRootLayout;// 礼物特效容器

    private ImageView audioButton;

    private ImageView videoButton;

    /**
     * Created in setTypingStatusListener. It carries the typing-title messages and the delayed
     * hides from setAlertHiddenLisenter, and onDestroy drops its pending callbacks.
     */
    private Handler mHandler;

    private RelativeLayout phoneBack;

    private ConversationPresenter mConversationPresenter;

    private TextView mAlertView; //提示消息

    private TextView mPriceView;

    private GroupInMatchView mGroupInMatchView;

    private FocusStatusView mFocusStatusView;

    private LoadingDialog mDialog;
    private String title;

    /**
     * Set only when the URI has isFromPush=true. With it set, the back title button routes to the
     * main screen instead of simply finishing.
     */
    private boolean isFromPush = false;

    private ConversationDynamicPresenter mConversationDynamicPresenter;

    /**
     * Held weakly so matchPermisson can dismiss the dialog later without this screen keeping a
     * closed dialog alive.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    /**
     * Filled by onMatchPairing or onRefreshMaster and read by pushCurrentRoom. A null value means
     * no live room is known, and the waiting-video fallback is used instead.
     */
    private MatchJoinDataInfo mMatchJoinDataInfo;

    /**
     * Room kind for pushCurrentRoom when the room is not exclusive: 0 opens a matchmaker room, 3 a
     * party room, and any other value an audio room.
     */
    private int inType = 0;

    /**
     * Message codes for mHandler. Each one picks which text handleMessage writes into the middle
     * title.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;

    /**
     * Null until the girl profile arrives in onRefreshGirl. Call paths treat null as a price of 0
     * and skip the waiting-video branches.
     */
    private SingleGirlInfo mGirlInfo;

    /**
     * Passed to fetchFocusStatus: 1 for girl targets and 0 for user targets. It is set from the id
     * prefix in initToolBar and set again when the profile loads.
     */
    private int focus_type = 0;

    private boolean isShowPriceTip = false; // 是否展示语音视频消费条

    /**
     * True once a pairing room or waiting-video entry is shown. While true, the focus banner is
     * suppressed and focus-view visibility is not forwarded to the fragment. onNewIntent resets
     * it.
     */
    private boolean isShowMatchRoom = false;

    /**
     * Mirrors the server's black-list state for this peer. While it is true, each message the
     * fragment sends is followed by a local black-list tip.
     */
    private boolean isBlack = false;

    /**
     * Read from the launching intent's extras. checkSystemMsg compares it against three fixed
     * message types.
     */
    private String message_type = "";
    /**
     * Parsed from a string extra in initData. A value of 1 turns off the fragment's VIP recharge
     * prompt.
     */
    private int recharge_type = 0;

     @Override
     protected boolean useEventBus(){
         return true;
     }

    @Override
    public boolean isFitsSystemWindows(){
        return true;
    }

     @Override
     public void initToolBar(TitleBuilder titleBuilder){
         initUI();
         Intent intent = getIntent();
         if (intent != null && intent.getData() != null && intent.getData().getLastPathSegment() != null){

             title = intent.getData().getQueryParameter("title");
             mTargetId = intent.getData().getQueryParameter("targetId");

             // valueOf throws IllegalArgumentException when the upper-cased segment names no
             // ConversationType.
             mConversationType = Conversation.ConversationType.valueOf(intent
                     .getData().getLastPathSegment().toUpperCase(Locale.US));

             if (mConversationType == Conversation.ConversationType.PRIVATE){

                 // getReMark returns "" when no remark is stored, so a non-empty result takes
                 // precedence over the title query parameter.
                 String remark = getReMark(mTargetId);
                 if (remark.length() > 0){
                     titleBuilder.setMiddleTitleText(remark)
                             .setLeftDrawable(R.mipmap.icon_title_back_black)
                             .setLeftText("消息")
                             .setRightImageRes(R.mipmap.geren);
                 }else{
                     titleBuilder.setMiddleTitleText(title)
                             .setLeftDrawable(R.mipmap.icon_title_back_black)
                             .setLeftText("消息")
                             .setRightImageRes(R.mipmap.geren);
                 }

             }else{
                 titleBuilder.setMiddleTitleText(title)
                         .setLeftDrawable(R.mipmap.icon_title_back_black)
                         .setLeftText("消息")
                         .setRightImageRes(R.mipmap.group_icon);
             }

             // Sets focus_type before any profile loads, so the focus fetch triggered by a sent
             // message uses the right target kind.
             if(mTargetId.startsWith("girl_")){
                 focus_type = 1;
             }else{
                 focus_type = 0;
             }
         }else{
             AsyncBaseLogs.makeLog(getClass(), "intent为空");
             finish();
         }
     }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Required because the lines below touch mGroupInMatchView. initUI does nothing after its
        // first successful call.
        initUI();
        AsyncBaseLogs.makeELog("onNewIntent--->");
        setIntent(intent);

        if (getIntent() != null){
            mGroupInMatchView.setVisibility(View.GONE);
            mFocusStatusView.setVisibility(View.GONE);
            isShowMatchRoom = false;

            if (mConversationFragmentEx != null){
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mConversationFragmentEx);
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // was already saved.
                transaction.commitAllowingStateLoss();
                mConversationFragmentEx = null;
            }

            initToolBar(mTitleBuilder);
            initUiAndListener(null);
        }
    }

    private void initUI(){
        // audioButton serves as the marker that all view lookups are done, so every lookup happens
        // only once.
        if (audioButton == null){
            audioButton = findViewById(R.id.audio_btn);
            videoButton = findViewById(R.id.video_btn);
            mAlertView = findViewById(R.id.cart_alert_view);
            mPriceView = findViewById(R.id.c_price_view);
            mGroupInMatchView = findViewById(R.id.group_in_match_view);
            mFocusStatusView = findViewById(R.id.focus_status_view);
            phoneBack = findViewById(R.id.phone_back);
            mGiftRootLayout = findViewById(R.id.gift_root);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The match-view animation runs only while the screen is in the foreground; onPause stops
        // it.
        mGroupInMatchView.playAnimation();
        if (mConversationFragmentEx != null) {
            // Refreshes the balance shown in the fragment whenever the screen returns, for example
            // after leaving to recharge.
            mConversationFragmentEx.onRefreshBalance();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGroupInMatchView.stopAnimation();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.conversation;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton){
        switch (titleButton){
            case LEFT:
                if (isFromPush){
                    isFromPush = false;
                    // A conversation opened from a push has no screen behind it, so the router
                    // opens the main route before finishing.
                    RouterUtil.openActivityByRouter(this,"huhuspeed://main?PUSH_VOIP=0");
                    finish();
                }else{
                    if (mConversationType == Conversation.ConversationType.PRIVATE){
                        if (mConversationFragmentEx != null && mConversationFragmentEx.mGiftManager != null && mConversationFragmentEx.mGiftManager.isShowing()) {
                            mConversationFragmentEx.mGiftManager.dismiss();
                        } else if (mConversationFragmentEx != null && mConversationFragmentEx.turntableModule != null && mConversationFragmentEx.turntableModule.isShow()){
                            mConversationFragmentEx.turntableModule.hiddenView();
                        } else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
                break;
            case RIGHT:
                if (checkSystemUser()){
                    return;
                }

                // 个人
                if (mConversationType == Conversation.ConversationType.PRIVATE){
                    // Only "user_" ids go to the user detail page; any other prefix is treated as
                    // a girl id.
                    if (mTargetId.startsWith("user_")){
                        UserListDataBean userListDataBean = new UserListDataBean();
                        // Drops the five-character prefix, so "user_42" becomes id 42. A
                        // non-numeric remainder throws NumberFormatException.
                        userListDataBean.setId(Integer.parseInt(mTargetId.substring(5)));

                        if (getIntent().getData().getQueryParameter("title") != null){
                            userListDataBean.setUsername(getIntent().getData().getQueryParameter("title"));
                        }

                        // 跳转到用户详情
                        RouterUtil.openActivityByRouter(this,"huhuspeed://userInfo/user_detail_activity?id="+userListDataBean.getId() + "&join_type=1");
                    }else{
                        // 跳转到主播详情
                        RouterUtil.openActivityByRouter(this,"huhuspeed://userInfo/girl_detail_activity?id="+mTargetId.substring(5) + "&join_type=1");
                    }
                }else{
                    // 群组
                    GroupModel groupModel = GroupManager.getInstance().getGroupByID(mTargetId);
                    if(groupModel != null){
                        StringBuilder builder = new StringBuilder();
                        builder.append("huhuspeed://chat/group_detail_activity");
                        builder.append("?id=");
                        builder.append(mTargetId);
                        builder.append("&image=");
                        builder.append(groupModel.getPortraitUri());
                        builder.append("&name=");
                        builder.append(groupModel.getName());
                        RouterUtil.openActivityByRouter(this,builder.toString());
                    }else{
                        ToastUtil.showToast("未记录群组信息");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initUiAndListener(final Bundle savedInstanceState) {
        //初始化侧划返回
        SlideBack.with(this).haveScroll(true).edgeMode(0)
                .setSlideAnimationView(false).sideSlideLength(20)
                .dragRate(2).setTopY(ScreenUtils.dip2px(this, 120)).callBack(new SlideBackCallBack() {
                    @Override
                    public void onSlideBack() {
                        finish();
                    }
                }).register();
        SingleCallEntrance.getInstance().setCalling(false);
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null)
            return;

        initData(intent, savedInstanceState);  //获取传入的数据

        isPushMessage(intent);  //判断是否是消息推送或者是其他方式开启的

        setTypingStatusListener(); //设置融云正在输入的监听

        // Must follow setTypingStatusListener: without mHandler the delayed hides are never
        // scheduled and both banners stay visible.
        setAlertHiddenLisenter();

        // Skipped when isPushMessage defers fragment creation (reconnect or the 300 ms delay),
        // because the fragment is still null here.
        if (mConversationFragmentEx != null){
            mConversationFragmentEx.setOnGiftListener(new ConversationFragmentEx.OnGiftListener() {
                @Override
                public void onSendGift(GiftSendBean sendBean) {
                    mGiftRootLayout.loadGift(sendBean);
                }
            });
            mConversationFragmentEx.setOnMessageSentListener(new ConversationFragmentEx.OnMessageSentListener() {
                @Override
                public void onMessageSent(MessageContent content) {
                    if (checkSameSex()){
                        return;
                    }

                    int uid = Integer.valueOf(mTargetId.substring(5));
                    mConversationPresenter.fetchFocusStatus(focus_type, uid,content);
                }

                @Override
                public void onSend(Message message) {
                    // addBlackMessage places a local tip right after the message that was just
                    // sent.
                    if (isBlack){
                        addBlackMessage(message);
                    }
                }
            });
            mConversationFragmentEx.setOnVideoProMessageClickListener(new ConversationFragmentEx.OnVideoProMessageClickListener() {
                @Override
                public void onVideoProMessageClick() {
                    mConversationPresenter.reporterWaitGirlLog(mTargetId.substring(5), 4);

                    if(mGirlInfo != null) {
                        if (UserStorage.getInstance().getBlance() < mGirlInfo.getData().getPrice()) {
                            mConversationFragmentEx.showRechargeDialog(false);
                            return;
                        }
                        if (mGirlInfo.getData().getWaitVedio() == 20){
                            UserListDataBean userListDataBean = new UserListDataBean();
                            userListDataBean.setId(mGirlInfo.getData().getId());
                            userListDataBean.setHeadImg(mGirlInfo.getData().getHeadImg());
                            userListDataBean.setUsername(mGirlInfo.getData().getUsername());
                            userListDataBean.setAutoAccpet(true);
                            AsyncBaseLogs.makeLog(this.getClass(),"用户点击资料卡进入视频聊");
                            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(ConversationActivity.this, userListDataBean, null);
                        }else{
                            int temp = 0;

                            if(mGirlInfo != null){
                                temp = mGirlInfo.getData().getVideoPrice();
                            }

                            if (UserStorage.getInstance().getBlance() == 0 || UserStorage.getInstance().getBlance() < temp){
                                mConversationFragmentEx.showRechargeDialog(false);
                                return;
                            }
                            MobclickAgent.onEvent(ConversationActivity.this, "chat_video_click");
                            SingleCallEntrance.getInstance().callTo1v1(ConversationActivity.this, mTargetId, temp, CallEnums.CallMediaType.VIDEO);
                        }
                    }
                }
            });
        }

        initConversationType();

        // A girl waiting for video (waitVedio 20) opens directly without a permission check. Every
        // other pairing entry goes through onMatchClick's camera permission check.
        mGroupInMatchView.setGroupInMatchViewLisener(new GroupInMatchView.GroupInMatchViewLisener() {
            @Override
            public void onClickMatch() {
                if (mGirlInfo != null && mGirlInfo.getData().getWaitVedio() == 20){//女神资料卡点击视频直聊
                    onSingleProClick();
                }else{
                    onMatchClick();
                }
            }
        });

        mFocusStatusView.setOnFocusStatusListener(new FocusStatusView.OnFocusStatusListener() {
            @Override
            public void onCloseFocusView() {
                // Records the close in the IM user cache. getFocusColseStatus reads that flag
                // back, so the banner stays hidden afterwards.
                IMUserCacheManager.refreshImUserCancelFocusCache(mTargetId);
            }

            @Override
            public void onFocusClick() {
                // 关注按钮点击事件
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    mConversationPresenter.userfocusAdd(mTargetId.substring(5));
                }else{
                    mConversationPresenter.girlfocusAdd(mTargetId.substring(5));
                }
            }

            @Override
            public void onViewShowStatus(boolean show) {
                // Focus-banner visibility is forwarded to the fragment only while no match entry
                // is on screen.
                if (mConversationFragmentEx != null && !isShowMatchRoom){
                    mConversationFragmentEx.onViewShowFocusStatus(show);
                }
            }
        });
    }

    /**
     * After recreation the fragment is found by the same tag enterFragment adds it with. The ids
     * are parsed again from the URI, and the extras may carry message_type and recharge_type.
     * Integer.valueOf throws if recharge_type is not numeric.
     */
    private void initData(Intent intent, final Bundle savedInstanceState){
        mDialog = new LoadingDialog(this);

        if (savedInstanceState != null) {
            mConversationFragmentEx = (ConversationFragmentEx) getSupportFragmentManager().findFragmentByTag("ConversationFragment");
        }

        mTargetId = intent.getData().getQueryParameter("targetId");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");

        if(intent.getExtras() != null){
            message_type = intent.getExtras().getString("message_type");
            String recharge_type_temp = intent.getExtras().getString("recharge_type");
            if (!TextUtils.isEmpty(recharge_type_temp)){
                AsyncBaseLogs.makeELog("recharge_type--->" + recharge_type_temp);
                recharge_type = Integer.valueOf(recharge_type_temp);
            }
        }

        // Repeated in enterFragment, because on a fresh start the fragment is still null here and
        // the tweak must wait until it is created.
        if (checkSystemUser() && mConversationFragmentEx != null){
            mConversationFragmentEx.setBottomView(false);
            mTitleBuilder.setRightImageRes(0);

            if (phoneBack != null){
                phoneBack.setVisibility(View.GONE);
            }
        }

        if (recharge_type == 1 && mConversationFragmentEx != null){
            mConversationFragmentEx.setShowRechargeVip(false);
        }

        setActionBarTitle(mConversationType, mTargetId);

        // Ordinary users never see the alert bar. For others it is hidden after five seconds by
        // setAlertHiddenLisenter.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            mAlertView.setVisibility(View.GONE);
        }

        // The report entry appears only when both storage flags are true. Either user type opens
        // the same comment page for this target.
        if (UserStorage.getInstance().isCodeReview() && UserStorage.getInstance().isHuaWei()){
            mTitleBuilder.getTitleReportView().setVisibility(View.VISIBLE);
            mTitleBuilder.getTitleReportView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                        RouterUtil.openActivityByRouter(ConversationActivity.this,"huhuspeed://comment/index_activity?targetId="+mTargetId);
                    }else{
                        RouterUtil.openActivityByRouter(ConversationActivity.this,"huhuspeed://comment/index_activity?targetId="+mTargetId);
                    }
                }
            });
        }
    }

    private void setTypingStatusListener(){
        // The handler is bound to the looper of the thread that creates it, so typing callbacks
        // only post codes and all title changes run there.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what){
                    case SET_TARGET_ID_TITLE:
                        // If title was never set, it is re-read from the intent's title parameter
                        // before being restored.
                        if (title != null){
                            mTitleBuilder.setMiddleTitleText(title);
                        }else{
                            title = getIntent().getData().getQueryParameter("title");
                            mTitleBuilder.setMiddleTitleText(title);
                        }
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        mTitleBuilder.setMiddleTitleText(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        mTitleBuilder.setMiddleTitleText(VoiceTypingTitle);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                // The typing listener is set on RongIMClient, not on this conversation, so events
                // from other conversations are filtered out here.
                if(type.equals(mConversationType) && targetId.equals(mTargetId)){
                    //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                    if(typingStatusSet.size() > 0){
                        // Only the first typing entry is used, even if several people are typing.
                        TypingStatus typingStatus =
                                typingStatusSet.iterator().next(); //只取第一个输入对象
                        String objectName = typingStatus.getTypingContentType(); //获取对方正在输入的消息类型
                        // The typing content type is compared with the MessageTag values annotated
                        // on TextMessage and VoiceMessage. Any other type leaves the title
                        // unchanged.
                        MessageTag text = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voice = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if(objectName.equals(text.value())){
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        }else if (objectName.equals(voice.value())){
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    }else{
                        // An empty typing set means typing stopped, so the normal title comes
                        // back.
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }

    /**
     * Hides the alert bar after 5000 ms and the price bar after 1500 ms. Both runnables go through
     * mHandler, so onDestroy cancels them if they have not run yet.
     */
    private void setAlertHiddenLisenter(){
        if(mHandler != null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAlertView.setVisibility(View.GONE);
                }
            },1000 * 5);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPriceView.setVisibility(View.GONE);
                }
            },1000 * 1 + 500);
        }
    }

    /**
     * Private chats load history, build the presenter, decide the call buttons and the price tip,
     * then request pairing, black-list and dynamic data. Groups only ask the group presenter for
     * the pairing master and the group detail, and hide the call buttons.
     */
    private void initConversationType(){

        if (mConversationType == Conversation.ConversationType.PRIVATE){

            // 获取最近的消息记录
            if (mTargetId != null && mTargetId.length() > 0){

                // Deletes the previous local alert first, so the insert below leaves at most one
                // alert in the conversation.
                delAlertMessage();

                // Asks for up to 10 history messages starting from -1. Any history adds an alert
                // when storage allows it; an empty history shows the phrase button instead. Errors
                // are ignored.
                RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, mTargetId, -1, 10 ,new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages.size() >= 1){
                            if (UserStorage.getInstance().isShowAlert()){
                                addAlertMessage();
                            }
                        }else{
                            if (mConversationFragmentEx != null){
                                mConversationFragmentEx.setShowPhraseBtn(true);
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // 查询失败
                    }
                });
            }

            // Most callbacks forward to this activity's public methods. onMatchIsPair drops data
            // that is null or has no channel name, so the null case of onMatchPairing only comes
            // from onRefreshGirl. Negative focus statuses are also dropped.
            mConversationPresenter = new ConversationPresenter(new IConversationView() {
                @Override
                public void onRefreshGirl(SingleGirlInfo singleGirlInfo) {
                    ConversationActivity.this.onRefreshGirl(singleGirlInfo);
                }

                @Override
                public void onRefreshUser(SingleUserInfo singleUserInfo) {
                    ConversationActivity.this.onRefreshUser(singleUserInfo);
                }

                @Override
                public void onMatchIsPair(MatchJoinDataInfo data, int inType) {
                    // data为非空的时候表明处于对聊配对状态
                    if (data != null && data.getChannel_name() != null){
                        onMatchPairing(data, inType);
                    }
                }

                @Override
                public void onRefreshFocusStatus(int status, MessageContent messageContent) {
                    if (status >= 0) {
                        ConversationActivity.this.onRefreshFocusStatus(status, messageContent);
                    }
                }

                @Override
                public void onIsBlackStatus(BlackBean blackBean) {
                    onRefreshBlackStatus(blackBean);
                }

                @Override
                public void removeBlackSuccess() {
                    ConversationActivity.this.removeBlackSuccess();
                }

                @Override
                public void onFocusSuccess() {
                    focusSuccess();
                }
            });

            // Girl targets get click listeners for other-sex viewers; the buttons are made visible
            // later by onRefreshGirl. User targets always hide both buttons.
            if (mTargetId.startsWith("girl_")){
                mConversationPresenter.fetchGirlDataToServer(mTargetId);
                if (!checkSameSex()){
                    audioButton.setOnClickListener(this);
                    videoButton.setOnClickListener(this);
                }else{
                    audioButton.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                }
            }else {
                audioButton.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
                mConversationPresenter.fetchUserDataToServer(mTargetId);
            }

            // The price bar is shown only for ordinary users, when the presenter allows it and the
            // target is neither a system account nor the same sex. saveShowTipTimes records each
            // showing.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mConversationPresenter.whetherShowUserTip() && !checkSystemUser() && !checkSameSex()) {
                isShowPriceTip = true;
                mPriceView.setVisibility(View.VISIBLE);
                mConversationPresenter.saveShowTipTimes();
            }

            mConversationPresenter.isPairing(mTargetId, true);

            if(!checkSameSex()){
                mConversationPresenter.fetchBlackStatus(mTargetId);
            }

            // Inserts dynamic messages for this target. Its presenter is released in onDestroy.
            mConversationDynamicPresenter = new ConversationDynamicPresenter();
            mConversationDynamicPresenter.insertDynamicMessage(mTargetId);
        }else{
            // 初始化群消息的UI展示

            ConversationGroupPresenter mConversationGroupPresenter = new ConversationGroupPresenter(this);

            mConversationGroupPresenter.fetchMatsterInPair(mTargetId);
            mConversationGroupPresenter.fetchDetail(mTargetId);

            audioButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        }
    }

    /**
     * The alert's message id is stored as a string per target. A non-empty value is parsed and the
     * message is deleted. This runs on entry, before joining a room and on destroy, so the alert
     * never outlives the screen.
     */
    private void delAlertMessage(){
        if (mTargetId != null && mTargetId.length() > 0){
            if (UserStorage.getInstance().getAlertMessageId(mTargetId).length() > 0){
                int alert_id = Integer.parseInt(UserStorage.getInstance().getAlertMessageId(mTargetId));
                RongIM.getInstance().deleteMessages(new int[]{alert_id}, null);
            }
        }
    }

    /**
     * Inserts a local outgoing alert already marked SENT. The id it gets is saved per target so
     * delAlertMessage can delete it later. System accounts get no alert.
     */
    private void addAlertMessage(){
        if(checkSystemUser()){
            return;
        }
        AlertMessage alertMessage = new AlertMessage();
        alertMessage.setContent("123");
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, mTargetId, Message.SentStatus.SENT, alertMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                UserStorage.getInstance().addAlertIds(mTargetId, "" + message.getMessageId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Stamps the tip 100 ms after the sent message so it sorts just below it. For example, a send
     * time of 1000 gives 1100. A send time of 0 falls back to the current clock.
     */
    private void addBlackMessage(Message message){
        BlackTipMessage tipMessage = new BlackTipMessage();
        tipMessage.setContent("123");
        long time = message.getSentTime();
        if (time == 0){
            time = System.currentTimeMillis();
        }else{
            time += 100;
        }

        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, mTargetId, Message.SentStatus.SENT, tipMessage, time, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * With the "rong" scheme and an isFromPush parameter, "true" marks a push launch and always
     * goes through enterActivity. Any other value reconnects only when the client is UNCONNECTED.
     * Without that parameter, an UNCONNECTED client reconnects after 300 ms. Every other
     * connection status enters the fragment at once.
     */
    private void isPushMessage(Intent intent){
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {

            //push
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {

                if (mDialog != null && !mDialog.isShowing()){
                    mDialog.show();
                }

                isFromPush = true;

                enterActivity();

            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)){
                    if (mDialog != null && !mDialog.isShowing()){
                        mDialog.show();
                    }
                    enterActivity();
                }else{
                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else {

            //通知过来
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)){
                if (mDialog != null && !mDialog.isShowing()){
                    mDialog.show();
                }
                // A new Handler posts this delay, so removeCallbacksAndMessages on mHandler in
                // onDestroy does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterActivity();
                    }
                },300);

            }else{
                enterFragment(mConversationType, mTargetId);
            }
        }
    }

    /**
     * Requires a logged-in user with a stored IM token. Any status other than CONNECTED triggers
     * reconnect. Without login, the database, call service and IM session are closed, storage logs
     * out, and the screen finishes.
     */
    private void enterActivity(){
        if (UserStorage.getInstance().isLogin() && UserStorage.getInstance().getRongYunToken() != null) {
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                reconnect(UserStorage.getInstance().getRongYunToken());
            }else{
                if (mDialog != null){
                    mDialog.dismiss();
                }
                enterFragment(mConversationType, mTargetId);
            }

        } else {
            DBOprationManager.getInstance().closeDB();
            CallWorkService.getInstance().logout();
            RongIM.getInstance().logout();
            UserStorage.getInstance().systemLogout(false, false);
            finish();
        }
    }

    /**
     * Each of the five outcomes, success or failure, dismisses the loading dialog and enters the
     * fragment, so the conversation always opens once the attempt ends.
     */
    private void reconnect(String token){
        IMServiceManager.getInstance().imServerAutoConnect(token, new IMServiceConnectListener() {
            @Override
            public void onSuccess() {
                if (mDialog != null){
                    mDialog.dismiss();
                }

                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onTokenIncorrect() {
                if (mDialog != null){
                    mDialog.dismiss();
                }
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (mDialog != null){
                    mDialog.dismiss();
                }
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onNoHasToken() {
                if (mDialog != null){
                    mDialog.dismiss();
                }
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void noCanConnect() {
                if (mDialog != null){
                    mDialog.dismiss();
                }
                enterFragment(mConversationType, mTargetId);
            }
        });
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        if (mConversationFragmentEx == null){
            mConversationFragmentEx = new ConversationFragmentEx();

            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId)
                    .build();
            mConversationFragmentEx.setUri(uri);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag must match the one initData uses to find the fragment after recreation.
            transaction.add(R.id.rong_content, mConversationFragmentEx, "ConversationFragment");
            transaction.commitAllowingStateLoss();
        }else{
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mConversationFragmentEx);
            transaction.commitAllowingStateLoss();
        }

        // Applies the system-account and recharge tweaks here as well, because initData may have
        // run before the fragment existed.
        if (checkSystemUser() && mConversationFragmentEx != null){
            mConversationFragmentEx.setBottomView(false);

            mTitleBuilder.setRightImageRes(0);

            if (phoneBack != null){
                phoneBack.setVisibility(View.GONE);
            }
        }

        if (recharge_type == 1 && mConversationFragmentEx != null){
            mConversationFragmentEx.setShowRechargeVip(false);
        }
    }

    /**
     * Returns early when the type or id is missing. Otherwise the private title rules apply to
     * every conversation type.
     */
    private void setActionBarTitle(Conversation.ConversationType mConversationType, String mTargetId) {
        if (mConversationType == null || mTargetId == null) {
            return;
        }
        setPrivateActionBar(mTargetId);
    }

    /**
     * Priority: remark, then the title parameter, then the cached IM name when the title is the
     * literal "null", then the raw target id. If the title is "null" and the user is not cached,
     * no title is set. This writes the activity title through setTitle, not the title builder.
     */
    private void setPrivateActionBar(String mTargetId) {

        String remark = getReMark(mTargetId);

        if (!TextUtils.isEmpty(title)) {
            if (title.equals("null")) {
                if (!TextUtils.isEmpty(mTargetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
                    if (userInfo != null) {
                        if(remark.length() > 0){
                            setTitle(remark);
                        }else{
                            setTitle(userInfo.getName());
                        }
                    }
                }
            } else {
                if (remark.length() > 0){
                    setTitle(remark);
                }else{
                    setTitle(title);
                }
            }
        } else {
            if(remark.length() > 0){
                setTitle(remark);
            }else{
                setTitle(mTargetId);
            }
        }
    }

    /**
     * The IM user's extra field holds JSON that Gson maps to IMUserExtraBean. The result is ""
     * when the user is not cached, the extra is empty, or the remark is empty or the literal
     * "null".
     */
    private String getReMark(String mTargetId){
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        if (userInfo != null){
            if (userInfo.getExtra() != null && userInfo.getExtra().length() > 0){
                IMUserExtraBean body = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
                if (!TextUtils.isEmpty(body.getRemark())){
                    if (body.getRemark().equals("null")){
                        return "";
                    }else{
                        return body.getRemark();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads isFocusClose from the same extra JSON, which the focus banner's close action stores.
     * It returns false when there is no cached user or the extra is empty.
     */
    private boolean getFocusColseStatus(String mTargetId){
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        if (userInfo != null){
            if (userInfo.getExtra() != null && userInfo.getExtra().length() > 0){
                IMUserExtraBean body = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
                return body.isFocusClose();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (!AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
            if (mTargetId != null) {
                if (view.getId() == R.id.audio_btn){
                    MobclickAgent.onEvent(this, "chat_audio_click");
                    int temp = 0;
                    if(mGirlInfo != null){
                        temp = mGirlInfo.getData().getPrice();
                    }
                    SingleCallEntrance.getInstance().callTo1v1(this, mTargetId, temp, CallEnums.CallMediaType.AUDIO);
                }else if(view.getId() == R.id.video_btn){
                    int temp = 0;

                    if(mGirlInfo != null){
                        temp = mGirlInfo.getData().getVideoPrice();
                    }
                    MobclickAgent.onEvent(this, "chat_video_click");
                    SingleCallEntrance.getInstance().callTo1v1(this, mTargetId, temp, CallEnums.CallMediaType.VIDEO);
                }
            }else{
                ToastUtil.showLongToast("暂时无法通话，请尝试重新进入聊天");
            }
        }
    }

    /**
     * Stores the profile that the call and pairing paths read. For other-sex viewers it shows the
     * audio button, and the video button unless videoStatus is 0. It then updates the IM cache and
     * the title, and requests focus status. Finally onMatchPairing(null, 0) shows the
     * waiting-video entry if this girl has waitVedio 20.
     */
    public void onRefreshGirl(SingleGirlInfo singleGirlInfo) {

        mGirlInfo = singleGirlInfo;

        // 主播信息查询完毕，加载按钮
        if(!checkSameSex()){
            audioButton.setVisibility(View.VISIBLE);

            if (singleGirlInfo.getData().getVideoStatus() == 0){
                videoButton.setVisibility(View.GONE);
            }else{
                videoButton.setVisibility(View.VISIBLE);
            }
        }

        // Creates an IM UserInfo when none is cached, with a null portrait when the head image is
        // empty. Otherwise it updates the cached name and image.
        if (IMUserCacheManager.getUserInfoFromCache("girl_" + singleGirlInfo.getData().getId()) == null){
            UserInfo userInfo = new UserInfo("girl_" + singleGirlInfo.getData().getId(), singleGirlInfo.getData().getUsername(), TextUtils.isEmpty(singleGirlInfo.getData().getHeadImg()) ? null : Uri.parse(singleGirlInfo.getData().getHeadImg()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }else{
            IMUserCacheManager.refreshImUserInfoCache("girl_" + singleGirlInfo.getData().getId(), singleGirlInfo.getData().getUsername(), singleGirlInfo.getData().getHeadImg());
        }

        // The remark is looked up after the cache refresh, and it still overrides the username in
        // the title.
        String remark = getReMark("girl_" + singleGirlInfo.getData().getId());

        if(remark.length() > 0){
            mTitleBuilder.setMiddleTitleText(remark);
        }else{
            mTitleBuilder.setMiddleTitleText(singleGirlInfo.getData().getUsername());
        }

        focus_type = 1;

        if(!checkSameSex()){
            mConversationPresenter.fetchFocusStatus(focus_type, singleGirlInfo.getData().getId(), null);
        }

        // 主播处于等待视频状态时展示入口
        onMatchPairing(null, 0);
    }

    /**
     * User counterpart of onRefreshGirl, keyed by "user_" + id. It also sets focus_type to 0 and
     * drives the VIP badge.
     */
    public void onRefreshUser(SingleUserInfo singleUserInfo) {
        if (IMUserCacheManager.getUserInfoFromCache("user_" + singleUserInfo.getData().getId()) == null){
            UserInfo userInfo = new UserInfo("user_" + singleUserInfo.getData().getId(), singleUserInfo.getData().getNickname(), TextUtils.isEmpty(singleUserInfo.getData().getHeadimgurl()) ? null : Uri.parse(singleUserInfo.getData().getHeadimgurl()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }else{
            IMUserCacheManager.refreshImUserInfoCache("user_" + singleUserInfo.getData().getId(), singleUserInfo.getData().getNickname(), singleUserInfo.getData().getHeadimgurl());
        }

        String remark = getReMark("user_" + singleUserInfo.getData().getId());
        if(remark.length() > 0){
            mTitleBuilder.setMiddleTitleText(remark);
        }else{
            mTitleBuilder.setMiddleTitleText(singleUserInfo.getData().getNickname());
        }

        focus_type = 0;
        if(!checkSameSex()){
            mConversationPresenter.fetchFocusStatus(focus_type, singleUserInfo.getData().getId(), null);
        }

        // No VIP data hides the badge. Status 0 shows it and sets the stored VIP flag to true. Any
        // other status clears the flag and hides the badge.
        if (singleUserInfo.getData().getVip() == null) {
            mTitleBuilder.showVipIcon(false);
        } else if (singleUserInfo.getData().getVip().getStatus() == 0) {
            // 展示VIP图标，并设置
            mTitleBuilder.showVipIcon(true);
            UserStorage.getInstance().setVip(true);
        } else {
            UserStorage.getInstance().setVip(false);
            mTitleBuilder.showVipIcon(false);
        }
    }

    /**
     * Status 40 marks a mutual focus: the title icon appears and the fragment is told. For any
     * other status the icon is cleared, and if a sent message triggered the fetch, the fragment's
     * payScore receives it. The banner appears in both cases unless it was closed, a match entry
     * is showing, or the target is a system account or the same sex.
     */
    public void onRefreshFocusStatus(int status, MessageContent messageContent) {

        if (status == 40){
            mTitleBuilder.setMiddleTitleRightDrawable(R.mipmap.ic_chat_focus);

            if (mConversationFragmentEx != null){
                mConversationFragmentEx.setMutualFocus(true);
            }

            if (!getFocusColseStatus(mTargetId) && !isShowMatchRoom && !checkSystemUser() && !checkSameSex()){
                mFocusStatusView.showFocusView(status);
            }
        }else{
            mTitleBuilder.setMiddleTitleRightDrawable(0);

            if (mConversationFragmentEx != null){
                mConversationFragmentEx.setMutualFocus(false);
                if (messageContent != null){
                    mConversationFragmentEx.payScore(messageContent);
                }
            }

            if (!getFocusColseStatus(mTargetId) && !isShowMatchRoom && !checkSystemUser() && !checkSameSex()) {
                mFocusStatusView.showFocusView(status);
            }
        }
    }

    /**
     * A null data value comes from onRefreshGirl and shows the waiting-video entry only. Both
     * paths skip the fragment while mConversationFragmentEx is still null.
     */
    public void onMatchPairing(MatchJoinDataInfo data, int inType){
        if(data == null){
            // The waiting-video entry appears only when the girl profile has loaded and waitVedio
            // is 20. Otherwise nothing changes.
            if (mGirlInfo != null && mGirlInfo.getData().getWaitVedio() == 20){
                isShowMatchRoom = true;

                mFocusStatusView.hidden();
                mAlertView.setVisibility(View.GONE);

                mGroupInMatchView.showWaitVideo(mGirlInfo.getData().getHeadImg(),mGirlInfo.getData().getUsername());

                if (mConversationFragmentEx != null){
                    mConversationFragmentEx.onViewShowMatchStatus(true);
                }
            }
        }else{
            isShowMatchRoom = true;

            mFocusStatusView.hidden();
            mAlertView.setVisibility(View.GONE);

            // Type 1 is passed to the view as the boolean flag that pushCurrentRoom also treats as
            // an exclusive room.
            mGroupInMatchView.showData(data.getHeadImg(), data.getName(), data.getType() == 1 ? true : false, inType);
            // Stored so a later click on the match view can join this room through
            // pushCurrentRoom.
            mMatchJoinDataInfo = data;
            this.inType = inType;

            if (mConversationFragmentEx != null){
                mConversationFragmentEx.onViewShowMatchStatus(true);
            }
        }
    }

    public void onRefreshBlackStatus(BlackBean blackBean){
        // A response without data leaves the previous black-list state as it was.
        if (blackBean.getData() != null){
            isBlack = blackBean.getData().getIsblack();
        }
    }

    public void removeBlackSuccess(){
        ToastUtil.showToast("移除成功");
        // Clearing the flag stops addBlackMessage from running on later sends.
        isBlack = false;
    }

    public void focusSuccess(){
        // Hides the banner and fetches the status again. A mutual result then updates the title
        // icon through onRefreshFocusStatus.
        mFocusStatusView.hidden();
        int uid = Integer.valueOf(mTargetId.substring(5));
        mConversationPresenter.fetchFocusStatus(focus_type, uid, null);
    }

    public void voiceUp(){
        // Moves the phoneBack view (80 dp wide) to the top-right, 80 dp below the top and 20 dp
        // from the right edge. voiceDown mirrors this at the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, ScreenUtils.dip2px(this, 80), ScreenUtils.dip2px(this, 20), 0);
        phoneBack.setLayoutParams(layoutParams);
    }

    public void voiceDown(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 80));
        phoneBack.setLayoutParams(layoutParams);
    }

    /*********************** On  Event **********************/

    @Subscriber(tag = "GiftEvent")
    private void refreshUI(CallGiftEvent event) {
        if ((!isFinishing()) && (!AppCommon.isBackground(this)) && CallWorkService.getInstance().getCallSession().getTargetTid() == null) {
            if (event.getSendBean() != null) {
                String targetId = mTargetId.contains("user_")?mTargetId.substring(5):mTargetId;
                if (event.getSendBean().getSendUid().equals(targetId)) {
                    mGiftRootLayout.loadGift(event.getSendBean());
                }
            }
        }
    }

    @Subscriber(tag = "IMGroupRemoveEvent")
    private void dismissCurrent(IMGroupRemoveEvent removeEvent){
        this.finish();
    }

    @Override
    public void onRefreshGroupName(String groupName) {

    }

    @Subscriber(tag = "UserFocusStatusEvent")
    private void updateFocusStatus(UserFocusStatusEvent event){
        if(mConversationType != Conversation.ConversationType.PRIVATE || checkSameSex()){
            return;
        }
        int uid = Integer.valueOf(mTargetId.substring(5));
        AsyncBaseLogs.makeELog("关注状态更新："+ focus_type + "===="+uid);

        mConversationPresenter.fetchFocusStatus(focus_type, uid, null);
    }

    @Override
    public void onRefreshDetailData(GroupDetailBean detailBean) {
        if (detailBean.getData().getGroup() != null && detailBean.getData().getGroup().getGroupName() != null){
            title = detailBean.getData().getGroup().getGroupName();
            mTitleBuilder.setMiddleTitleText(title);
        }
    }

    @Override
    public void onRefreshMaster(MatchIsPairingBean matchIsPairingBean) {
        if(matchIsPairingBean.getData().getChannel() != null && matchIsPairingBean.getData().getChannel().getChannel_name() != null){
            isShowMatchRoom = true;

            mFocusStatusView.hidden();
            mAlertView.setVisibility(View.GONE);

            mGroupInMatchView.showData(matchIsPairingBean.getData().getChannel().getHeadImg(),
                    matchIsPairingBean.getData().getChannel().getName(), matchIsPairingBean.getData().getChannel().getType() == 1 ? true : false, matchIsPairingBean.getData().getInType());

            mMatchJoinDataInfo = matchIsPairingBean.getData().getChannel();
            this.inType = matchIsPairingBean.getData().getInType();
            if (mConversationFragmentEx != null){
                mConversationFragmentEx.onViewShowMatchStatus(true);
            }
        }
    }

    // 对聊按钮点击
    public void onMatchClick(){
        // Mode 23 identifies this request. If permission is already granted the room opens at
        // once; otherwise the dialog is kept, and matchPermisson finishes the flow when a
        // PermissonEvent with mode 23 arrives.
        CallPermissonManager.checkVideoPermisson(this, 23, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                pushCurrentRoom();
            }

            @Override
            public void showDialog(PermissonDialog dialog) {
                mPermissonDialog = new WeakReference<>(dialog);
            }
        });
    }

    // 单主播点击
    public void onSingleProClick(){
        pushCurrentRoom();
    }

    @Subscriber(tag = "PermissonEvent")
    void matchPermisson(PermissonEvent event) {
        if (event.getMode() == 23){
            if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !isFinishing()) {
                mPermissonDialog.get().dismiss();
            }

            pushCurrentRoom();
        }
    }

    @Subscriber(tag = "RemarkUpdateEvent")
    void updateRemark(RemarkUpdateEvent event){
        if (mConversationType != null && mConversationType == Conversation.ConversationType.PRIVATE){
            String remark = getReMark(mTargetId);
            AsyncBaseLogs.makeELog("remark--->" + remark);
            if (!TextUtils.isEmpty(remark) && remark.length() > 0 && !remark.equals("null")){
                mTitleBuilder.setMiddleTitleText(remark);
            }else{
                mTitleBuilder.setMiddleTitleText(title);
            }
        }
    }

    @Subscriber(tag = "RemoveBlackEvent")
    void removeBlack(RemoveBlackEvent event){
        // Asks the server to remove the block only when this peer is currently blocked.
        // removeBlackSuccess then clears the flag.
        if (isBlack){
            mConversationPresenter.removeBlack(mTargetId);
        }
    }

    @Subscriber(tag = "BlackListChangeEvent")
    void refreshList(BlackListChangeEvent event){
        // Re-reads black-list status for private chats with other-sex peers after any black-list
        // change elsewhere.
        if(mConversationType == Conversation.ConversationType.PRIVATE && !checkSameSex()){
            mConversationPresenter.fetchBlackStatus(mTargetId);
        }
    }

    /*********************** On  Event **********************/

    private void pushCurrentRoom(){
        delAlertMessage();

        if (mConversationType == Conversation.ConversationType.PRIVATE || mConversationType == Conversation.ConversationType.GROUP) {
            if(mMatchJoinDataInfo != null){
                if (mMatchJoinDataInfo.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog();
                    } else {
                        joinExclusiveRoom();
                    }
                } else {
                    if (inType == 0){//相亲直播
                        if (mMatchJoinDataInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                            AsyncBaseLogs.makeLog(getClass(),"进入相亲房间");
                            // The host id is rebuilt as "girl_" + createId, and the room id is
                            // passed as a string.
                            MatchDispatchManager.matchMakerStart(this, true, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        } else {
                            AsyncBaseLogs.makeLog(getClass(),"进入相亲房间");
                            MatchDispatchManager.matchMakerStart(this, false, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        }
                    }else if( inType == 3 ){ //多人房间
                        if (mMatchJoinDataInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                            AsyncBaseLogs.makeLog(getClass(),"进入多人房间");
                            MatchDispatchManager.matchPartyStart(this, true, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        } else {
                            AsyncBaseLogs.makeLog(getClass(),"进入多人房间");
                            MatchDispatchManager.matchPartyStart(this, false, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        }
                    }else{//语音房间
                        if (mMatchJoinDataInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                            AsyncBaseLogs.makeLog(getClass(),"进入语音房间");
                            MatchDispatchManager.matchAudioStart(this, true, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        } else {
                            AsyncBaseLogs.makeLog(getClass(),"进入语音房间");
                            MatchDispatchManager.matchAudioStart(this, false, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
                        }
                    }
                }
            }else if(mGirlInfo != null && mGirlInfo.getData().getWaitVedio() == 20){//资料卡等视频进入
                // Unlike the message-card path in initUiAndListener, this bean is not marked for
                // auto-accept.
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(mGirlInfo.getData().getId());
                userListDataBean.setHeadImg(mGirlInfo.getData().getHeadImg());
                userListDataBean.setUsername(mGirlInfo.getData().getUsername());
                AsyncBaseLogs.makeLog(this.getClass(),"用户点击进入视频聊");
                SingleVideoProEntrance.getInstance().startGirlVideoProChannel(this, userListDataBean, null);
            }else{
                ToastUtil.showLongToast("频道出错");
            }
        }
    }

    /**
     * Assumes mMatchJoinDataInfo is non-null, which pushCurrentRoom has already checked. It joins
     * as host only when this user created the room.
     */
    private void joinExclusiveRoom(){
        AsyncBaseLogs.makeLog(getClass(),"进入专属房间");
        if(mConversationType == Conversation.ConversationType.PRIVATE || mConversationType == Conversation.ConversationType.GROUP){
            if (mMatchJoinDataInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                MatchDispatchManager.matchExclusiveStart(this, true, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
            } else {
                MatchDispatchManager.matchExclusiveStart(this, false, "", mMatchJoinDataInfo.getChannel_name(), String.valueOf(mMatchJoinDataInfo.getRoomId()), "girl_" + String.valueOf(mMatchJoinDataInfo.getCreateId()), mMatchJoinDataInfo.getHostName(), mMatchJoinDataInfo.getHostHeadImg(), null);
            }
        }
    }

    private void showExclusiveDialog(){
        // The commit button closes the dialog and then joins; cancel only closes it.
        AppCommon.showExclusiveDialog(ConversationActivity.this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mConversationDynamicPresenter != null){
            mConversationDynamicPresenter.onDestroy();
        }

        delAlertMessage();

        RongIMClient.setTypingStatusListener(null);

        SlideBack.unregister(this);//销毁侧划返回

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode){
            case Activity.RESULT_OK:

                switch (requestCode){
                    case 2:
                        List<ImageItem> imageItems = AndroidImagePicker.getInstance().getSelectedImages();
                        if (imageItems == null || imageItems.size() == 0){
                            return;
                        }

                        sendImage(imageItems);

                        break;
                }

                break;
        }
    }

    private void sendImage(List<com.garsatix.manager.imagepicker.bean.ImageItem> images){
        //        此处增加判断是否为gif
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            com.garsatix.manager.imagepicker.bean.ImageItem entity = images.get(i);
            String mimeType = "image/*";
            if (entity.getPath().endsWith(".gif") || entity.getPath().endsWith(".GIF")){
                mimeType = "image/gif";
            }
            media.add(new LocalMedia(entity.path, entity.duration, 1, mimeType, 0, 0, entity.size));
        }

        mConversationFragmentEx.sendImageMessage(media);
    }

    /**
     * True only for the template, vip and imgtemplate message types. A null message_type returns
     * false.
     */
    public boolean checkSystemMsg(){
        if (message_type != null && (message_type.equals("template") || message_type.equals("vip") || message_type.equals("imgtemplate"))){
           return true;
        }

        return false;
    }

    /**
     * Matches two fixed target ids. For them the input area, the right title icon and phoneBack
     * are hidden, and alerts, focus banners and the price tip are skipped.
     */
    public boolean checkSystemUser(){
        if (mTargetId.equals("user_58959") || mTargetId.equals("girl_279")){
            return true;
        }

        return false;
    }

    /**
     * True when an ordinary user views a "user_" target or a MARK_USER views a "girl_" target.
     * Such pairs skip calls, focus fetches, black-list checks, the price tip and message-triggered
     * scoring.
     */
    public boolean checkSameSex(){
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mTargetId.startsWith("user_")){
            return true;
        }

        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER && mTargetId.startsWith("girl_")){
            return true;
        }

        return false;
    }
}
