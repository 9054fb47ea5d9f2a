package com.melrivel.match.livekit.common.component.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.KeyboradUtil;
import com.android.baselibrary.util.NavigationBarUtil;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.input.animation.MatchShareAnimation;
import com.melrivel.match.livelog.LiveLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action bar of a live room plus a chat input overlay. Button clicks go to the listener,
 * and each call checks first that the listener is not null, so nothing happens after
 * onDestroyComponent.
 */
public class LiveInputComponent extends LiveBaseComponent<LiveInputParam, LiveInputComponentListener> implements View.OnClickListener {
    private RelativeLayout inputBottomView;
    private RelativeLayout bottomView;
    private ImageView mBottomGiftBtn;
    private ImageView mTaskImageBtn;
    private ImageView mShareBtn;
    private ImageView mPKImageBtn;
    private ImageView mBeautyBtn;
    private ImageView mMoreBtn;
    private TextView matchCrossNum;
    private TextView matchSendBtn;
    //记录上一次聊天对象的信息
    private MatchDialogBean chatUserBean;
    private FrameLayout pkView;
    private FrameLayout mChatView;
    private View mChatNum;
    private int crossNum = 0;
    private List<Long> crossMsgList = new ArrayList<>();
    private MatchShareAnimation animation = new MatchShareAnimation();
    private TextView mChatBtn;
    private RelativeLayout mInputView;
    private EditText bottomEidtView;
    private View cancelView;
    private int keyboardHeight = 0;
    private RootViewLisenter onGlobalLayoutListener = null;
    private View mDecorView;
    private ImageView mChatImageBtn;
    private MatchGuardBean mGuardBean;
    private VipStatusBean.Data mVipBean;

    public void setGuardBean(MatchGuardBean guardBean) {
        this.mGuardBean = guardBean;
    }

    public MatchGuardBean getGuardBean() {
        return mGuardBean;
    }

    public void setVipBean(VipStatusBean.Data vipBean) {
        this.mVipBean = vipBean;
    }

    public VipStatusBean.Data getVipBean() {
        return mVipBean;
    }

