/*
 * Card view for one match room that fills avatar, room name, host name, tag and a type label from
 * a MatchRoomInfo. It plays a looping "living" SVGA animation and can play a preview video.
 * matchType only chooses the label text, so setMatchType must run before showInfo to take effect;
 * likewise setVideoPath must precede startVideo. The SVGA asset is decoded until one decode
 * succeeds, after which playAnimation only restarts the existing drawable.
 */
package com.melrivel.match.livelist.video.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 相亲房间卡片：主持人头像、房间名、主持人昵称、标签、直播中动画；首页推荐位可以播放一段预览视频
 */
public class MatchVideoListItemView extends RelativeLayout {

    private ImageView mCoverView;
    private TextView mNameView;
    private TextView mHostView;
    private TextView mTagView;
    private TextView mTypeView;
    private SVGAImageView mSvgaImageView;
    private VideoView mVideoView;

    /**
     * Assigned before the null check, so getmMatchRoomInfo returns null after showInfo(null).
     */
    private MatchRoomInfo mMatchRoomInfo;
    /** 0 房间列表，1 首页推荐位 */
    private int matchType = 0;
    private String videoPath;
    private boolean isLoadAnimation = false;

    public MatchVideoListItemView(Context context) {
        super(context);
        initView(context);
    }

    public MatchVideoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.match_video_list_item_view, this);
        mCoverView = findViewById(R.id.match_item_cover);
        mNameView = findViewById(R.id.match_item_name);
        mHostView = findViewById(R.id.match_item_host);
        mTagView = findViewById(R.id.match_item_tag);
        mTypeView = findViewById(R.id.match_item_type);
        mSvgaImageView = findViewById(R.id.match_item_svga);
        mVideoView = findViewById(R.id.match_item_video);
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public MatchRoomInfo getmMatchRoomInfo() {
        return mMatchRoomInfo;
    }

    public SVGAImageView getmSvgaImageView() {
        return mSvgaImageView;
    }

    public void showInfo(MatchRoomInfo info, boolean isShowHost) {
        this.mMatchRoomInfo = info;
        if (info == null) {
            return;
        }
        String head = info.getHostHeadImg();
        // Avatar and host name each fall back to the ext info only when empty.
        if (TextUtils.isEmpty(head) && info.getExtInfo() != null) {
            head = info.getExtInfo().getHostHeadImg();
        }
        GlideUtils.getInstance().LoadContextBitmap(getContext(), head, mCoverView, R.mipmap.touxiang, R.mipmap.touxiang);
        mNameView.setText(info.getName());
        String hostName = info.getHostName();
        if (TextUtils.isEmpty(hostName) && info.getExtInfo() != null) {
            hostName = info.getExtInfo().getHostName();
        }
        mHostView.setText(hostName);
        // The host name is set even when hidden, so the text is current if the view is shown
        // later.
        mHostView.setVisibility(isShowHost ? View.VISIBLE : View.GONE);
        // An empty or null tag hides the tag view instead of showing blank text.
        if (TextUtils.isEmpty(info.getTag())) {
            mTagView.setVisibility(View.GONE);
        } else {
            mTagView.setText(info.getTag());
            mTagView.setVisibility(View.VISIBLE);
        }
        // 专属房间
        if (info.getType() == 1) {
            mTypeView.setText("专属");
            mTypeView.setBackgroundResource(R.drawable.bg_mark_exclusive);
        } else {
            // Type 1 always reads "专属"; otherwise matchType 1 reads "推荐" and any other value "相亲",
            // e.g. type 0 with matchType 0 shows "相亲".
            mTypeView.setText(matchType == 1 ? "推荐" : "相亲");
            mTypeView.setBackgroundResource(R.drawable.bg_mark_match);
        }
    }

    /**
     * 直播中动画
     */
    public void playAnimation() {
        if (isLoadAnimation) {
            mSvgaImageView.startAnimation();
            return;
        }
        // As in the audio card, the flag is set only on completion, so calls made before a decode
        // finishes start extra decodes, and after an error the next call retries.
        new SVGAParser(getContext()).decodeFromAssets("match_living.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                isLoadAnimation = true;
                // Loops of 0 keep the animation running until stopAnimation.
                mSvgaImageView.setLoops(0);
                mSvgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                mSvgaImageView.startAnimation();
            }

            @Override
            public void onError() {
                isLoadAnimation = false;
            }
        });
    }

    public void stopAnimation() {
        mSvgaImageView.stopAnimation();
    }

    /**
     * 推荐位预览视频的地址
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void startVideo() {
        // An empty or null path hides the video view and plays nothing.
        if (TextUtils.isEmpty(videoPath)) {
            mVideoView.setVisibility(View.GONE);
            return;
        }
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    public void stopVideo() {
        // stopPlayback runs only while playing, but the view is hidden in every case.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mVideoView.setVisibility(View.GONE);
    }
}
