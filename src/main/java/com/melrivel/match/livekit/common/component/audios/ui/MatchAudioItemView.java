/*
 * A single seat tile in the voice room: avatar, name, mute toggle, fire-score badge, report button
 * and a pulsing ring. Callers first set roomId and then fill the tile through setAgoraUserId or
 * makeMasterViewState. Those methods take name and avatar from the IM user cache and the fire
 * score from MatchAudiosFireData. When data is missing, they ask a lazily created
 * MatchFirePresenter, whose results arrive through the IMatchFireView callbacks. Every callback is
 * applied only if its id still equals mAgoraUserId, so replies meant for a previous occupant of
 * the seat are dropped. Clicks are forwarded to MatchAudioItemViewClickLisenter together with the
 * tile's current id, name and avatar.
 */
package com.melrivel.match.livekit.common.component.audios.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.audios.MatchAudiosFireData;
import com.melrivel.match.livekit.common.component.audios.iview.IMatchFireView;
import com.melrivel.match.livekit.common.component.audios.presenter.MatchFirePresenter;

import io.rong.imlib.model.UserInfo;

public class MatchAudioItemView extends RelativeLayout implements IMatchFireView {

    private Context mContext;
    private RoundedImageView headImageView;
    private ImageView controlImageView;
    private FrameLayout borderView;

    private TextView mFireTextView;
    private LinearLayout mFireView;

    private TextView nameTextView;
    private RoundedImageView mBreathView;
    private TextView mReportView;

