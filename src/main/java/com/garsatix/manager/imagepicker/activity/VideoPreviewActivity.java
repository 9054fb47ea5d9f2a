/*
 * Plays one video whose path arrives as the "path" parameter, with the BaseActivity toolbar hidden
 * and its own back button. Playback starts in onResume, and onDestroy stops it, clears the
 * listeners and detaches the VideoView from its parent. attachBaseContext wraps the context so
 * that audio service lookups go to the application context.
 */
package com.garsatix.manager.imagepicker.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;

public class VideoPreviewActivity extends BaseActivity {
    private VideoView pre_video;//播放器
    private RelativeLayout video_back_btn;//返回
    /**
     * Starts empty, so onResume skips playback until a real path is set.
     */
    private String videoPath = "";//播放文件路径

    @Override
    protected int getLayoutView() {
        return R.layout.activity_video_pre;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton target) {
        // Only the left title button is handled, and it closes the page.
        switch (target) {
            case LEFT: {
                finish();
                break;
            }
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        setToolBarVisible(View.GONE);
    }


    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        this.pre_video = findViewById(R.id.pre_video);
        this.video_back_btn = findViewById(R.id.video_back_btn);
        // The value is cast to String. onResume checks it for null and for emptiness before using
        // it.
        this.videoPath = (String) getParamsFromActivity("path", "");
        this.video_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URI is set and started again on every resume, so after returning to the page the
        // video plays from the beginning.
        if (this.videoPath != null && this.videoPath.length() > 0) {
            this.pre_video.setVideoURI(Uri.parse(this.videoPath));
            this.pre_video.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.pre_video != null) {
            this.pre_video.stopPlayback();
            // setOnInfoListener exists only from API 17, so on older devices that step is skipped.
            if (Build.VERSION.SDK_INT >= 17) {
                this.pre_video.setOnInfoListener(null);
            }
            this.pre_video.suspend();
            this.pre_video.setOnErrorListener(null);
            this.pre_video.setOnPreparedListener(null);
            this.pre_video.setOnCompletionListener(null);
            // The view is removed from its parent so the window's hierarchy no longer holds it.
            // The field is then nulled below.
            if (this.pre_video.getParent() != null) {
                ((ViewGroup) this.pre_video.getParent()).removeView(this.pre_video);
            }
        }
        this.pre_video = null;
    }

    // 音频服务取自Application上下文，避免VideoView持有Activity
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // "audio" is the value of Context.AUDIO_SERVICE. Every other service name falls
                // through to the wrapped base context.
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
