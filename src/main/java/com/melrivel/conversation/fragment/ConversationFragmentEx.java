/*
 * Extends the Rong IM kit's conversation fragment so that private chats get gift, turntable,
 * common-phrase and recharge features, and so that outgoing messages are checked before they are
 * sent. onCreateView builds the presenters, wires the gift button, send button, input box,
 * extension bar and phrase list for PRIVATE conversations only, and registers this fragment as the
 * RongIM conversation-click and send-message listener; onDestroy clears those registrations.
 * Before each send, onSend either lets the message through or shows the recharge dialog and
 * returns null instead. After a successful send or gift, onSent and onSendGiftServerSuccess may
 * start one maker reply through ConversationPresenter, guarded by the isReplying and isCanReply
 * flags. The presenter reports back through an anonymous IConversationView, which stores phrases,
 * retries failed replies and prompts for recharge.
 */
package com.melrivel.conversation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.db.bean.MakerMsgModel;
import com.garsatix.manager.im.datamanager.maker.IMMakerManager;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.time.ServerTimerManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.module.banner.iview.ISingleBannerView;
import com.melrivel.callkit.module.banner.presenter.SingleBannerPresenter;
import com.melrivel.callkit.module.turntable.ISingleTurntableModule;
import com.melrivel.callkit.module.turntable.SingleTurntableModule;
import com.melrivel.calllib.bean.message.CallNewInviteMessage;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.config.Constants;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.conversation.MakerReplyBean;
import com.melrivel.common.entity.conversation.PhraseMsgBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.conversation.R;
import com.melrivel.conversation.dialog.ChatPhraseDialog;
import com.melrivel.conversation.iview.IConversationView;
import com.melrivel.conversation.manager.ChatMakerManger;
import com.melrivel.conversation.page.ConversationActivity;
import com.melrivel.conversation.plugin.MyTurnTablePlugin;
import com.melrivel.conversation.presenter.ConversationPresenter;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.recharge.IMRechargeModule;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.plugin.IPluginModule;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类说明：imkit 框架中信息页面
 */
public class ConversationFragmentEx extends ConversationFragment implements RongIM.ConversationClickListener,RongIM.OnSendMessageListener, GiftManagerSendListener, ViewTreeObserver.OnScrollChangedListener, ISingleBannerView, ISingleTurntableModule {

    /**
     * Created only in initGiftButton, so it stays null in non-private conversations; the turntable
     * callbacks null-check it before use.
     */
    public GiftManager mGiftManager;
    /** 是否切换未键盘 */
    private boolean isSwitchToggle = false;
    /**是否点击语音**/
    private boolean isTouchVoice = false;
    /**
     * True while a maker reply request is in flight. It is set by onSent, onSendGiftServerSuccess
     * and the retry runnable, and cleared only by onReplyMakerSuccess.
     */
    private boolean isReplying = false;
    /**
     * Starts true. It becomes false the first time a sent message or gift finds no reply to start,
     * because a reply is already in flight or no maker entry is cached. After that, no later send
     * in this fragment starts a reply.
     */
    private boolean isCanReply = true;
    /**
     * Read only by onSend for non-private conversations, where true lets the message go out and
     * false cancels it.
     */
    private boolean isGroupSend = true;
    /**
     * Set from outside. When true, onSend lets a normal user's private message through without the
     * balance check.
     */
    private boolean mutualFocus = false;
    /**
     * Also disables onUserPortraitClick when false, not just the extension bar.
     */
    private boolean showBottom = true;
    /**
     * Forwarded to the recharge dialog that onNoBalance and onSend open.
     */
    private boolean showRechargeVip=true;

    private FrameLayout turnView;

    /**
     * Replaced as a whole by updatePhraseList. While it is empty, tapping the phrase toggle
     * fetches the list instead of opening the dialog.
     */
    private List<PhraseMsgBean.PhraseMsg> phraseList = new ArrayList<>();
    /**
     * Weak reference so showPhraseDialog can dismiss a dialog that is still showing without this
     * fragment keeping it alive.
     */
    private WeakReference<Dialog> mDialog = null;
    private CustomMainDialog mCustomMainDialog;
    private RongExtension mRongExtension;
    public SingleTurntableModule turntableModule;
    private SingleBannerPresenter bannerPresenter;
    private MaxLengthWatcher maxLengthWatcher;
    private EditText rcEditText;
    private TextView mPhraseToggle;
    private View mDivider;
    private AutoRefreshListView refreshListView;
    /**
     * Inflated once in onCreateView and shared by onViewShowFocusStatus and onViewShowMatchStatus.
     * Each of these sets the header's two child views before adding it.
     */
    private View emptyHeadView;

