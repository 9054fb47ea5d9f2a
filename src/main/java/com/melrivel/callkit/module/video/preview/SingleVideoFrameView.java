/*
 * FrameLayout that hosts one remote or local video SurfaceView above a placeholder panel, and
 * swaps between them when a user's camera opens or closes. initUI, run from every constructor,
 * stacks the placeholder first and an inner container second, so video covers the placeholder
 * whenever the container is visible. Callers bind a user id with addVideoView or setAgoraUserId,
 * after which openOrClose reacts only to events for that id, while changeOpenOrClose rebinds the
 * id unconditionally. setZOrderOnTopAndMediaOverlay is an empty hook that the big and small
 * subclasses override to order their surfaces.
 */
package com.melrivel.callkit.module.video.preview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class SingleVideoFrameView extends FrameLayout
{
    /**
     * 当前对应的父视图
     */
    private FrameLayout mContainerView;
    /**
     * 当前显示视频的视图
     */
    private SurfaceView mCurrentAdapterView;
    /**
     * 对应的默认的页面
     */
    private SingleDefalutPreView mDefalutPreView;
    /**
     * 当前的状态是视频还是开启
     */
    private boolean mIsOpen = true;
    /**
     * view的圆角角度
     */
    private int radius = 0;
    /**
     * 用户的id
     */
    private String liveUserId;

    private Context mContext;

    /**
     * 是否需要显示默认页面
     */
    private boolean isShowDefaultView = false;

    public SingleVideoFrameView(Context context)
    {
        super(context);
        // mContext must be set before initUI, because initUI builds the child views with it.
        this.mContext = context;
        initUI();
    }

    public SingleVideoFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    public SingleVideoFrameView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initUI();
    }

    protected SurfaceView getCurrentAdapterView()
    {
        return mCurrentAdapterView;
    }

    protected FrameLayout getContainerView()
    {
        return  mContainerView;
    }

    public boolean isIsOpen()
    {
        return mIsOpen;
    }

    public SingleDefalutPreView getDefalutPreView()
    {
        return mDefalutPreView;
    }

    /**
     * 设置对应的agora的User Id
     * @param agoraUserId
     */
    public void setAgoraUserId(String agoraUserId)
    {
        this.liveUserId = agoraUserId;
    }

    public String getAgoraUserId()
    {
        if (liveUserId == null)
        {
            return  "";
        }
        else
        {
            return liveUserId;
        }
    }

    /**
     * Runs during construction, before subclass field initialisers. Overrides call super first and
     * then restyle the placeholder returned by getDefalutPreView.
     */
    protected void initUI()
    {
        mIsOpen = true;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDefalutPreView = new SingleDefalutPreView(mContext);
        mDefalutPreView.setLayoutParams(params);
        mContainerView = new FrameLayout(mContext);
        mContainerView.setLayoutParams(params);
        addView(mDefalutPreView);
        addView(mContainerView);
        mDefalutPreView.setVisibility(View.INVISIBLE);
    }

    /**
     * 需要初始化当前
     */
    public void reInitViewState()
    {
        // Because the flag is cleared just before the test, the placeholder always ends up hidden
        // and the container visible.
        isShowDefaultView = false;
        mIsOpen = true;
        if (isShowDefaultView)
        {
            mDefalutPreView.setVisibility(View.VISIBLE);
        }
        else
        {
            mDefalutPreView.setVisibility(View.INVISIBLE);
        }

        mContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * 可以根据每次的界面需要修改默认View的样式
     * @param rootViewBg
     * @param resId
     * @param color
     * @param size
     * @param margin
     */
    public void setDefaultStyle(int rootViewBg, int resId, int color, int size, int margin)
    {
        if (mDefalutPreView != null)
        {
            mDefalutPreView.setDefaultStyle(rootViewBg, resId, color, size, margin);
        }
    }

    /**
     * Only toggles the placeholder's visibility; the container's visibility is left unchanged.
     */
    public void setShowDefaultView(boolean isShowDefaultView)
    {
        this.isShowDefaultView = isShowDefaultView;
        if (this.isShowDefaultView)
        {
            mDefalutPreView.setVisibility(View.VISIBLE);
        }
        else
        {
            mDefalutPreView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 小预览是一个单帧的切换
     * @param surfaceView
     */
    public void addVideoView(SurfaceView surfaceView,String agoraUserid)
    {
        // The surface is appended rather than replacing existing children, so callers clear the
        // container first when needed. It becomes the tracked current view either way.
        setAgoraUserId(agoraUserid);
        mContainerView.addView(surfaceView);
        mCurrentAdapterView = surfaceView;
        if(radius != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setViewRadius();
        }
        mContainerView.setVisibility(View.VISIBLE);
    }

    public void removeVideoView()
    {
        mContainerView.removeAllViews();
    }

    /**
     * Returns the first child, cast to SurfaceView, or null when the container is empty.
     */
    public SurfaceView adapterVideoView()
    {
        if (mContainerView.getChildCount() > 0)
        {
            return (SurfaceView) mContainerView.getChildAt(0);
        }
        return null;
    }

    /**
     * 控制当前真个View的展现给用户
     * @param isOpen 是否展现给用户
     */
    public void openOrClose(boolean isOpen, String willOpenUserid,SurfaceView surFace)
    {
        // liveUserId must already be set here, and events for any other id are ignored.
        if (liveUserId.equals(willOpenUserid))
        {
            mIsOpen = isOpen;
            if (mIsOpen)
            {
                //重新添加过去
                removeVideoView();
                mContainerView.addView(surFace);
                mCurrentAdapterView = surFace;
                setZOrderOnTopAndMediaOverlay();
                mContainerView.setVisibility(View.VISIBLE);
            }
            else
            {
                removeVideoView();
                mContainerView.setVisibility(View.INVISIBLE);
                setShowDefaultView(true);
            }
        }
    }


    public void changeOpenOrClose(boolean isOpen, String willOpenUserid)
    {
        mIsOpen = isOpen;
        // Rebinds the id without comparing it. Opening only reveals the container and does not
        // attach a surface.
        liveUserId = willOpenUserid;
        if (mIsOpen)
        {
            mContainerView.setVisibility(View.VISIBLE);
        }
        else
        {
            removeVideoView();
            mContainerView.setVisibility(View.INVISIBLE);
            setShowDefaultView(true);
        }
    }


    public void setZOrderOnTopAndMediaOverlay()
    {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setViewRadius()
    {
        // Clips the current surface to an outline built from radius. The outline provider's code
        // is defined elsewhere.
        getCurrentAdapterView().setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
        getCurrentAdapterView().setClipToOutline(true);
    }

    /**
     * Takes effect only for surfaces added through addVideoView after this call.
     */
    public void setRadius(int radius)
    {
        this.radius = radius;
    }
}
