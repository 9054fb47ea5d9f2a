/*
 * Scrolls a row of child views sideways as a marquee, with touch ignored. Callers queue children
 * with addViewInQueue, which lays them out in mainLayout and adds their widths into viewWidth,
 * then begin with startScroll or onNextScroll. Each step moves mainLayout's content with scrollTo.
 * onDraw drives the stepping by invalidating itself on every frame and advancing at most once per
 * scrollSpeed milliseconds while isStart holds. run() performs the same step and reposts itself
 * when posted. In RIGHT_TO_LEFT mode the listener fires once when the content's tail comes on
 * screen, and the view hides itself when the content has fully passed. clearView resets all of
 * this state.
 */
package com.android.baselibrary.widget.turntable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.baselibrary.R;
import com.android.baselibrary.logger.AsyncBaseLogs;

public class TurnMarqueeView extends HorizontalScrollView implements Runnable {
    public static final int LEFT_TO_RIGHT = 1; // 内容从左向右移动
    public static final int RIGHT_TO_LEFT = 2; // 内容从右向左移动

    private Context context;
    private LinearLayout mainLayout;
    /**
     * Milliseconds between scroll steps. RIGHT_TO_LEFT moves scrollSize pixels per step, while
     * LEFT_TO_RIGHT always moves one pixel.
     */
    private int scrollSpeed = 50;
    private int scrollSize = 1;
    private int scrollDirection = LEFT_TO_RIGHT;
    /**
     * Sum of each queued child's measured width plus the margin in force when it was added;
     * clearView resets it to zero.
     */
    private int viewWidth;
    private int screenWidth;
    private int currentX; // 当前X坐标
    private int viewMargin = 20;
    private OnFinishShowListener listener;
    /**
     * Guards onFinishShow so it fires only once per run; startScroll and onNextScroll clear it.
     */
    public boolean isFinish = false;
    private boolean isStart = false;
    private long start_time = 0;

    public interface OnFinishShowListener {
        void onFinishShow();
    }

    public void setOnFinishShowListener(OnFinishShowListener listener) {
        this.listener = listener;
    }

    public TurnMarqueeView(Context context) {
        this(context, null);
    }

    public TurnMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理触摸事件
        return false;
    }

    void initView() {
        // 获取屏幕宽度
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The inflated row is the single child this scroll view holds, and every queued view goes
        // inside it.
        mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_content, null);
        addView(mainLayout);
    }


    public void addViewInQueue(final View removeView) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(viewMargin, 0, 0, 0);
        removeView.setLayoutParams(layoutParams);
        mainLayout.addView(removeView);

        // Measuring without constraints gives the child's natural width before layout, so
        // viewWidth is known at once.
        removeView.measure(MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED); //测量以获取宽度

        AsyncBaseLogs.makeELog("addViewInQueue--->"+removeView.getMeasuredWidth());
        // Example: two children 300 and 500 wide with margin 20 give viewWidth 840.
        viewWidth += removeView.getMeasuredWidth() + viewMargin;
    }

    public void startScroll() {
        AsyncBaseLogs.makeELog("startScroll--->"+mainLayout.getChildCount()+"---"+viewWidth);
        isFinish = false;
        removeCallbacks(this);
        // For LEFT_TO_RIGHT the content starts shifted left by its whole width; for RIGHT_TO_LEFT
        // it starts at its normal position.
        currentX = scrollDirection == LEFT_TO_RIGHT ? viewWidth : 0;
        // When the content fits on screen this call does not set isStart, so it does not begin a
        // run.
        if (viewWidth <= screenWidth) {
            return;
        }
        isStart = true;
        start_time =  System.currentTimeMillis();
    }

    public void onNextScroll() {

        isFinish = false;
        // A negative scroll shifts content right. With screenWidth 1080, the content starts just
        // beyond the right edge and slides in.
        currentX =  - screenWidth;
        if (viewWidth <= screenWidth) {
            return;
        }
        isStart = true;
        start_time =  System.currentTimeMillis();
    }

    public void stopScroll() {
        isStart = false;
        start_time = 0;
        // While the view is GONE it is not drawn, so the onDraw loop pauses until a caller makes
        // it visible again.
        setVisibility(View.GONE);
    }

    public void clearView() {
        stopScroll();
        viewWidth = 0;
        mainLayout.removeAllViews();
    }

    /**
     * 设置view之间的间隔
     */
    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
    }

    /**
     * 设置滚动间隔（毫秒）
     */
    public void setScrollSpeed(int speed) {
        scrollSpeed = speed;
    }

    /**
     * 设置滚动步长
     */
    public void setScrollSize(int step) {
        AsyncBaseLogs.makeELog("setScrollSize--->"+step);
        scrollSize = step;
    }

    /**
     * 设置滚动方向
     */
    public void setScrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    @Override
    public void run() {
        switch (scrollDirection) {
            case LEFT_TO_RIGHT: // 内容从左向右移动
                // Example for LEFT_TO_RIGHT with viewWidth 1500 and screenWidth 1080: currentX
                // counts down from 1500 to -1080, then jumps back to 1500.
                mainLayout.scrollTo(currentX, 0);
                currentX--;
                if (-currentX >= screenWidth) {
                    // 移出一屏后回到起点
                    mainLayout.scrollTo(viewWidth, 0);
                    currentX = viewWidth;
                }
                break;
            case RIGHT_TO_LEFT: // 内容从右向左移动
                mainLayout.scrollTo(currentX, 0);
                currentX += scrollSize;
                // Example with viewWidth 1500, screenWidth 1080 and step 2: stepping from -1080,
                // the view stops and hides once currentX reaches 1500, when the content has left
                // the screen.
                if (currentX >= viewWidth) {
                    stopScroll();
                    setVisibility(View.GONE);
                }

                // In the same example this first holds at 420, when the content's right end meets
                // the screen's right edge.
                if (currentX >= viewWidth - screenWidth) {

                    if (!isFinish){
                        isFinish = true;
                        if(listener!=null){
                            listener.onFinishShow();
                        }

                    }

                }

                break;
            default:
                break;
        }
        // 延迟，再重复滚动
        postDelayed(this, scrollSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) { //绘图操作方法
        super.onDraw(canvas);

        // Draw frames come far more often than scrollSpeed, so the timestamp throttles stepping to
        // one move per interval.
        if (isStart && System.currentTimeMillis() - start_time >= scrollSpeed) {

            start_time = System.currentTimeMillis();

            switch (scrollDirection) {
                case LEFT_TO_RIGHT: // 内容从左向右移动
                    mainLayout.scrollTo(currentX, 0);
                    currentX--;
                    if (-currentX >= screenWidth) {
                        // 移出一屏后回到起点
                        mainLayout.scrollTo(viewWidth, 0);
                        currentX = viewWidth;
                    }
                    break;
                case RIGHT_TO_LEFT: // 内容从右向左移动
                    mainLayout.scrollTo(currentX, 0);
                    currentX += scrollSize;
                    if (currentX >= viewWidth) {
                        stopScroll();
                        setVisibility(View.GONE);
                    }

                    if (currentX >= viewWidth - screenWidth) {

                        if (!isFinish){
                            isFinish = true;
                            if(listener!=null){
                                listener.onFinishShow();
                            }

                        }

                    }

                    break;
                default:
                    break;
            }
        }

        // Requesting another draw unconditionally keeps the loop running while the view is drawn,
        // even when isStart is false.
        invalidate();//刷新
    }
}
