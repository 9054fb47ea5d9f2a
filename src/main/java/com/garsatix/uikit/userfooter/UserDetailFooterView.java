/*
 * Horizontal footer bar of five text buttons inflated into this layout, with all clicks sent
 * through one onClick to the IUserDetailFooterView listener. initRender sets the bar's visibility
 * and, by viewer type, whether the audio and video buttons show. setVideoButtonHidden and
 * changeFocusState then adjust single buttons. When the bar is not hidden, initRender resets the
 * video button, so setVideoButtonHidden must be called after it to take effect.
 */
package com.garsatix.uikit.userfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatix.uikit.R;

/**
 * 个人详情页底栏: 私信、语音、视频、礼物、关注
 */
public class UserDetailFooterView extends LinearLayout implements View.OnClickListener {

    //查看人是普通用户
    private static final int NOMAL_USER = 0;

    private TextView mChatView;
    private TextView mAudioView;
    private TextView mVideoView;
    private TextView mGiftView;
    private TextView mFocusView;
    private IUserDetailFooterView iUserDetailFooterView;

    public UserDetailFooterView(Context context) {
        this(context, null);
    }

    public UserDetailFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Attaching to this view puts the layout's children inside the bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_user_detail_footer, this, true);
        mChatView = findViewById(R.id.user_footer_chat);
        mAudioView = findViewById(R.id.user_footer_audio);
        mVideoView = findViewById(R.id.user_footer_video);
        mGiftView = findViewById(R.id.user_footer_gift);
        mFocusView = findViewById(R.id.user_footer_focus);
        mChatView.setOnClickListener(this);
        mAudioView.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mGiftView.setOnClickListener(this);
        mFocusView.setOnClickListener(this);
    }

    public void setIUserDetailFooterView(IUserDetailFooterView listener) {
        this.iUserDetailFooterView = listener;
    }

    /**
     * @param userType 查看人的类型(0 普通用户, 1 女用户)
     * @param isHide   为true时(看自己或不能互动)不显示按钮
     */
    public void initRender(int userType, boolean isHide) {
        // Hiding returns early and leaves the button states as they were.
        if (isHide) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 只有普通用户可以向对方发起语音、视频通话
        int callVisible = userType == NOMAL_USER ? VISIBLE : GONE;
        // Any userType other than 0, such as 1, hides both call buttons.
        mAudioView.setVisibility(callVisible);
        mVideoView.setVisibility(callVisible);
    }

    /**
     * 对方未开启视频通话时隐藏视频按钮
     */
    public void setVideoButtonHidden(boolean hidden) {
        // Showing the button here ignores viewer type, so passing false makes video visible again
        // even after initRender hid it for a non-zero type.
        mVideoView.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * @param isFocus     是否已关注对方
     * @param focusStatus 40 互相关注
     */
    public void changeFocusState(boolean isFocus, int focusStatus) {
        // Not following gives 关注 whatever focusStatus is. Following with status 40 gives 互相关注, and
        // following with any other status gives 已关注.
        if (!isFocus) {
            mFocusView.setText("关注");
        } else if (focusStatus == 40) {
            mFocusView.setText("互相关注");
        } else {
            mFocusView.setText("已关注");
        }
        // The selected state depends only on isFocus, so mutual and one-way follows differ only in
        // text.
        mFocusView.setSelected(isFocus);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (iUserDetailFooterView == null) {
            return;
        }
        // Views are matched by reference against the five stored buttons.
        if (v == mChatView) {
            iUserDetailFooterView.onUserDetailFooterToChat();
        } else if (v == mAudioView) {
            iUserDetailFooterView.onUserDetailFooterToAudio();
        } else if (v == mVideoView) {
            iUserDetailFooterView.onUserDetailFooterToVideo();
        } else if (v == mGiftView) {
            iUserDetailFooterView.onUserDetailFooterToGift();
        } else if (v == mFocusView) {
            iUserDetailFooterView.onUserDetailFooterToFocus();
        }
    }
}
