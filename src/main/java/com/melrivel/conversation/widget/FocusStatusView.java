/*
 * A bar at the top of the chat that reflects follow status and stays hidden until showFocusView is
 * called. Status 10 hides the bar, and 40 shows a mutual-follow line without the follow button.
 * Any other value shows the follow prompt with the button. Both showFocusView and hidden tell the
 * listener about visibility only when it actually flips, and the close icon hides the bar before
 * notifying.
 */
package com.melrivel.conversation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivel.conversation.R;

/**
 * 会话顶部的关注栏: 未关注时提示关注TA, 互相关注(40)时提示可以畅聊; 已关注对方(10)时不显示
 */
public class FocusStatusView extends RelativeLayout {

    /**
     * Callbacks from the bar; every call site checks for a null listener, so setting one is
     * optional.
     */
    public interface OnFocusStatusListener {
        /** 关闭了关注栏 */
        void onCloseFocusView();

        /** 点击关注 */
        void onFocusClick();

        /** 关注栏显示或隐藏 */
        void onViewShowStatus(boolean show);
    }

    private TextView mTipView;
    private TextView mFocusButton;
    private OnFocusStatusListener mListener;

    public FocusStatusView(Context context) {
        super(context);
        init(context);
    }

    public FocusStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view, so the layout's children become children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_focus_status, this);
        mTipView = findViewById(R.id.focus_status_tip);
        mFocusButton = findViewById(R.id.focus_status_btn);
        ImageView closeView = findViewById(R.id.focus_status_close);
        mFocusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFocusClick();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first means onViewShowStatus(false) fires before onCloseFocusView when
                // the bar was visible.
                hidden();
                if (mListener != null) {
                    mListener.onCloseFocusView();
                }
            }
        });
        // Starts gone, so the first showFocusView call that shows the bar counts as a change and
        // reports true.
        setVisibility(GONE);
    }

    public void setOnFocusStatusListener(OnFocusStatusListener listener) {
        this.mListener = listener;
    }

    /**
     * @param status 关注状态: 0 互不关注, 10 我关注了对方, 20 对方关注了我, 40 互相关注
     */
    public void showFocusView(int status) {
        // Status 10 returns early without touching the tip text or button.
        if (status == 10) {
            hidden();
            return;
        }
        if (status == 40) {
            mTipView.setText("你们已互相关注，可以畅聊啦");
            mFocusButton.setVisibility(GONE);
        } else {
            mTipView.setText("关注TA，不错过TA的每一条消息");
            mFocusButton.setVisibility(VISIBLE);
        }
        // Captured before setVisibility, so showing the bar again while it is visible does not
        // notify; for example, showFocusView(0) then showFocusView(40) reports true only once.
        boolean changed = getVisibility() != VISIBLE;
        setVisibility(VISIBLE);
        if (changed && mListener != null) {
            mListener.onViewShowStatus(true);
        }
    }

    public void hidden() {
        // Only a visible-to-gone change notifies; calling hidden on a bar that is already gone or
        // invisible stays silent.
        boolean changed = getVisibility() == VISIBLE;
        setVisibility(GONE);
        if (changed && mListener != null) {
            mListener.onViewShowStatus(false);
        }
    }
}
