/*
 * Placeholder panel with an icon and a caption, shown in place of video when the camera is off.
 * The caption is fixed when the panel is built and depends on the account type. Owners adjust the
 * icon, caption size and colour, top margin and background afterwards through setDefaultStyle or
 * setDefaultState.
 */
package com.melrivel.callkit.module.video.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;

public class SingleDefalutPreView extends LinearLayout
{
    private ImageView defaultImageView;
    private TextView defaultTextView;
    private View rootView;

    public SingleDefalutPreView(Context context)
    {
        super(context);
        // The layout is inflated with this panel as its parent, so its root and children become
        // children of this LinearLayout before initUI looks them up.
        LayoutInflater.from(context).inflate(R.layout.single_default_pre_layout,this);
        initUI();
    }

    public SingleDefalutPreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.single_default_pre_layout,this);
        initUI();
    }

    private void initUI()
    {
        defaultImageView = this.findViewById(R.id.single_default_img_view);
        defaultTextView  = this.findViewById(R.id.single_default_text_view);
        rootView = this.findViewById(R.id.single_default_root);
        // NOMAL_USER accounts see "camera turned off" and every other type sees "the other party
        // turned off the camera". The choice is read once here and does not follow later account
        // changes.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
        {
            defaultTextView.setText("已关闭摄像头");
        }
        else
        {
            defaultTextView.setText("对方已关闭摄像头");
        }
    }

    /**
     * Applies the background and caption colour, then delegates icon, size and margin to
     * setDefaultState.
     */
    public void setDefaultStyle(int rootViewBg, int resId, int color, int size, int margin)
    {
        rootView.setBackgroundResource(rootViewBg);
        defaultTextView.setTextColor(color);
        setDefaultState(size,margin,resId);
    }

    /**
     * size is a text size in dip, and margin is given in dp and converted to pixels with
     * ScreenUtils.dip2px.
     */
    public void setDefaultState(int size, int margin, int resId)
    {
        defaultTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        defaultImageView.setImageResource(resId);
        // The cast requires the caption's parent in single_default_pre_layout to be a
        // LinearLayout. The margin is written into the existing params object instead of a new
        // one.
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) defaultTextView.getLayoutParams();
        params.topMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), margin);
    }



}
