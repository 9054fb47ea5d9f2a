/*
 * Builds the video area of a matchmaking room. It holds four video slots: the host, a visiting
 * host during a cross-room link, and the male and female guests. The parent drives it through
 * public methods for room data, apply state, the cross-link countdown and exclusive-room timing.
 * Clicks on its own buttons and callbacks from the four slots are turned into listener calls keyed
 * by slot type. createComponent must run before any other method, because most of them use the
 * views without a null check.
 */
package com.melrivel.match.livekit.common.component.video;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.party.listener.MatchPartyVideoLisenter;
import com.melrivel.match.livekit.common.component.party.ui.MatchPartyVideoView;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * 视频相亲房/专属房的视频区：红娘、男嘉宾、女嘉宾三个坑位，连麦时另有对方红娘坑位。
 * 专属房只有红娘与男嘉宾，男嘉宾在麦上时显示计时、单价与余额。
 */
public class LiveVideoComponent extends LiveBaseComponent<LiveVideoParam, LiveVideoComponentListener> implements View.OnClickListener, MatchPartyVideoLisenter {

    /*申请状态 0:未申请 1:已申请 2:在麦上 3:免费上麦*/
    public static final int APPLY_STATE_NONE = 0;
    /**
     * These codes match the 0 to 3 states of MatchMainApplyView and MatchAudioApplyView, so a
     * value can be passed between them unchanged.
     */
    public static final int APPLY_STATE_APPLIED = 1;
    public static final int APPLY_STATE_ON_WHEAT = 2;
    public static final int APPLY_STATE_FREE = 3;

    /**
     * Outer container added to rootView; componentView returns it.
     */
    private LinearLayout videosRootView;
    /**
     * The host row and the guest row get the same computed height in createComponent.
     */
    private LinearLayout matchRowView;
    private LinearLayout wheatRowView;
    private MatchPartyVideoView matchVideoView;
    /**
     * Slot for the other room's host; it is visible only during a cross-room link or after
     * updateOtherMatchByAgoraUserId.
     */
    private MatchPartyVideoView otherMatchVideoView;
    private MatchPartyVideoView manVideoView;
    private MatchPartyVideoView girlVideoView;

    private LinearLayout userTouchView;
    private TextView userApplyNumView;
    private TextView userNumView;
    private TextView priceView;
    private TextView reportView;
    private TextView applyView;
    private TextView crossTimeView;
    private TextView masterLikeView;
    private TextView girlLikeView;
    private TextView girlGiftView;

    /*专属房*/
    private LinearLayout exclusiveTimeView;
    private TextView exclusiveTimeText;
    private TextView exclusivePriceText;
    private TextView exclusiveBalanceText;
    private TextView exclusiveRechargeView;
    /**
     * Host-only switches that allow or block female or male guests from joining.
     */
    private LinearLayout exclusiveSwitchView;
    private TextView girlEnterSwitch;
    private TextView userEnterSwitch;

    /**
     * Set by initRefreshUserState; it controls which host-only views show and how refreshApplyView
     * behaves.
     */
    private boolean isMaster;
    /**
     * Set by showExclusive and never cleared inside this class.
     */
    private boolean isExclusive;
    /**
     * Changed only by the applyXxx methods; refreshApplyView and the apply-button click read it.
     */
    private int applyState = APPLY_STATE_NONE;
    private int price;
    private int exclusivePrice;
    /**
     * Elapsed time in seconds, as the h:mm:ss formatting in updateExclusiveTime shows.
     */
    private long exclusiveTime;
    /**
     * The last value passed to updateJoinStatus (0 means allowed); a click on a switch asks the
     * listener for the opposite value.
     */
    private int girlEnterStatus;
    private int userEnterStatus;
    /**
     * At most one countdown exists at a time, because crossStart and crossStop cancel the old one
     * first.
     */
    private CountDownTimer crossTimer;

