/*
 * Draws up to five round avatars in a row, each shifted right by spWidth so later ones overlap
 * earlier ones; setUrls rebuilds the children on each call.
 */
package com.melrivel.match.livelist.friend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.match.R;

import java.util.List;

/**
 * 房间里部分人的小头像，横向叠放：后一个头像压在前一个上，露出 spWidth
 */
public class FriendHeadListView extends FrameLayout {

    private static final int MAX_HEAD = 5;

    private int spWidth;
    private int headSize;

    public FriendHeadListView(Context context) {
        this(context, null);
    }

    public FriendHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults of 18 dp size and 9 dp step make each avatar cover the right half of the one
        // before.
        headSize = ScreenUtils.dip2px(context, 18);
        spWidth = ScreenUtils.dip2px(context, 9);
    }

    /**
     * 相邻两个头像左边的距离
     */
    public void setSpWidth(int spWidth) {
        // Only affects the next setUrls call; existing children keep their margins.
        this.spWidth = spWidth;
    }

    public void setUrls(List<String> urls) {
        // Removing first makes each call a full replace; a null list just clears the row.
        removeAllViews();
        if (urls == null) {
            return;
        }
        int count = Math.min(urls.size(), MAX_HEAD);
        for (int i = 0; i < count; i++) {
            RoundedImageView headView = new RoundedImageView(getContext());
            headView.setOval(true);
            headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(headSize, headSize);
            // With five urls the margins are 0, 9, 18, 27 and 36 dp, so the row spans 36 + 18 = 54
            // dp, and later children draw on top.
            params.leftMargin = i * spWidth;
            addView(headView, params);
            GlideUtils.getInstance().LoadContextBitmap(getContext(), urls.get(i), headView, R.mipmap.touxiang2, R.mipmap.touxiang2);
        }
    }
}
