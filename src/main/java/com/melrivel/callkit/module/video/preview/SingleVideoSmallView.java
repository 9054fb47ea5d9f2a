/*
 * Small floating video window that the user can drag around inside its parent and that can snap to
 * the nearest side edge. dispatchTouchEvent always reports the event as handled, so this view
 * keeps the whole gesture. onTouchEvent caches the parent's size on ACTION_DOWN, moves and clamps
 * the view on ACTION_MOVE, and on ACTION_UP animates it to the left or right edge. The position
 * recorded at the first touch is kept so layoutToOrgnized can restore it later.
 */
package com.melrivel.callkit.module.video.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.melrivel.callkit.R;

/**
 * 点对点通话小窗
 */
public class SingleVideoSmallView extends SingleVideoFrameView
{
    private final String TAG = "SingleVideoSmallView";
    /**
     * Raw screen coordinates from the previous accepted move, used to compute each step's delta.
     */
    private float mLastRawX, mLastRawY;
    private float mFirstX, mFirstY;
    /**
     * Stays true until the first ACTION_DOWN has recorded the starting position in mFirstX and
     * mFirstY.
     */
    private boolean isFirst = true;
    private boolean isDrug = false;
    /**
     * The parent's measured size and the window y of its top edge, refreshed on every ACTION_DOWN.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;
    /**
     * customIsAttach enables edge snapping on release, and customIsDrag enables touch handling
     * altogether.
     */
    private  boolean customIsAttach=true;
    private  boolean customIsDrag=true;
    public SingleVideoSmallView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SingleVideoSmallView(Context context)
    {
        // These two constructors chain to the three-argument one, so initUI has already run before
        // the flags are assigned.
        this(context, null);
        customIsAttach = true;
        customIsDrag = true;
    }

    public SingleVideoSmallView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        customIsAttach = true;
        customIsDrag = true;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        // Small style for the placeholder: 11dip caption, 16dp margin, small icon.
        getDefalutPreView().setDefaultState(11,16, R.mipmap.icon_pre_s);
    }

    /**
     * 回归到初始位置
     */
    public void layoutToOrgnized()
    {
        // Before any touch, no start position exists, so the call does nothing.
        if(!isFirst)
        {
            this.setX(mFirstX);
            this.setY(mFirstY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Children still receive the event, but returning true keeps the following events of the
        // gesture coming to this view.
        super.dispatchTouchEvent(event);
         return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if(customIsDrag)
        {
            float rawx = event.getRawX();
            float rawy = event.getRawY();
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if(isFirst)
                    {
                        mFirstX = this.getX();
                        mFirstY = this.getY();
                        isFirst = false;
                    }
                    // Each press starts as a tap and becomes a drag only after the movement
                    // threshold below.
                    isDrug = false; //认为每次都不是拖拽，直到被判定位拖拽为止
                    mLastRawX = rawx;
                    mLastRawY = rawy;

                    ViewGroup mViewGroup = (ViewGroup) this.getParent();
                    if (mViewGroup != null)
                    {
                        int[] parentLocation = new int[2];
                        mViewGroup.getLocationInWindow(parentLocation);
                        // 获取到父容器的座标
                        mRootMeasuredHeight = mViewGroup.getMeasuredHeight();
                        mRootMeasuredWidth = mViewGroup.getMeasuredWidth();
                        mRootTopY = parentLocation[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 此处，需要判定四个点：左上，右上，左下，右下
                    if (rawx < 0 || rawx > mRootMeasuredWidth || rawy < mRootTopY || rawy > mRootTopY + mRootMeasuredHeight)
                    {
                        break;
                    }
                    float dx = rawx - mLastRawX;
                    float dy = rawy - mLastRawY;

                    // 移动距离小于2时不视为拖拽
                    if (!isDrug && Math.sqrt(dx*dx + dy*dy) < 2)
                    {
                        isDrug = false;
                    }
                    else
                    {
                        isDrug = true;
                    }

                    float originx = this.getX();
                    float originy = this.getY();

                    float desX = originx + dx;
                    float desY = originy + dy;
                    // 此处，需要再次判定四个点：上下左右
                    float viewRightEndDx = mRootMeasuredWidth - this.getWidth();
                    float viewRightEndDy = mRootMeasuredHeight - this.getHeight();
                    if (desX < 0)
                    {
                        desX = 0;
                    }
                    else if (desX > viewRightEndDx)
                    {
                        desX = viewRightEndDx;
                    }

                    if (desY < 0)
                    {
                        desY = 0;
                    }
                    else if (desY > viewRightEndDy)
                    {
                        desY = viewRightEndDy;
                    }


                    this.setX(desX);
                    this.setY(desY);

                    mLastRawX = rawx;
                    mLastRawY = rawy;

                    break;
                case MotionEvent.ACTION_UP:
                    if(customIsAttach&&isDrug)
                    {
                        // The side is chosen from the last accepted raw x against half the parent
                        // width: with a width of 1080, x=500 snaps to 0 and x=600 snaps to 780 for
                        // a 300-wide view. The animation is linear and lasts 150 ms.
                        if(mLastRawX <= mRootMeasuredWidth/2)
                        {
                            this.animate().setInterpolator(new LinearInterpolator()).setDuration(150).x(0).start();
                        }
                        else
                        {
                            this.animate().setInterpolator(new LinearInterpolator()).setDuration(150).x(mRootMeasuredWidth - this.getWidth()).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        //true消费,false不消费
        return isDrug ?  isDrug: super.onTouchEvent(event);
    }

    @Override
    public void setZOrderOnTopAndMediaOverlay()
    {
        SurfaceView mSurface = getCurrentAdapterView();
        if (mSurface != null && mSurface.getParent() != null)
        {
            // Raises the small surface above other surfaces, including the big view's, and reveals
            // the container it sits in.
            mSurface.setZOrderOnTop(true);
            mSurface.setZOrderMediaOverlay(true);
            if (getContainerView() != null)
            {
                getContainerView().setVisibility(VISIBLE);
            }
        }
    }
}