    public LiveVideoComponent(ViewGroup rootView, Context context, LiveVideoComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveVideoParam param) {
        // Inflated without attaching; only videosRootView is added to rootView below.
        View view = LayoutInflater.from(context).inflate(R.layout.match_video_component_layout, rootView, false);
        videosRootView = view.findViewById(R.id.match_video_component_root);
        View statusView = view.findViewById(R.id.match_video_status_view);
        // On API 19 and above, the spacer takes the status bar height so the rows start below it;
        // older versions keep the height from the layout file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            statusParams.height = DeviceUtils.getStatusBarHeight(context);
            statusView.setLayoutParams(statusParams);
        }
        rootView.addView(videosRootView);

        matchRowView = view.findViewById(R.id.match_video_master_row);
        wheatRowView = view.findViewById(R.id.match_video_wheat_row);
        matchVideoView = view.findViewById(R.id.match_video_master_view);
        otherMatchVideoView = view.findViewById(R.id.match_video_other_master_view);
        manVideoView = view.findViewById(R.id.match_video_man_view);
        girlVideoView = view.findViewById(R.id.match_video_girl_view);
        matchVideoView.setiMatchVideoLisenter(this);
        otherMatchVideoView.setiMatchVideoLisenter(this);
        manVideoView.setiMatchVideoLisenter(this);
        girlVideoView.setiMatchVideoLisenter(this);

        userTouchView = view.findViewById(R.id.match_video_user_touch_view);
        userApplyNumView = view.findViewById(R.id.match_video_apply_num_view);
        userNumView = view.findViewById(R.id.match_video_user_num_view);
        priceView = view.findViewById(R.id.match_video_price_view);
        reportView = view.findViewById(R.id.match_video_report);
        applyView = view.findViewById(R.id.match_video_apply_view);
        crossTimeView = view.findViewById(R.id.match_video_cross_time_view);
        masterLikeView = view.findViewById(R.id.match_video_master_like);
        girlLikeView = view.findViewById(R.id.match_video_girl_like);
        girlGiftView = view.findViewById(R.id.match_video_girl_gift);

        exclusiveTimeView = view.findViewById(R.id.match_exclusive_time_view);
        exclusiveTimeText = view.findViewById(R.id.match_exclusive_time_text);
        exclusivePriceText = view.findViewById(R.id.match_exclusive_price_text);
        exclusiveBalanceText = view.findViewById(R.id.match_exclusive_balance_text);
        exclusiveRechargeView = view.findViewById(R.id.match_exclusive_recharge);
        exclusiveSwitchView = view.findViewById(R.id.match_exclusive_switch_view);
        girlEnterSwitch = view.findViewById(R.id.match_exclusive_girl_switch);
        userEnterSwitch = view.findViewById(R.id.match_exclusive_user_switch);

        userTouchView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        masterLikeView.setOnClickListener(this);
        girlLikeView.setOnClickListener(this);
        girlGiftView.setOnClickListener(this);
        exclusiveRechargeView.setOnClickListener(this);
        girlEnterSwitch.setOnClickListener(this);
        userEnterSwitch.setOnClickListener(this);

        // 坑位高度：红娘一行为屏宽一半的 4/3，嘉宾一行相同
        int height = (int) (ScreenUtils.getScreenWidth(context) / 2 * 4f / 3f);
        LinearLayout.LayoutParams masterParams = (LinearLayout.LayoutParams) matchRowView.getLayoutParams();
        masterParams.height = height;
        matchRowView.setLayoutParams(masterParams);
        LinearLayout.LayoutParams wheatParams = (LinearLayout.LayoutParams) wheatRowView.getLayoutParams();
        wheatParams.height = height;
        wheatRowView.setLayoutParams(wheatParams);

