/*
 * Inflates the incoming-call screen, wires its answer, hang-up and mute buttons to one listener,
 * and plays a muted, looping cover video over a background image. showCoverVideo stores the URL
 * and starts loading it; once the video is prepared it becomes visible and the image fades out.
 * onRestart reloads the stored URL and fades the image back in until the video is prepared again.
 * onPuse and stopVideoCover stop playback. onRecycle detaches the video view and drops the
 * listener, after which onRestart, onPuse and stopVideoCover do nothing.
 */
package com.melrivel.callkit.page.income.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.widget.video.FullScreenVideoView;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.call.CoverWaitBean;
import com.melrivel.common.util.AppSPUtils;

import io.rong.imkit.widget.AsyncImageView;

/**
 * "她正在呼叫你"：女生的头像、昵称与封面视频，接听、挂断与铃声静音按钮
 */
public class SingleGirlInComeView extends FrameLayout {

    private AsyncImageView portraitView;
    private TextView nameView;
    private TextView infoView;
    private ImageView backImageView;
    private FullScreenVideoView coverVideoView;
    private ImageView muteView;
    private ImageView answerView;
    private ImageView hangUpView;
    private String videoUrl;
    private SingleGirlInComeViewLisenter mLisenter;

    public SingleGirlInComeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_girl_income_layout, this);
        portraitView = findViewById(R.id.single_income_portrait);
        nameView = findViewById(R.id.single_income_name);
        infoView = findViewById(R.id.single_income_info);
        backImageView = findViewById(R.id.single_income_back_image);
        coverVideoView = findViewById(R.id.single_income_video_view);
        muteView = findViewById(R.id.single_income_mute);
        answerView = findViewById(R.id.single_income_answer);
        hangUpView = findViewById(R.id.single_income_hang_up);

        // The mute state is stored under "GIRL_MUTE" as "1" or "0". The default "0" starts
        // unmuted, and the selected state means muted.
        muteView.setSelected(String.valueOf(AppSPUtils.get("GIRL_MUTE", "0")).equals("1"));
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state, saves it, and then passes 1 for muted or 0 for unmuted
                // to onMute.
                boolean mute = !muteView.isSelected();
                muteView.setSelected(mute);
                AppSPUtils.put("GIRL_MUTE", mute ? "1" : "0");
                if (mLisenter != null) {
                    mLisenter.onMute(mute ? 1 : 0);
                }
            }
        });
        answerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener; the button is hidden later through answerIncome.
                if (mLisenter != null) {
                    mLisenter.onBeforeRecive();
                }
            }
        });
        hangUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onBeforeHangup();
                }
            }
        });
        coverVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is set to zero on both channels whatever the mute button shows, and
                // looping replays the cover until playback is stopped.
                mp.setVolume(0, 0);
                mp.setLooping(true);
                coverVideoView.setVisibility(View.VISIBLE);
                // The background image fades to transparent over 200 ms as the video view is made
                // visible.
                backImageView.animate().alpha(0.0f).setDuration(200).start();
                coverVideoView.start();
            }
        });
    }

    public void setSingleGirlInComeViewLisenter(SingleGirlInComeViewLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    public void setUserName(String userName) {
        // A null name or URL leaves the current value; setInfoText passes null through as given.
        if (userName != null) {
            nameView.setText(userName);
        }
    }

    public void setImageUri(String url) {
        if (url != null) {
            portraitView.setResource(url, R.drawable.rc_default_portrait);
        }
    }

    public void setInfoText(String text) {
        infoView.setText(text);
    }

    /**
     * 已点接听：按钮不再可用
     */
    public void answerIncome() {
        answerView.setEnabled(false);
        answerView.setVisibility(View.GONE);
    }

    public void showCoverVideo(CoverWaitBean bean) {
        // Every level is checked, so an incomplete bean leaves the previous URL and video
        // untouched.
        if (bean != null && bean.getData() != null && bean.getData().getCover() != null
                && bean.getData().getCover().getVideoUrl() != null) {
            videoUrl = bean.getData().getCover().getVideoUrl();
            coverVideoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    /**
     * Acts only after a URL has been stored. Setting the URI again runs the prepared listener once
     * more, which fades the image back out.
     */
    public void onRestart() {
        if (videoUrl != null && coverVideoView != null) {
            backImageView.animate().alpha(1.0f).setDuration(200).start();
            coverVideoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    public void onPuse() {
        if (coverVideoView != null) {
            coverVideoView.stopPlayback();
        }
    }

    public void stopVideoCover() {
        if (coverVideoView != null) {
            coverVideoView.stopPlayback();
        }
    }

    /**
     * Playback is stopped, the prepared listener is cleared and the view is removed from its
     * parent before the field is nulled.
     */
    public void onRecycle() {
        if (coverVideoView != null) {
            coverVideoView.stopPlayback();
            coverVideoView.setOnPreparedListener(null);
            if (coverVideoView.getParent() != null) {
                ((ViewGroup) coverVideoView.getParent()).removeView(coverVideoView);
            }
        }
        coverVideoView = null;
        mLisenter = null;
    }

    public interface SingleGirlInComeViewLisenter {
        void onBeforeHangup();

        void onBeforeRecive();

        /**
         * Receives 1 for muted and 0 for unmuted, as the mute click passes it.
         */
        void onMute(int vipLevel);
    }
}
