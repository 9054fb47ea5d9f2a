/*
 * Extends the RongIM conversation screen with private-chat gifting, paid messaging, matchmaker
 * auto-replies and a bottom-panel toggle that is reported to the host. onCreateView builds a
 * ConversationPresenter, wires the gift button (private chats only), the send button, the
 * length-limited input and the extension bar, then registers this fragment as the global
 * conversation click and send listener; onDestroy clears those registrations. Every outgoing
 * message passes through onSend, which can return null to block it and open a recharge dialog.
 * After a successful send or gift, a matchmaker reply is requested while isCanReply and isReplying
 * allow it. The presenter callbacks then clear isReplying or retry the request.
 */
package com.melrivel.match.livekit.common.component.chat.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.db.bean.MakerMsgModel;
import com.garsatix.manager.im.datamanager.maker.IMMakerManager;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.time.ServerTimerManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.R;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bean.message.CallNewInviteMessage;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.config.Constants;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.conversation.MakerReplyBean;
import com.melrivel.conversation.fragment.MaxLengthWatcher;
import com.melrivel.conversation.iview.IConversationView;
import com.melrivel.conversation.manager.ChatMakerManger;
import com.melrivel.conversation.presenter.ConversationPresenter;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftChatListener;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.gifts.view.single.GiftBottomView;
import com.melrivel.recharge.IMRechargeModule;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Locale;

