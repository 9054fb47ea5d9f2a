/*
 * Plays one video chosen by the caller, with an optional cover image shown until the first frame
 * renders. initUiAndListener reads the "path" and "image_path" parameters, wires the VideoView to
 * a MediaController and to this activity's completion, prepared and error callbacks, then starts
 * playback. The isPause and isReset flags are shared by the lifecycle callbacks, the centre play
 * button and onError, and they decide whether a later start reloads the URI or simply resumes.
 * onDestroy detaches and releases the view.
 */
package com.app.dynamic.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.R;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * Registered under this route so the router can open the screen; the caller passes the video
 * address as "path" and an optional cover as "image_path".
 */
@Router("huhuspeed://dynamic/dynamic_video_activity")
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isSetLoadingCancel() {
        return true;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause is set only when onPause interrupted real playback or onError fired, so a plain
        // resume after an idle pause does nothing. Setting the URI again restarts the video from
        // the beginning rather than from the paused position.
        if (videoPath != null && videoPath.length() > 0 && isPause) {//停止后重新播放时
            Uri uri = Uri.parse(videoPath);
            mVideoView.setVideoURI(uri);
            mVideoView.start();
            iv_play.setVisibility(View.GONE);
            isPause = false;
            isReset = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is recorded when the video was not playing, so onResume will not restart a
        // finished or never-started video.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();//暂停播放
            isPause = true;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The base toolbar is hidden because the layout supplies its own back button,
        // video_back_btn.
        setToolBarVisible(View.GONE);
    }

    private String videoPath;
    private String image_path;
    /**
     * True after playback was interrupted, either by onPause or by onError; it gates reloading in
     * onResume and in the play button.
     */
    private boolean isPause = false;
    /**
     * True only after onError; it tells the play button that the player was stopped and the URI
     * must be set again before starting.
     */
    private boolean isReset = false;
    private VideoView mVideoView;
    private RelativeLayout backBtn;
    private ImageView iv_play;
    private ImageView iv_image;
    private MediaController controller;

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Both values default to "", so the emptiness checks below decide whether a video and a
        // cover exist.
        videoPath = (String) getParamsFromActivity("path", "");
        image_path = (String) getParamsFromActivity("image_path", "");

        mVideoView = findViewById(R.id.dynamic_videoView);
        iv_play = findViewById(R.id.iv_play);
        backBtn = findViewById(R.id.video_back_btn);
        iv_image = findViewById(R.id.iv_image);

        // The controller bar gets a black background and 20dp of horizontal padding, converted to
        // pixels for this screen.
        controller = new MediaController(this);
        controller.setBackgroundColor(Color.BLACK);
        controller.setPadding(ScreenUtils.dip2px(this,20),0,ScreenUtils.dip2px(this,20),0);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);

        // 设置播放控制条
        mVideoView.setMediaController(controller);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an error the player was stopped, so start() alone would not play; the URI
                // is set again and the loading dialog stays up until onPrepared's info listener
                // sees the first frame.
                if(isReset && videoPath != null && videoPath.length() > 0 && isPause){
                    showDialogLoading("");
                    iv_play.setVisibility(View.GONE);
                    Uri uri = Uri.parse(videoPath);
                    mVideoView.setVideoURI(uri);
                    mVideoView.start();
                    isPause = false;
                    isReset = false;
                }else if (!mVideoView.isPlaying()) {
                    // This covers a finished video (rewound to 0 in onCompletion) or one paused
                    // from the controller; start() continues from the current position.
                    mVideoView.start();
                    iv_play.setVisibility(View.GONE);
                }
            }
        });

        // With no cover URL the image view is hidden at once; otherwise Glide loads it and
        // onPrepared's listener hides it when rendering starts.
        if(TextUtils.isEmpty(image_path)){
            iv_image.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(image_path).into(iv_image);
            iv_image.setVisibility(View.VISIBLE);
        }

        // The loading dialog shown here is dismissed by either the first-frame info event or
        // onError.
        if (videoPath != null && videoPath.length() > 0) {
            showDialogLoading("");
            Uri uri = Uri.parse(videoPath);
            mVideoView.setVideoURI(uri);
            mVideoView.start();
            mVideoView.requestFocus();//获取焦点
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and every listener and the controller are detached before the view
        // is removed from its parent, so no callback can reach this activity after destruction.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mVideoView.setOnInfoListener(null);
            }
            mVideoView.setMediaController(null);
            if (controller != null) {
                controller.removeAllViews();
                controller = null;
            }
            mVideoView.suspend();
            mVideoView.setOnErrorListener(null);
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
            if (mVideoView.getParent() != null) {
                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
        }
        mVideoView = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper answers AUDIO_SERVICE from the application context, so the AudioManager that
        // the VideoView obtains is tied to the application rather than to this activity; all other
        // services come from the normal base context.
        ContextWrapper contextWrapper = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(contextWrapper);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinding to 0 and showing the play button lets a tap restart the video through the
        // button's plain start() branch.
        if (mp != null) {
            iv_play.setVisibility(View.VISIBLE);
            mp.seekTo(0);//播放完成后从头开始
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The info listener is attached on every prepare, because the player is prepared again
        // each time setVideoURI is called.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                //首帧开始渲染时隐藏封面和加载框
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    iv_image.setVisibility(View.GONE);
                    hideDialogLoading();
                    // The view's background is made fully transparent once frames are drawn, so
                    // the video itself shows through.
                    mVideoView.setBackgroundColor(0x00000000);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is stopped and both flags are set so the play button and onResume will reload
        // the URI instead of calling start() on a stopped player.
        this.hideDialogLoading();
        mVideoView.stopPlayback();
        iv_play.setVisibility(View.VISIBLE);
        isPause = true;
        isReset = true;
        ToastUtil.showToast("视频播放失败");
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        return true;
    }

}
