/*
 * Builds the wait screen, which shows the callee's portrait and name, a price line, a hang-up
 * button and a muted, looping background video over a still image. showCoverVideo stores the URL
 * and loads it. The prepared listener then mutes the video, starts it and resizes the surface
 * through refreshPortraitScreen whenever the video size is reported. When the first frame renders,
 * the info listener shows the video and fades the still image out over 200ms, and onRestart fades
 * the image back in and reloads the stored URL. The hang-up click goes to the registered
 * SingleNormalWaitViewLisenter. onRecycle stops the video, detaches its listeners and removes it
 * from its parent.
 */
package com.melrivel.callkit.module.callwait;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.video.FullScreenVideoView;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.call.CoverWaitBean;

import io.rong.imkit.widget.AsyncImageView;

import java.math.BigDecimal;

/**
 * 单人和匹配 普通等待页
 */

public class SingleNormalWaitView extends FrameLayout {
    private Context mContext;
    private TextView userNameTextView;
    private ImageView mHangUpBtn;
    private AsyncImageView asyncImageView;
    private FullScreenVideoView waitVideView;//等待页面背景视频
    private ImageView backImageView;
    private TextView priceView;
    private SingleNormalWaitViewLisenter iSingleNormalWaitViewLisenter;

    public void setSingleNormalWaitViewLisenter (SingleNormalWaitViewLisenter ISingleNormalWaitViewLisenter){
        this.iSingleNormalWaitViewLisenter = ISingleNormalWaitViewLisenter;
    }

    private String videoUrl;

