/*
 * Card view for one voice room that inflates its own layout and fills host avatar, room name and
 * host name from a MatchRoomInfo. It also plays a looping sound-wave SVGA animation. The asset is
 * decoded from assets until one decode succeeds; after that playAnimation only restarts the
 * drawable already set on the SVGAImageView, and stopAnimation stops it.
 */
package com.melrivel.match.livelist.audio.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 语音房间卡片：主持人头像、房间名、主持人昵称、声浪动画
 */
public class MatchAudioListItemView extends RelativeLayout {

    private ImageView mHeadView;
    private TextView mNameView;
    private TextView mHostView;
    private SVGAImageView mSvgaImageView;

    /**
     * True only after a successful decode; an error leaves it false so the next playAnimation
     * retries parsing.
     */
    private boolean isLoadAnimation = false;

    public MatchAudioListItemView(Context context) {
        super(context);
        initView(context);
    }

    public MatchAudioListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.match_audio_list_item_view, this);
        mHeadView = findViewById(R.id.match_audio_item_head);
        mNameView = findViewById(R.id.match_audio_item_name);
        mHostView = findViewById(R.id.match_audio_item_host);
        mSvgaImageView = findViewById(R.id.match_audio_item_svga);
    }

    public SVGAImageView getmSvgaImageView() {
        return mSvgaImageView;
    }

    /**
     * position 为列表中的位置
     */
    public void showInfo(MatchRoomInfo info, int position) {
        // A null info returns early and leaves the previous content on screen.
        if (info == null) {
            return;
        }
        String head = info.getHostHeadImg();
        String hostName = info.getHostName();
        // Avatar and host name fall back to the ext info independently: an empty avatar with host
        // name "A" takes the avatar from ext info and keeps "A".
        if (info.getExtInfo() != null) {
            if (TextUtils.isEmpty(head)) {
                head = info.getExtInfo().getHostHeadImg();
            }
            if (TextUtils.isEmpty(hostName)) {
                hostName = info.getExtInfo().getHostName();
            }
        }
        GlideUtils.getInstance().LoadContextBitmap(getContext(), head, mHeadView, R.mipmap.touxiang, R.mipmap.touxiang);
        mNameView.setText(info.getName());
        mHostView.setText(hostName);
    }

    public void playAnimation() {
        if (isLoadAnimation) {
            mSvgaImageView.startAnimation();
            return;
        }
        // Decoding is asynchronous and the flag is set only on completion, so each call made
        // before it finishes starts another decode.
        new SVGAParser(getContext()).decodeFromAssets("match_audio_wave.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                isLoadAnimation = true;
                // Loops of 0 make the wave repeat until stopAnimation is called.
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
}
