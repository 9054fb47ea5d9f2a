package com.android.baselibrary.widget.title;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Fills the title bar of R.layout.activity_title_bar (id_title_bar): a back image and text on the
 * left, the title in the middle with an optional icon and VIP mark, text or an image on the right,
 * and a report button. A tap on the left part reports LEFT, a tap on the right text or image
 * RIGHT. Setters return the builder so they can be chained.
 */
public class TitleBuilder {

    public enum TitleButton {
        LEFT, RIGHT, MARIA
    }

    public interface TitleBuilderListener {
        void onTitleButtonClicked(TitleButton titleButton);
    }

    private final Activity mActivity;
    private TitleBuilderListener mListener;

    /** The whole bar. */
    public View mTitleView;
    private View mTitleLeftView;
    private ImageView mTitleLeftImageView;
    private TextView mTitleLeftTextView;
    private TextView mTitleMiddleTextView;
    private ImageView mTitleVipView;
    private TextView mTitleRightTextView;
    private ImageView mTitleRightImageView;
    private ImageView mTitleReportView;

    public TitleBuilder(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Binds the builder to the bar view and wires its clicks.
     */
    public TitleBuilder initBar(View titleView) {
        mTitleView = titleView;
        mTitleLeftView = titleView.findViewById(R.id.title_bar_left_layout);
        mTitleLeftImageView = titleView.findViewById(R.id.title_bar_left_img);
        mTitleLeftTextView = titleView.findViewById(R.id.title_bar_left_text);
        mTitleMiddleTextView = titleView.findViewById(R.id.title_bar_middle_text);
        mTitleVipView = titleView.findViewById(R.id.title_bar_vip_img);
        mTitleRightTextView = titleView.findViewById(R.id.title_bar_right_text);
        mTitleRightImageView = titleView.findViewById(R.id.title_bar_right_img);
        mTitleReportView = titleView.findViewById(R.id.title_bar_report_img);

        mTitleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleButtonClicked(TitleButton.LEFT);
                }
            }
        });
        View.OnClickListener rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleButtonClicked(TitleButton.RIGHT);
                }
            }
        };
        mTitleRightTextView.setOnClickListener(rightClick);
        mTitleRightImageView.setOnClickListener(rightClick);
        return this;
    }

    public TitleBuilder setTitleBuilderListener(TitleBuilderListener listener) {
        this.mListener = listener;
        return this;
    }

    public TitleBuilder setMiddleTitleText(String text) {
        mTitleMiddleTextView.setText(text);
        mTitleMiddleTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setMiddleTitleTextSize(int unit, float size) {
        mTitleMiddleTextView.setTextSize(unit, size);
        return this;
    }

    /**
     * An icon right of the title; 0 removes it.
     */
    public TitleBuilder setMiddleTitleRightDrawable(int resId) {
        mTitleMiddleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        return this;
    }

    /** The back image on the left; 0 hides it. */
    public TitleBuilder setLeftDrawable(int resId) {
        if (resId == 0) {
            mTitleLeftImageView.setVisibility(View.GONE);
        } else {
            mTitleLeftImageView.setImageResource(resId);
            mTitleLeftImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** Small text beside the back image. */
    public TitleBuilder setLeftText(String text) {
        mTitleLeftTextView.setText(text);
        mTitleLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleLeftTextView.setVisibility(View.VISIBLE);
        return this;
    }

    /** A large page title at the left, used by tab pages that have no back button. */
    public TitleBuilder setLeftTitleText(String text) {
        mTitleLeftTextView.setText(text);
        mTitleLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleLeftTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public TextView getmTitleLeftTextView() {
        return mTitleLeftTextView;
    }

    /** The image on the right; 0 hides it. */
    public TitleBuilder setRightImageRes(int resId) {
        if (resId == 0) {
            mTitleRightImageView.setVisibility(View.GONE);
        } else {
            mTitleRightImageView.setImageResource(resId);
            mTitleRightImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBuilder setRightText(String text) {
        mTitleRightTextView.setText(text);
        mTitleRightTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setRightTextColor(int color) {
        mTitleRightTextView.setTextColor(color);
        return this;
    }

    public TextView getTitleRightTextView() {
        return mTitleRightTextView;
    }

    /** The report button, hidden until the caller shows it. */
    public View getTitleReportView() {
        return mTitleReportView;
    }

    public TitleBuilder showVipIcon(boolean show) {
        mTitleVipView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