    public SingleNormalWaitView(@NonNull Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.single_nomal_wait_layout,this);
        asyncImageView = findViewById(R.id.single_nomal_wait_portrait);
        userNameTextView = findViewById(R.id.single_nomal_wait_name);
        backImageView = findViewById(R.id.wait_back_image);
        waitVideView = findViewById(R.id.wait_video_view);
        priceView = findViewById(R.id.rc_voip_call_price_info);
        mHangUpBtn = findViewById(R.id.single_nomal_wait_hang_up);
        // setOnInfoListener on VideoView and MEDIA_INFO_VIDEO_RENDERING_START exist only from API
        // 17, so older devices skip the fade and looping logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            waitVideView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Looping is switched on at the player's first info event, so the background
                    // video keeps replaying.
                    mp.setLooping(true);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        waitVideView.setVisibility(View.VISIBLE);
                        // The still image covers the video until real frames are drawn, so no
                        // black surface shows while it loads.
                        backImageView.animate().alpha(0.0f).setDuration(200).start();
                        return true;
                    }
                    return false;
                }

            });
        }

        waitVideView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Volume 0 on both channels keeps the background video silent during the call
                // wait.
                mp.setVolume(0, 0);
                waitVideView.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        float videoWidth = mp.getVideoWidth();
                        float videoHeight = mp.getVideoHeight();
                        // The full screen height is used as the target height, so the video is
                        // fitted to a full-screen portrait area.
                        float screenHeight = ScreenUtils.getScreenHeight(mContext); //显示视频部分的高
                        float videoRatio = videoWidth / videoHeight;
                        refreshPortraitScreen(waitVideView, (int) screenHeight, mp.getVideoWidth(), mp.getVideoHeight(), videoRatio);
                    }
                });
            }
        });


        mHangUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSingleNormalWaitViewLisenter != null){
                    iSingleNormalWaitViewLisenter.onClickCancelBtn();
                }
            }
        });
    }


    public void setUserName (String userName){


        if (userName != null) {
            userNameTextView.setText(userName);
        }
    }

    public void setImageUri (String url){
        if (url != null) {
            asyncImageView.setResource(url, R.drawable.rc_default_portrait);

        }
    }

    public void showCoverVideo(CoverWaitBean callRoomInfoBean) {
        // A null bean or a null video URL leaves the current video unchanged; the stored URL is
        // what onRestart reloads.
        if (callRoomInfoBean != null && callRoomInfoBean.getData().getCover().getVideoUrl() != null) {
            videoUrl = callRoomInfoBean.getData().getCover().getVideoUrl();
            waitVideView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    /**
     * Setting the same URI again re-prepares the player, so the prepared listener mutes and starts
     * it again, and the image fades back in until the first frame renders.
     */
    public void onRestart(){
        if (videoUrl != null) {
            backImageView.animate().alpha(1.0f).setDuration(200).start();
            waitVideView.setVideoURI(Uri.parse(videoUrl));
        }
    }
    /**
     * Like onRestart and showCoverVideo, this must not run after onRecycle, because waitVideView
     * is then null.
     */
    public void onPuse(){
        waitVideView.stopPlayback();
    }

    public void stopVideoCover() {
        if (waitVideView != null) {
            waitVideView.stopPlayback();
        }
    }

    /**
     * Computes a fixed surface size that covers a screenWidth x videoViewHeight area, letting the
     * surface run wider or taller than the screen instead of showing bars. With a 1080 x 1920
     * screen: a 720x1280 video gives scaledHeight 1280 + 1280*(1.5-1) = 1920, so the size is
     * 1080x1920. A 720x1000 video gives scaledHeight 1500, below 1920, so width =
     * 1080*(1920/1500-1)+1080 = 1382 and height is 1920. A 1280x720 video gives width 1280 +
     * 1280*(1-720/1920) = 2080 and height 1920.
     */
    public void refreshPortraitScreen(FullScreenVideoView videoView, int videoViewHeight, int videoWidth, int videoHeight, float videoRatio) {
        // Zero sizes are reported before the video dimensions are known; returning avoids dividing
        // by zero.
        if (videoHeight <= 0 || videoWidth <= 0) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int width = videoWidth;
        int height = videoViewHeight;

        if (videoHeight > 0 && videoWidth > 0) {
            if (videoWidth > screenWidth) {
                if (videoHeight <= videoViewHeight) {
                    width = (int) ((double) videoWidth + (double) videoWidth *(1 - (double)videoHeight/(double)videoViewHeight ));
                } else {
                    // Both ratios are rounded to two decimals before comparison. For example, with
                    // a 2160x3840 video, sx = 2.0 and sy = 2.0, so the else branch gives width
                    // 2160 - 2160*1 = 0, which is clamped to 1080, and height stays at 1920.
                    double sx = twoDecimal((double) videoWidth/(double)screenWidth);
                    double sy = twoDecimal((double) videoHeight/(double)videoViewHeight);
                    if (sx < sy) {
                        height = (int) ((double) videoHeight - (double) videoHeight * (sx - 1));
                        if (height < videoViewHeight) {
                            height = videoViewHeight;
                        }
                        width = screenWidth;
                    } else {
                        width = (int) ((double) videoWidth - (double) videoWidth * (sx - 1));
                        if (width < screenWidth) {
                            width = screenWidth;
                        }
                    }
                }
            } else {
                if (videoHeight > videoViewHeight) {
                    height = (int) ((double) videoHeight + (double) videoHeight * (1 - (double) videoWidth / (double) screenWidth));
                    width = screenWidth;
                } else {
                    int scaledHeight = (int) ((double) videoHeight + (double) videoHeight * ((double) screenWidth / (double) videoWidth - 1));
                    if (scaledHeight < videoViewHeight) {
                        width = (int) ((double) screenWidth * ((double) videoViewHeight / (double) scaledHeight - 1) + (double) screenWidth);
                    } else {
                        height = scaledHeight;
                        width = screenWidth;
                    }
                }
            }
        } else {
            height = videoHeight;
        }


        // The fixed holder size and setMeasure make the surface use the computed size, and
        // requestLayout applies it.
        videoView.getHolder().setFixedSize(width, height);
        videoView.setMeasure(width, height);
        videoView.requestLayout();
    }


    /**
     * Rounds half-up to two decimal places through BigDecimal, so, for example, 1.23456 becomes
     * 1.23.
     */
    private double twoDecimal(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void updatePriceText(int price) {
        // A price of zero or less leaves the previous text. NOMAL_USER users see the rate prefixed
        // with 消耗, and other users see only the coins-per-minute rate.
        if (price > 0) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                priceView.setText("消耗" + price + "金币/分钟");
            } else {
                priceView.setText(price + "金币/分钟");
            }
        }
    }

    /**
     * The listeners are cleared and the view is removed so the player no longer calls back into or
     * holds this wait screen. stopVideoCover then skips its work because the field is null.
     */
    public void onRecycle(){
        if (waitVideView != null) {
            waitVideView.stopPlayback();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                waitVideView.setOnInfoListener(null);
            }
            waitVideView.suspend();
            waitVideView.setOnErrorListener(null);
            waitVideView.setOnPreparedListener(null);
            waitVideView.setOnCompletionListener(null);
            if (waitVideView.getParent() != null) {
                ((ViewGroup) waitVideView.getParent()).removeView(waitVideView);
            }
        }
        waitVideView = null;

    }

    public interface SingleNormalWaitViewLisenter {
        void onClickCancelBtn();
    }
}
