/*
 * Runs a swipe-through video preview screen in which each pager page shows the current record's
 * remote stream, counts down and then loads another record. It owns a SingleVideoProView and a
 * SingleVideoSubToProModule placed inside that view's container. Pager callbacks move the view
 * onto the settled page and ask CallVideoProManager for a new channel, whose result returns
 * through the manager listener. Every screen change goes through setSingleVideoProState, which
 * also clears callbacks posted on two main-thread handlers, and ISingleVideoProModule is told when
 * swiping is allowed and when a call starts, connects or closes.
 */
package com.melrivel.callkit.module.videopro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.manager.videopro.CallVideoProManager;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.callkit.module.video.ISingleVideoModule;
import com.melrivel.callkit.module.video.ISingleVideoSubToProModule;
import com.melrivel.callkit.module.video.SingleVideoSubToProModule;
import com.melrivel.callkit.module.videopro.bottom.SingleVideoProBottomView;
import com.melrivel.callkit.module.videopro.enums.SingleVideoProState;
import com.melrivel.callkit.module.videopro.timerview.SingleVideoTimerView;
import com.melrivel.callkit.module.videopro.title.SingleVideoProTitleView;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.home.UserListDataBean;

/**
 * Implements five listener interfaces so the timer, bottom bar, title bar, content area and
 * channel manager all call back into this one object.
 */
