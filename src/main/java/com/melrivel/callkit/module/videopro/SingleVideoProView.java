/*
 * Inflates one page of the video chat feed, looks up its child views once, and exposes show and
 * hide methods that toggle their visibility. With these the owner switches the page between its
 * loading, info, video and refresh looks. The owner adds the video into the container returned by
 * getContainerView. Taps on the container, the close image and the refresh button go to the
 * content or title listener held here. The bottom and timer listeners are handed straight to those
 * child views. recycle() stops the countdown and clears the two held listeners.
 */
package com.melrivel.callkit.module.videopro;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.videopro.bottom.SingleVideoProBottomView;
import com.melrivel.callkit.module.videopro.timerview.SingleVideoTimerView;
import com.melrivel.callkit.module.videopro.title.SingleVideoProTitleView;
import com.melrivel.common.entity.home.UserListDataBean;

/**
 * One page of the video chat feed: the girl's video container, her title bar and sign, a loading
 * overlay, the preview countdown, the call buttons and an error / empty view with a retry.
 */
public class SingleVideoProView extends FrameLayout {

    /**
     * Returned by getContainerView so the owner can add the video view into it; a tap on it goes
     * to the content listener.
     */
    private FrameLayout mContainerView;
    /**
     * Backdrop image loaded from the girl's head image in showTitleInfo, and shown or hidden on
     * its own.
     */
    private ImageView mDefaultView;
    private SingleVideoProTitleView mTitleView;
    private ImageView mCloseView;
    private LinearLayout mLoadingView;
    private TextView mLoadingTextView;
    private SingleVideoTimerView mTimerView;
    private TextView mSignView;
    private SingleVideoProBottomView mBottomView;
    private LinearLayout mRefreshView;
    private TextView mRefreshTextView;
    private SingleVideoProContentViewLisenter mContentLisenter;
    /**
     * Kept here as well as passed to the title view, because the close image sits outside the
     * title view and also calls onSingleVideoProTitleClose.
     */
    private SingleVideoProTitleView.SingleVideoProTitleViewLisenter mTitleLisenter;

    public SingleVideoProView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_video_pro_view, this);
        mContainerView = findViewById(R.id.video_pro_container_view);
        mDefaultView = findViewById(R.id.video_pro_default_view);
        mTitleView = findViewById(R.id.video_pro_title_view);
        mCloseView = findViewById(R.id.video_pro_close_view);
        mLoadingView = findViewById(R.id.video_pro_loading_view);
        mLoadingTextView = findViewById(R.id.video_pro_loading_text);
        mTimerView = findViewById(R.id.video_pro_timer_view);
        mSignView = findViewById(R.id.video_pro_sign_view);
        mBottomView = findViewById(R.id.video_pro_bottom_view);
        mRefreshView = findViewById(R.id.video_pro_refresh_view);
        mRefreshTextView = findViewById(R.id.video_pro_refresh_text);

        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleLisenter != null) {
                    mTitleLisenter.onSingleVideoProTitleClose();
                }
            }
        });
        mContainerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentLisenter != null) {
                    mContentLisenter.onSingleVideoProContentClick();
                }
            }
        });
        findViewById(R.id.video_pro_refresh_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentLisenter != null) {
                    mContentLisenter.onRefreshClick();
                }
            }
        });
        // Set on the view itself, so a parent that adds the page without params keeps MATCH_PARENT
        // in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getContainerView() {
        return mContainerView;
    }

    public void setSingleVideoProBottomViewLisenter(SingleVideoProBottomView.SingleVideoProBottomViewLisenter lisenter) {
        mBottomView.setSingleVideoProBottomViewLisenter(lisenter);
    }

    public void setTimerLinstenr(SingleVideoTimerView.SingleVideoTimerViewLisenter lisenter) {
        mTimerView.setSingleVideoTimerViewLisenter(lisenter);
    }

    public void setSingleVideoProTitleViewLisenter(SingleVideoProTitleView.SingleVideoProTitleViewLisenter lisenter) {
        mTitleLisenter = lisenter;
        mTitleView.setSingleVideoProTitleViewLisenter(lisenter);
    }

    public void setSingleVideoProContentViewLisenter(SingleVideoProContentViewLisenter lisenter) {
        mContentLisenter = lisenter;
    }

    public void updateFocus(boolean isFocus) {
        mTitleView.updateFocus(isFocus);
    }

    /**
     * The text is replaced on each call; the overlay stays visible until hiddenLoading.
     */
    public void showLoading(String text) {
        mLoadingTextView.setText(text);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hiddenLoading() {
        mLoadingView.setVisibility(GONE);
    }

    /**
     * The title view is shown even for null data. In that case only the title view's own handling
     * runs, and the backdrop, price and sign keep their previous values.
     */
    public void showTitleInfo(UserListDataBean data) {
        mTitleView.setVisibility(VISIBLE);
        mTitleView.showTitleInfo(data);
        if (data != null) {
            GlideUtils.getInstance().LoadContextBitmap(getContext(), data.getHeadImg(), mDefaultView, 0, 0);
            mBottomView.setPrice(data.getVideoPrice());
            // The sign falls back from info to send_msg when info is empty, and the sign view is
            // hidden when both are empty. Example: info "" and send_msg "hi" shows "hi".
            String sign = data.getInfo();
            if (TextUtils.isEmpty(sign)) {
                sign = data.getSend_msg();
            }
            mSignView.setText(sign);
            mSignView.setVisibility(TextUtils.isEmpty(sign) ? GONE : VISIBLE);
        }
    }

    /**
     * Unlike hiddenTitleView, this leaves the title view visible and lets it clear its own info;
     * it also hides the sign.
     */
    public void hiddenTitleInfo() {
        mTitleView.hiddenTitleInfo();
        mSignView.setVisibility(GONE);
    }

    public void hiddenTitleView() {
        mTitleView.setVisibility(GONE);
    }

    public void hiddenSignInfo() {
        mSignView.setVisibility(GONE);
    }

    public void showCloseView() {
        mCloseView.setVisibility(VISIBLE);
    }

    public void hiddenCloseView() {
        mCloseView.setVisibility(GONE);
    }

    public void showDefaultView() {
        mDefaultView.setVisibility(VISIBLE);
    }

    public void hiddenDefaultView() {
        mDefaultView.setVisibility(GONE);
    }

    public void showBottomView() {
        mBottomView.setVisibility(VISIBLE);
    }

    public void hiddenBottomView() {
        mBottomView.setVisibility(GONE);
    }

    public void showRefreshView(String message) {
        mRefreshTextView.setText(message);
        mRefreshView.setVisibility(VISIBLE);
    }

    public void hiddenRefreshView() {
        mRefreshView.setVisibility(GONE);
    }

    public void startTimerView() {
        mTimerView.startTimer();
    }

    public void stopTimerView() {
        mTimerView.stopTimer();
    }

    public void pauseTimerView() {
        mTimerView.pauseTimer();
    }

    public void resumeTimerView() {
        mTimerView.resumeTimer();
    }

    /**
     * Returns the timer view's own flag. The flag stays true while the timer is paused and turns
     * false when the count reaches 0 or stopTimer runs.
     */
    public boolean isStartTime() {
        return mTimerView.isStart();
    }

    /**
     * Stopping the countdown also hides it. Only the content and title listeners are cleared here;
     * the bottom and timer views keep theirs.
     */
    public void recycle() {
        mTimerView.stopTimer();
        mContentLisenter = null;
        mTitleLisenter = null;
    }

    public interface SingleVideoProContentViewLisenter {
        void onSingleVideoProContentClick();

        void onRefreshClick();
    }
}
