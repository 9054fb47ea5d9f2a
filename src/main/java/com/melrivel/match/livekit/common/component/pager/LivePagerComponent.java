/*
 * Tracks which page the pager is on and, as pages are transformed, decides when to switch room and
 * which page views to drop. index is the selected page and mRoomIndex the room currently in use.
 * onTransformPage compares the two and asks the listener either to remove and re-add the settled
 * page with a direction, or to remove pages that have moved off it. It has no view of its own and
 * forwards all work to the listener, which is cleared on destroy.
 */
package com.melrivel.match.livekit.common.component.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseParam;

public class LivePagerComponent extends LiveBaseComponent<LiveBaseParam, LivePagerComponentListener> {

    private int index = 0;

    /**
     * Starts at -1 so that a settled page with index 0 or more counts as a new room.
     */
    private int mRoomIndex = -1;

    private boolean isDragging = false;

    public LivePagerComponent(ViewGroup contentRootView, Context context,
                             LivePagerComponentListener listener, CallEnums.CallModeType mode) {
        super(contentRootView, context, listener, mode);

    }

    @Override
    protected void createComponent(boolean intent, LiveBaseParam dataParcel) {

    }

    @Override
    public View componentView() {
        return null;
    }

    @Override
    public void onDestroyComponent() {

        this.listener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public int getCurrentIndex() {
        return index;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    /**
     * Marks the current page as the room in use. Until this or onRefreshIndexData runs, every
     * settle on that page repeats the switch.
     */
    public void setRoomIndex() {
        this.mRoomIndex = getCurrentIndex();
    }

    public void onRefreshIndexData(int index , int mRoomIndex) {
        setCurrentIndex(index);
        this.mRoomIndex = mRoomIndex;
    }

    public void onPageScrollStateChanged(int state){
        // Cleared first, so any state other than 1 leaves the flag false.
        isDragging = false;
        //1 为拖拽滚动状态
        if (state == 1) {
            isDragging = true;
        }

    }

    public boolean isDragging() {
        return isDragging;
    }

    public void onTransformPage(View page, float position){
        final ViewGroup mCurrentView = (ViewGroup) page;
        // Page view ids are compared with page indexes, so each page must carry its index as its
        // id. A switch happens only when the current page has fully settled (position 0) on an
        // index other than the room in use. For example, index 4 after room 3 gives type 1, and
        // index 2 after room 3 gives -1.
        if (mCurrentView.getId() == getCurrentIndex()
                && position == 0 && getCurrentIndex() != mRoomIndex) {
            AsyncBaseLogs.makeELog(getClass(), "切换直播间："+getCurrentIndex() + "===" + mRoomIndex);
            if(getCurrentIndex() > mRoomIndex){
                /**
                 * 向上滑动
                 */
                resetChannelAndConnect(mCurrentView, 1);
            } else if(getCurrentIndex() < mRoomIndex){
                /**
                 * 向下滑动
                 */
                resetChannelAndConnect(mCurrentView, -1);
            } else {
                resetChannelAndConnect(mCurrentView, 0);
            }
        } else if (position < 0 && mCurrentView.getId() != getCurrentIndex()) {
            //当前视图为向右滑动的时候需要将视图删除掉
            removeFromSuperView(mCurrentView, 2);
        } else if (position >= 1 && mCurrentView.getId() != getCurrentIndex()) {
            //当选中前视图为向左滑动的时候也需要将剩余的视图删除
            removeFromSuperView(mCurrentView, 3);
        }
    }

    private synchronized void removeFromSuperView(final ViewGroup mCurrentView, int type){
        if(listener != null)
            listener.removeViewFromViewPager(mCurrentView, type);
    }

    private synchronized void addViewFromSuperView(final ViewGroup mCurrentView, int type){
        if(listener != null)
            listener.addViewFromViewPager(mCurrentView, type);
    }

    /**
     * Scrolling is turned off first, then the page is removed with type 1 and added back with the
     * direction type.
     */
    private void resetChannelAndConnect(final ViewGroup mCurrentView, final int type){

        if(listener != null) {
            AsyncBaseLogs.makeELog(getClass(), "设置是否可以滚动:"+false);
            listener.onVideoProModuleIsScroll(false);
        }

        removeFromSuperView(mCurrentView, 1);

        addViewFromSuperView(mCurrentView, type);
    }
}
