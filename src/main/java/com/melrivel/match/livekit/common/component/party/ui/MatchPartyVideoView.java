/*
 * A RelativeLayout tile for one seat in a party or match video room: it shows a seat's video
 * container, name and avatar, mute toggle, guardian ranking and an elapsed-time tag. The
 * attribute-driven videoType picks the background, the placeholder layers and which guardian board
 * is requested. User info comes from the IM cache or, on a miss, from a UserCardInfo request whose
 * answer arrives in refreshUserInfo. Guardian boards are fetched through MatchPartyVideoPresenter
 * and come back through the refresh and push callbacks. Clicks and fetched data are reported to
 * the MatchPartyVideoLisenter, which must be set before any click or callback reaches it.
 */
package com.melrivel.match.livekit.common.component.party.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.user.UserCardInfo;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.party.listener.MatchPartyVideoLisenter;
import com.melrivel.match.livekit.common.component.party.presenter.MatchPartyVideoPresenter;
import com.melrivel.match.livekit.common.component.skin.uitl.AngleUitls;
import com.melrivel.match.livekit.common.component.video.ui.lisenter.IMatchVideoView;
import com.melrivel.match.livelog.LiveLog;

import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class MatchPartyVideoView extends RelativeLayout implements UserCardInfo.UserCardInfoCallBack,
        IMatchVideoView, MatchPartyNameView.MatchNameViewLisenter {

    /**
     * Last guardian ranking shown for this seat; the guardian click forwards its list, and
     * resetData clears it.
     */
    private MatchSortListBean mSortListBean;

    private RelativeLayout rootView;
    private TextView pairCardTagView;
    private FrameLayout mVideoView;
    private RelativeLayout mDeaultContentView;
    private MatchPartyMasterDefaultView mMatchDefaultView;
    private MatchPartyVideoGuardianTip mMatchGuardianView;
    private LinearLayout mPartyDefaultView;
    private TextView mPartyNumView;
    private ImageView mVoiceView;
    private MatchPartyNameView mMatchNameView;

    /**
     * Text appended after the elapsed time in the pair card tag; resetData sets it back to empty.
     */
    private String pairCardTip = "";
    /**
     * One of the MATCH_VIDEO_TYPE_* constants, read from the videoType attribute (default 0, the
     * match type).
     */
    private int videoType = 0;
    /**
     * Seat number from the videoNum attribute (default 1), shown in the party placeholder.
     */
    private int videoNum = 1;
    /**
     * Mirrors the mute icon last set by updateMuteStatus; the voice click sends its inverse as the
     * requested state.
     */
    private boolean mute = false;
    private boolean isMatch;
    private boolean isShow;
    private String liveUserId;
    /**
     * Identity of the user on this seat; resetData sets all three to empty strings, so checks use
     * length() > 0 and not only null.
     */
    private String name;
    private String headUrl;
    private MatchPartyVideoLisenter iMatchVideoLisenter;
    private int exclusivePrice = 0;
    private Handler mHandler = new Handler();

    private MatchPartyVideoPresenter mMatchVideoPresenter;
    private UserCardInfo mUserCardInfo;

    public String masterBgPath;
    public String manBgPath;
    public String girlBgPath;
    public int matchApplyState = 0;

    public static final int MATCH_VIDEO_TYPE_MATCH = 0;
    public static final int MATCH_VIDEO_TYPE_GIRL = 1;
    public static final int MATCH_VIDEO_TYPE_USER = 2;
    public static final int MATCH_VIDEO_TYPE_OTHER = 3;
    public static final int MATCH_VIDEO_TYPE_PARTY = 4;

    public MatchPartyVideoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.match_party_video_view, this);
    }

    /**
     * Only this constructor reads the styled attributes and wires the presenter, the user card
     * requester, the child views and the listeners. videoType has to be read before initUI,
     * because initUI and the name view branch on it.
     */
    public MatchPartyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_party_video_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchVideoView);
        videoType = typedArray.getInt(R.styleable.MatchVideoView_videoType, 0);
        videoNum = typedArray.getInteger(R.styleable.MatchVideoView_videoNum, 1);
        typedArray.recycle();
        mUserCardInfo = new UserCardInfo(this);

        mMatchVideoPresenter = new MatchPartyVideoPresenter();
        mMatchVideoPresenter.setIView(this);

        initUI();
        initEvents();
    }

    public void setiMatchVideoLisenter(MatchPartyVideoLisenter iMatchVideoLisenter) {
        this.iMatchVideoLisenter = iMatchVideoLisenter;
    }

    /**
     * Binds the child views and applies the starting background by videoType; the match type also
     * hides the party placeholder, and the other type switches the name view to its other-match
     * layout.
     */
    private void initUI() {
        rootView = findViewById(R.id.match_video_root_view);
        pairCardTagView = findViewById(R.id.pair_card_tag_view);
        mVideoView = findViewById(R.id.match_video_view);
        mDeaultContentView = findViewById(R.id.match_default_content_view);
        mMatchDefaultView = findViewById(R.id.match_defalut_view);
        mMatchGuardianView = findViewById(R.id.match_guardian_view);
        mPartyDefaultView = findViewById(R.id.match_party_view);
        mPartyNumView = findViewById(R.id.match_party_num);
        mVoiceView = findViewById(R.id.match_voice_view);
        mMatchNameView = findViewById(R.id.match_name_view);

        mMatchNameView.setmMatchNameViewLisenter(this);
        mMatchNameView.setVideoType(videoType);

        switch (videoType) {
            case MATCH_VIDEO_TYPE_MATCH:
                //嘉宾
                rootView.setBackgroundResource(R.drawable.party_default_gradient);
                mPartyDefaultView.setVisibility(GONE);
                break;
            case MATCH_VIDEO_TYPE_GIRL:
                //女生
                rootView.setBackgroundResource(R.drawable.match_video_gradient);
                break;
            case MATCH_VIDEO_TYPE_USER:
                //男生
                rootView.setBackgroundResource(R.drawable.match_video_gradient);
                break;
            case MATCH_VIDEO_TYPE_OTHER:
                //嘉宾
                rootView.setBackgroundResource(R.drawable.party_default_gradient);
                mMatchNameView.setOtherMatchView();
                break;
            case MATCH_VIDEO_TYPE_PARTY:
                rootView.setBackgroundResource(R.drawable.party_default_gradient);
                break;
        }

        mPartyNumView.setText(videoNum + "");
    }

    /**
     * Click handlers forward to the listener with the current seat data; the three background
     * paths start empty until setDefaultImage fills them.
     */
    private void initEvents() {
        mMatchGuardianView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards only when the last ranking has at least one entry, so an empty board
                // produces no click event.
                if (mSortListBean != null && mSortListBean.getData() != null && mSortListBean.getData().getSort_list().size() > 0) {
                    iMatchVideoLisenter.onClickGudian(mSortListBean.getData().getSort_list(),
                            liveUserId, name, headUrl, videoType);
                }
            }
        });

        mVoiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated click on the same view id, as judged by isFastDoubleNewClick with
                // 300, is dropped.
                if (AppCommon.isFastDoubleNewClick(v.getId(), 300)) {
                    return;
                }

                // Only a match seat or the local user's own seat (same RongYun id) may toggle. The
                // icon is not changed here; it changes when updateMuteStatus is called.
                if (isMatch || (liveUserId != null && liveUserId.equals(UserStorage.getInstance()
                        .getRongYunUserId()))) {
                    iMatchVideoLisenter.onMute(liveUserId, !mute);
                }
            }
        });

        mDeaultContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An occupied seat reports a screen click; an empty seat in match mode asks to add
                // users for this videoType instead.
                if (liveUserId != null && liveUserId.length() > 0) {
                    iMatchVideoLisenter.onClickScreen(liveUserId, name, headUrl, videoType);
                } else if (isMatch) {
                    //如果是嘉宾
                    iMatchVideoLisenter.matchOnClickAddUsersWithType(videoType);
                }
            }
        });

        masterBgPath = "";
        manBgPath = "";
        girlBgPath = "";

    }

    /**
     * Reapplies placeholder visibility for the seat type. The match type shows the master
     * background only while no user is shown; the girl and user types hide both placeholders
     * whatever isMatch is; the party type shows only the party placeholder.
     */
    public void setIsMatch(boolean isMatch) {
        this.isMatch = isMatch;

        switch (videoType) {
            case MATCH_VIDEO_TYPE_MATCH:
                //嘉宾
                if (!isShow) {
                    mMatchDefaultView.showView(masterBgPath);
                }
                mMatchDefaultView.setVisibility(VISIBLE);
                mPartyDefaultView.setVisibility(GONE);

                break;
            case MATCH_VIDEO_TYPE_GIRL:
                //女生
                if (isMatch) {
                    mMatchDefaultView.setVisibility(GONE);
                    mPartyDefaultView.setVisibility(GONE);
                } else {
                    mMatchDefaultView.setVisibility(GONE);
                    mPartyDefaultView.setVisibility(GONE);
                }
                break;
            case MATCH_VIDEO_TYPE_USER:
                //男生
                if (isMatch) {
                    mMatchDefaultView.setVisibility(GONE);
                    mPartyDefaultView.setVisibility(GONE);

                } else {
                    mMatchDefaultView.setVisibility(GONE);
                    mPartyDefaultView.setVisibility(GONE);
                }
                break;
            case MATCH_VIDEO_TYPE_OTHER:
                //嘉宾
                mMatchDefaultView.setVisibility(VISIBLE);
                mPartyDefaultView.setVisibility(GONE);
                mMatchNameView.setOtherMatchView();

                break;
            case MATCH_VIDEO_TYPE_PARTY:
                mMatchDefaultView.setVisibility(GONE);
                mPartyDefaultView.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Toggles the match-side display; the parameter does not update the isShow field. When hidden,
     * the icon is reset to unmuted, and unless this view is in match mode the master background is
     * shown again.
     */
    public void matchShow(boolean isShow) {
        if (isShow) {
            mMatchNameView.setVisibility(VISIBLE);
            mMatchDefaultView.setVisibility(GONE);
            mVoiceView.setVisibility(VISIBLE);
        } else {
            updateMuteStatus(false);
            mMatchNameView.setVisibility(VISIBLE);
            mVoiceView.setVisibility(GONE);
            if (!isMatch) {
                mMatchDefaultView.showView(masterBgPath);
                mMatchDefaultView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called when a user's stream appears on or leaves the seat; isShow records which.
     */
    public void userShow(boolean isShow, boolean mute) {
        this.isShow = isShow;

        if (isShow) {
            mPartyDefaultView.setVisibility(GONE);
            if (videoType == MATCH_VIDEO_TYPE_PARTY) {

                // 媒体平台为0时不沿用传入的静音状态
                if (CallWorkService.getInstance().mediaPlatForm() == 0) {
                    updateMuteStatus(false);

                } else {
                    updateMuteStatus(mute);

                }

                mVoiceView.setVisibility(VISIBLE);
            }
        } else {
            // Leaving the seat resets the icon to unmuted, hides guardian and name views, cancels
            // the pending user, VIP and lover requests and the pair card request, then blanks the
            // stored identity.
            updateMuteStatus(false);
            mVoiceView.setVisibility(GONE);

            if (videoType == MATCH_VIDEO_TYPE_PARTY) {
                mPartyDefaultView.setVisibility(VISIBLE);
            }
            mMatchGuardianView.setVisibility(GONE);

            mMatchNameView.reset();
            mMatchNameView.setVisibility(GONE);

            mUserCardInfo.cancelRequest();
            mUserCardInfo.canceVipRequest();
            mUserCardInfo.canceLoverRequest();

            pairCardTagView.setVisibility(GONE);
            mMatchVideoPresenter.pairCardCancel();
            resetData();
        }
    }

    /**
     * Container that the caller attaches the video surface to.
     */
    public FrameLayout videoContext() {
        return mVideoView;
    }

    public boolean isMatch() {
        return this.isMatch;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Stores the given identity and shows it at once, without a cache lookup or request.
     */
    public void showMatchInfo(String uid, String nick, String headImg) {
        liveUserId = uid;
        name = nick;
        headUrl = headImg;
        mMatchNameView.setVisibility(VISIBLE);
        mMatchNameView.showHeadUrl(uid,headImg,nick);
    }

    public void updateGuradNum(int num) {
        mMatchNameView.showGuardNum(num);
    }

    /**
     * Single point that sets the mute field and swaps the microphone icon between closed and open.
     */
    public void updateMuteStatus(boolean newMute) {
        AsyncBaseLogs.makeELog(getClass(),"设置麦克风："+newMute+"==="+liveUserId);
        this.mute = newMute;
        if (newMute) {
            mVoiceView.setImageResource(R.mipmap.ic_party_voice_close);
        } else {
            mVoiceView.setImageResource(R.mipmap.ic_party_voice_open);
        }
    }

    /**
     * Fills the seat with the local user's stored RongYun id, nickname and avatar.
     */
    public void showWheatInfoByMySelf(){
        liveUserId = UserStorage.getInstance().getRongYunUserId();
        name = UserStorage.getInstance().getNickName();
        headUrl = UserStorage.getInstance().getHeaderImg();
        mMatchNameView.setVisibility(VISIBLE);
        mMatchNameView.showHeadUrl(liveUserId,headUrl,name);
    }

    /**
     * Cache hit: name and avatar are shown at once and the listener is told with isReplace false.
     * Cache miss: a request is sent and the result arrives later in refreshUserInfo. The portrait
     * URI of a cached entry is dereferenced, so it must not be null.
     */
    public void showWheatInfo(String rongUserId) {
        liveUserId = rongUserId;

        //看缓存有拿到没有用户详情信息
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(rongUserId);
        if (userInfo != null) {
            //有缓存
            name = userInfo.getName();
            headUrl = userInfo.getPortraitUri().toString();
            mMatchNameView.setVisibility(VISIBLE);
            mMatchNameView.showHeadUrl(rongUserId,headUrl,name);
            LiveLog.W(getClass(), "显示缓存嘉宾信息：" + rongUserId + "---" + name);

            iMatchVideoLisenter.onFetchVideoUserInfo(rongUserId, name, headUrl, videoType, false);
        } else {
            //没有缓存进行请求
            LiveLog.W(getClass(), "访问显示嘉宾信息：" + rongUserId);
            mUserCardInfo.fetchUserDataByAgoraUserId(rongUserId, false);
        }
    }

    /**
     * Picks the guardian board by seat type; the other type requests nothing. On a party seat an
     * id starting with "user_" gets the user board and any other id gets the girl board, e.g.
     * "user_42" goes to fetchUserGuarDianData. rongUserId must not be null on a party seat.
     */
    public void requestGuardian(final String rongUserId, String channel, boolean renew) {
        if (videoType == MATCH_VIDEO_TYPE_MATCH) {
            //请求嘉宾的守护榜
            mMatchVideoPresenter.fetchMatchGuarDianData(channel, rongUserId, renew);
        } else if (videoType == MATCH_VIDEO_TYPE_GIRL) {
            //请求女生的守护榜
            mMatchVideoPresenter.fetchGirlGuarDianData(channel, rongUserId, renew);
        } else if (videoType == MATCH_VIDEO_TYPE_USER) {
            //自己会话里用户守护排序
            mMatchVideoPresenter.fetchUserGuarDianData(channel, rongUserId, renew);
        }else if(videoType == MATCH_VIDEO_TYPE_PARTY){
            if (rongUserId.startsWith("user_")) {
                mMatchVideoPresenter.fetchUserGuarDianData(channel, rongUserId, renew);
            }else{
                mMatchVideoPresenter.fetchGirlGuarDianData(channel, rongUserId, renew);
            }
        }
    }

    /**
     * sortListBean must not be null. The guardian strip shows only for a non-empty list, the list
     * view is refreshed whenever data is present, and the name view shows the total score, or 0
     * when data is absent or the sum is not above zero.
     */
    public void showForwardGuardianForData(MatchSortListBean sortListBean) {
        AsyncBaseLogs.makeLog(getClass(),"显示守护信息："+(sortListBean.getData() == null || sortListBean.getData().getSort_list() == null ? 0 : sortListBean.getData().getSort_list().size()));
        if(sortListBean.getData() == null ||
                sortListBean.getData().getSort_list() == null  ||sortListBean.getData().getSort_list().size() <= 0) {
            mMatchGuardianView.setVisibility(GONE);
        }else{
            mMatchGuardianView.setVisibility(VISIBLE);
        }

        mSortListBean = sortListBean;
        if (sortListBean.getData() != null) {
            mMatchGuardianView.refreshListData(sortListBean.getData().getSort_list());
        }
        if (sortListBean.getData() != null && sortListBean.getData().getSum_score() > 0) {
            mMatchNameView.showGuardNum(sortListBean.getData().getSum_score());
        }else{
            mMatchNameView.showGuardNum(0l);
        }
    }

    /**
     * Stores the background paths, then reruns setIsMatch so a match seat redraws its master
     * background with the new path.
     */
    public void setDefaultImage(boolean isShow, String masterBgImage, String manBgImage, String girlBgImage, int startColor, int endColor, int angle) {
        masterBgPath = masterBgImage;
        manBgPath = manBgImage;
        girlBgPath = girlBgImage;

        setIsMatch(isMatch);

        // A custom gradient is used only when both colors are non-zero; if either is 0, the seat
        // type's default drawable is used and angle is ignored.
        if (startColor != 0 && endColor != 0) {
            int[] rbgArray = new int[]{startColor, endColor};
            GradientDrawable drawable = new GradientDrawable(AngleUitls.getAngle(angle), rbgArray);
            rootView.setBackground(drawable);
        } else {
            if (videoType == MATCH_VIDEO_TYPE_MATCH || videoType == MATCH_VIDEO_TYPE_OTHER
                    || videoType == MATCH_VIDEO_TYPE_PARTY) {
                rootView.setBackgroundResource(R.drawable.party_default_gradient);
            } else {
                rootView.setBackgroundResource(R.drawable.match_video_gradient);
            }
        }
    }

    /**
     * Stops pending user card requests, the girl and match guardian requests, and the elapsed-time
     * timer.
     */
    public void removeRequestCancel() {
        mUserCardInfo.cancelRequest();
        mUserCardInfo.canceVipRequest();
        mUserCardInfo.canceLoverRequest();

        mMatchVideoPresenter.girlGuardianCancel();
        mMatchVideoPresenter.matchGuardianCancel();
        stopManWheatTimer();
    }

    /**
     * Uses empty strings instead of null, so the later length() checks treat the seat as empty.
     */
    private void resetData() {
        liveUserId = "";
        name = "";
        headUrl = "";
        mSortListBean = null;
        pairCardTip = "";
    }

    /**
     * Result of fetchUserDataByAgoraUserId. The IM cache is refreshed only when the reply is for
     * the user still on the seat, but the name view and listener are updated with the reply either
     * way. bean.getData() must not be null.
     */
    @Override
    public void refreshUserInfo(UserCardBean bean, String channelUserId, boolean isReplace) {
        if (liveUserId != null && liveUserId.length() > 0 && liveUserId.equals(channelUserId)) {
            IMUserCacheManager.refreshImUserInfoCache(liveUserId, bean.getData().getName(), bean.getData().getHeadimg(), bean.getData().getRegion(), bean.getData().getAge());
        }

        name = bean.getData().getName();
        headUrl = bean.getData().getHeadimg();
        mMatchNameView.setVisibility(VISIBLE);
        mMatchNameView.showHeadUrl(channelUserId,headUrl,name);
        iMatchVideoLisenter.onFetchVideoUserInfo(channelUserId, name, headUrl, videoType, isReplace);
    }

    @Override
    public void refreshMatchGuardianData(MatchSortListBean bean) {
        // showForwardGuardianForData stores the bean again, so this assignment only repeats it.
        mSortListBean = bean;
        showForwardGuardianForData(bean);
    }

    @Override
    public void refreshGirlGuardianData(MatchSortListBean bean) {
        mSortListBean = bean;
        showForwardGuardianForData(bean);
    }

    /**
     * Forwards the ranking to the listener when its list is not null, even if it is empty; the two
     * log lines mark entry and the passing check.
     */
    @Override
    public void pushMatchGuardianData(MatchSortListBean bean) {
        AsyncBaseLogs.makeELog(getClass(),"转发守护信息：pushMatchGuardianData1");
        if (bean != null && bean.getData() != null && bean.getData().getSort_list() != null) {
            AsyncBaseLogs.makeELog(getClass(),"转发守护信息：pushMatchGuardianData2");

            iMatchVideoLisenter.onForwardingGuardianData(bean, videoType);
        }
    }

    @Override
    public void pushGirlGuardianData(MatchSortListBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getSort_list() != null) {
            iMatchVideoLisenter.onForwardingGuardianData(bean, videoType);
        }
    }

    @Override
    public void showDialogLoading(String msg) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void showNetError(String msg, int state) {

    }

    @Override
    public void refreshUserVip(VipStatusBean bean, String uId) {

    }

    @Override
    public void refreshUserLover(LoversInfoBean bean, String uId) {

    }


    @Override
    public void refreshPairCardState() {

    }

    @Override
    public void refreshUserGuardianData(MatchSortListBean bean) {
        mSortListBean = bean;
        showForwardGuardianForData(bean);
    }

    @Override
    public void pushUserGuardianData(MatchSortListBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getSort_list() != null) {
            iMatchVideoLisenter.onForwardingGuardianData(bean, videoType);
        }
    }

    @Override
    public void onClickNameHead() {
        if (liveUserId != null && liveUserId.length() > 0) {
            iMatchVideoLisenter.onClickHead(liveUserId, name, headUrl, videoType);
        }
    }

    /**
     * A null callTimer, as left by stopManWheatTimer, forces the tag hidden whatever isShow asks.
     */
    public void showCardTag(boolean isShow) {
        pairCardTagView.setVisibility(isShow ? VISIBLE : GONE);
        if (callTimer == null) {
            pairCardTagView.setVisibility(GONE);
        }
    }


    public void updateExclusivePrice(int price) {
        this.exclusivePrice = price;
    }

    /**
     * Elapsed-time state: matchTime counts seconds on the Timer thread, and handler posts each
     * text update to the thread that created the view.
     */
    private WheatTask callTask;
    private Timer callTimer = new Timer();
    private long matchTime;
    private Handler handler = new Handler();

    /**
     * The counter is reset and the old timer stopped first, because stopping hides the tag and a
     * cancelled TimerTask cannot be scheduled again. The new timer runs at once and then every
     * 1000 ms, so the first tick replaces "00:00" with "00:01".
     */
    public void startManWheatTimer() {
        matchTime = 0;
        stopManWheatTimer();
        pairCardTagView.setVisibility(VISIBLE);
        pairCardTagView.setText("00:00");

        if (callTask == null) {
            callTask = new WheatTask();
        }

        if (callTimer == null) {
            callTimer = new Timer();
            callTimer.schedule(callTask, 0, 1000);
        }
    }

    /**
     * Cancels and nulls both task and timer so the next start builds fresh ones; it also hides the
     * tag.
     */
    public void stopManWheatTimer() {
        pairCardTagView.setVisibility(GONE);

        if (callTask != null) {
            callTask.cancel();
            callTask = null;
        }

        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    /**
     * Each run adds one second and posts the formatted text. From 3600 seconds on, the hour is
     * shown: 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, "1:02:05". Below
     * that, 75 gives "01:15".
     */
    private class WheatTask extends TimerTask {
        @Override
        public void run() {
            matchTime++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (matchTime >= 3600) {
                        pairCardTagView.setText(String.format("%d:%02d:%02d", (matchTime / 3600), (matchTime % 3600 / 60), (matchTime % 60)) + pairCardTip);
                    } else {
                        pairCardTagView.setText(String.format("%02d:%02d", (matchTime % 3600 / 60), (matchTime % 60)) + pairCardTip);
                    }
                }
            });
        }
    }
}
