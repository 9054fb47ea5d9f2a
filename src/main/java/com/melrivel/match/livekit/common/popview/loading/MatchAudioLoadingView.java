/*
 * Full-screen overlay that inflates the room loading layout into itself and swallows touches while
 * it is shown.
 */
package com.melrivel.match.livekit.common.popview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrivel.match.R;

/**
 * 语音房进房加载皮层
 */
public class MatchAudioLoadingView extends RelativeLayout {

    public MatchAudioLoadingView(Context context) {
        this(context, null);
    }

    public MatchAudioLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_audio_loading_layout, this);
        // These params make the overlay fill its parent when it is added with addView and no
        // params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 加载时拦截点击
        setClickable(true);
    }
}
