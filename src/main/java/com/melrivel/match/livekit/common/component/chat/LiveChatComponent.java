/*
 * Hosts the private-chat overlay of a call screen: a conversation-list fragment and, on demand,
 * one conversation fragment in a second panel. createComponent inflates the overlay, adds it to
 * the root view and commits the list fragment. The list calls gotoChatConversation, which swaps in
 * a fresh conversation fragment and takes the keyboard listener over from the input component
 * until the conversation is dismissed. The conversation panel's height switches between 360dp and
 * nearly full screen for emoticons and gifts, and a global-layout listener on the window's decor
 * view lifts the panel above the soft keyboard. Fragment transactions come from the activity cast
 * that matches the call mode, so context must be that activity.
 */
package com.melrivel.match.livekit.common.component.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.KeyboradUtil;
import com.android.baselibrary.util.NavigationBarUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.old.GiftChatListener;
import com.melrivel.gifts.view.single.GiftBottomView;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.chat.fragment.MatchChatMainFragment;
import com.melrivel.match.livekit.common.component.chat.fragment.MatchConversationFragment;
import com.melrivel.match.livekit.common.component.chat.fragment.MatchConversationFragmentEx;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatModule;
import com.melrivel.match.livekit.mode.audio.page.MatchAudioCallActivity;
import com.melrivel.match.livekit.mode.exclusive.page.MatchExclusiveActivity;
import com.melrivel.match.livekit.mode.party.MatchPartyActivity;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;

/**
 * @describe: 聊天Component(主要作用为私聊界面)
 */

public class LiveChatComponent extends LiveBaseComponent<LiveChatParam,LiveChatComponentListener> implements IMatchChatModule,MatchConversationFragmentEx.OnBottomListener,GiftChatListener {
    private FrameLayout mConversationView;
    private FrameLayout mChatView;
    private View chatRootView;
    private LiveChatParam chatParam;

    /**
     * Last value passed to showChatView that got past its early return; dismissing only a
     * conversation leaves it unchanged.
     */
    private boolean isShow = false;   // 是否显示私聊
    private boolean isMaster = false;  //是否是房主
    private MatchConversationFragment mConversationFragment;    //会话
    private MatchChatMainFragment mChatMainFragment;    //聊天列表
    /**
     * Only used for the first commit in createComponent; later work takes a fresh transaction from
     * getTransaction, because a committed transaction cannot be committed again.
     */
    private FragmentTransaction transaction;

    private View mDecorView;
    /**
     * Rewritten on every layout pass by ChatRootViewLisenter: decor height minus visible-frame
     * height minus status-bar height.
     */
    private int keyboardHeight = 0;                     //键盘高度
    /**
     * Null while nothing is registered; setListenerToRootView replaces it and
     * removeKeyBoardLisenter clears it.
     */
    private ChatRootViewLisenter onGlobalLayoutListener = null;

