/*
 * Schedules one-shot delayed jobs for the exclusive live room: an online-count refresh after 3 s,
 * a share animation after 5 s, an IM-state check after 5 s and a scripted series of chat messages
 * at 5, 15 and 25 s. Each job is posted to an android.os.Handler bound to the Looper of the thread
 * that created it. Each Runnable reads what it needs from the shared data context when it fires,
 * not when it is scheduled. onDestroy clears every handler so no queued job fires after teardown.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.timertask;

import android.os.Handler;

import com.android.baselibrary.util.GetTimeUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

/**
 * 定时任务
 */
public class LiveExclusiveTimerTaskImp extends LiveBasePresenter<LiveExclusiveTimerTaskImp, LiveExclusiveContext> implements LiveExclusiveTimerTaskProtocol{

    /**
     * Set on the first addAutoMsgTask call and never reset, so the scripted messages are scheduled
     * at most once per presenter.
     */
    private boolean isLoadAutoMsg = false;      // 是否执行自动加载消息
    private Handler mNormalHandler = new Handler();
    /**
     * Created on first use, so the auto-message jobs get their own queue that can be cleared
     * without touching the other jobs.
     */
    private Handler mAudoMsgHandler;
    private Handler mLinkMsgHandler;
    private boolean isOperation = false;
    private Handler mRecommedHandler = new Handler();

    private Handler getAudoMsgHandler(){
        if(mAudoMsgHandler == null){
            mAudoMsgHandler = new Handler();
        }
        return mAudoMsgHandler;
    }

    private Handler getNormalHandler(){
        if(mNormalHandler == null){
            mNormalHandler = new Handler();
        }
        return mNormalHandler;
    }

    private Handler getRecommendHandler(){
        if(mRecommedHandler == null){
            mRecommedHandler = new Handler();
        }
        return mRecommedHandler;
    }

    private Handler getLinkMsgHandler(){
        if(mLinkMsgHandler == null){
            mLinkMsgHandler = new Handler();
        }
        return mLinkMsgHandler;
    }

    @Override
    public void refreshOnlineCountDelay() {
        getNormalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The master's other id is read from the role manager when the job fires three
                // seconds later, so a change made in the meantime is picked up.
                getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
            }
        }, 3000);
    }

    @Override
    public void loadShareAnimationDelay() {
        // Compares the formatted calendar days of now and of the stored share time, and schedules
        // the animation only when they differ, e.g. stored yesterday and now today. Stamping the
        // time when the job fires stops later calls on the same day from scheduling it again.
        if (!GetTimeUtil.getYMDTime1(System.currentTimeMillis()).equals(GetTimeUtil.getYMDTime1(UserStorage.getInstance().getVideoShareTime()))) {
            getNormalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDataContext().getImpView().impViewShowInputShareAnimation();
                    UserStorage.getInstance().setVideoShareTime(System.currentTimeMillis() + "");
                }
            }, 5000);
        }
    }

    @Override
    public void addRtmStateTask() {
        getNormalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no first connection has been flagged five seconds after scheduling, the IM
                // state is shown as disconnected; otherwise nothing changes.
                if (!getDataContext().getControl().firstConnect) {
                    getDataContext().getImpView().impViewUpdateIMState(false);
                }
            }
        }, 5 * 1000);
    }

    @Override
    public void addAutoMsgTask() {
        if (!isLoadAutoMsg) {
            isLoadAutoMsg = true;
            getAudoMsgHandler().postDelayed(new Runnable() { //第一条
                @Override
                public void run() {
                    // With a female guest on the mic the first message is the girl variant.
                    // Without one the match variant is shown and every pending job on this handler
                    // is removed, which also drops the 15 s and 25 s messages.
                    if(getDataContext().getRoleManager().getWheatGirlId().length() > 0){
                        getDataContext().getImpView().impViewAddChannelGirlZanMsg();
                    }else {
                        getDataContext().getImpView().impViewAddChannelMatchZanMsg();
                        getAudoMsgHandler().removeCallbacksAndMessages(null);
                    }
                }
            }, 5 * 1000);
            getAudoMsgHandler().postDelayed(new Runnable() { //第二条
                @Override
                public void run() {
                    // The second message is added only if a female guest is still on the mic when
                    // it fires.
                    if(getDataContext().getRoleManager().getWheatGirlId().length() > 0){
                        getDataContext().getImpView().impViewAddChannelGirlFriendMsg();
                    }
                }
            }, 15 * 1000);
            getAudoMsgHandler().postDelayed(new Runnable() { //第三条
                @Override
                public void run() {
                    getDataContext().getImpView().impViewAddChannelMatchZanMsg();
                }
            }, 25 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each handler so pending Runnables cannot reach the data context after
        // destruction; a getter whose field is still null creates a handler here just to clear it.
        getAudoMsgHandler().removeCallbacksAndMessages(null);
        getRecommendHandler().removeCallbacksAndMessages(null);
        getNormalHandler().removeCallbacksAndMessages(null);
        getLinkMsgHandler().removeCallbacksAndMessages(null);
        cancelRequest();
    }
}
