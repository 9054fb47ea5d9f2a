/*
 * A tag view that inflates a fixed layout into itself and shows a background, an optional icon and
 * a line of text. Both constructors inflate before initUI, so the three child lookups depend on
 * those ids existing in that layout. The two refresh methods share cached resource ids so that an
 * unchanged background or icon is not reapplied.
 */
package com.android.baselibrary.widget.smalltip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * 标签类型
 */


public class SmallTipView extends LinearLayout {

    private LinearLayout rootView;
    private ImageView smallImageView;
    private TextView smallTextView;
    /**
     * Holds the last applied resource id, where 0 means none yet, so the first refresh always
     * applies one.
     */
    private int mBgResource = 0;
    private int mImgResource = 0;

    public SmallTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.small_card_layout, this);
        initUI();
    }

    public SmallTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.small_card_layout, this);
        initUI();
    }

    private void initUI() {
        rootView = findViewById(R.id.sex_age_root_view);
        smallImageView = findViewById(R.id.small_card_img_view);
        smallTextView = findViewById(R.id.small_card_text_view);
    }

    public void refreshView(int bgResource, int resId, String text) {
        if (mBgResource == 0 || bgResource != mBgResource) {
            rootView.setBackgroundResource(bgResource);
            mBgResource = bgResource;
        }
        if (mImgResource == 0 || resId != mImgResource) {
            smallImageView.setImageResource(resId);
            mImgResource = resId;
        }
        // The icon is shown again here because refreshViewNoImage may have hidden it. Its cached
        // id stays valid across that, so the earlier image reappears.
        smallImageView.setVisibility(VISIBLE);
        smallTextView.setText(text);
    }

    public void refreshViewNoImage(int bgResource, String text) {
        // The background is reloaded only when it changes; the image is hidden on every call.
        if (mBgResource == 0 || bgResource != mBgResource) {
            rootView.setBackgroundResource(bgResource);
            mBgResource = bgResource;
        }
        smallImageView.setVisibility(GONE);
        smallTextView.setText(text);
    }

    public void setTextSize(int size) {
        // TextView reads this value as scaled pixels.
        smallTextView.setTextSize(size);
    }

    public void setMsg(String msg) {
        smallTextView.setText(msg);
    }

    public void setMaxWord(int num) {
        // This limits width in ems, not a count of words.
        smallTextView.setMaxEms(num);
    }
}