    /**
     * Gates every visibility change of the phrase toggle. onSent sets it to false after the first
     * successful private send, so the toggle stays hidden from then on unless
     * setShowPhraseBtn(true) is called again.
     */
    private boolean isShowPhraseBtn = false;

    /**
     * Receives the gift payload forwarded by sendGift.
     */
    public interface OnGiftListener {
        void onSendGift(GiftSendBean message);
    }
    private OnGiftListener onGiftListener;
    public void setOnGiftListener(OnGiftListener onGiftListener) {
        this.onGiftListener = onGiftListener;
    }

    private OnMessageSentListener onMessageSentListener;
    /**
     * onMessageSent is called from onSent for normal users only. onSend is called from
     * onEventMainThread for this user's own sent private messages, except BlackTipMessage.
     */
    public interface OnMessageSentListener {
        void onMessageSent(MessageContent content);
        void onSend(Message message);
    }
    public void setOnMessageSentListener(OnMessageSentListener onMessageSentListener) {
        this.onMessageSentListener = onMessageSentListener;
    }

    private IMRechargeModule rechargeModule;
    private ConversationPresenter mConversationPresenter;

    private OnVideoProMessageClickListener onVideoProMessageClickListener;
    /**
     * Called from onMessageClick when a message with the object name checked there is tapped.
     */
    public interface OnVideoProMessageClickListener {
        void onVideoProMessageClick();
    }
    public void setOnVideoProMessageClickListener(OnVideoProMessageClickListener onVideoProMessageClickListener) {
        this.onVideoProMessageClickListener = onVideoProMessageClickListener;
    }

    public void setMutualFocus(boolean mutualFocus) {
        this.mutualFocus = mutualFocus;
    }

    public void setShowRechargeVip(boolean showRechargeVip) {
        this.showRechargeVip = showRechargeVip;
    }

    /**
     * Can be called before the view exists. The stored flag is applied later in initExtension, or
     * right away once mRongExtension is set.
     */
    public void setBottomView(boolean isShow){
        this.showBottom = isShow;
        if(mRongExtension != null){
            mRongExtension.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        // The maker-message timeout check applies to private conversations only.
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            checkMakerMessage();
        }
    }