public class MatchConversationFragmentEx extends ConversationFragment implements
        RongIM.ConversationClickListener,
        RongIM.OnSendMessageListener,
        GiftManagerSendListener,
        ViewTreeObserver.OnScrollChangedListener,
        GiftChatListener {
    /**
     * Message list of the base fragment, kept so setClickType can scroll it after the gift panel
     * closes.
     */
    private AutoRefreshListView mMessageList;

    private boolean isSwitchToggle = false;// 语音按钮是否刚被点击
    private boolean isTouchVoice = false;// 是否触碰了语音按钮了

    /**
     * Created only for private conversations in initGiftButton; for other conversation types it
     * stays null.
     */
    public GiftManager mGiftManager;

    private EditText rcEditText;
    private RongExtension extension;

    /**
     * Created in onCreateView; it drives billing, blocking and matchmaker replies, and reports
     * back through the anonymous IConversationView.
     */
    private ConversationPresenter mConversationPresenter;
    /**
     * True while a matchmaker reply request is in flight, so a second send cannot start another.
     * Only onReplyMakerSuccess sets it back to false, so it stays true through the retry loop.
     */
    private boolean isReplying = false;
    /**
     * Starts true and is only ever set to false: once a send finds no matchmaker cache or a reply
     * already pending, no later send in this fragment requests a reply.
     */
    private boolean isCanReply = true;
    /**
     * Read only by onSend for non-private conversations, where false blocks every message.
     */
    private boolean isGroupSend = true;// 是否可发送图文聊
    /**
     * When true, onSend lets a normal user send without paying.
     */
    private boolean mutualFocus = false; //是否是互关， true：互关

    private InputMethodManager manager;
    /**
     * Which bottom panel is open: 0 none, 1 emoticons, 2 plugins. The toggle handlers,
     * setClickType and showGiftView all share it.
     */
    private int clickType = 0;

    //购买弹框
    private CustomMainDialog mCustomMainDialog;


    //扩展窗口
    public View bottomView;
    /**
     * First positive on-screen Y of the input box, recorded by onScrollChanged; onCreateView
     * resets it to 0 so it is captured again.
     */
    private int firstY;

    private OnBottomListener onBottomListener;
    private OnGiftListener onGiftListener;

    private OnMessageSentListener onMessageSentListener;
    /**
     * Applied to the extension bar in initExtension and again whenever setBottomView runs after
     * the view exists.
     */
    private boolean showBottom = true;

    /**
     * When true, pressing the voice button shows a toast instead of starting a recording.
     */
    private boolean isMaster = false;//是否为主播

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public int getClickType() {
        return clickType;
    }

    public void setOnGiftListener(OnGiftListener onGiftListener) {
        this.onGiftListener = onGiftListener;
    }

    public void setOnMessageSentListener(OnMessageSentListener onMessageSentListener) {
        this.onMessageSentListener = onMessageSentListener;
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    /**
     * The host receives the showGiftView and dismissGiftView calls that the gift manager sends to
     * this fragment.
     */
    public void setOnGiftChatListener(GiftChatListener giftChatListener) {
        this.giftChatListener = giftChatListener;
    }

    public void setMutualFocus(boolean mutualFocus) {
        this.mutualFocus = mutualFocus;
    }

    @Override
    protected void initFragment(Uri uri) {
        // The base init must run first so that getConversationType and getTargetId reflect the new
        // URI.
        super.initFragment(uri);
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            checkMakerMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view must be inflated first, because every findViewById below reads ids from
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created before the presenter because onNoBalance and onSend both call it.
        rechargeModule = new IMRechargeModule(getActivity());
        firstY = 0;
        mConversationPresenter = new ConversationPresenter(new IConversationView() {
            @Override
            public void onNoBalance() {
                // VIP users never see the recharge dialog here, even when the balance runs out.
                if (!UserStorage.getInstance().isVip()) {
                    rechargeModule.showRechargeDialog("", false);
                }
            }

            @Override
            public void onReplyMakerSuccess(MakerReplyBean baseBean, long deltaTime) {
                // Clearing the flag lets the next successful send or gift request a reply again.
                isReplying = false;
            }

            @Override
            public void onReplyMakerFail(final long deltaTime) {

                // Retries after 2000 ms with the same deltaTime. The type is 1 for targets
                // starting with "girl_" and 0 otherwise. Each failure schedules another retry, and
                // isReplying stays true the whole time.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AsyncBaseLogs.makeELog("请求失败，再次请求回复请求");

                        int type = 0;

                        if (getTargetId().startsWith("girl_")) {
                            type = 1;
                        } else {
                            type = 0;
                        }

                        isReplying = true;
                        mConversationPresenter.replyMakerMsg(type, getTargetId(), deltaTime);

                    }
                }, 2000);

            }
        });
        manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The conversation type comes from the last URI segment, upper-cased with Locale.US so
        // that, for example, "private" maps to PRIVATE on any device locale. valueOf throws if the
        // segment is not an enum name.
        if (Conversation.ConversationType.valueOf(getUri().getLastPathSegment().toUpperCase(Locale.US)).equals(Conversation.ConversationType.PRIVATE)) {
            initGiftButton(view);
        } else {
            ImageView mSwitchToMenu = view.findViewById(R.id.rc_switch_to_menu);
            mSwitchToMenu.setVisibility(View.GONE);
        }
        initSendButton(view);
        // Must run before the next line, since it assigns rcEditText.
        initEditView(view);

        rcEditText.getViewTreeObserver().addOnScrollChangedListener(this);

        // A public field, so the host can read the main bar directly as well as through
        // getBottomView.
        bottomView = view.findViewById(R.id.ext_main_bar);
        extension = view.findViewById(R.id.rc_extension);
        mMessageList = view.findViewById(R.id.rc_list);
        // Reassigns extension and applies the showBottom value chosen before the view existed.
        initExtension(view);


        // These listeners are global to RongIM, so the most recently created fragment wins;
        // onDestroy sets them back to null.
        RongIM.setConversationClickListener(this);
        RongIM.getInstance().setSendMessageListener(this);

        return view;
    }


    public View getBottomView() {
        return bottomView;
    }

    public void setClickType(int clikType) {
        this.clickType = clikType;
        // Only a reset to 0 that follows a gift-panel close scrolls the list. isCloseGift is then
        // cleared so the scroll happens once per close.
        if (this.clickType == 0 && isCloseGift) {
            AsyncBaseLogs.makeELog("滚动到底部");
            mMessageList.setSelection(mMessageList.getBottom());
            isCloseGift = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 按 showBottom 显示或隐藏扩展栏
     *
     * @param view
     */
    private void initExtension(View view) {

        extension = view.findViewById(R.id.rc_extension);

        if (showBottom) {
            extension.setVisibility(View.VISIBLE);
        } else {
            extension.setVisibility(View.GONE);
        }
    }

    private GiftChatListener giftChatListener;
    /**
     * 功能描述：初始化礼物按钮---单聊所需
     */
    private void initGiftButton(View view) {
        // This fragment is both the send listener and the chat listener, so sendGift,
        // onSendGiftServerSuccess, showGiftView and dismissGiftView all arrive here.
        mGiftManager = new GiftManager(getActivity(), null);
        mGiftManager.setGiftManagerSendListener(this);
        mGiftManager.setGiftChatListener(this);
        final ImageView mSwitchToMenu = view.findViewById(R.id.rc_switch_to_menu);
        mSwitchToMenu.setVisibility(View.VISIBLE);
        mSwitchToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the gift panel opens; the null check covers the case
                // where no view has focus.
                if (getActivity().getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                MobclickAgent.onEvent(getActivity(), "chat_gift_click");
                if (mGiftManager != null) {
                    mGiftManager.showGiftView(0);
                }

            }
        });
    }

    /**
     * 功能描述：初始化发送自定义发送按钮
     */
    private void initSendButton(View view) {
        FrameLayout mSendButton = view.findViewById(R.id.rc_send_toggle);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is rejected with a toast and left in the box.
                if (rcEditText.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入内容");
                    return;
                } else {
                    // Puts this fragment back as send listener if the global slot was cleared, so
                    // onSend still gates the message.
                    if (RongContext.getInstance().getOnSendMessageListener() == null) {
                        RongIM.getInstance().setSendMessageListener(MatchConversationFragmentEx.this);
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        sendTextMessage(view);
                    }
                }
            }
        });
    }

    private MaxLengthWatcher maxLengthWatcher;

    private void initEditView(View view) {
        rcEditText = view.findViewById(R.id.rc_edit_text);
        // Input is capped at 200 characters; the watcher is removed again in onDestroy.
        maxLengthWatcher = new MaxLengthWatcher(200, rcEditText);
        rcEditText.addTextChangedListener(maxLengthWatcher);
    }

    /**
     * 功能描述：匹配消息检查
     */
    private void checkMakerMessage() {
        MakerMsgModel model = IMMakerManager.getInstance().getMakerMsg(getTargetId());
        if (model != null) {
            AsyncBaseLogs.makeELog("检查时间差：" + ServerTimerManager.getInstance().getCurrentTimeMillis() + "===" + Long.valueOf(model.getCreateTime()));
            if (ServerTimerManager.getInstance().getCurrentTimeMillis() - Long.valueOf(model.getCreateTime()) > Constants.MAKER_TIME_OUT) {
                ChatMakerManger.getInstance().insertMakerTimeOutMessage(getTargetId());
                IMMakerManager.getInstance().deleteMakerMsg(getTargetId());
            }
        }
    }

    /**
     * Safe to call before onCreateView: the value is kept in showBottom and applied when
     * initExtension runs.
     */
    public void setBottomView(boolean show) {
        this.showBottom = show;
        if (extension != null) {
            extension.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup container) {

        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            // Only private chats flip the state; every conversation type still falls through to
            // the base toggle below.
            isSwitchToggle = !isSwitchToggle;
            isTouchVoice = false;
            if (RongContext.getInstance().getOnSendMessageListener() == null) {
                RongIM.getInstance().setSendMessageListener(this);
            }
        }

        super.onSwitchToggleClick(v, container);
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Voice is blocked during a single video call. Then only ACTION_DOWN shows the toast, and
        // no event reaches the base class. For a master, only ACTION_DOWN is intercepted; for
        // example, an ACTION_MOVE still goes to super.
        if (CallCheckUtil.isOpenSinglePro()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtil.showToast("视频聊期间无法发送语音");
            }
        } else {
            if (isMaster && event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtil.showToast("直播或上麦期间无法发送语音");
            } else {
                super.onVoiceInputToggleTouch(v, event);
            }

        }
    }

    public void sendImageMessage(List<LocalMedia> result) {
        // Hands media picked elsewhere to the base image path, which in turn calls onSend.
        onImageResult(result);
    }

    private void sendTextMessage(View mEditView) {
        // The text is read before the box is cleared, then handed to the base send path, which
        // calls onSend.
        String s = rcEditText.getText().toString();
        rcEditText.getText().clear();
        rcEditText.setText("");
        onSendToggleClick(mEditView, s);
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Only a toast; returning false lets the default click handling run for every message.
        if (message.getObjectName().equals("app:GirlWaitVedioMsg")) {
            ToastUtil.showToast("正在相亲直播间，无法进入视频聊");
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {

        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String message) {
        // Returning true consumes portrait clicks, so the default portrait action never runs.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public void onWarningDialog(String msg) {
        // Warning dialogs are suppressed when the URI's last segment is "chatroom".
        if (!getUri().getLastPathSegment().equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            // For a private chat mGiftManager was created in onCreateView. Back first closes the
            // gift panel and reports the press as handled.
            if (mGiftManager.isShowing()) {
                mGiftManager.dismiss();
                return true;
            }
            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void gotoRecharge() {
        RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://recharge/index_activity");
    }

    public void gotoRechargeByChat() {

        // Same screen as gotoRecharge, plus a refer query parameter.
        RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://recharge/index_activity?refer=1v1_msg");
    }

    @Override
    public String fetchTargetId() {
        // Callback from one of the implemented gift interfaces; it supplies the current
        // conversation's target id.
        return getTargetId();
    }

    @Override
    public void onScrollChanged() {
        int[] location = new int[2];
        rcEditText.getLocationOnScreen(location);
        int y = location[1];
        // Only the first positive reading is stored; later scrolls leave firstY unchanged.
        if (y > 0) {
            if (firstY == 0) {
                firstY = y;
            }
        }

    }

    @Override
    public void showGiftView(GiftBottomView view) {
        // Collapses an expanded extension bar so it does not sit under the gift view. Resetting
        // clickType through setClickType keeps the panel state at 0.
        if (extension != null && extension.isExtensionExpanded()) {
            extension.collapseExtension();
            setClickType(0);
        }

        if (giftChatListener != null) {
            giftChatListener.showGiftView(view);
        }
    }

    /**
     * Set by dismissGiftView and consumed by setClickType(0) to scroll the list once.
     */
    private boolean isCloseGift = false;

    @Override
    public void dismissGiftView() {
        if (giftChatListener != null) {
            giftChatListener.dismissGiftView();
        }
        isCloseGift = true;
    }


    public void initiativeHiddenGiftView() {
        // The null check covers non-private chats, where no gift manager exists.
        if (mGiftManager != null && mGiftManager.isShowing()) {
            mGiftManager.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the watcher and the scroll listener so they do not outlive the fragment.
        if (rcEditText != null) {
            if (maxLengthWatcher != null) {
                rcEditText.removeTextChangedListener(maxLengthWatcher);
            }
            rcEditText.getViewTreeObserver().removeOnScrollChangedListener(this);
        }

        // Clears the global RongIM listeners before the base teardown, so no callback reaches a
        // destroyed fragment.
        RongIM.setConversationClickListener(null);
        RongIM.setConversationBehaviorListener(null);
        RongIM.getInstance().setSendMessageListener(null);
        // Exceptions from the base onDestroy are logged, and destruction continues.
        try {
            super.onDestroy();
        } catch (RuntimeException e) {
            Log.e("onDestory", e.toString());
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup container) {
        // Re-registers this fragment as send listener if the global slot was cleared.
        if (RongContext.getInstance().getOnSendMessageListener() == null) {
            RongIM.getInstance().setSendMessageListener(this);
        }
        // The base emoticon toggle is never called. Example: from 0 the host gets 1 and clickType
        // becomes 1; a second click sends 0 and returns to 0. From 2 it only switches to 1, with
        // no host call. Without a listener, states 0 and 1 do not change.
        if (clickType == 0) {
            if (onBottomListener != null) {
                onBottomListener.onEmoticonClick(1);
                clickType = 1;
            }
        } else if (clickType == 1) {
            if (onBottomListener != null) {
                onBottomListener.onEmoticonClick(0);
                clickType = 0;
            }
        } else {
            clickType = 1;
        }
    }

    @Override
    public void onExtensionExpanded(int height) {
        super.onExtensionExpanded(height);
    }

    @Override
    public void onExtensionCollapsed() {
        super.onExtensionCollapsed();
    }

    public EditText getRcEditText() {
        return rcEditText;
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup container) {

        if (RongContext.getInstance().getOnSendMessageListener() == null) {
            RongIM.getInstance().setSendMessageListener(this);
        }
        // Mirrors the emoticon toggle with state 2: 0 to 2 notifies 1, 2 to 0 notifies 0, and 1
        // jumps to 2 silently.
        if (clickType == 0) {
            if (onBottomListener != null) {
                onBottomListener.onEmoticonClick(1);
                clickType = 2;
            }
        } else if (clickType == 2) {
            if (onBottomListener != null) {
                onBottomListener.onEmoticonClick(0);
                clickType = 0;
            }
        } else {
            clickType = 2;
        }
    }

    private void showDialog() {
        // Returns early while a dialog is showing. Any button dismisses it and resets
        // isTouchVoice; only index 1 logs an event and opens the recharge screen.
        if (mCustomMainDialog != null && mCustomMainDialog.isShowing()) {
            return;
        }
        mCustomMainDialog = AppCommon.showNewRechargeDialog(getActivity(),
                "充值金币和TA畅聊", "她在等你消息哦", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                    @Override
                    public void click(CustomMainDialog dialog, int index) {
                        dialog.dismiss();
                        isTouchVoice = false;
                        switch (index) {
                            case 1:
                                MobclickAgent.onEvent(getActivity(), "recharge_message_click");
                                gotoRechargeByChat();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    public void payScore(MessageContent content) {

        // Charges only normal users chatting with "girl_" targets. substring(5) strips that
        // five-character prefix: "girl_42" becomes "42". The codes are 0 text, 1 image or GIF, 2
        // voice; any other content is not charged.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && getTargetId().startsWith("girl_")) {
            if (content instanceof TextMessage) {
                mConversationPresenter.msgSubScore(0, getTargetId().substring(5));
            } else if (content instanceof ImageMessage) {
                mConversationPresenter.msgSubScore(1, getTargetId().substring(5));
            } else if (content instanceof VoiceMessage) {
                mConversationPresenter.msgSubScore(2, getTargetId().substring(5));
            } else if (!(content instanceof GiftMessage) && content instanceof GIFMessage) {
                mConversationPresenter.msgSubScore(1, getTargetId().substring(5));
            }
        }
    }

    @Override
    public Message onSend(Message message) {

        // Returning null blocks the send. For normal users in private chats, the checks run in
        // order and the first match lets the message through: gifts, call invites, presenter
        // permission, mutual follow, VIP, then a "user_" target. Anything else opens the recharge
        // dialog. Other user types always pass; non-private chats depend on isGroupSend.
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                MessageContent msg = message.getContent();
                if (msg instanceof GiftMessage) {
                    return message;
                } else if (msg instanceof CallNewInviteMessage) {
                    return message;
                } else if (mConversationPresenter.canSendMessage()) {
                    return message;
                } else if (mutualFocus) {//互关免费
                    return message;
                } else if (UserStorage.getInstance().isVip()) {
                    return message;
                } else if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && this.getTargetId().startsWith("user_")) {
                    return message;
                } else if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && this.getTargetId().startsWith("girl_")) {
                    return message;
                } else {
                    rechargeModule.showRechargeDialog("", false);
                    return null;
                }
            } else {
                return message;
            }
        } else {
            if (!isGroupSend) {
                return null;
            } else {
                return message;
            }
        }
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // A null error code means the message was sent.
        if (sentMessageErrorCode == null) {
            if (getConversationType() == Conversation.ConversationType.PRIVATE) {
                MessageContent msg = message.getContent();
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    // Only normal users' sends are reported to the host here.
                    if (onMessageSentListener != null) {
                        onMessageSentListener.onMessageSent(msg);
                    }
                }
                int type = 0;

                // A reply is requested only when still allowed, none is pending and matchmaker
                // data exists. The time is the sent time plus 500 ms, for example 1,000,000
                // becomes 1,000,500. Otherwise isCanReply turns off for good.
                if (isCanReply && !isReplying && IMMakerManager.getInstance().checkCacheExist(getTargetId())) {
                    AsyncBaseLogs.makeELog("存在智能匹配信息");
                    if (getTargetId().startsWith("girl_")) {
                        type = 1;
                    } else {
                        type = 0;
                    }

                    isReplying = true;
                    mConversationPresenter.replyMakerMsg(type, getTargetId(), message.getSentTime() + 500);
                } else {
                    isCanReply = false;
                }
            }
        } else {
            // Only UNKNOWN errors make the presenter fetch block state; other errors are ignored.
            // The method always returns false.
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.UNKNOWN) {
                 mConversationPresenter.fetchBlock();
            }
        }
        return false;
    }

    @Override
    public boolean sendGift(String res, GiftSendBean bean) {
        // Forwards the gift to the host and always returns false.
        if (onGiftListener != null) {
            onGiftListener.onSendGift(bean);
        }
        return false;
    }

    @Override
    public void onSendGiftServerSuccess(String resources, GiftSendBean giftSendBean) {
        // Same reply rule as onSent, but the time comes from the local clock plus RongIMClient's
        // delta time plus 500 ms. Example: delta 200 and clock 10,000 give 10,700.
        int type = 0;
        {
            if (isCanReply && !isReplying && IMMakerManager.getInstance().checkCacheExist(getTargetId())) {
                AsyncBaseLogs.makeELog("存在智能匹配信息");
                if (getTargetId().startsWith("girl_")) {
                    type = 1;
                } else {
                    type = 0;
                }

                isReplying = true;
                mConversationPresenter.replyMakerMsg(type, getTargetId(), RongIMClient.getInstance().getDeltaTime() + System.currentTimeMillis() + 500);
            } else {
                isCanReply = false;
            }

        }
    }

    @Override
    public void onEventMainThread(Message message) {
        // After base handling, forwards the user's own sent private messages to the host. The
        // sender is matched by IM user id, and BlackTipMessage content is skipped.
        super.onEventMainThread(message);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE
                && message.getSentStatus() == Message.SentStatus.SENT
                && message.getSenderUserId().equals(UserStorage.getInstance().getRongYunUserId())
                && onMessageSentListener != null && !(message.getContent() instanceof BlackTipMessage)) {
            onMessageSentListener.onSend(message);
        }
    }

    /**
     * onMessageSent comes from onSent for normal users only; onSend comes from onEventMainThread
     * for any user's own sent private message.
     */
    public interface OnMessageSentListener {
        void onMessageSent(MessageContent content);

        void onSend(Message message);
    }

    public interface OnGiftListener {
        void onSendGift(GiftSendBean bean);
    }

    /**
     * Receives 1 when the emoticon or plugin panel opens and 0 when it closes.
     */
    public interface OnBottomListener {
        void onEmoticonClick(int type);
    }

    /**
     * Created in onCreateView and used by onNoBalance and onSend to show the recharge dialog.
     */
    private IMRechargeModule rechargeModule;
}