    private String userName,userHead;
    private boolean isMaster = false;
    /**
     * One animation object per tile; it is reused for every pulse.
     */
    private MatchAudioAnimation mGradintAnimation = new MatchAudioAnimation();
    private String mAgoraUserId;
    private String roomId;
    public MatchAudioItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.match_audio_item_view,this);
        initUI();
    }

    public MatchAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.match_audio_item_view,this);
        initUI();
    }

    private MatchAudioItemViewClickLisenter iMatchAudioItemViewClickLisenter;

    public void setMatchAudioItemViewClickLisenter(MatchAudioItemViewClickLisenter iMatchAudioItemViewClickLisenter) {
        this.iMatchAudioItemViewClickLisenter = iMatchAudioItemViewClickLisenter;
    }

    private MatchFirePresenter mMatchFirePresenter;

    /**
     * Creates the presenter on first use and captures roomId at that moment, so setRoomId has to
     * be called before the first lookup. Later room changes do not reach an existing presenter.
     */
    public MatchFirePresenter getUserCardInfo() {
        if(mMatchFirePresenter == null) {
            mMatchFirePresenter = new MatchFirePresenter(roomId,this);
        }
        return mMatchFirePresenter;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private void initUI() {
        mFireView = findViewById(R.id.match_audio_fire_view);
        mFireTextView = findViewById(R.id.match_audio_fire_text_view);
        borderView = findViewById(R.id.match_audio_border_view);
        headImageView = findViewById(R.id.match_audio_image_view);
        controlImageView = findViewById(R.id.match_audio_control_view);
        nameTextView = findViewById(R.id.match_audio_user_view);
        mBreathView = findViewById(R.id.match_audio_breath_view);
        mReportView = findViewById(R.id.match_report);
        mReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iMatchAudioItemViewClickLisenter != null) {
                    iMatchAudioItemViewClickLisenter.onReport();
                }
            }
        });
        // Tapping the tile replaces empty id, name or avatar with "" before reporting them, so the
        // listener never receives null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iMatchAudioItemViewClickLisenter != null) {
                    if(StringUtils.isEmpty(mAgoraUserId)){
                        mAgoraUserId = "";
                    }
                    if(StringUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    if(StringUtils.isEmpty(userHead)) {
                        userHead = "";
                    }
                    iMatchAudioItemViewClickLisenter.onClickBg(mAgoraUserId,userName,userHead,isMaster);
                }
            }
        });

        controlImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iMatchAudioItemViewClickLisenter != null) {
                    if(StringUtils.isEmpty(mAgoraUserId)){
                        mAgoraUserId = "";
                    }
                    if(StringUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    if(StringUtils.isEmpty(userHead)) {
                        userHead = "";
                    }
                    iMatchAudioItemViewClickLisenter.onClickVoice(mAgoraUserId,userName,userHead,isMaster);
                }
            }
        });
        mGradintAnimation.setGradintAnimationLisenter(new MatchAudioAnimation.MatchAudioAnimationLisenter() {
            @Override
            public void onEnd(String userKey) {
            }

            // A cancelled pulse leaves the ring at whatever scale and alpha it had reached, so the
            // start values are put back for the next pulse.
            @Override
            public void onCancel(String userKey) {
                // Restores the breath animation's start values (scale 0.9, alpha 0.85) on the
                // breath view.
                if (mBreathView == null) return;
                mBreathView.setScaleX(0.9f);
                mBreathView.setScaleY(0.9f);
                mBreathView.setAlpha(0.85f);
            }
        });
    }

    public void showReport( ) {
        if( mReportView != null) {
            mReportView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turns the tile into the room owner's seat. It shows the mute control and sets the avatar to
     * 68 dp square by editing its existing layout params. It then shows a stored fire score, or
     * fetches one when none is stored.
     */
    public void makeMasterViewState(String agoraUserId,String userName,String userHead) {
        isMaster = true;
        mAgoraUserId = agoraUserId;
        setUserName(userName);
        setUserHead(userHead);
        borderView.setBackgroundResource(R.drawable.white_corner_border_3);
        controlImageView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams rLP = (FrameLayout.LayoutParams) headImageView.getLayoutParams();
        rLP.width = ScreenUtils.dip2px(BaseApplication.getInstance(),68);
        rLP.height = ScreenUtils.dip2px(BaseApplication.getInstance(),68);

        boolean fireIsHas = MatchAudiosFireData.getInstance().fireIsHas(agoraUserId);
        if(!fireIsHas) {
            getUserCardInfo().fetchDataByAgoraUserId(agoraUserId);
        } else {
            refreshFireNum(agoraUserId);
        }
    }

    /**
     * Only the displayed name and avatar change. The stored userName and userHead are kept, so
     * clicks still report the previous occupant.
     */
    public void makeMaterDefaultState() {
        nameTextView.setText("已离开");
        headImageView.setImageResource(R.mipmap.touxiang2);
    }

    /**
     * Clears the fire badge before anything else, so the last occupant's score never shows for the
     * new id. When the IM cache has an entry, its name and avatar are used, and only "girl_" ids
     * look up a fire score. When there is no cache entry, non-girl ids fetch their card from the
     * server.
     */
    public void setAgoraUserId(String agoraUserId) {
        this.mAgoraUserId = agoraUserId;
        mFireView.setVisibility(View.GONE);
        mFireTextView.setText("0");
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(agoraUserId);
        if(userInfo != null) {
            String name = userInfo.getName();
            String head = userInfo.getPortraitUri().toString();
            setUserName(name);
            setUserHead(head);
            if(agoraUserId.contains("girl_")) {
                boolean fireIsHas = MatchAudiosFireData.getInstance().fireIsHas(agoraUserId);
                if(!fireIsHas){
                    getUserCardInfo().fetchDataByAgoraUserId(agoraUserId);
                } else {
                    refreshFireNum(agoraUserId);
                }
            }
        } else {
            if(agoraUserId.contains("girl_")){
                boolean fireIsHas = MatchAudiosFireData.getInstance().fireIsHas(agoraUserId);
                if(!fireIsHas){
                    getUserCardInfo().fetchDataByAgoraUserId(agoraUserId);
                }  else {
                    refreshFireNum(agoraUserId);
                }
            }else {
                getUserCardInfo().fetchDataByAgoraUserId(agoraUserId);
            }
        }

    }

    private void setUserName(String userName) {
        this.userName = userName;
        nameTextView.setText(userName);
    }

    private void setUserHead(String userHead) {
        this.userHead = userHead;
        // Falls back to the default avatar image while loading and when loading fails.
        GlideUtils.getInstance().LoadContextBitmap(mContext, userHead, headImageView, R.mipmap.touxiang2, R.mipmap.touxiang2);
    }
    /**
     * 隐藏声音
     */
    public void hiddenVoice() {
        controlImageView.setVisibility(View.GONE);
    }
    public void setMute(boolean mute) {
        if(mute) {
            controlImageView.setImageResource(R.mipmap.icon_a_colse);
        } else {
            controlImageView.setImageResource(R.mipmap.icon_a_open);
        }
    }
    /**
     * 开启动画
     */
    public void startAnimation(String userKey) {
        // The userKey argument is not used: the pulse is always keyed by mAgoraUserId. A call made
        // while a pulse is still running is ignored.
        if (mGradintAnimation != null && mGradintAnimation.isStopAnimation()) {
            mGradintAnimation.startAnimation(mBreathView,mAgoraUserId);
        }
    }
    private void stopAnimaiton(){
        mGradintAnimation.stopAnimation();
    }
    @Override
    public void onRefreshFireData(String userId, String userName, String userHead, int fireScore) {
        // Updates the IM cache for any non-empty id, even when this tile has since moved on to
        // another user.
        if(StringUtils.isNotEmpty(userId)) {
            IMUserCacheManager.refreshImUserInfoCache(userId,userName,userHead);
        }
        if(mAgoraUserId.equals(userId)){
            setUserName(userName);
            setUserHead(userHead);
            if(userId.contains("girl_")) {
                boolean fireIsHas = MatchAudiosFireData.getInstance().fireIsHas(userId);
                // The score is stored only when none exists yet, so an entry already held in
                // MatchAudiosFireData is not replaced by this server value.
                if(!fireIsHas) {
                    MatchAudiosFireData.getInstance().saveFirstFire(userId,fireScore);
                }
                refreshFireNum(userId);
            }
        }
    }

    @Override
    public void onRefreshGirlData(String userId, String userName, String userHead) {
        if(StringUtils.isNotEmpty(userId)) {
            IMUserCacheManager.refreshImUserInfoCache(userId,userName,userHead);
        }
        if(mAgoraUserId.equals(userId)){
            setUserName(userName);
            setUserHead(userHead);
        }
    }

    /**
     * Depends on mAgoraUserId having been set. The badge appears only for a positive score; for
     * example, 12 shows "12", while 0 or less hides the badge and resets the text to "0".
     */
    public void refreshFireNum(String userId) {
        if(mAgoraUserId.equals(userId)){
            int fireNum = MatchAudiosFireData.getInstance().getFireNum(userId);
            if(fireNum > 0) {
                mFireView.setVisibility(View.VISIBLE);
                mFireTextView.setText(""+fireNum);
            } else {
                mFireView.setVisibility(View.GONE);
                mFireTextView.setText("0");
            }
        }
    }

    public interface MatchAudioItemViewClickLisenter {
        void onClickBg(String agoraUserId,String userName,String userHead,boolean isMaster);
        void onClickVoice(String agoraUserId,String userName,String userHead,boolean isMaster);
        void onReport();
    }
}