    public LiveChatComponent(ViewGroup rootView, Context context, LiveChatComponentListener listener, CallEnums.CallModeType modeType){
        super(rootView,context,listener,modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveChatParam params) {
        this.chatParam = params;
        isMaster = chatParam.isMaster();
        chatRootView = LayoutInflater.from(context).inflate(R.layout.match_chat_layout,rootView,false);
        mChatView =  chatRootView.findViewById(R.id.fl_rong_chat);
        mConversationView =  chatRootView.findViewById(R.id.fl_rong_conversation);
        // Top padding equal to the status bar keeps the panels below it.
        chatRootView.setPadding(0, DeviceUtils.getStatusBarHeight(context),0,0);
        // A tap on the overlay outside the panels first closes an open conversation; a second tap
        // hides the whole overlay.
        chatRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConversationView.getVisibility() == View.VISIBLE){
                    conversationDismiss();
                }else {
                    showChatView(false);
                }
            }
        });
        // The empty listeners consume taps inside the panels, so they never reach chatRootView's
        // listener and close the overlay.
        mChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        mConversationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // Attached right away; showChatView adds it again only if something later detached it.
        rootView.addView(chatRootView);

        // 获取FragmentTransaction
        if (modeType == CallEnums.CallModeType.MATCH_MODEL) {
            // 视频模式
            transaction = ((MatchCallActivity) context).getSupportFragmentManager().beginTransaction();
        } else if(modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL){
            // 独家邀约模式
            transaction = ((MatchExclusiveActivity) context).getSupportFragmentManager().beginTransaction();
        }else if(modeType == CallEnums.CallModeType.PARTY_MODE){
            // 多人模式
            transaction = ((MatchPartyActivity) context).getSupportFragmentManager().beginTransaction();
        } else  {
            // 语音模式
            transaction = ((MatchAudioCallActivity) context).getSupportFragmentManager().beginTransaction();
        }
        // Only added while this instance has no list fragment, so a second createComponent on the
        // same object does not stack another one. commitAllowingStateLoss lets the commit go
        // through even after the activity saved its state.
        if (mChatMainFragment == null) {    // 主聊天列表
            mChatMainFragment = MatchChatMainFragment.newInstance();
            mChatMainFragment.setIMatchChatModule(this);
            transaction.add(R.id.fl_rong_chat, mChatMainFragment, "MatchChatMainFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View componentView() {
        return chatRootView;
    }

    /**
     * Only a visible conversation is updated here; the next conversation reads isMaster when
     * showConversation creates it.
     */
    public void setIsMaster(boolean isMaster){
        this.isMaster = isMaster;
        if(isShowConversation()&&mConversationFragment!=null){
            mConversationFragment.setMaster(isMaster);
        }
    }

    /**
     * 显示私聊列表
     */
    public void showChatView(boolean isShow) {
        // Hiding while a conversation is visible only closes that conversation and returns, so
        // isShow stays true and the list stays up; a second call hides the overlay.
        if(!isShow){
            if(mConversationFragment != null){
                if(mConversationView.getVisibility() == View.VISIBLE){
                    // 在私聊界面
                    conversationDismiss();
                    return;
                }
            }
        }
        this.isShow = isShow;
        // Every path that gets this far hides the conversation panel, whether the list is being
        // opened or closed.
        mConversationView.setVisibility(View.GONE);
        if (isShow) {   // 打开私聊
            LiveLog.W(this.getClass(),"打开私聊列表");
            chatRootView.setVisibility(View.VISIBLE);
            // Re-added only when detached, since adding a view that already has a parent throws
            // IllegalStateException.
            if ((ViewGroup) chatRootView.getParent() == null) {
                if (rootView != null) {
                    rootView.addView(chatRootView);
                }
            }
        } else {
            LiveLog.W(this.getClass(),"关闭私聊列表");
            // The keyboard is closed before hiding, so it does not stay up over a hidden overlay.
            closeKeyboard();
            chatRootView.setVisibility(View.GONE);
        }
    }
    public boolean isShow() {
        return isShow;
    }
    /**
     * Reads the panel's visibility rather than the fragment field, which is also what setIsMaster
     * and the overlay's click handler rely on.
     */
    public boolean isShowConversation() {
        return mConversationView.getVisibility() == View.VISIBLE;
    }
    // 显示会话
    private void showConversation(String targetId, String nickname, String avatar) {
        // The input component's keyboard listener is suspended so that only this component's
        // listener moves views while a conversation is open; conversationDismiss gives it back.
        if (chatParam.getInputComponent()!= null) {
            chatParam.getInputComponent().removeKeyBoardLisenter();
        }
        setListenerToRootView();
        // A previous conversation is detached from every callback before removal, so it cannot
        // call back into this component while it is being torn down.
        if (mConversationFragment != null) {
            mConversationFragment.setGiftChatListener(null);
            mConversationFragment.setOnBottomListener(null);
            mConversationFragment.setOnConvesationClickListener(null);
            FragmentTransaction transaction = getTransaction();
            transaction.remove(mConversationFragment);
            transaction.commitAllowingStateLoss();
            mConversationFragment = null;
        }
        final FragmentTransaction transaction = getTransaction();
        mConversationView.setVisibility(View.VISIBLE);
        // A new fragment is created for each target rather than reused, carrying the current
        // isMaster value.
        mConversationFragment = MatchConversationFragment.newInstance(targetId, nickname, avatar,isMaster);
        mConversationFragment.setOnConvesationClickListener(new MatchConversationFragment.OnConvesationClickListener() {
            @Override
            public void dismiss() {
                conversationDismiss();
            }
        });
        mConversationFragment.setOnBottomListener(this);
        mConversationFragment.setGiftChatListener(this);
        // Type 0 matches the collapsed 360dp height that resetConversation sets just below.
        mConversationFragment.setType(0);
        resetConversation();
        // replace also clears anything else left in the conversation container.
        transaction.replace(R.id.fl_rong_conversation, mConversationFragment, "MatchConversationFragment");
        transaction.commitAllowingStateLoss();
    }
    // 关闭会话
    private void conversationDismiss() {
        // Undoes showConversation in reverse: drops this keyboard listener, restores the input
        // component's listener, hides the panel and removes the fragment.
        removeKeyBoardLisenter();
        if (chatParam.getInputComponent()!= null) {
            chatParam.getInputComponent().setListenerToRootView();
        }
        mConversationView.setVisibility(View.GONE);
        if (mConversationFragment != null) {
            // The gift view is hidden before the fragment goes, and the callbacks are cleared
            // before the remove is committed.
            mConversationFragment.initiativeHiddenGiftView();
            mConversationFragment.setGiftChatListener(null);
            mConversationFragment.setOnBottomListener(null);
            mConversationFragment.setOnConvesationClickListener(null);
            FragmentTransaction transaction = getTransaction();
            transaction.remove(mConversationFragment);
            transaction.commitAllowingStateLoss();
            mConversationFragment = null;
        }
    }


    @Override
    public void gotoChatConversation(String friendId, String friendNickName, String friendImage) {
        showConversation(friendId, friendNickName, friendImage);
    }

    //重置会话框位置，高度
    private void resetConversation() {
        // Only the height is reset; the bottom margin is left to the keyboard listener. For
        // example, at density 3, 360dp is 1080px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mConversationView.getLayoutParams();
        lp.height = ScreenUtils.dip2px(context, 360);
        mConversationView.setLayoutParams(lp);
    }

    /**
     * type  0:点击聊天框
     * type  1:点击表情框
     * @param type
     */
    @Override
    public void onEmoticonClick(int type) {
        // Type 0 shrinks the panel back to 360dp only when its height equals the full screen
        // height. Type 1 grows it from 360dp to screen height minus the status bar, for example
        // 2340 - 72 = 2268px. A height that matches neither check is left as it is.
        if(mConversationFragment.getBottomBar()==null) return;
        if (type == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mConversationView.getLayoutParams();
            if(lp.height==ScreenUtils.getScreenHeight(context)){
                lp.height = ScreenUtils.dip2px(context, 360);
                mConversationView.setLayoutParams(lp);
            }
        } else  {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mConversationView.getLayoutParams();
            if (lp.height == ScreenUtils.dip2px(context, 360)) {
                int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
                lp.height = ScreenUtils.getScreenHeight(context)-statusBarHeight;
                mConversationView.setLayoutParams(lp);
            }
        }
    }
    /**
     * 显示底部礼物
     */
    @Override
    public void showGiftView(GiftBottomView view) {
        // Expands whatever the current height is, so the gift panel gets the screen minus the
        // status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mConversationView.getLayoutParams();
        lp.height = ScreenUtils.getScreenHeight(context)-statusBarHeight;
        mConversationView.setLayoutParams(lp);
    }
    /**
     * 隐藏礼物
     */
    @Override
    public void dismissGiftView() {
        // Always collapses to 360dp, even if an emoticon click had expanded the panel before the
        // gift view opened.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mConversationView.getLayoutParams();
        lp.height = ScreenUtils.dip2px(context,360);
        mConversationView.setLayoutParams(lp);
    }

    /**
     * Returns a new transaction on each call. A context that is not the activity for the mode
     * throws ClassCastException, and any mode not listed is treated as audio.
     */
    private FragmentTransaction getTransaction() {
        FragmentTransaction transaction;
        if (modeType == CallEnums.CallModeType.MATCH_MODEL) {
            // 视频模式
            transaction = ((MatchCallActivity) context).getSupportFragmentManager().beginTransaction();
        } else if(modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL){
            // 独家邀约模式
            transaction = ((MatchExclusiveActivity) context).getSupportFragmentManager().beginTransaction();
        }else if(modeType == CallEnums.CallModeType.PARTY_MODE){
            // 多人模式
            transaction = ((MatchPartyActivity) context).getSupportFragmentManager().beginTransaction();
        } else {
            // 语音模式
            transaction = ((MatchAudioCallActivity) context).getSupportFragmentManager().beginTransaction();
        }
        return transaction;
    }

    /**
     * 设置全局布局监听,防键盘遮挡
     */
    public void setListenerToRootView() {
        // The previous listener is removed first, so repeated calls keep a single listener on the
        // decor view.
        if (context == null) return;
        if (mDecorView != null && onGlobalLayoutListener != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        // Assumes context is an Activity, since it takes the decor view from the activity's
        // window.
        mDecorView = ((Activity) context).getWindow().getDecorView();
        onGlobalLayoutListener = new ChatRootViewLisenter(mDecorView, this);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
    /**
     * 移除键盘监听
     */
    public void removeKeyBoardLisenter() {
        // The keyboard is closed before the listener goes; mDecorView is kept so a later
        // setListenerToRootView can register again.
        closeKeyboard();
        if (mDecorView != null) {
            if (mDecorView.getViewTreeObserver() != null && onGlobalLayoutListener != null) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                onGlobalLayoutListener = null;
            }
        }
        // Called even when no listener was registered, with the application instance as its
        // argument.
        KeyboradUtil.fixFocusedViewLeak(BaseApplication.getInstance());
    }

    /**
     * 关闭键盘
     */
    public void closeKeyboard() {
        // A no-op while no conversation is open, because the edit view belongs to the conversation
        // fragment.
        if (mConversationFragment == null) return;
        if(mConversationFragment.getEditView()!=null){
            KeyboradUtil.closeKeybord(mConversationFragment.getEditView());
        }
    }

    /**
     * Activity results reach the conversation fragment only while one exists; otherwise they are
     * dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(mConversationFragment!=null){
            mConversationFragment.onActivityResult(requestCode,resultCode,data);
        }
    }


    /**
     * 聊天界面全局布局监听，自适应键盘高度
     */
    private static class ChatRootViewLisenter implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Both references are weak, and the class is static, so a listener left on the decor view
         * does not keep the component or the window's views alive.
         */
        private WeakReference<LiveChatComponent> mView;
        private WeakReference<View> mDecorView;
        // Last keyboard state handled: setLayoutParams below triggers another layout pass, so only a change is acted on.
        private Boolean lastOpen;
        private int lastKeyboardHeight;

        public ChatRootViewLisenter(View decorView, LiveChatComponent view) {
            mView = new WeakReference<LiveChatComponent>(view);
            mDecorView = new WeakReference<>(decorView);
        }

        @Override
        public void onGlobalLayout() {
            LiveChatComponent view = mView.get();
            // Layout passes are ignored while no conversation is open.
            if (view == null || view.mConversationFragment == null) return;
            Context context = view.context;
            Rect r = new Rect();
            mDecorView.get().getWindowVisibleDisplayFrame(r);
            DisplayMetrics dm = mDecorView.get().getResources().getDisplayMetrics();
            // For example, a decor bottom of 2340 and a visible bottom of 1400 give 940. That is
            // more than 100dp, which is 300px at density 3, so the keyboard counts as open.
            int heightDiff = mDecorView.get().getBottom() - r.bottom;  //键盘弹出的高度
            boolean isOpen = heightDiff > 100 * dm.density;  //键盘是否打开

            int heightStart = r.bottom - r.top;
            // With a visible frame from 72 to 1400 and a decor height of 2340: 2340 - 1328 - 72 =
            // 940px.
            view.keyboardHeight = mDecorView.get().getHeight() - heightStart - DeviceUtils.getStatusBarHeight(context);
            // The first pass is always handled because lastOpen starts out null.
            if (lastOpen != null && lastOpen == isOpen && lastKeyboardHeight == view.keyboardHeight) return;
            lastOpen = isOpen;
            lastKeyboardHeight = view.keyboardHeight;
            if (!isOpen) {
                // 软键盘关闭
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.mConversationView.getLayoutParams();
                // Closed keyboard: the panel drops back to the bottom, and the fragment goes back
                // to type 0.
                layoutParams.bottomMargin = 0;
                view.mConversationView.setLayoutParams(layoutParams);
                if(view.mConversationFragment!=null)
                    view.mConversationFragment.setType(0);
            } else {
                // 软键盘打开
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.mConversationView.getLayoutParams();
                int bottomBarHeight = NavigationBarUtil.getNavigationBarHeightIfRoom(context);
                // When the keyboard opens from the text box (click type 0) while the panel is
                // expanded, the panel collapses to 360dp before it is lifted.
                if (layoutParams.height != ScreenUtils.dip2px(context,360)&&view.mConversationFragment.getConversationFragmentEx().getClickType()==0) {
                    layoutParams.height = ScreenUtils.dip2px(context,360);
                    if(view.mConversationFragment!=null)
                        view.mConversationFragment.setType(0);
                }
                // The navigation bar height is subtracted because the panel already sits above it;
                // for example, 940 - 126 = 814px of bottom margin.
                int margin = view.keyboardHeight - bottomBarHeight;
                layoutParams.bottomMargin = margin;
                view.mConversationView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onDestroyComponent() {
        // Only the keyboard listener is removed here; the fragments are left to the activity's
        // fragment manager.
        removeKeyBoardLisenter();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
