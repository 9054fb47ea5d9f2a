/*
 * ViewPager that moves forward one page every five seconds, driven by a Handler that holds the
 * pager only weakly. startAutoPlay queues a delayed message, and each handled message changes page
 * and queues the next one, so scrolling goes on until stopAutoPlay removes the pending message. A
 * touch pauses the loop, and lifting or cancelling it restarts the full five-second wait. On the
 * adapter's last page the pager jumps back to page 0.
 */
package com.garsatix.mediator.centercall.banner.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * Description:可自动滚动的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

    private static final String TAG = "AutoScrollViewPager";
    private Context mContext;
    private AutoScrollHandler autoScrollHandler;

    private boolean is_start = false;   //是否开启了自动轮播
    private boolean is_first = true;   //是否为初次轮播

    public AutoScrollViewPager(@NonNull Context context) {
        this(context,null);
        this.mContext = context;
        this.autoScrollHandler = new AutoScrollHandler(this);
    }

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.autoScrollHandler = new AutoScrollHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //触摸或者按下
                stopAutoPlay();   //停止滚动事件
                break;
            case MotionEvent.ACTION_CANCEL:   //滑动中断
            case MotionEvent.ACTION_UP:   //结束滚动
            case MotionEvent.ACTION_OUTSIDE:   //在边缘滑动
                startAutoPlay();   //开启滚动事件
                break;
        }
        // The event is still passed on after auto-play is toggled, so manual swiping works as
        // usual.
        return super.dispatchTouchEvent(ev);
    }

    //开启自动滚动
    public void startAutoPlay() {
        if (autoScrollHandler != null) {
            autoScrollHandler.start();
            is_start = true;
        }
    }

    //停止自动滚动
    public void stopAutoPlay() {
        if (autoScrollHandler != null) {
            autoScrollHandler.stop();
            is_start = false;
            is_first = true;
        }
    }

    /**
     * 自动滚动切换任务
     */
    public static class AutoScrollHandler extends Handler{

        private static final String TAG = "AutoScrollHandler";

        private static final int MSG_CHANGE_SELECTION = 1;   //切换图片事件

        /**
         * Weak so a queued message does not keep the pager alive; once the pager is collected,
         * handled messages do nothing.
         */
        private WeakReference<AutoScrollViewPager> mBannerRef;
        private static final int AUTO_SCROLL_TIME = 5000;   //默认滚动时间是5s

        public AutoScrollHandler(AutoScrollViewPager banner) {
            mBannerRef = new WeakReference<>(banner);
        }

        public void start() {
            // Clearing any pending message first keeps at most one queued, so repeated start calls
            // only restart the five-second delay.
            removeMessages(MSG_CHANGE_SELECTION);
            sendEmptyMessageDelayed(MSG_CHANGE_SELECTION, AUTO_SCROLL_TIME);//间隔后切换页面
        }

        public void stop() {
            removeMessages(MSG_CHANGE_SELECTION);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHANGE_SELECTION:
                    if (mBannerRef == null || mBannerRef.get() == null) {
                        return;
                    }
                    AutoScrollViewPager autoScrollViewPager = mBannerRef.get();
                    // Example: with 12 pages, page 11 wraps to 0; page 0 never wraps because
                    // curItem > 0 fails, and any other page moves to the next one.
                    int curItem = autoScrollViewPager.getCurrentItem();
                    //当前页面为最后一个，则从头开始滚动
                    if(curItem > 0 && curItem == autoScrollViewPager.getAdapter().getCount()-1){
                        //初次轮播
                        if(autoScrollViewPager.is_first){
                            autoScrollViewPager.is_first = false;
                        }
                        //将viewPager的内容直接切换到第一个
                        autoScrollViewPager.setCurrentItem(0);
                    }else{
                        autoScrollViewPager.setCurrentItem(curItem + 1);
                    }

                    // Requeueing here keeps the loop going until stop removes the message or the
                    // pager is gone.
                    sendEmptyMessageDelayed(MSG_CHANGE_SELECTION, AUTO_SCROLL_TIME);
                    break;
            }
        }
    }

    public boolean isStart(){
        return is_start;
    }

}
