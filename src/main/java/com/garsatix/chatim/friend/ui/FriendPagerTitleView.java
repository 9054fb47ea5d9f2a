/*
 * A single-line, centred text tab for a pager indicator that switches color, size and fake bold
 * when its tab is selected or deselected. The setters must be called before the indicator first
 * selects a tab. Until then both colors are 0, which is fully transparent, and both sizes are 0. A
 * size of 0 or below leaves the current text size untouched. onLeave and onEnter do nothing, so
 * switching is instant, with no gradual blend during swipes.
 */
package com.garsatix.chatim.friend.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 好友/群成员页的标签标题: 选中时使用选中颜色、字号并加粗
 */
public class FriendPagerTitleView extends TextView implements IPagerTitleView {

    private int mSelectedColor;
    private int mNormalColor;
    private float mSelectedSize;
    private float mNormalSize;

    public FriendPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * 左右内边距相同
     */
    public void setPadding(int padding) {
        // Horizontal-only padding: setPadding(12) gives 12 left and right and 0 top and bottom.
        setPadding(padding, 0, padding, 0);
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

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // Size is applied in sp only when positive; otherwise the previous size stays.
        if (mSelectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedSize);
        }
        // Fake bold draws bolder strokes on the current typeface without needing a bold font.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalSize);
        }
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