    public LiveInputComponent(ViewGroup mRootView, Context mContext, LiveInputComponentListener mLiveListener, CallEnums.CallModeType callModeType) {
        super(mRootView, mContext, mLiveListener, callModeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveInputParam item) {
        View view = LayoutInflater.from(context).inflate(R.layout.match_bottom_layout, rootView, false);
        bottomView = view.findViewById(R.id.match_bottom_root_view);
        rootView.addView(bottomView);
        mChatBtn = bottomView.findViewById(R.id.match_bottom_btn);
        mBeautyBtn = bottomView.findViewById(R.id.live_beauty_view);
        mMoreBtn = bottomView.findViewById(R.id.live_more_view);
        mTaskImageBtn = bottomView.findViewById(R.id.match_bottom_task_btn);
        mBottomGiftBtn = bottomView.findViewById(R.id.match_bottom_gift_btn);
        mShareBtn = bottomView.findViewById(R.id.match_bottom_share_btn);
        mPKImageBtn = bottomView.findViewById(R.id.match_bottom_pk_btn);
        matchCrossNum = bottomView.findViewById(R.id.match_cross_num);
        pkView = bottomView.findViewById(R.id.match_pk_view);
        mChatView = bottomView.findViewById(R.id.match_chat_view);
        mChatNum = bottomView.findViewById(R.id.match_chat_num);
        mChatImageBtn = bottomView.findViewById(R.id.match_bottom_chat_btn);
        mBeautyBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mBottomGiftBtn.setOnClickListener(this);
        mTaskImageBtn.setOnClickListener(this);
        mPKImageBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mChatBtn.setOnClickListener(this);
        mChatImageBtn.setOnClickListener(this);
        // The beauty button shows only for a MARK_USER master in party or exclusive mode. A master
        // in match mode gets the more button instead. Every other case hides beauty, and the more
        // button keeps its layout default.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if(modeType==CallEnums.CallModeType.MATCH_MODEL||modeType==CallEnums.CallModeType.PARTY_MODE||modeType==CallEnums.CallModeType.EXCLUSIVE_MODEL) {
                if (item.isMaster()) {
                    if(modeType==CallEnums.CallModeType.EXCLUSIVE_MODEL||modeType==CallEnums.CallModeType.PARTY_MODE){
                        mBeautyBtn.setVisibility(View.VISIBLE);
                    }else {
                        mMoreBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBeautyBtn.setVisibility(View.GONE);
                }
            }else {
                mBeautyBtn.setVisibility(View.GONE);
            }
        } else {
            mBeautyBtn.setVisibility(View.GONE);
        }
        // A master in match, party or exclusive mode gets 10 sp chat text to leave room for the
        // extra buttons. Everyone else gets 16 sp.
        if (item.isMaster()) {
            mTaskImageBtn.setVisibility(View.VISIBLE);
            if(modeType==CallEnums.CallModeType.MATCH_MODEL||modeType==CallEnums.CallModeType.PARTY_MODE||modeType==CallEnums.CallModeType.EXCLUSIVE_MODEL){
                mChatBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }else {
                mChatBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } else {
            mTaskImageBtn.setVisibility(View.GONE);
            mChatBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // The same master-and-mode condition tightens the spacing to 8 dp between the bottom
        // buttons.
        if(item.isMaster()&&(modeType==CallEnums.CallModeType.MATCH_MODEL||modeType==CallEnums.CallModeType.PARTY_MODE||modeType==CallEnums.CallModeType.EXCLUSIVE_MODEL)){
            //聊天框消息
            LinearLayout inputView = bottomView.findViewById(R.id.match_input_bottom_view);
            RelativeLayout.LayoutParams inputView0Layout = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
            inputView0Layout.rightMargin = ScreenUtils.dip2px(context, 8f);
            inputView.setLayoutParams(inputView0Layout);
            //分享
            LinearLayout.LayoutParams shareLayout = (LinearLayout.LayoutParams) mShareBtn.getLayoutParams();
            shareLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            mShareBtn.setLayoutParams(shareLayout);
            //PK
            LinearLayout.LayoutParams pkLayout = (LinearLayout.LayoutParams) pkView.getLayoutParams();
            pkLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            pkView.setLayoutParams(pkLayout);
            //任务
            LinearLayout.LayoutParams taskLayout = (LinearLayout.LayoutParams) mTaskImageBtn.getLayoutParams();
            taskLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            mTaskImageBtn.setLayoutParams(taskLayout);
            //美颜
            LinearLayout.LayoutParams beautyLayout = (LinearLayout.LayoutParams) mBeautyBtn.getLayoutParams();
            beautyLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            mBeautyBtn.setLayoutParams(beautyLayout);
            //更多
            LinearLayout.LayoutParams moreLayout = (LinearLayout.LayoutParams) mMoreBtn.getLayoutParams();
            moreLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            mMoreBtn.setLayoutParams(moreLayout);
            //礼物
            LinearLayout.LayoutParams giftLayout = (LinearLayout.LayoutParams) mBottomGiftBtn.getLayoutParams();
            giftLayout.leftMargin = ScreenUtils.dip2px(context, 8f);
            mBottomGiftBtn.setLayoutParams(giftLayout);
        }
        // The chat dot shows when any private conversation has unread messages. A failed query
        // leaves the dot as the layout set it.
        RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            /**
             * 当获取未读消息成功时执行
             *
             * @param integer 消息总数
             */
            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0) {
                    updateChatNum(1);
                } else {
                    updateChatNum(0);
                }
            }

            /**
             * 当获取未读消息失败时执行
             *
             * @param errorCode 失败时的错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE);
        // The overlay is added to rootView after the bottom bar, so it is drawn above it.
        initInputUI();
    }

    private void initInputUI() {
        View view0 = LayoutInflater.from(context).inflate(R.layout.match_bottom_input_layout, rootView, false);
        mInputView = view0.findViewById(R.id.match_input_root_view);
        rootView.addView(mInputView);
        // It stays hidden until the chat button is clicked or a reply user is set.
        mInputView.setVisibility(View.GONE);
        cancelView = view0.findViewById(R.id.match_input_cancel_view);
        matchSendBtn = view0.findViewById(R.id.match_send_btn);
        inputBottomView = view0.findViewById(R.id.match_bottom_view);
        bottomEidtView = view0.findViewById(R.id.match_edit_view);
        bottomEidtView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("键盘监听", "input变化：" + hasFocus);
            }
        });
        bottomEidtView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This handles ACTION_DOWN only, so one Enter press sends once and not again on
                // key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listener != null) {
                        sendMsg();
                    }
                    // Enter is consumed so no line break is inserted into the text.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // One delete on text that is exactly the mention prefix "@name " removes the
                    // whole mention and forgets the reply target. It returns false, so the key
                    // still reaches the EditText.
                    if (chatUserBean != null && bottomEidtView.getText().toString().equals("@" + chatUserBean.getUserName() + " ")) {
                        AsyncBaseLogs.makeELog("清除@对象");
                        bottomEidtView.setText("");
                        chatUserBean = null;
                    }
                }
                return false;
            }
        });
        matchSendBtn.setOnClickListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });
    }

    @Override
    public View componentView() {
        return bottomView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.match_send_btn) {
            if (listener != null) {
                sendMsg();
            }
        } else if (v.getId() == R.id.match_bottom_task_btn) {//任务活动
            Bundle bundle = new Bundle();// 创建Bundle对象
            bundle.putString("KEY_INTENT_ACTIVITY", "https://api.service.example/operating/girlwap/index");
            bundle.putInt("KEY_TYPE_ACTIVITY", 1);
            bundle.putBoolean("CLEAR_CHACHE_KEY", true);
            Intent intent = new Intent(context, HelpWebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (v.getId() == R.id.match_bottom_gift_btn) {//礼物
            if (listener != null) {
                listener.onInputComponentMasterOrGirlGiftClick();
            }
        } else if (v.getId() == R.id.match_bottom_btn) {//出现输入框 时的手机键盘
            if (listener != null) {
                listener.onInputComponentClickShowKeyBoard();
            }
            mInputView.setVisibility(View.VISIBLE);
            // This runs 100 ms later on the UI thread, after the overlay has been made visible,
            // and then focuses the field and opens the keyboard.
            mInputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //如果要@用户
                    if (chatUserBean != null) {
                        String str = "@" + chatUserBean.getUserName() + " ";
                        bottomEidtView.setText(str);
                        bottomEidtView.setSelection(str.length());
                    }
                    bottomEidtView.setFocusable(true);
                    bottomEidtView.setFocusableInTouchMode(true);
                    bottomEidtView.requestFocus();
                    KeyboradUtil.openKeybord(bottomEidtView);
                }
            }, 100);

        } else if (v.getId() == R.id.match_bottom_share_btn) {//直播间分享
            if (listener != null) {
                listener.onInputComponentShareClick();
            }
        } else if (v.getId() == R.id.match_bottom_pk_btn) {//关闭交叉显示
            if (listener != null) {
                listener.onInputComponentCrossClick();
                // The count is cleared only when a listener received the click.
                clearCrossNum();
            }
        } else if (v.getId() == R.id.match_bottom_chat_btn) {//私聊
            if (listener != null) {
                listener.onInputComponentChatClick();
            }
        }else if (v.getId() == R.id.live_beauty_view) {//美颜
            if (listener != null) {
                listener.onInputComponentClickBeautySet();
            }
        }else if (v.getId() == R.id.live_more_view) {//操作
            if (listener != null) {
                listener.onInputComponentClickMore();
            }
        }
    }

    public void showBeautyBtn(boolean isShow){
        // Only MARK_USER is affected. For other users the button keeps its current visibility.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            if (isShow){
                mBeautyBtn.setVisibility(View.VISIBLE);
            }else {
                mBeautyBtn.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 开始分享动画
     */
    public void startShareAnimation() {
        if (mShareBtn != null) {
            animation.startAnimation(mShareBtn);
        }
    }

    public void showCrossBtn(boolean isShow) {
        pkView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void addCrossNum() {
        crossMsgList.add(System.currentTimeMillis());
        crossNum++;
        // Only the label stops at 99. crossNum and the timestamp list keep growing.
        if (crossNum > 99) {
            matchCrossNum.setText("99");
        } else {
            matchCrossNum.setText(crossNum + "");
        }
        matchCrossNum.setVisibility(View.VISIBLE);
    }

    public void clearCrossNum() {
        crossMsgList.clear();
        crossNum = 0;
        matchCrossNum.setText(crossNum + "");
        matchCrossNum.setVisibility(View.GONE);
    }

    public void updateCrossNum() {
        LiveLog.E("updateCrossNum---->num:" + crossNum);
        // With nothing counted there is nothing to prune, and the badge stays as it is.
        if (crossNum == 0) {
            return;
        }
        for (int i = crossMsgList.size() - 1; i >= 0; i--) {
            AsyncBaseLogs.makeELog("updateCrossNum-->time:" + (System.currentTimeMillis() - crossMsgList.get(i)));
            // Stamps older than 60 seconds are dropped. The loop runs backwards so a removal does
            // not shift entries that have not been checked yet.
            if (System.currentTimeMillis() - crossMsgList.get(i) > 60 * 1000) {
                crossMsgList.remove(i);
            }
        }
        // The badge now shows how many messages arrived in the last 60 seconds and is hidden at
        // zero.
        crossNum = crossMsgList.size();
        matchCrossNum.setText(crossNum + "");
        matchCrossNum.setVisibility(crossNum == 0 ? View.GONE : View.VISIBLE);
    }

    public void showChatView(boolean isShow) {
        mChatView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a dot is shown, so any positive value gives the same result.
     */
    public void updateChatNum(int unReadNum) {
        if (unReadNum > 0) {
            mChatNum.setVisibility(View.VISIBLE);
        } else {
            mChatNum.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null only forgets the reply target. The input is not opened.
     */
    public void updateReplyUser(final MatchDialogBean chatUserBean) {
        this.chatUserBean = chatUserBean;
        if (chatUserBean != null) {
            if (listener != null) {
                listener.onInputComponentClickShowKeyBoard();
            }
            mInputView.setVisibility(View.VISIBLE);
            mInputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This uses the captured parameter, so the prefix matches the user chosen in
                    // this call even if the field changes before the delay ends.
                    String str = "@" + chatUserBean.getUserName() + " ";
                    bottomEidtView.setText(str);
                    bottomEidtView.setSelection(str.length());
                    bottomEidtView.setFocusable(true);
                    bottomEidtView.setFocusableInTouchMode(true);
                    bottomEidtView.requestFocus();
                    KeyboradUtil.openKeybord(bottomEidtView);
                }
            }, 100);
        }
    }

    /**
     * 清空键盘信息已经隐藏键盘
     */
    private void clearKeyboard() {
        bottomEidtView.setText("");
        closeKeyboard();
    }

    public void closeKeyboard() {
        KeyboradUtil.closeKeybord(bottomEidtView);
    }


    /**
     * 发送消息
     */
    private void sendMsg() {
        if (listener != null) {
            if(NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                // Text that is empty or only whitespace is rejected with a toast.
                if (!StringUtils.isSpaceOrEmpty(bottomEidtView.getText().toString())) {
                    // The limit is 200 characters. It is checked after the blank test, and on
                    // rejection the text is kept so it can be shortened.
                    if(bottomEidtView.getText().toString().length()>200){
                        ToastUtil.showToast("您输入的内容长度超出限制");
                        return;
                    }
                    CallMsgCmdBean msgCmdBean = new CallMsgCmdBean();
                    msgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
                    msgCmdBean.setType(2);
                    msgCmdBean.setUserName(UserStorage.getInstance().getNickName());
                    msgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
                    msgCmdBean.setMessage(bottomEidtView.getText().toString());
                    msgCmdBean.setGuardBean(mGuardBean);
                    msgCmdBean.setVipBean(mVipBean);
                    // Reply fields are attached only while the text still starts with the mention
                    // prefix. If the user edited it away, the message goes out without a reply
                    // target.
                    if (chatUserBean != null && bottomEidtView.getText().toString().startsWith("@" + chatUserBean.getUserName() + " ")) {
                        msgCmdBean.setReplyUserId(chatUserBean.getTargetId());
                        msgCmdBean.setReplyUserName(chatUserBean.getUserName());
                        msgCmdBean.setReplyUserHead(chatUserBean.getUserHeadUrl());
                    }
                    listener.onInputComponentSendChannelChatMsg(msgCmdBean);
                    // After sending, the reply target is forgotten so the next input starts
                    // without a mention.
                    bottomEidtView.setText("");
                    chatUserBean = null;
                    clearKeyboard();
                } else {
                    ToastUtil.showToast("请输入内容");
                }
            }else {
                ToastUtil.showToast("网络已断开");
            }
        }
    }

    /**
     * The context must be an Activity. Pair each call with removeKeyBoardLisenter, because only
     * the most recently added listener is kept for removal.
     */
    public void setListenerToRootView() {
        if (context == null) {
            return;
        }
        bottomEidtView.setFocusable(true);
        mDecorView = ((Activity) context).getWindow().getDecorView();
        onGlobalLayoutListener = new RootViewLisenter(mDecorView, LiveInputComponent.this);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void removeKeyBoardLisenter() {
        AsyncBaseLogs.makeELog(getClass(), "关闭键盘监听");
        KeyboradUtil.closeKeybord(bottomEidtView);
        bottomEidtView.setFocusable(false);
        // The listener reference is nulled after removal, so repeated calls do not try to remove
        // it again.
        if (mDecorView != null && mDecorView.getViewTreeObserver() != null) {
            if (onGlobalLayoutListener != null) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                onGlobalLayoutListener = null;
            }
        }
        KeyboradUtil.fixFocusedViewLeak(BaseApplication.getInstance());
    }

    @Override
    public void onDestroyComponent() {
        // The animation is stopped and released only while it is still running.
        if (animation != null && !animation.isStopAnimation()) {
            animation.stopAnimation();
            animation = null;
        }
        removeKeyBoardLisenter();
        // Nulling the context makes setListenerToRootView and onGlobalLayout return early after
        // destroy.
        listener = null;
        context = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 监听软键盘弹出与收起，调整输入框位置
     */
    private static class RootViewLisenter implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Both the component and the decor view are weak references, so a registered listener pins
         * neither of them.
         */
        private WeakReference<LiveInputComponent> mView;
        private WeakReference<View> mDecorView;
        // Last keyboard state handled: setLayoutParams below triggers another layout pass, so only a change is acted on.
        private Boolean lastShow;
        private int lastKeyboardHeight;

        public RootViewLisenter(View decorView, LiveInputComponent inputComponent) {
            mView = new WeakReference<>(inputComponent);
            mDecorView = new WeakReference<>(decorView);
        }

        @Override
        public void onGlobalLayout() {
            // The component is held weakly so this listener does not keep it alive. After
            // onDestroyComponent its context is null and layout passes are ignored.
            LiveInputComponent inputComponent = mView.get();
            if (inputComponent == null) {
                return;
            }
            Context context = inputComponent.context;
            if (context == null) {
                return;
            }
            Rect r = new Rect();
            mDecorView.get().getWindowVisibleDisplayFrame(r);
            DisplayMetrics dm = mDecorView.get().getResources().getDisplayMetrics();
            int heightDiff = mDecorView.get().getBottom() - r.bottom;
            // The keyboard counts as shown when the visible frame ends more than 100 dp above the
            // decor bottom. At density 3 the threshold is 300 px, so a navigation bar of 126 px
            // reads as hidden and an 840 px keyboard reads as shown.
            boolean show = heightDiff > (100 * dm.density);
            int height = r.bottom - r.top;
            // For example, a decor height of 2340 with a visible frame from 80 to 1500 (height
            // 1420) and a status bar of 80 gives 2340 - 1420 - 80 = 840.
            inputComponent.keyboardHeight = mDecorView.get().getHeight() - height - DeviceUtils.getStatusBarHeight(context);
            if (lastShow != null && lastShow == show && lastKeyboardHeight == inputComponent.keyboardHeight) return;
            lastShow = show;
            lastKeyboardHeight = inputComponent.keyboardHeight;
            // Any way of closing the keyboard, including back or the cancel area, lands here. The
            // margins are reset, the send button is hidden and the whole overlay is hidden.
            if (!show) {
                RelativeLayout.LayoutParams inputViewParams = (RelativeLayout.LayoutParams) inputComponent.inputBottomView.getLayoutParams();
                inputViewParams.bottomMargin = ScreenUtils.dip2px(context, 8f);
                inputViewParams.rightMargin = ScreenUtils.dip2px(context, 64f);
                inputComponent.inputBottomView.setLayoutParams(inputViewParams);
                inputComponent.matchSendBtn.setVisibility(View.GONE);
                inputComponent.inputBottomView.setBackgroundResource(R.drawable.black_25_corners_20);
                inputComponent.mInputView.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams inputViewParams = (RelativeLayout.LayoutParams) inputComponent.inputBottomView.getLayoutParams();
                int leatSpace = NavigationBarUtil.getNavigationBarHeightIfRoom(context);
                // This lifts the input just above the keyboard. With a keyboard of 840, 1 dp = 3
                // px and a 126 px navigation bar, the margin is 840 + 3 - 126 = 717.
                inputViewParams.bottomMargin = inputComponent.keyboardHeight + ScreenUtils.dip2px(context, 1f) - leatSpace;
                inputViewParams.rightMargin = ScreenUtils.dip2px(context, 12f);
                inputComponent.inputBottomView.setLayoutParams(inputViewParams);
                inputComponent.inputBottomView.setBackgroundResource(R.drawable.black_80_corners_20);
                inputComponent.matchSendBtn.setVisibility(View.VISIBLE);
                inputComponent.mInputView.setVisibility(View.VISIBLE);
            }
        }
    }
}
