/*
 * Runs a party room's delayed and repeating jobs on three Android handlers, each made on first
 * use. One handler carries the one-shot delays, one the timeout for the operation flag, and one
 * the seat-list correction loop. Every job reads the data context again when it fires and does
 * nothing if the context is gone. onDestroy clears all three queues, so no job outlives the room.
 */
package com.melrivel.match.livekit.mode.party.presenter.timertask;

import android.os.Handler;

import com.android.baselibrary.util.GetTimeUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

/**
 * 交友房定时任务：用户操作状态、在线人数、分享动画、信令状态、定时校正麦序
 */
public class LivePartyTimerTaskImp extends LiveBasePresenter<LivePartyTimerTaskImp, LivePartyContext> implements LivePartyTimerTaskProtocol {

    /**
     * OPERATION_TIME is 60 000 ms, the wait before isOperation is cleared. WHEAT_LIST_TIME is 30
     * 000 ms, used both as the first delay and as the period of the seat-list check.
     */
    private static final long OPERATION_TIME = 60 * 1000;
    private static final long WHEAT_LIST_TIME = 30 * 1000;

    /**
     * Each handler uses the no-argument constructor, so it binds to the looper of the thread that
     * first asks for it. Keeping three separate queues lets one be cleared without dropping the
     * others' jobs.
     */
    private Handler mNormalHandler;
    private Handler mOperationHandler;
    private Handler mWheatListHandler;

    private Handler getNormalHandler() {
        if (mNormalHandler == null) {
            mNormalHandler = new Handler();
        }
        return mNormalHandler;
    }

    private Handler getOperationHandler() {
        if (mOperationHandler == null) {
            mOperationHandler = new Handler();
        }
        return mOperationHandler;
    }

    private Handler getWheatListHandler() {
        if (mWheatListHandler == null) {
            mWheatListHandler = new Handler();
        }
        return mWheatListHandler;
    }

    @Override
    public void timerTaskToSetOperation(boolean isOperation) {
        // Clearing first makes each call restart the 60-second window, and a false argument only
        // cancels any pending reset.
        getOperationHandler().removeCallbacksAndMessages(null);
        if (isOperation) {
            getOperationHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getDataContext() != null) {
                        getDataContext().isOperation = false;
                    }
                }
            }, OPERATION_TIME);
        }
    }

    @Override
    public void refreshOnlineCountDelay() {
        // Nothing is cancelled before posting, so each call queues its own room user count request
        // three seconds later.
        getNormalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDataContext() != null) {
                    getDataContext().getPresenter().requestGetRoomUserNum2();
                }
            }
        }, 3000);
    }

    @Override
    public void loadShareAnimationDelay() {
        // Runs only when today's formatted date differs from that of the stored share time. The
        // time is stored when the animation shows, so it normally plays once per formatted date.
        if (!GetTimeUtil.getYMDTime1(System.currentTimeMillis()).equals(GetTimeUtil.getYMDTime1(UserStorage.getInstance().getVideoShareTime()))) {
            getNormalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getDataContext() != null) {
                        getDataContext().getImpView().impViewShowInputShareAnimation();
                        UserStorage.getInstance().setVideoShareTime(System.currentTimeMillis() + "");
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void addRtmStateTask() {
        getNormalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the control's firstConnect is still false five seconds after the task is
                // added, the IM state is shown as not connected.
                if (getDataContext() != null && !getDataContext().getControl().firstConnect) {
                    getDataContext().getImpView().impViewUpdateIMState(false);
                }
            }
        }, 5 * 1000);
    }

    /**
     * 观众定时按服务器麦序校正麦位
     */
    @Override
    public void resetWheatListTask() {
        // Dropping earlier posts keeps a single correction loop alive, however many times this is
        // called.
        getWheatListHandler().removeCallbacksAndMessages(null);
        getWheatListHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop ends by not posting again once the context is gone or the room is
                // finished.
                if (getDataContext() == null || getDataContext().getControl().isFinishRoom) {
                    return;
                }
                // The master keeps looping but skips correction; other users ask the presenter to
                // correct the list for roomId.
                if (!getDataContext().isMaster) {
                    getDataContext().getPresenter().correctWheatList(getDataContext().roomId);
                }
                // Posting this same runnable again repeats the check every 30 seconds.
                getWheatListHandler().postDelayed(this, WHEAT_LIST_TIME);
            }
        }, WHEAT_LIST_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all three queues stops pending delays and the seat-list loop; pending requests
        // are then cancelled.
        getNormalHandler().removeCallbacksAndMessages(null);
        getOperationHandler().removeCallbacksAndMessages(null);
        getWheatListHandler().removeCallbacksAndMessages(null);
        cancelRequest();
    }
}
