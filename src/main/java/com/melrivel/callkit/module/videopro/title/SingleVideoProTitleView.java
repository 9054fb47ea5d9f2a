/*
 * Renders the header strip of the video-pro screen for one UserListDataBean: an avatar, a name, an
 * ID line, a profile summary and a follow button. Both constructors inflate video_pro_title_view
 * into this RelativeLayout and then bind the child views in initUI, so the lookups must run after
 * inflation. showTitleInfo fills the children from the bean, hiddenTitleInfo blanks them, and
 * updateFocus restyles only the follow button once the caller knows the new follow state. Taps on
 * the follow button are forwarded to the listener set through setSingleVideoProTitleViewLisenter.
 */
package com.melrivel.callkit.module.videopro.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.home.UserListDataBean;

/**
 * 视频专享标题
 *
 */
public class SingleVideoProTitleView extends RelativeLayout {
    /**
     * Kept from the constructor for the avatar load in showTitleInfo.
     */
    private Context mContext;
    private RoundedImageView mHeadView;
    private TextView mNameView;
    private TextView mNumberView;
    private TextView mDetailView;
    private LinearLayout mInfoView;
    private TextView mFoucsView;

    public interface SingleVideoProTitleViewLisenter {
        void onSingleVideoProTitleFocus();
        void onSingleVideoProTitleClose();
    }

    /**
     * May stay null; the follow click checks for that and then does nothing.
     */
    private SingleVideoProTitleViewLisenter iSingleVideoProTitleViewLisenter;

    public void setSingleVideoProTitleViewLisenter(SingleVideoProTitleViewLisenter singleVideoProTitleViewLisenter) {
        this.iSingleVideoProTitleViewLisenter = singleVideoProTitleViewLisenter;
    }

    public SingleVideoProTitleView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.video_pro_title_view, this);
        initUI();
    }

    public SingleVideoProTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.video_pro_title_view, this);
        initUI();
    }

    /**
     * Looks up the children of the inflated layout; it must follow the inflate call in each
     * constructor, or the lookups find nothing and the fields stay null.
     */
    private void initUI() {
        mInfoView = findViewById(R.id.video_pro_info_view);
        mHeadView = findViewById(R.id.video_pro_head_view);
        mNameView = findViewById(R.id.video_pro_name_view);
        mNumberView = findViewById(R.id.video_pro_num_view);
        mDetailView = findViewById(R.id.video_pro_detail_view);
        mFoucsView = findViewById(R.id.video_pro_focus_view);

        mFoucsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iSingleVideoProTitleViewLisenter) {
                    iSingleVideoProTitleViewLisenter.onSingleVideoProTitleFocus();
                }
            }
        });

        // An empty listener still makes the root clickable, so taps on the strip are consumed here
        // instead of reaching views behind it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * A null bean shows 未知 as the name, blanks the ID and hides the follow button; the detail text
     * and avatar keep whatever was shown before.
     */
    public void showTitleInfo(UserListDataBean mVideoProUserInfo) {
        this.setVisibility(VISIBLE);
        mHeadView.setVisibility(VISIBLE);
        mInfoView.setVisibility(VISIBLE);
        mFoucsView.setVisibility(VISIBLE);
        if (null != mVideoProUserInfo) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext,
                    mVideoProUserInfo.getHeadImg(),
                    mHeadView, R.mipmap.touxiang,
                    R.mipmap.touxiang);
            mNameView.setText(mVideoProUserInfo.getUsername());
            mNumberView.setText("ID:" + mVideoProUserInfo.getId());
            mDetailView.setText(getInfoText(mVideoProUserInfo));
            // Followed users get 已关注 at 0.6 alpha, others get 关注 at full alpha.
            if (mVideoProUserInfo.isFocus()) {
                mFoucsView.setText("已关注");
                mFoucsView.setAlpha(0.6f);
            } else {
                mFoucsView.setText("关注");
                mFoucsView.setAlpha(1f);
            }
        } else {
            mNameView.setText("未知");
            mNumberView.setText("");
            mFoucsView.setText("关注");
            mFoucsView.setAlpha(1f);
            mFoucsView.setVisibility(GONE);
        }
    }

    /**
     * Keeps the root visible but hides the avatar, info block and follow button, resets the avatar
     * to the default image and clears name and ID; the detail text and follow label are not
     * touched.
     */
    public void hiddenTitleInfo() {
        this.setVisibility(VISIBLE);
        mHeadView.setVisibility(GONE);
        mInfoView.setVisibility(GONE);
        mFoucsView.setVisibility(GONE);
        mHeadView.setImageResource(R.mipmap.touxiang);
        mNameView.setText("");
        mNumberView.setText("");
    }

    /**
     * Changes only the follow label and alpha, not visibility, and uses 0.8 alpha for the followed
     * state here.
     */
    public void updateFocus(boolean isFoucs) {
        if (isFoucs) {
            mFoucsView.setText("已关注");
            mFoucsView.setAlpha(0.8f);
        } else {
            mFoucsView.setText("关注");
            mFoucsView.setAlpha(1f);
        }
    }

    /**
     * Joins age, province, marital status and height with | separators, skipping age or height of
     * zero or less and any empty string; the bean must be non-null. Example: age 25, empty
     * province, marital X and height 170 give 25岁|X|170cm.
     */
    public StringBuilder getInfoText(UserListDataBean mVideoProUserInfo) {
        StringBuilder mStringBuilder = new StringBuilder();
        if (mVideoProUserInfo.getAge() > 0) {
            mStringBuilder.append(mVideoProUserInfo.getAge() + "岁");
        }

        if (!TextUtils.isEmpty(mVideoProUserInfo.getProvince())) {
            mStringBuilder.append("|" + mVideoProUserInfo.getProvince());
        }

        if (mVideoProUserInfo.getBaseInfo() != null && !TextUtils.isEmpty(mVideoProUserInfo.getBaseInfo().getMaritalStr())) {
            mStringBuilder.append("|" + mVideoProUserInfo.getBaseInfo().getMaritalStr());
        }

        if (mVideoProUserInfo.getHeight() > 0) {
            mStringBuilder.append("|" + mVideoProUserInfo.getHeight() + "cm");
        }
        // Only a missing age can leave a leading separator: age 0 with province P builds |P, which
        // is trimmed here to P; an all-empty bean returns an empty builder.
        if (mStringBuilder.toString().startsWith("|")) mStringBuilder.deleteCharAt(0);
        return mStringBuilder;
    }
}