public class SingleVideoProModule extends SingleBaseModule implements SingleVideoTimerView.SingleVideoTimerViewLisenter, CallVideoProManager.CallVideoProManagerLisenter, SingleVideoProBottomView.SingleVideoProBottomViewLisenter,
        SingleVideoProTitleView.SingleVideoProTitleViewLisenter, SingleVideoProView.SingleVideoProContentViewLisenter {

    /**
     * Milliseconds, used both as the fast-repeat window in loadNewChannel and as the wait before
     * swiping is re-enabled in the SHOW_INFO state.
     */
    public static final int SCROLL_CAN_DELAY = 500;

    public static final int JOIN_CHANNEL_DELAY = 300;
    /**
     * Milliseconds between entering SHOW_VIDEO and hiding the loading view and starting the timer
     * in videoProVideoStateDelay.
     */
    private static final int DEFAULT_SHOW_DELAY = 200;

    private SingleVideoProView mSingleVideoProView;
    /**
     * True only while the last pager scroll state was 1; read when the countdown ends and passed
     * on as the delay flag.
     */
    private boolean isDragging = false;
    private SurfaceView mSurfaceView;
    /**
     * Written only by the private setSingleVideoProState, which all the public overloads call.
     */
    private SingleVideoProState mSingleVideoProState = SingleVideoProState.SINGLE_VIDEO_PRO_DEFAULT;
    /**
     * Set when the recharge screen is opened, so onVideoProResume resumes the paused timer instead
     * of loading a new channel; resumeTimer clears it.
     */
    private boolean isPushRecharge;
    private CallVideoProManager mCallVideoProManager;
    /**
     * This class never sets this flag to true itself; it arrives through setJoinChannel and gates
     * countdown, change-button and load-success handling.
     */
    private boolean isJoinChannel = false;
    /**
     * Set on hang-up after the channel has been left, so the next load success skips a second
     * leave; cleared by that load success or by setJoinChannel(true).
     */
    private boolean isHasLeaved = false;
    /**
     * Guards the call button against a second tap while the first is handled; every branch past
     * the guard resets it to false.
     */
    private boolean isCalling = false;
    private UserListDataBean mCurrentData;

    /**
     * Id of the page that should host the preview view; compared against page ids in
     * onTransformPage.
     */
    private int mCurrentIndex;
    /**
     * Id of the page whose channel was last requested; a settled page reloads only while this
     * differs from mCurrentIndex.
     */
    private int mRoomIndex;

    /**
     * Scroll handler carries only the delayed swipe re-enable; mHandler carries the delayed video
     * reveal, so each can be cleared on its own.
     */
    private Handler mScrollHandler;
    private Handler mHandler;

    private ISingleVideoProModule iISingleVideoProModule;

    private SingleVideoSubToProModule mSingleModule;

    /**
     * The manager is built and bound first, then setUp creates the view, and only then the
     * embedded module, because it is placed in that view's container.
     */
    public SingleVideoProModule(Context context, ViewGroup parentView, UserListDataBean data) {
        super(context, parentView, CallEnums.CallMediaType.VIDEO);
        mCurrentData = data;
        // Starts far from the initial room index of 0, so the first settled page with a matching
        // id triggers a load.
        mCurrentIndex = 10000;
        mCallVideoProManager = new CallVideoProManager("", CallScoreType.VEDIO_PRO);
        mCallVideoProManager.setCallVideoProManagerLisenter(this);
        setUp();
        // Needs mSingleVideoProView, so setUp must already have run here.
        mSingleModule = new SingleVideoSubToProModule(context(), mSingleVideoProView.getContainerView(), CallEnums.CallMediaType.VIDEO, true);
        mSingleModule.setUp();
        mSingleModule.showFromViewPro();
    }

    public SingleVideoSubToProModule getSingleModule() {
        return mSingleModule;
    }

    public SingleVideoProState getState() {
        return mSingleVideoProState;
    }

    /**
     * Created lazily on the main looper, so posted runnables touch views on the UI thread;
     * onRecycle clears it only if it exists.
     */
    public Handler getScrollHandler() {
        if (mScrollHandler == null) {
            mScrollHandler = new Handler(Looper.getMainLooper());
        }
        return mScrollHandler;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public boolean isLocalJoinChannel() {
        return isJoinChannel;
    }

    /**
     * Joining clears isHasLeaved, so the next load success leaves the old channel normally.
     */
    public void setJoinChannel(boolean joinChannel) {
        isJoinChannel = joinChannel;
        if (isJoinChannel) {
            isHasLeaved = false;
        }
    }

    public void setISingleVideoProModule(ISingleVideoProModule ISingleVideoProModule) {
        iISingleVideoProModule = ISingleVideoProModule;
    }

    public void setiSingleVideoModule(ISingleVideoModule iSingleVideoModule) {
        mSingleModule.setISingleVideoModule(iSingleVideoModule);
    }

    public void setISingleVideoSubToProModule(ISingleVideoSubToProModule iSingleVideoSubToProModule) {
        mSingleModule.setSingleVideoSubToProModule(iSingleVideoSubToProModule);
    }

    public UserListDataBean getCurrentData() {
        return mCurrentData;
    }


    /**
     * Prefixes the record id, so id 42 gives "girl_42"; with no record it gives an empty string.
     * onSingleVideoConnected builds the same value for the call session.
     */
    public String currentTargetAgoraId() {
        if (mCurrentData != null)
            return "girl_" + mCurrentData.getId();
        return "";
    }

    /**
     * The null check keeps repeated calls from replacing the view or registering the listeners
     * again.
     */
    private void setUp() {
        if (mSingleVideoProView == null) {
            mSingleVideoProView = new SingleVideoProView(context());
            mSingleVideoProView.setSingleVideoProBottomViewLisenter(this);
            mSingleVideoProView.setTimerLinstenr(this);
            mSingleVideoProView.setSingleVideoProTitleViewLisenter(this);
            mSingleVideoProView.setSingleVideoProContentViewLisenter(this);
        }
    }


    /**
     * Acts only outside the CALLING and CONNECED states and only while video is shown: after a
     * recharge trip it resumes the timer, otherwise it requests a new channel, which can be
     * skipped by the fast-repeat guard.
     */
    public void onVideoProResume() {
        if (isLeaveVideoPro()) {
            if (isPushRecharge()) {
                if (getState() == SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO) {
                    resumeTimer();
                }
            } else {
                if (getState() == SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO) {
                    loadNewChannel(false);
                }
            }
        }
    }

    private synchronized void addViewFromSuperView(ViewGroup viewGroup) {
        if (mSingleVideoProView != null)
            viewGroup.addView(mSingleVideoProView);
    }

    /**
     * Reason 1 detaches the view from whatever parent it has, for moving it to a new page. Other
     * reasons detach it only when it sits on the given page, resetting to DEFAULT first; reasons 2
     * and 3 behave the same.
     */
    private synchronized void removeFromSuperView(ViewGroup viewGroup, int reason) {
        if (mSingleVideoProView != null) {
            View view = mSingleVideoProView;
            if (reason == 1) {
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    removeVideoAdapterView();
                    ((ViewGroup) view.getParent()).removeView(view);
                } else {
                    removeVideoAdapterView();
                }
            } else {
                if (view.getParent() == viewGroup && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_DEFAULT);
                    removeVideoAdapterView();
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    /**
     * A view can have only one parent, so the surface is pulled out of any earlier container
     * before the embedded module attaches it under the current remote id.
     */
    private void addVideoAdapterView(SurfaceView surface_view) {
        mSurfaceView = surface_view;
        if (mSurfaceView != null) {
            if (mSurfaceView.getParent() != null) {
                ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
            }
        }
        mSingleModule.addVideoProRemoteAdapterView(surface_view, currentTargetAgoraId());
    }

    /**
     * mSurfaceView is nulled only when it had a parent, and chat messages are cleared on every
     * call whether or not a surface exists.
     */
    private void removeVideoAdapterView() {
        if (mSurfaceView != null) {
            if (mSurfaceView.getParent() != null) {
                ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
                mSurfaceView = null;
            }
        }
        mSingleModule.removeChatMessage();
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void onPageScrollStateChanged(int state) {
        // Any state other than 1 leaves the flag false.
        isDragging = false;
        switch (state) {
            case 1:
                // dragging
                isDragging = true;
                break;
        }
    }

    /**
     * Position 0 means the page has settled. For example, with mCurrentIndex 3 and mRoomIndex 2,
     * page 3 reaching 0 reloads and sets mRoomIndex to 3, so later transforms of page 3 at 0 do
     * nothing. Pages other than the current one that move left (below 0) or fully right (1 or
     * more) drop the view if it is on them.
     */
    public void onTransformPage(View page, float position) {
        int pageId = ((ViewGroup) page).getId();
        // Keeps swiping disabled while the settled current page is still loading.
        if (position == 0 && pageId == mCurrentIndex && (getState() == SingleVideoProState.SINGLE_VIDEO_PRO_LOADING || getState() == SingleVideoProState.SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN) && iISingleVideoProModule != null) {
            iISingleVideoProModule.onVideoProModuleIsScroll(false);
        }

        if (((ViewGroup) page).getId() == mCurrentIndex && position == 0 && mCurrentIndex != mRoomIndex) {
            resetChannelAndConnect((ViewGroup) page);

        } else if (position < 0 && ((ViewGroup) page).getId() != mCurrentIndex) {
            removeFromSuperView((ViewGroup) page, 2);
        } else if (position >= 1 && ((ViewGroup) page).getId() != mCurrentIndex) {
            removeFromSuperView((ViewGroup) page, 3);
        }
    }

    /**
     * 加关注
     */
    public void focusUser() {
        // Sends the current focus flag and the id as a string; the outcome returns through
        // onAddFocusSuccess or onRemoveFocusSuccess.
        getSingleModule().getSingleVideoPresenter().makeFocus(mCurrentData.isFocus(), mCurrentData.getId() + "");
    }


    public void onAddFocusSuccess(String id) {
        // Ignores results whose id no longer matches the record, for example after swiping on;
        // assumes mCurrentData is set.
        if (id.equals(mCurrentData.getId() + "")) {
            mCurrentData.setFocus(true);
            mSingleVideoProView.updateFocus(true);
        }
    }

    public void onRemoveFocusSuccess(String id) {
        if (id.equals(mCurrentData.getId() + "")) {
            mCurrentData.setFocus(false);
            mSingleVideoProView.updateFocus(false);
        }
    }

    /**
     * Swiping is disabled and the pending load and call requests are cancelled before the new
     * request, so stale results don't reach the new page. LOADING is set before the view moves,
     * and mRoomIndex is updated last so the next transform does not reload.
     */
    private void resetChannelAndConnect(final ViewGroup page) {
        if (iISingleVideoProModule != null)
            iISingleVideoProModule.onVideoProModuleIsScroll(false);
        if (mCallVideoProManager != null) {
            mCallVideoProManager.cancelLoadRequest();
        }
        CallWorkService.getInstance().onCancelCallRequest();
        setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_LOADING);
        removeFromSuperView(page, 1);
        addViewFromSuperView(page);
        mCallVideoProManager.loadNewGirlChannel(getCurrentData(), false);
        mRoomIndex = mCurrentIndex;
    }

    public void loadNewChannel(final boolean delay) {
        // Skips the whole reload when AppCommon.isFastDoubleClick reports a repeat within
        // SCROLL_CAN_DELAY ms. Unlike resetChannelAndConnect, the view stays on its page and only
        // the remote surface is removed.
        if (!AppCommon.isFastDoubleClick(SCROLL_CAN_DELAY)) {
            if (iISingleVideoProModule != null)
                iISingleVideoProModule.onVideoProModuleIsScroll(delay);
            if (mCallVideoProManager != null) {
                mCallVideoProManager.cancelLoadRequest();
            }
            CallWorkService.getInstance().onCancelCallRequest();
            setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_LOADING);
            removeVideoAdapterView();
            mCallVideoProManager.loadNewGirlChannel(getCurrentData(), false);
        }

    }

    /**
     * All the public overloads lead to the private method with a null surface and an empty message
     * as defaults.
     */
    public void setSingleVideoProState(SingleVideoProState State) {
        setSingleVideoProState(State, null, "");
    }

    public void setSingleVideoProState(SingleVideoProState State, SurfaceView remoteSurfaceView) {
        setSingleVideoProState(State, remoteSurfaceView, "");

    }

    public void setSingleVideoProState(SingleVideoProState State, String msg) {
        setSingleVideoProState(State, null, msg);

    }

    /**
     * Stores the state even when the view is null; then only CALLING and CONNECED still clear the
     * handlers. DEFAULT clears only mHandler, SHOW_INFO and SHOW_VIDEO clear neither, and the rest
     * clear both, which cancels any pending swipe re-enable or video reveal.
     */
    private void setSingleVideoProState(SingleVideoProState State, SurfaceView remoteSurfaceView, String message) {
        mSingleVideoProState = State;
        switch (State) {
            case SINGLE_VIDEO_PRO_DEFAULT: {
                if (mSingleVideoProView != null) {
                    getHandler().removeCallbacksAndMessages(null);
                    mSingleVideoProView.hiddenLoading();
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                }
                break;
            }
            case SINGLE_VIDEO_PRO_LOADING: {
                if (mSingleVideoProView != null) {
                    getScrollHandler().removeCallbacksAndMessages(null);
                    getHandler().removeCallbacksAndMessages(null);
                    mSingleVideoProView.showLoading("加载中");
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                }
                break;
            }
            case SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN: {
                if (mSingleVideoProView != null) {
                    getScrollHandler().removeCallbacksAndMessages(null);
                    getHandler().removeCallbacksAndMessages(null);
                    mSingleVideoProView.showLoading("加载中");
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                }
                break;
            }
            // EMPTY and ERROR show the refresh view with the message and allow swiping at once, so
            // the user can retry or move on.
            case SINGLE_VIDEO_PRO_EMPTY: {
                if (mSingleVideoProView != null) {
                    getScrollHandler().removeCallbacksAndMessages(null);
                    getHandler().removeCallbacksAndMessages(null);
                    mSingleVideoProView.hiddenLoading();
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.showRefreshView(message);
                    if (iISingleVideoProModule != null)
                        iISingleVideoProModule.onVideoProModuleIsScroll(true);
                }
                break;
            }
            case SINGLE_VIDEO_PRO_ERROR: {
                if (mSingleVideoProView != null) {
                    getScrollHandler().removeCallbacksAndMessages(null);
                    getHandler().removeCallbacksAndMessages(null);
                    mSingleVideoProView.hiddenLoading();
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.showRefreshView(message);
                    if (iISingleVideoProModule != null)
                        iISingleVideoProModule.onVideoProModuleIsScroll(true);
                }
                break;
            }

            // Keeps the loading view up and allows swiping after SCROLL_CAN_DELAY ms; a later
            // state that clears the scroll handler cancels that.
            case SINGLE_VIDEO_PRO_SHOW_INFO: {
                if (mSingleVideoProView != null) {
                    mSingleVideoProView.showLoading("加载中");
                    mSingleVideoProView.showTitleInfo(mCurrentData);
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.showBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                    getScrollHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (iISingleVideoProModule != null)
                                iISingleVideoProModule.onVideoProModuleIsScroll(true);
                        }
                    }, SCROLL_CAN_DELAY);
                }
                break;
            }
            // Attaches the surface right away but reveals it after DEFAULT_SHOW_DELAY ms; a state
            // that clears mHandler within that window cancels the reveal and the timer start.
            case SINGLE_VIDEO_PRO_SHOW_VIDEO: {
                if (mSingleVideoProView != null) {
                    mSingleVideoProView.showTitleInfo(mCurrentData);
                    mSingleVideoProView.showDefaultView();
                    mSingleVideoProView.showCloseView();
                    mSingleVideoProView.showBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                    addVideoAdapterView(remoteSurfaceView);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoProVideoStateDelay();
                        }
                    }, DEFAULT_SHOW_DELAY);
                }
                break;
            }
            case SINGLE_VIDEO_PRO_CALLING: {
                // The handlers are cleared before the null check, so pending reveals are dropped
                // even without a view.
                getScrollHandler().removeCallbacksAndMessages(null);
                getHandler().removeCallbacksAndMessages(null);
                if (mSingleVideoProView != null) {
                    mSingleVideoProView.showLoading("正在呼叫...");
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenSignInfo();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.hiddenCloseView();
                    mSingleVideoProView.hiddenRefreshView();
                    mSingleVideoProView.hiddenDefaultView();
                }

                break;
            }
            // Hides all preview controls, because the embedded module takes over the screen once
            // connected.
            case SINGLE_VIDEO_PRO_CONNECED: {
                getScrollHandler().removeCallbacksAndMessages(null);
                getHandler().removeCallbacksAndMessages(null);
                if (mSingleVideoProView != null) {
                    mSingleVideoProView.hiddenLoading();
                    mSingleVideoProView.hiddenTitleInfo();
                    mSingleVideoProView.hiddenCloseView();
                    mSingleVideoProView.hiddenTitleView();
                    mSingleVideoProView.stopTimerView();
                    mSingleVideoProView.hiddenBottomView();
                    mSingleVideoProView.hiddenRefreshView();
                    mSingleVideoProView.hiddenDefaultView();
                }
                break;
            }
        }
    }

    /**
     * Runs from the delayed post; if CallModuleObserve reports the app in the background, the
     * timer is paused right after it starts.
     */
    private void videoProVideoStateDelay() {
        mSingleVideoProView.hiddenLoading();
        mSingleVideoProView.hiddenDefaultView();
        mSingleVideoProView.startTimerView();
        if (CallModuleObserve.getInstance().isRunInBackground()) {
            mSingleVideoProView.pauseTimerView();
        }
    }

    private void resumeTimer() {
        // Clearing the flag here means the next resume loads a new channel instead of resuming
        // again.
        isPushRecharge = false;
        if (mSingleVideoProView != null) {
            mSingleVideoProView.resumeTimerView();
        }
    }

    private void pauseTimer() {
        if (mSingleVideoProView != null) {
            mSingleVideoProView.pauseTimerView();
        }
    }

    /**
     * Stops the timer, then moves to a new channel only if joined, passing isDragging on as the
     * delay flag.
     */
    @Override
    public void onTimerCountDownLisenter() {
        mSingleVideoProView.stopTimerView();
        if (isLocalJoinChannel()) {
            if (isDragging) {
                loadNewChannel(true);
            } else {
                loadNewChannel(false);
            }
        }

    }

    @Override
    public void onSingleVideoProBottomChange() {
        if (isLocalJoinChannel()) {
            loadNewChannel(false);
        }
    }

    /**
     * Needs SHOW_VIDEO, a started timer and no call already in progress. With enough balance, a
     * block flag of 0 asks the listener to start the call, 10 and other values show one of two
     * block toasts. Example: balance 50 and price 60 take the recharge path.
     */
    @Override
    public void onSingleVideoProBottomCall() {
        if (getState() == SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO && mSingleVideoProView.isStartTime() && !isCalling) {
            isCalling = true;
            if (iISingleVideoProModule != null)
                iISingleVideoProModule.onVideoProModuleIsScroll(false);
            if (UserStorage.getInstance().getBlance() >= getCurrentData().getVideoPrice()) {
                if (mCurrentData.isVideoProBlack() == 0) {
                    if (iISingleVideoProModule != null)
                        iISingleVideoProModule.onVideoProModuleCalling(mCurrentData.getId() + "", mCurrentData.getWaitChannel());
                    isCalling = false;
                } else {
                    if (mCurrentData.isVideoProBlack() == 10) {
                        ToastUtil.showToast("您已拉黑了对方");
                    } else {
                        ToastUtil.showToast("对方已拉黑了您");
                    }
                    isCalling = false;
                }

            } else {
                // The 800 ms repeat guard keeps the recharge screen from opening twice; the flag
                // and pause let onVideoProResume continue the same preview on return.
                if (!AppCommon.isFastDoubleClick(800)) {
                    isPushRecharge = true;
                    pauseTimer();
                    ToastUtil.showLongToast("余额不足");
                    if (context() != null) {
                        RouterUtil.openActivityByRouter(context(), "huhuspeed://recharge/index_activity");
                        if (iISingleVideoProModule != null) {
                            iISingleVideoProModule.onVideoProModuleIsScroll(true);
                        }
                    }
                }
                isCalling = false;

            }
        } else {
            ToastUtil.showToast("对方画面正在加载，请稍后");
        }
    }


    /**
     * Remote audio is unmuted first, and the CONNECED state hides the preview controls before the
     * embedded module shows its own root view, local video, user details, price and focus. The
     * call session target uses the same prefix as currentTargetAgoraId.
     */
    public void onSingleVideoConnected() {
        CallLiveManager.getInstance().muteAllRemoteAudioStreams(false);
        setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED);
        mSingleModule.showOtherRootView();
        CallLiveManager.getInstance().getCallSession().setTargetTid("girl_" + mCurrentData.getId());
        mSingleModule.addVideoProLocalAdapterView();
        UserListDataBean currentData = getCurrentData();
        mSingleModule.updateUserInfo(currentData.getUsername(), currentData.getHeadImg());//显示昵称头像
        mSingleModule.updatePriceText(currentData.getVideoPrice());//价格
        mSingleModule.updateUserFocus(currentData.isFocus());
        if (iISingleVideoProModule != null)
            iISingleVideoProModule.onVideoProModuleCalled(mCurrentData.getId() + "");
        if (getSingleModule() != null && getSingleModule().getNetWorkView() != null) {
            getSingleModule().getNetWorkView().showNetView(true);
        }
    }


    /**
     * Toasts are skipped when silent; otherwise the text depends on the no-balance flag and then
     * on the disconnect reason.
     */
    public void onSingleVideoHangUp(CallEnums.CallDisconnectedReason reason, boolean isNoBalance, boolean isSilent) {
        if (!isSilent) {
            if (isNoBalance) {
                AsyncBaseLogs.makeLog(getClass(), "男生视频聊余额不足挂断:" + mCurrentData.getId());
                ToastUtil.showToast("余额不足，已挂断");
            } else {
                AsyncBaseLogs.makeLog(getClass(), "男生视频聊挂断:" + reason + " 妹子id:" + mCurrentData.getId());
                if (reason == CallEnums.CallDisconnectedReason.HANGUP) {
                    ToastUtil.showToast("已挂断");
                } else if (reason == CallEnums.CallDisconnectedReason.REMOTE_HANGUP) {
                    ToastUtil.showToast("对方已挂断");
                } else {
                    ToastUtil.showToast("网络异常挂断");
                }
            }
        }

        CallLiveManager.getInstance().muteAllRemoteAudioStreams(true);
        // Set before leaving the channel so the next load success does not leave it again.
        isHasLeaved = true;
        CallLiveManager.getInstance().leaveSingleVideoProChannel(true);
        if (iISingleVideoProModule != null)
            iISingleVideoProModule.onVideoProModuleCloseCall(mCurrentData.getId() + "", reason, isSilent);
        if (getSingleModule() != null && getSingleModule().getNetWorkView() != null) {
            getSingleModule().getNetWorkView().showNetView(false);
        }
    }

    /**
     * True in every state except CALLING and CONNECED.
     */
    public boolean isLeaveVideoPro() {
        return mSingleVideoProState != SingleVideoProState.SINGLE_VIDEO_PRO_CALLING && mSingleVideoProState != SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED;
    }


    private boolean isPushRecharge() {
        return isPushRecharge;
    }


    //----------------------------FOR CALL---------------------------
    //返回视频聊数据
    @Override
    public void onVideoProManagerLoadDataSuccess(UserListDataBean dataBean, boolean isShuffle, boolean isRefresh) {
        // Stores the record first. With shuffle, or when not joined, it mutes remote audio and
        // starts the preview call on the wait channel. When joined, it cancels the call request,
        // shows BEGIN_JOIN and leaves the current channel unless a hang-up has already left it.
        mCurrentData = dataBean;
        if (isShuffle) {
            CallLiveManager.getInstance().muteAllRemoteAudioStreams(true);
            CallLiveManager.getInstance().startVideoProCall(dataBean.getWaitChannel(), false);
        } else {
            if (isLocalJoinChannel()) {
                CallWorkService.getInstance().onCancelCallRequest();
                setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN);
                if (isHasLeaved) {
                    isHasLeaved = false;
                } else {
                    CallLiveManager.getInstance().leaveSingleVideoProChannel(true);
                }
            } else {
                CallLiveManager.getInstance().muteAllRemoteAudioStreams(true);
                CallLiveManager.getInstance().startVideoProCall(dataBean.getWaitChannel(), false);
            }
        }
    }

    @Override
    public void onVideoProManagerLoadFailed(boolean isEmptyData, String message) {
        // An empty result shows the message only in the refresh view; an error also shows it as a
        // toast.
        if (isEmptyData) {
            //empty
            setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_EMPTY, message);
        } else {
            //error
            setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_ERROR, message);
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void onSingleVideoProTitleClose() {
        // Forwards the close tap to the listener, if one is set.
        if (iISingleVideoProModule != null)
            iISingleVideoProModule.onVideoProModuleLeave();
    }

    @Override
    public void onSingleVideoProTitleFocus() {
        if (iISingleVideoProModule != null)
            iISingleVideoProModule.onVideoProModuleFocus();
    }

    //SingleVideoProContentViewLisenter
    @Override
    public void onSingleVideoProContentClick() {
        // Outside SHOW_VIDEO a content tap is ignored without the "please wait" toast that the
        // bottom call button shows.
        if (getState() == SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO) {
            onSingleVideoProBottomCall();
        }
    }

    @Override
    public void onRefreshClick() {
        Log.e("transformPage==", "再次刷新");
        // Goes through loadNewChannel, so quick repeated taps within SCROLL_CAN_DELAY ms are
        // dropped.
        loadNewChannel(false);
    }


    public void showNoBalanceDialog() {
        // Does nothing without a context; the cancel button only closes the dialog.
        if (context() != null)
            AppCommon.showLackBalanceDialog(context(), "金币不足,通话自动挂断", "TA在等你哦", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                @Override
                public void cancel() {

                }

                @Override
                public void click(CustomMainDialog customMainDialog, int what) {
                    customMainDialog.dismiss();
                    // Button 1 opens recharge and pauses the timer with the recharge flag set, so
                    // returning resumes this preview.
                    if (what == 1) {
                        RouterUtil.openActivityByRouter(context(), "huhuspeed://recharge/index_activity");
                        isPushRecharge = true;
                        pauseTimer();
                    }
                }
            });
    }

    @Override
    public void onRecycle() {
        // Handlers are cleared before the view is recycled so delayed runnables cannot reach it
        // afterwards; the listener is dropped last.
        super.onRecycle();
        if (mScrollHandler != null)
            mScrollHandler.removeCallbacksAndMessages(null);
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mSingleVideoProView != null)
            mSingleVideoProView.recycle();
        if (mCallVideoProManager != null)
            mCallVideoProManager.cancelLoadRequest();
        if (mSingleModule != null) {
            mSingleModule.onRecycle();
        }
        iISingleVideoProModule = null;
    }
}
