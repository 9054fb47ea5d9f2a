/*
 * Provides a single-line, centred tab title for MagicIndicator's CommonNavigator that changes
 * colour, size and weight as its page is selected or left. The navigator calls onSelected and
 * onDeselected. The setters only store values that those calls read, so a new colour or size shows
 * at the next selection change. Subclasses choose the horizontal padding.
 */
package com.android.baselibrary.widget.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title for MagicIndicator's CommonNavigator: one line of text that takes the selected
 * colour and size (sp) when its page is shown and the normal ones otherwise.
 */
class BasePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Colours are ARGB ints. Sizes are in sp, and 0 means the current text size is kept.
     */
    protected int mSelectedColor;
    protected int mNormalColor;
    protected float mSelectedSize;
    protected float mNormalSize;

    BasePagerTitleView(Context context, int paddingLeft, int paddingRight) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setPadding(paddingLeft, 0, paddingRight, 0);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setmSelectedSize(float selectedSize) {
        mSelectedSize = selectedSize;
    }

    public void setmNormalSize(float normalSize) {
        mNormalSize = normalSize;
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // A size of 0 or less leaves the text size as it is, so a tab with no sizes set changes
        // only its colour and weight.
        if (mSelectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedSize);
        }
        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // font.
        getPaint().setFakeBoldText(true);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalSize);
        }
        getPaint().setFakeBoldText(false);
    }

    /**
     * Scroll progress is ignored, so the style changes only on selection changes.
     */
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
