/*
 * Large video frame: it shrinks the placeholder to a bigger style (20dip caption, 32dp margin,
 * large icon) and keeps its surface below other surfaces, so a small overlay window can draw above
 * it.
 */
package com.melrivel.callkit.module.video.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.melrivel.callkit.R;

public class SingleVideoBigView extends SingleVideoFrameView
{

    public SingleVideoBigView(Context context)
    {
        super(context);
    }

    public SingleVideoBigView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        getDefalutPreView().setDefaultState(20,32, R.mipmap.icon_pre_l);
    }

    @Override
    public void setZOrderOnTopAndMediaOverlay()
    {
        // Both z-order flags are cleared so the small view's surface, which sets them to true,
        // stays visible above this one.
        SurfaceView mSurface = getCurrentAdapterView();
        if (mSurface != null && mSurface.getParent() != null)
        {
            mSurface.setZOrderOnTop(false);
            mSurface.setZOrderMediaOverlay(false);
        }
    }
}