        // The cross-link and exclusive views start hidden; crossStart and the exclusive methods
        // show them.
        otherMatchVideoView.setVisibility(View.GONE);
        crossTimeView.setVisibility(View.GONE);
        exclusiveTimeView.setVisibility(View.GONE);
        exclusiveSwitchView.setVisibility(View.GONE);
    }

    @Override
    public View componentView() {
        return videosRootView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyComponent() {
        // Cancelling first stops onFinish from calling the listener after destroy.
        stopCrossTimer();
        // The four slots are assigned together in createComponent, so checking one is enough to
        // know all four exist.
        if (matchVideoView != null) {
            matchVideoView.removeRequestCancel();
            otherMatchVideoView.removeRequestCancel();
            manVideoView.removeRequestCancel();
            girlVideoView.removeRequestCancel();
        }
        listener = null;
    }

    /**
     * @param isMaster 是否是红娘（房主）
     */
    public void initRefreshUserState(boolean isMaster) {
        // Passes the host flag to all four slots and toggles the host-only views. It can be called
        // before or after showExclusive, because both methods compute the switch panel as isMaster
        // && isExclusive.
        this.isMaster = isMaster;
        matchVideoView.setIsMatch(isMaster);
        otherMatchVideoView.setIsMatch(isMaster);
        manVideoView.setIsMatch(isMaster);
        girlVideoView.setIsMatch(isMaster);
        userTouchView.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        reportView.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        exclusiveSwitchView.setVisibility(isMaster && isExclusive ? View.VISIBLE : View.GONE);
        refreshApplyView();
    }

    /**
     * 专属房：只有红娘和男嘉宾
     */
    public void showExclusive() {
        // Hides the female guest's slot and buttons, leaving only the host and the male guest.
        isExclusive = true;
        girlVideoView.setVisibility(View.GONE);
        girlLikeView.setVisibility(View.GONE);
        girlGiftView.setVisibility(View.GONE);
        exclusiveSwitchView.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        refreshApplyView();
    }

    /*********************************************************************************************/
    /*                                        上麦申请状态                                        */
    /*********************************************************************************************/

    public int getApplyState() {
        return applyState;
    }

    /**
     * Each state setter redraws the apply prompt at once, so the prompt always matches the last
     * state set.
     */
    public void applyOnWheatState() {
        applyState = APPLY_STATE_ON_WHEAT;
        refreshApplyView();
    }

    /**
     * Leaving the mic returns to state 0 whichever side sent the message, so the user can apply
     * again.
     */
    public void applyDownWheatState(boolean isMasterMsg) {
        applyState = APPLY_STATE_NONE;
        refreshApplyView();
    }

    public void applySuccessed() {
        applyState = APPLY_STATE_APPLIED;
        refreshApplyView();
    }

    public void applyFree() {
        applyState = APPLY_STATE_FREE;
        refreshApplyView();
    }

    /**
     * 观众申请后在自己性别的空坑位上显示等待提示；申请按钮在公屏组件上，专属房的公屏没有申请按钮，男嘉宾在这里申请
     */
    private void refreshApplyView() {
        // Example traces: an exclusive-room viewer in state 0 sees "申请上麦", and in state 3 sees
        // "免费上麦". A viewer in a normal room in state 1 sees the waiting text. The host, or any
        // viewer in state 0, 2 or 3 in a normal room, sees nothing.
        if (applyView == null) return;
        if (isExclusive && !isMaster && (applyState == APPLY_STATE_NONE || applyState == APPLY_STATE_FREE)) {
            applyView.setVisibility(View.VISIBLE);
            applyView.setText(applyState == APPLY_STATE_FREE ? "免费上麦" : "申请上麦");
            return;
        }
        // An exclusive-room viewer in state 1 or 2 also reaches this point: state 2 hides the
        // prompt, and state 1 shows the waiting text.
        if (isMaster || applyState != APPLY_STATE_APPLIED) {
            applyView.setVisibility(View.GONE);
            return;
        }
        applyView.setVisibility(View.VISIBLE);
        applyView.setText("已申请，等待红娘同意");
    }

    /*********************************************************************************************/
    /*                                        房间数据                                            */
    /*********************************************************************************************/

    public void refreshGirlNumber(int applyNum, int userNum) {
        // Writes the apply count and the audience count as plain numbers with no formatting.
        userApplyNumView.setText(String.valueOf(applyNum));
        userNumView.setText(String.valueOf(userNum));
    }

    public void refreshPrice(int price) {
        this.price = price;
        // A price of 0 or less hides the price label, although its text is still updated.
        priceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
        priceView.setText(price + "金币/分钟");
        refreshApplyView();
    }

    public void showMatchScreenType(boolean isShow) {
        matchVideoView.matchShow(isShow);
    }

    public void showOtherMatchScreenType(boolean isShow) {
        // Unlike showMatchScreenType, this also sets the slot's visibility, so turning it off
        // removes the other host's slot from the row.
        otherMatchVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        otherMatchVideoView.matchShow(isShow);
    }

    public void showGirlScreenType(boolean isShow) {
        girlVideoView.userShow(isShow, false);
        refreshApplyView();
    }

    public void showUserScreenType(boolean isShow) {
        manVideoView.userShow(isShow, false);
        // When the male guest leaves the mic, the exclusive timing panel is hidden with him.
        if (!isShow) {
            hiddenExclusiveTime();
        }
        refreshApplyView();
    }

    public void updateMatchInfo(String agoraUserId, String nickName, String avatar) {
        matchVideoView.showMatchInfo(agoraUserId, nickName, avatar);
    }

    public void updateGirlByAgoraUserId(String agoraUserId) {
        girlVideoView.showWheatInfo(agoraUserId);
    }

    public void updateUserByAgoraUserId(String agoraUserId) {
        manVideoView.showWheatInfo(agoraUserId);
    }

    public void updateOtherMatchByAgoraUserId(String agoraUserId) {
        // Receiving the other host's id also shows that slot, even without crossStart.
        otherMatchVideoView.setVisibility(View.VISIBLE);
        otherMatchVideoView.showWheatInfo(agoraUserId);
    }

    /**
     * 自己上麦：男用户在男嘉宾坑位，女用户在女嘉宾坑位
     */
    public void updateMySelfInfo() {
        // A normal user takes the male guest slot; every other user type takes the female guest
        // slot.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            manVideoView.showWheatInfoByMySelf();
        } else {
            girlVideoView.showWheatInfoByMySelf();
        }
    }

    public void requestMatchGuardianByAgoraUserId(String agoraUserId, String channel, boolean renew) {
        // The three guardian request methods only forward to one slot each; the results come back
        // through onForwardingGuardianData.
        matchVideoView.requestGuardian(agoraUserId, channel, renew);
    }

    public void requestGirlGuardianByAgoraUserId(String agoraUserId, String channel, boolean renew) {
        girlVideoView.requestGuardian(agoraUserId, channel, renew);
    }

    public void requestUserGuardianByAgoraUserId(String agoraUserId, String channel, boolean renew) {
        manVideoView.requestGuardian(agoraUserId, channel, renew);
    }

    public void updateMatchGuardianForData(MatchSortListBean bean) {
        // A null bean, or one without data, leaves the slot's current guardian display unchanged.
        if (bean != null && bean.getData() != null) matchVideoView.showForwardGuardianForData(bean);
    }

    public void updateGirlGuardianForData(MatchSortListBean bean) {
        if (bean != null && bean.getData() != null) girlVideoView.showForwardGuardianForData(bean);
    }

    public void updateUserGuardianForData(MatchSortListBean bean) {
        if (bean != null && bean.getData() != null) manVideoView.showForwardGuardianForData(bean);
    }

    /**
     * Returns the slot's frame, where the caller attaches the video surface for that seat.
     */
    public FrameLayout getMatchVideoView() {
        return matchVideoView.videoContext();
    }

    public FrameLayout getOtherMatchVideoView() {
        return otherMatchVideoView.videoContext();
    }

    public FrameLayout getManVideoView() {
        return manVideoView.videoContext();
    }

    public FrameLayout getGirlVideoView() {
        return girlVideoView.videoContext();
    }

    public void updateSkinBg(String masterBg, String manBg, String girlBg, int startColor, int endColor, int angle) {
        // Each slot passes its own isShow flag, so a slot that is showing video and an empty slot
        // can pick different default backgrounds from the same inputs.
        matchVideoView.setDefaultImage(matchVideoView.isShow(), masterBg, manBg, girlBg, startColor, endColor, angle);
        otherMatchVideoView.setDefaultImage(otherMatchVideoView.isShow(), masterBg, manBg, girlBg, startColor, endColor, angle);
        manVideoView.setDefaultImage(manVideoView.isShow(), masterBg, manBg, girlBg, startColor, endColor, angle);
        girlVideoView.setDefaultImage(girlVideoView.isShow(), masterBg, manBg, girlBg, startColor, endColor, angle);
    }

    /*********************************************************************************************/
    /*                                        跨房连麦                                            */
    /*********************************************************************************************/

    /**
     * 连麦开始：显示对方红娘坑位和倒计时，倒计时结束回调 onVideoComponentCrossTimerEnd
     */
    public void crossStart(long countDownSeconds) {
        // The other host's slot is shown even when no countdown is given. A value of 0 or less
        // only hides the time label, and no end callback will fire.
        LiveLog.W(getClass(), "连麦开始，倒计时：" + countDownSeconds);
        otherMatchVideoView.setVisibility(View.VISIBLE);
        stopCrossTimer();
        if (countDownSeconds <= 0) {
            crossTimeView.setVisibility(View.GONE);
            return;
        }
        crossTimeView.setVisibility(View.VISIBLE);
        // Example: 125 seconds gives a 125000 ms timer with one tick per second; a tick with
        // 125000 ms left shows "连麦 02:05".
        crossTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                crossTimeView.setText(String.format("连麦 %02d:%02d", s / 60, s % 60));
            }

            @Override
            public void onFinish() {
                // When time runs out, the label hides and the listener is told, but the other
                // host's slot stays until crossStop is called.
                crossTimeView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onVideoComponentCrossTimerEnd();
                }
            }
        };
        crossTimer.start();
    }

    /**
     * Ending the link cancels the countdown, clears the other host's content and hides that slot.
     */
    public void crossStop() {
        stopCrossTimer();
        crossTimeView.setVisibility(View.GONE);
        otherMatchVideoView.matchShow(false);
        otherMatchVideoView.setVisibility(View.GONE);
    }

    private void stopCrossTimer() {
        if (crossTimer != null) {
            crossTimer.cancel();
            crossTimer = null;
        }
    }

    /*********************************************************************************************/
    /*                                        专属房                                              */
    /*********************************************************************************************/

    public void showExclusiveTime(boolean isBack) {
        // isBack false starts counting from 0. isBack true keeps the stored time, so the display
        // resumes from the last value.
        if (!isBack) {
            exclusiveTime = 0;
        }
        exclusiveTimeView.setVisibility(View.VISIBLE);
        // Only non-hosts get the recharge button.
        exclusiveRechargeView.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        updateExclusiveTime(exclusiveTime);
        updateExclusiveBalance();
    }

    public void hiddenExclusiveTime() {
        if (exclusiveTimeView != null) {
            exclusiveTimeView.setVisibility(View.GONE);
        }
    }

    public void updateExclusiveTime(long time) {
        exclusiveTime = time;
        // Example: 3725 seconds shows "1:02:05", and 125 seconds shows "02:05".
        if (time >= 3600) {
            exclusiveTimeText.setText(String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60));
        } else {
            exclusiveTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));
        }
    }

    public long getExclusiveTime() {
        return exclusiveTime;
    }

    public void updateExclusiveBalance() {
        // The balance is read from UserStorage at call time; it must be called again after a
        // balance change.
        exclusiveBalanceText.setText("余额 " + UserStorage.getInstance().getBlance());
    }

    public void updateExclusivePrice(int price) {
        // The price is shown in the timing panel and also pushed to the male guest's slot.
        exclusivePrice = price;
        exclusivePriceText.setText(price + "金币/分钟");
        manVideoView.updateExclusivePrice(price);
    }

    /**
     * @param type     1:女嘉宾进入开关 2:男嘉宾进入开关
     * @param isChange 0:允许进入 其他:不允许
     */
    public void updateJoinStatus(int type, int isChange) {
        // Only type 1 updates the female switch; any other type updates the male switch. The
        // switch is selected when joining is allowed (0).
        if (type == 1) {
            girlEnterStatus = isChange;
            girlEnterSwitch.setText(isChange == 0 ? "女嘉宾:允许进入" : "女嘉宾:禁止进入");
            girlEnterSwitch.setSelected(isChange == 0);
        } else {
            userEnterStatus = isChange;
            userEnterSwitch.setText(isChange == 0 ? "男嘉宾:允许进入" : "男嘉宾:禁止进入");
            userEnterSwitch.setSelected(isChange == 0);
        }
    }

    /*********************************************************************************************/
    /*                                        点击事件                                            */
    /*********************************************************************************************/

    @Override
    public void onClick(View v) {
        // After destroy the listener is null, so all clicks are ignored.
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.match_video_user_touch_view) {
            listener.onVideoComponentShowUserListView();
        } else if (id == R.id.match_video_report) {
            listener.onVideoComponentReportView();
        } else if (id == R.id.match_video_apply_view) {
            // Clicks are forwarded only in states 0 and 3; tapping the waiting text in state 1
            // does nothing.
            if (applyState == APPLY_STATE_NONE || applyState == APPLY_STATE_FREE) {
                listener.onVideoComponentApplyWheat();
            }
        } else if (id == R.id.match_video_master_like) {
            listener.onVideoComponentMasterLike();
        } else if (id == R.id.match_video_girl_like) {
            listener.onVideoComponentGirlLike();
        } else if (id == R.id.match_video_girl_gift) {
            listener.onVideoComponentGirlGiftClick();
        } else if (id == R.id.match_exclusive_recharge) {
            listener.onVideoComponentRecharge();
        } else if (id == R.id.match_exclusive_girl_switch) {
            // The switch does not change itself here. It asks for the opposite value (0 becomes 1,
            // anything else becomes 0), and the display changes only when updateJoinStatus is
            // called.
            listener.onVideoComponentJoinSwitch(1, girlEnterStatus == 0 ? 1 : 0);
        } else if (id == R.id.match_exclusive_user_switch) {
            listener.onVideoComponentJoinSwitch(2, userEnterStatus == 0 ? 1 : 0);
        }
    }

    @Override
    public void onClickHead(String udid, String agoraUserId, String heads, int type) {
        if (listener == null) return;
        // Routes a head tap by slot type; an unknown type produces no callback.
        switch (type) {
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH:
                listener.onVideoComponentShowMatchCardInfo();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_OTHER:
                listener.onVideoComponentShowOtherMatchCardInfo();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL:
                listener.onVideoComponentShowGirlWheatCardInfo();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_USER:
                listener.onVideoComponentShowManWheatCardInfo();
                break;
        }
    }

    @Override
    public void onClickGudian(List<MatchSortBean> listBean, String udid, String agoraUserId, String picHead, int type) {
        if (listener == null) return;
        // Only the host, female and male slots have guardian views; a tap from the other host's
        // slot produces no callback.
        switch (type) {
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH:
                listener.onVideoComponentShowMatchGuardianView(listBean);
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL:
                listener.onVideoComponentShowGirlGuardianView(listBean);
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_USER:
                listener.onVideoComponentShowUserGuardianView(listBean);
                break;
        }
    }

    @Override
    public void onClickScreen(String udid, String agoraUserId, String picHead, int type) {
        if (listener == null) return;
        switch (type) {
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH:
                listener.onVideoComponentMasterVideoClick();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_OTHER:
                listener.onVideoComponentOtherMatchVideoClick();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL:
                listener.onVideoComponentWheatGirlVideoClick();
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_USER:
                listener.onVideoComponentWheatManVideoClick();
                break;
        }
    }

    @Override
    public void matchOnClickAddUsersWithType(int type) {
        if (listener == null) return;
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_USER) {
            listener.onVideoComponentShowUserListView();
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL) {
            listener.onVideoComponentShowGirlListView();
        }
    }

    @Override
    public void onFetchVideoUserInfo(String agoraUserId, String udid, String headUrl, int type, boolean isMySelf) {
        if (listener != null) {
            listener.onVideoComponentWheatUserOrGirlInfo(udid, headUrl, agoraUserId, isMySelf);
        }
    }

    @Override
    public void onForwardingGuardianData(MatchSortListBean listBean, int type) {
        // Matches the three guardian request methods: each slot's data goes back to the listener
        // method for that slot.
        if (listener == null) return;
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH) {
            listener.onVideoComponentPushMatchGuardianData(listBean);
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL) {
            listener.onVideoComponentPushGirlGuardianData(listBean);
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_USER) {
            listener.onVideoComponentPushUserGuardianData(listBean);
        }
    }

    @Override
    public void onMute(String agoraUserId, boolean isMute) {
        // 视频相亲房没有单独的麦克风开关
    }
}