    private InputMethodManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reset so that onScrollChanged captures a fresh baseline position of the input box for
        // this view.
        firstY = 0;
        rechargeModule = new IMRechargeModule(getActivity());
        bannerPresenter = new SingleBannerPresenter();
        bannerPresenter.setIView(this);
        emptyHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_top_empty,null);
        // Callbacks from the presenter arrive here. They only update fields and dialogs of this
        // fragment.
        mConversationPresenter = new ConversationPresenter(new IConversationView() {


            @Override
            public void refreshPhraseList(List<PhraseMsgBean.PhraseMsg> phraseList) {
                updatePhraseList(phraseList);
            }

                @Override
            public void onReplyMakerSuccess(MakerReplyBean makeReplyBean, long sendTime) {
                // Clearing the flag lets the next send or gift start a reply, as long as
                // isCanReply is still true.
                isReplying = false;
            }

            @Override
            public void onReplyMakerFail(final long sendTime) {
                // Each failure schedules another attempt 2 s later with the original sendTime,
                // until the fragment is gone. isReplying is set again so onSent and
                // onSendGiftServerSuccess cannot start a parallel request; only
                // onReplyMakerSuccess clears it.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        AsyncBaseLogs.makeELog("请求失败，再次请求回复请求");
                        // A target id starting with "girl_" sends 1; any other id sends 0.
                        int isUser = getTargetId().startsWith("girl_") ? 1 : 0;
                        isReplying = true;
                        mConversationPresenter.replyMakerMsg(isUser, getTargetId(), sendTime);
                    }
                }, 2000);
            }

            /**
             *  提示用户余额不足
             */
            @Override
            public void onNoBalance() {

                // VIP users never see the recharge dialog from this callback.
                if (UserStorage.getInstance().isVip()) {
                    return;
                }
                rechargeModule.showRechargeDialog("",showRechargeVip);
            }
        });
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The conversation type comes from the URI's last path segment, upper-cased with Locale.US
        // so it matches the enum names on any device locale; for example "private" becomes
        // PRIVATE. Enum.valueOf throws IllegalArgumentException for a segment that names no type.
        String mConversationType = getUri().getLastPathSegment().toUpperCase(Locale.US);
        refreshListView = view.findViewById(com.garsatix.mediator.R.id.rc_list);
        if (Conversation.ConversationType.valueOf(mConversationType) == Conversation.ConversationType.PRIVATE) {
            // Order matters. initExtension must set mRongExtension before initPhraseList looks up
            // the toggle and divider inside it, and initEditView must set rcEditText before the
            // scroll listener is attached to it below.
            initGiftButton(view);
            initSendButton(view);
            initEditView(view);
            initExtension(view);
            initPhraseList();
            rcEditText.getViewTreeObserver().addOnScrollChangedListener(this);
            // The result arrives in refreshBannerData, which adds or removes the turntable plugin.
            bannerPresenter.getBannerList(3);
        } else {
            // Non-private conversations keep the menu button hidden, since they get no gift panel.
            ImageView turnTableView = view.findViewById(com.garsatix.mediator.R.id.rc_switch_to_menu);
            turnTableView.setVisibility(View.GONE);
        }

        // These are registrations on RongIM rather than on this view. onDestroy sets them back to
        // null, and the toggle handlers re-register the send listener whenever RongContext reports
        // none.
        RongIM.setConversationClickListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新金币
     */
    public void onRefreshBalance() {
        // Does nothing before onCreateView has created rechargeModule.
        if (rechargeModule != null) {
            rechargeModule.onRefreshBalance();
        }
    }

    /**
     * 初始化礼物按钮
     *
     * @param view
     */
    private void initGiftButton(View view) {
        mGiftManager = new GiftManager(getActivity(), null);
        // This fragment receives the gift callbacks sendGift and onSendGiftServerSuccess.
        mGiftManager.setGiftManagerSendListener(this);
        ImageView turnTableView = view.findViewById(com.garsatix.mediator.R.id.rc_switch_to_menu);
        turnTableView.setVisibility(View.VISIBLE);
        turnTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed with the focused view's window token before the gift
                // panel opens. With nothing focused there is no token, so this step is skipped.
                if (getActivity().getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                MobclickAgent.onEvent(getActivity(), "chat_gift_click");
                if (mGiftManager != null) {
                    mGiftManager.showGiftView(0);
                }
            }
        });
    }

    /** 初始化文字发送按钮 */
    private void initSendButton(View view) {
        FrameLayout sendLayout = view.findViewById(com.garsatix.mediator.R.id.rc_send_toggle);
        sendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected with a toast and left in the box.
                if(rcEditText.getText().toString().trim().equals("")){
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                // Re-registers this fragment as the send listener if another screen cleared it, so
                // onSend still checks this message.
                if(RongContext.getInstance().getOnSendMessageListener() ==null){
                    RongIM.getInstance().setSendMessageListener(ConversationFragmentEx.this);
                }

                // No send is attempted while the host activity is missing or finishing.
                if (getActivity() != null && !getActivity().isFinishing()){
                    sendTextMessage(v);
                }
            }
        });
    }

    /**
     * 发送信息输入框
     */
    private void initEditView(View view) {
        rcEditText = view.findViewById(com.garsatix.mediator.R.id.rc_edit_text);
        // Built with the limit 200 and the input box, then given a listener that drives the phrase
        // toggle.
        maxLengthWatcher = new MaxLengthWatcher(200, rcEditText);
        maxLengthWatcher.setOnTextWatcherListener(new MaxLengthWatcher.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if(isShowPhraseBtn){
                    // With the phrase button enabled, the toggle shows only while the box is
                    // empty. For example, typing "a" hides it and deleting that character shows it
                    // again.
                    if (TextUtils.isEmpty(s.toString())) {
                        mPhraseToggle.setVisibility(View.VISIBLE);
                    } else {
                        mPhraseToggle.setVisibility(View.GONE);
                    }
                }
            }
        });
        rcEditText.addTextChangedListener(maxLengthWatcher);
        rcEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(isShowPhraseBtn){
                    if(mPhraseToggle != null) {
                        // The toggle shows, and the divider hides, only when the box gains focus
                        // with blank trimmed text. Losing focus, or focusing with text present,
                        // hides the toggle.
                        if (hasFocus && TextUtils.isEmpty(rcEditText.getText().toString().trim())) {
                            mPhraseToggle.setVisibility(View.VISIBLE);
                            mDivider.setVisibility(View.GONE);
                        } else {
                            mPhraseToggle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化拓展按钮
     */
    private void initExtension(View view) {
        turnView = view.findViewById(com.garsatix.mediator.R.id.fl_turn);
        mRongExtension = view.findViewById(com.garsatix.mediator.R.id.rc_extension);

        // This fragment is passed as the callback, so the module calls sendTurnGift,
        // showTurnGiftView, gotoRecharge, fetchTargetId and dismiss here.
        turntableModule = new SingleTurntableModule(getActivity(),turnView,null);
        turntableModule.setIMatchTurntableModule(this);

        // Applies a showBottom value that setBottomView may have stored before the view existed.
        if (showBottom) {
            mRongExtension.setVisibility(View.VISIBLE);
        } else {
            mRongExtension.setVisibility(View.GONE);
        }
    }

    private void initPhraseList(){
        mPhraseToggle = mRongExtension.findViewById(com.garsatix.mediator.R.id.ext_common_phrases);
        // The toggle and divider start hidden. Only setShowPhraseBtn or the focus and text
        // listeners reveal the toggle.
        mPhraseToggle.setVisibility(View.GONE);
        mDivider = mRongExtension.findViewById(com.garsatix.mediator.R.id.rc_divider);
        mDivider.setVisibility(View.GONE);
        mPhraseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AsyncBaseLogs.makeELog("常用语点击");
                // With no network, the tap only shows a toast.
                if(!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                    ToastUtil.showToast("网络异常");
                    return;
                }
                // A non-empty cached list opens the dialog. An empty one triggers a fetch whose
                // result only refreshes phraseList, so the user has to tap again to see it.
                if(phraseList.size()>0){
                    showPhraseDialog(phraseList);
                }else {
                    if(mConversationPresenter !=null){
                        mConversationPresenter.fetchPhraseList();
                    }
                }

            }
        });
        // Preloads the phrases so the first tap can usually open the dialog at once.
        mConversationPresenter.fetchPhraseList();
    }

    /**
     * 检测是否超时，如果超时做插入会话提醒
     */
    private void checkMakerMessage() {
        MakerMsgModel msgModel = IMMakerManager.getInstance().getMakerMsg(getTargetId());
        if (msgModel != null) {
            // Age is the server clock minus the entry's creation time. Only an age strictly
            // greater than Constants.MAKER_TIME_OUT counts as expired; an age exactly equal to it
            // keeps the entry.
            Long outTime = ServerTimerManager.getInstance().getCurrentTimeMillis() - Long.valueOf(msgModel.getCreateTime());
            if (outTime > Constants.MAKER_TIME_OUT) {//超时后插入超时提示并删除缓存
                AsyncBaseLogs.makeLog(getClass(), "智能红娘信息已超时：" + getTargetId());
                // The timeout notice is inserted before the cache entry is deleted; deleting first
                // would leave no record that the entry had timed out.
                ChatMakerManger.getInstance().insertMakerTimeOutMessage(getTargetId());
                IMMakerManager.getInstance().deleteMakerMsg(getTargetId());
            }
        }
    }

    public void setShowPhraseBtn(boolean showPhraseBtn){
        this.isShowPhraseBtn = showPhraseBtn;
        // Enabling shows the toggle at once if it exists. Disabling only clears the flag and
        // leaves the current visibility as it is.
        if(isShowPhraseBtn&&mPhraseToggle!=null){
            mPhraseToggle.setVisibility(View.VISIBLE);
        }
    }

    public void updatePhraseList(List<PhraseMsgBean.PhraseMsg> phraseList){
        // Stores the list reference it is given rather than a copy.
        this.phraseList = phraseList;
        AsyncBaseLogs.makeELog("刷新常用语："+this.phraseList.size());
    }

    private void showPhraseDialog(final List<PhraseMsgBean.PhraseMsg> phraseList){
        // Dismisses a phrase dialog that is still showing, so only one is open at a time.
        if (mDialog != null && mDialog.get() != null && mDialog.get().isShowing()) {
            mDialog.get().dismiss();
        }
        ChatPhraseDialog dialog = new ChatPhraseDialog.Builder(getActivity()).setPhraseList(phraseList).setPhraseClickLisener(new ChatPhraseDialog.ChatPhraseClickLisener() {
            @Override
            public void click(ChatPhraseDialog dialog, String phrase) {
                dialog.dismiss();
                // The chosen phrase is sent straight through onSendToggleClick with no view,
                // bypassing the input box, so anything typed there stays.
                onSendToggleClick(null, phrase);
                rcEditText.clearFocus();
            }
        }).create();
        dialog.show();
        mDialog = new WeakReference<Dialog>(dialog);
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup container) {
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            // Each click flips the flag between its two states.
            if (isSwitchToggle) {
                isSwitchToggle = false;
            } else {
                isSwitchToggle = true;
            }
            isTouchVoice = false;
            // Re-registers the send listener here as well, because this toggle switches input
            // modes before sending.
            if(RongContext.getInstance().getOnSendMessageListener() ==null){
                RongIM.getInstance().setSendMessageListener(ConversationFragmentEx.this);
            }

            // Switching into the flagged state hides the phrase toggle. Switching back leaves it
            // to the focus and text listeners.
            if(isSwitchToggle&&isShowPhraseBtn){
                mPhraseToggle.setVisibility(View.GONE);
            }
        }
        // The base handler runs for every conversation type, after the private-chat bookkeeping
        // above.
        super.onSwitchToggleClick(v, container);
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {

        // While CallCheckUtil.isOpenSinglePro() is true, voice touches never reach the base class.
        // The toast appears only on ACTION_DOWN, so a press gives one toast rather than one per
        // move or release event.
        if (CallCheckUtil.isOpenSinglePro()) {
            if(event.getAction()==MotionEvent.ACTION_DOWN) {
                ToastUtil.showToast("视频聊期间无法发送语音");
            }
        } else {
            super.onVoiceInputToggleTouch(v, event);
        }
    }

    public void sendImageMessage(List<LocalMedia> selectList) {
        onImageResult(selectList);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Only the emptiness check uses the trimmed text; the original text, spaces included, is
        // what gets sent. text must not be null.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast("请输入内容");
            return;
        }
        super.onSendToggleClick(v, text);
    }

    private void sendTextMessage(View view) {
        // The text is read before the box is cleared, so the cleared box does not empty the
        // message.
        String msg = rcEditText.getText().toString();
        rcEditText.getText().clear();
        rcEditText.setText("");
        onSendToggleClick(view, msg);
    }


    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        // With the bottom bar hidden, portrait taps do nothing.
        if(!showBottom){
            return false;
        }
        // substring(5) drops the five-character prefix, so "girl_123" gives id 123; "user_" is
        // also five characters long. A non-numeric rest makes Integer.parseInt throw
        // NumberFormatException. The prefix test uses contains, not startsWith.
        if (userInfo.getUserId().contains("girl_")) {
            UserListDataBean dataBean = new UserListDataBean();
            dataBean.setId( Integer.parseInt(userInfo.getUserId().substring(5)));
            dataBean.setUsername(userInfo.getName());
            String url;
            // The route's join flag is 1 for private conversations and 0 for all others.
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                url = "huhuspeed://userInfo/girl_detail_activity?id=" + dataBean.getId() + "&join_type=1";
            } else {
                url = "huhuspeed://userInfo/girl_detail_activity?id=" + dataBean.getId() + "&join_type=0";
            }
            RouterUtil.openActivityByRouter(getActivity(), url);
        }

        // This check is separate from the one above, so an id containing both prefixes opens both
        // pages.
        if (userInfo.getUserId().contains("user_")) {
            UserListDataBean dataBean = new UserListDataBean();
            dataBean.setId( Integer.parseInt(userInfo.getUserId().substring(5)));
            dataBean.setUsername(userInfo.getName());
            String url;
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                url = "huhuspeed://userInfo/user_detail_activity?id=" + dataBean.getId() + "&join_type=1";
            } else {
                url = "huhuspeed://userInfo/user_detail_activity?id=" + dataBean.getId() + "&join_type=0";
            }
            RouterUtil.openActivityByRouter(getActivity(), url);
        }
        return false;

    }
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }


    @Override
    public boolean onMessageLinkClick(Context context, String s,Message message) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Only the listener is notified; the method still returns false.
        if(message.getObjectName().equals("app:GirlWaitVedioMsg")&&onVideoProMessageClickListener!=null){
            onVideoProMessageClickListener.onVideoProMessageClick();
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public void showDialogLoading(String error) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String error,int type) {

    }

    @Override
    public void onWarningDialog(String msg) {
        Uri uri = getUri();
        String lastPathSegment = uri.getLastPathSegment();

        // Warning dialogs are suppressed for chatroom conversations and shown through the base
        // class for all others.
        if (!lastPathSegment.equals("chatroom")) {
            super.onWarningDialog(msg);
        }

    }

    @Override
    public boolean onBackPressed() {
        // Back closes the gift panel first, then the turntable, and only reaches the base class
        // when neither is open. Each close consumes the press.
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (mGiftManager.isShowing()) {
                mGiftManager.dismiss();
                return true;
            }

            if (turntableModule != null && turntableModule.isShow()) {
                turntableModule.hiddenView();
                return true;
            }

            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public Message onSend(Message message) {
        // Returning the message lets it go out. Returning null stops it after the recharge dialog
        // has been shown.
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {

                MessageContent content = message.getContent();
                // Gift and call-invite messages always pass, before any balance check.
                if(content instanceof GiftMessage){
                    return message;
                }
                if(content instanceof CallNewInviteMessage){
                    return message;
                }

                // The remaining checks run in order: presenter permission, mutual focus, VIP
                // status, then whether the target id starts with "user_". The first one that
                // passes lets the message through.
                if (mConversationPresenter.canSendMessage()){
                    return message;
                }
                if(mutualFocus){
                    return message;
                }

                if(UserStorage.getInstance().isVip()){
                    return message;
                }
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER&&getTargetId().startsWith("user_")){
                    return message;
                }
                if(UserStorage.getInstance().getUserType() == UserType.MARK_USER&&getTargetId().startsWith("girl_")){
                    return message;
                }
                rechargeModule.showRechargeDialog("",showRechargeVip);
                return null;
            } else {
                // In private chats, users who are not normal users are never blocked here.
                return message;
            }
        } else {
            if (isGroupSend) {
                return message;
            } else {
                return null;
            }
        }

    }

    /**
     * Baseline screen Y of the input box as tracked by onScrollChanged. Zero means it has not been
     * captured yet.
     */
    private int firstY;

    @Override
    public boolean onSent(Message messageObj, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // A null error code means success. Every path returns false.
        if (sentMessageErrorCode == null) {
            if (getConversationType() == Conversation.ConversationType.PRIVATE) {
                MessageContent message = messageObj.getContent();
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && onMessageSentListener != null) {
                    onMessageSentListener.onMessageSent(message);
                }
                // After any successful private send, the phrase button is turned off for the rest
                // of this fragment's life.
                isShowPhraseBtn = false;
                mPhraseToggle.setVisibility(View.GONE);
                if (isCanReply&&!isReplying && IMMakerManager.getInstance().checkCacheExist(getTargetId())) {
                    AsyncBaseLogs.makeELog("存在智能匹配信息");
                    int isUser = getTargetId().startsWith("girl_") ? 1 : 0;
                    isReplying = true;
                    // The reply time is the message's sent time plus 500 ms; for example, a
                    // message sent at 10_000 gives 10_500. onReplyMakerFail retries with this same
                    // value.
                    mConversationPresenter.replyMakerMsg(isUser, getTargetId(), messageObj.getSentTime() + 500);
                } else {
                    isCanReply = false;
                }
            }
        } else {
            if (messageObj != null && sentMessageErrorCode != null) {
                AsyncBaseLogs.makeLog(getClass(), "IM消息发送失败：" + messageObj.getTargetId() + "__" + messageObj.getContent() + "__" + sentMessageErrorCode);
            }
            // Only the UNKNOWN error code triggers a refresh of the block state; other errors are
            // just logged.
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.UNKNOWN) {
                mConversationPresenter.fetchBlock();
            }

        }
        return false;
    }

    /**
     * 普通用户给女用户发消息时按消息类型扣金币
     */
    public void payScore(MessageContent message) {
        // Charges only a normal user writing to a target whose id starts with "girl_". The
        // category codes are 0 for text, 1 for image and GIF, and 2 for voice. The id is sent
        // without its five-character prefix, so "girl_42" gives "42".
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER&&getTargetId().startsWith("girl_")) {
            if (message instanceof TextMessage) {
                mConversationPresenter.msgSubScore(0, getTargetId().substring(5));
            }else if (message instanceof ImageMessage) {
                mConversationPresenter.msgSubScore(1, getTargetId().substring(5));
            } else if (message instanceof VoiceMessage) {
                mConversationPresenter.msgSubScore(2, getTargetId().substring(5));
            } else if(message instanceof GiftMessage){

            }else if(message instanceof GIFMessage){
                mConversationPresenter.msgSubScore(1, getTargetId().substring(5));
            }
        }

    }


    @Override
    public void onEmoticonToggleClick(View v, ViewGroup container) {
        if(RongContext.getInstance().getOnSendMessageListener() ==null){
            RongIM.getInstance().setSendMessageListener(ConversationFragmentEx.this);
        }
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup container) {
        if(RongContext.getInstance().getOnSendMessageListener() ==null){
            RongIM.getInstance().setSendMessageListener(ConversationFragmentEx.this);
        }
    }

    public void onViewShowFocusStatus(boolean isFocus) {
        if(refreshListView != null&&emptyHeadView!=null) {
            if (isFocus) {
                // Shows the focus placeholder, hides the match placeholder, then adds the shared
                // header and moves the list selection.
                emptyHeadView.findViewById(R.id.view_focus_top_empty).setVisibility(View.VISIBLE);
                emptyHeadView.findViewById(R.id.view_match_top_empty).setVisibility(View.GONE);
                refreshListView.addHeaderView(emptyHeadView);
                refreshListView.setSelection(refreshListView.getBottom());

            } else {
                // Removing the header only detaches it; its child visibility stays as last set.
                refreshListView.removeHeaderView(emptyHeadView);
            }
        }
    }

    public void onViewShowMatchStatus(boolean isMatch) {
        if(refreshListView != null&&emptyHeadView!=null) {
            if (isMatch) {
                // The mirror of onViewShowFocusStatus: the match placeholder is shown and the
                // focus placeholder hidden before the header is added.
                emptyHeadView.findViewById(R.id.view_focus_top_empty).setVisibility(View.GONE);
                emptyHeadView.findViewById(R.id.view_match_top_empty).setVisibility(View.VISIBLE);
                refreshListView.addHeaderView(emptyHeadView);
                refreshListView.setSelection(refreshListView.getBottom());

            } else {

                refreshListView.removeHeaderView(emptyHeadView);
            }
        }
    }

    private void showDialog(){
        // Returns early while a dialog is already showing, so repeated calls do not stack dialogs.
        if (mCustomMainDialog != null && mCustomMainDialog.isShowing()) {
            return;
        }
        mCustomMainDialog = AppCommon.showNewRechargeDialog(getActivity(),"充值金币和TA畅聊","她在等你消息哦", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
            @Override
            public void click(CustomMainDialog dialog, int which) {
                dialog.dismiss();
                isTouchVoice = false;
                // Only button 1 leads to the recharge page. Every button clears isTouchVoice and
                // closes the dialog.
                if (which == 1) {
                    MobclickAgent.onEvent(getActivity(), "recharge_message_click");
                    gotoRechargeByChat();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }
    @Override
    public boolean sendGift(String productId, GiftSendBean productIds) {
        // Forwards the gift payload to the host and always returns false.
        if (onGiftListener != null) onGiftListener.onSendGift(productIds);
        return false;
    }

    @Override
    public void onSendGiftServerSuccess(String productId, GiftSendBean productIds) {
        // The turntable is told first. The reply logic below matches onSent, except for how the
        // reply time is computed.
        if(turntableModule != null){
            turntableModule.sendGiftSuccess();
        }

        if (isCanReply&&!isReplying && IMMakerManager.getInstance().checkCacheExist(getTargetId())) {
            AsyncBaseLogs.makeELog("存在智能匹配信息："+RongIMClient.getInstance().getDeltaTime());
            int isUser = getTargetId().startsWith("girl_") ? 1 : 0;
            isReplying = true;
            // With no sent message available, the reply time is the local clock plus
            // RongIMClient's delta time plus 500 ms. For example, a local 10_000 with a delta of
            // 200 gives 10_700.
            mConversationPresenter.replyMakerMsg(isUser, getTargetId(), System.currentTimeMillis()+RongIMClient.getInstance().getDeltaTime() + 500);
        } else {
            isCanReply = false;
        }
    }

    @Override
    public void gotoRecharge() {
        RouterUtil.openActivityByRouter(getActivity(),"huhuspeed://recharge/index_activity");
    }

    public void gotoRechargeByChat(){
        RouterUtil.openActivityByRouter(getActivity(),"huhuspeed://recharge/index_activity?refer=1v1_msg");
    }

    @Override
    public String fetchTargetId() {
        return getTargetId();
    }

    @Override
    public void onScrollChanged() {
        // The baseline is the first positive Y seen, and it only follows moves smaller than 10 px.
        // For example, with a baseline of 1800, a jump to 1000 leaves the baseline in place, so
        // 1000 < 1800 calls voiceUp; a move back to 1800 calls voiceDown.
        int[] location = new int[2];
        rcEditText.getLocationOnScreen(location);
        int locationY = location[1];
        if(locationY > 0){
            if(firstY==0) {
                firstY = locationY;
            }else{
                if(Math.abs(locationY-firstY) < 10){
                    firstY = locationY;
                }
            }
        }
        // The cast requires the host activity to be a ConversationActivity; any other host throws
        // ClassCastException.
        ConversationActivity activity = (ConversationActivity)getActivity();
        if(activity != null) {
            if (locationY < firstY) {
                activity.voiceUp();
            } else {
                activity.voiceDown();
            }
        }
    }

    @Override
    public void refreshBannerData(List<MatchBannerInfo> list) {

        boolean isShowTurn = false;
        // If any banner URL passes RouterUtil.checkTurnTable, the loop stops and the plugin is
        // added.
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                MatchBannerInfo bannerInfo = list.get(i);
                if(RouterUtil.checkTurnTable(bannerInfo.getUrl())){
                    isShowTurn = true;
                    break;
                }
            }
        }

        if(isShowTurn){
            AsyncBaseLogs.makeELog("添加抽奖模块");
            if(mRongExtension !=null){
                mRongExtension.addPlugin(new MyTurnTablePlugin());
            }
        }else{
            // Otherwise the first MyTurnTablePlugin found is removed and the method returns, so at
            // most one plugin is removed per call.
            if(mRongExtension.getPluginModules() != null){
                for (int i = 0; i < mRongExtension.getPluginModules().size(); i++) {
                    IPluginModule module = mRongExtension.getPluginModules().get(i);
                    if(module instanceof MyTurnTablePlugin){
                        mRongExtension.removePlugin(module);
                        return;
                    }
                }
            }
        }
    }

    public void clickTurnBanner() {
        AsyncBaseLogs.makeELog("clickTurnBanner--->");
        if(turntableModule != null){
            // Reads the target's cached user info; while it is not cached the target id is kept
            // with an empty name and portrait.
            UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(getTargetId());
            turntableModule.updateUserInfo(getTargetId(),userInfo != null ? userInfo.getName() : "",userInfo != null ? userInfo.getPortraitUri().toString() : "");
            // The panel opens after the user info update, so it shows the target's current name
            // and portrait.
            turntableModule.showTurnView();
        }
    }

    @Override
    public void sendTurnGift(int type, TurnRoomUserInfo userInfo, GiftBean.Data giftData) {
        if(mGiftManager != null){
            // Sends the turntable gift to this conversation's target with the given type. The
            // passed TurnRoomUserInfo is not consulted.
            mGiftManager.sendTurnMessage(getTargetId(),giftData,type);
        }
    }

    @Override
    public void showTurnGiftView() {
        if(mGiftManager != null){
            mGiftManager.showGiftView(2);
        }
    }

    @Override public void dismiss() {
        // Called by the turntable module; it closes the panel through turntableModule.
        turntableModule.hiddenView();
    }

    public void showRechargeDialog(boolean isShowRechargeVip){
        // Unlike onNoBalance, this opens the dialog for VIP users too, using the caller's
        // VIP-option flag.
        rechargeModule.showRechargeDialog("",isShowRechargeVip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(rcEditText!=null) {
            if(maxLengthWatcher!=null){
                rcEditText.removeTextChangedListener(maxLengthWatcher);
            }
            rcEditText.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        RongIM.setConversationClickListener(null);
        RongIM.setConversationBehaviorListener(null);
        RongIM.getInstance().setSendMessageListener(null);


    }

    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        //自己发送成功的单聊消息（黑名单提示除外）通知监听
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE &&message.getSentStatus() == Message.SentStatus.SENT&&message.getSenderUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
            // BlackTipMessage is excluded here; every other message this user sent successfully in
            // a private chat reaches onSend of the listener.
            if(onMessageSentListener!=null&&!(message.getContent() instanceof BlackTipMessage)){
                onMessageSentListener.onSend(message);
            }

        }
    }
}
