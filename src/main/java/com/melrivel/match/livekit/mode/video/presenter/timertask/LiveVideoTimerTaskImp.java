/*
 * Schedules the video room's delayed and repeating jobs on five lazily created Handlers, one per
 * kind of job, so each kind can be cancelled on its own. Every job re-reads getDataContext() when
 * it fires and does nothing if that is null, because the room may be gone by then. The operation,
 * link-tip and recommendation entry points clear their own handler before posting, so calling them
 * again restarts the timer. Jobs on the normal handler are not cleared before posting, so repeated
 * calls queue extra runs until onDestroy clears all five handlers and cancels requests.
 */
package com.melrivel.match.livekit.mode.video.presenter.timertask;

import android.os.Handler;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 定时任务：用户操作状态、连麦提示、在线人数、分享动画、信令状态、推荐房间、自动公屏消息
 */
public class LiveVideoTimerTaskImp extends LiveBasePresenter<LiveVideoTimerTaskImp, LiveVideoContext> implements LiveVideoTimerTaskProtocol {

    /** 无操作多久后恢复为未操作状态 */
    private static final long OPERATION_TIME = 60 * 1000;
    /** 推荐房间的查询间隔 */
    private static final long RECOMMEND_TIME = 3 * 60 * 1000;
    /** 只有一位嘉宾在麦上多久后提醒红娘 */
    private static final long LINK_TIP_TIME = 60 * 1000;

    /**
     * Set on the first addAutoMsgTask call and never reset, so the two automatic messages are
     * scheduled at most once per instance.
     */
    private boolean isLoadAutoMsg = false;      // 是否执行自动加载消息
    private Handler mNormalHandler;
    private Handler mAudoMsgHandler;
    private Handler mLinkMsgHandler;
    private Handler mOperationHandler;
    private Handler mRecommedHandler;

    /**
     * Each getter creates its Handler on first use with the no-argument constructor, which binds
     * it to the calling thread's Looper, so the first call must come from a thread that has one.
     */
    private Handler getNormalHandler() {
        if (mNormalHandler == null) {
            mNormalHandler = new Handler();
        }
        return mNormalHandler;
    }

    private Handler getAudoMsgHandler() {
        if (mAudoMsgHandler == null) {
            mAudoMsgHandler = new Handler();
        }
        return mAudoMsgHandler;
    }

    private Handler getLinkMsgHandler() {
        if (mLinkMsgHandler == null) {
            mLinkMsgHandler = new Handler();
        }
        return mLinkMsgHandler;
    }

    private Handler getOperationHandler() {
        if (mOperationHandler == null) {
            mOperationHandler = new Handler();
        }
        return mOperationHandler;
    }

    private Handler getRecommendHandler() {
        if (mRecommedHandler == null) {
            mRecommedHandler = new Handler();
        }
        return mRecommedHandler;
    }

    @Override
    public void timerTaskToSetOperation(boolean isOperation) {
        // 每次操作都重新计时，一段时间没有操作后恢复为未操作，推荐房间弹窗才会出现
        getOperationHandler().removeCallbacksAndMessages(null);
        // false only cancels a pending reset; true restarts the 60 s countdown, so operations at 0
        // s and 40 s clear isOperation at 100 s.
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
    public void timerTaskToAddLinkTipTask() {
        // Clearing first means each call restarts the 60 s wait instead of queuing a second
        // reminder.
        getLinkMsgHandler().removeCallbacksAndMessages(null);
        getLinkMsgHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the master is reminded; the male slot is checked first, so with both slots
                // empty only the male-guest toast appears.
                if (getDataContext() == null || !getDataContext().isMaster) {
                    return;
                }
                if (!getDataContext().getRoleManager().isHasWheatUser()) {
                    ToastUtil.showToast("男嘉宾位置空着，快去邀请男嘉宾上麦吧");
                } else if (!getDataContext().getRoleManager().isHasWheatGirl()) {
                    ToastUtil.showToast("女嘉宾位置空着，快去邀请女嘉宾上麦吧");
                }
            }
        }, LINK_TIP_TIME);
    }

    @Override
    public void timerTaskToRemoveLinkTipTask() {
        getLinkMsgHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void refreshOnlineCountDelay() {
        // Posts without clearing the normal handler, so two calls within 3 s send two user-count
        // requests.
        getNormalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDataContext() != null) {
                    getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
                }
            }
        }, 3000);
    }

    @Override
    public void loadShareAnimationDelay() {
        // 每天最多显示一次分享动画
        if (!GetTimeUtil.getYMDTime1(System.currentTimeMillis()).equals(GetTimeUtil.getYMDTime1(UserStorage.getInstance().getVideoShareTime()))) {
            // The day check compares formatted date strings for now and the stored time. The
            // stored time is written only when the animation actually shows, so if the context is
            // gone when the 5 s delay ends, the animation stays eligible on a later call.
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
                // 5秒后仍未连接信令，公屏显示正在连接
                if (getDataContext() != null && !getDataContext().getControl().firstConnect) {
                    getDataContext().getImpView().impViewUpdateIMState(false);
                }
            }
        }, 5 * 1000);
    }

    @Override
    public void addRecommendTask(final String roomId) {
        // Clearing first keeps a single recommendation loop even when this is called repeatedly.
        getRecommendHandler().removeCallbacksAndMessages(null);
        getRecommendHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Apart from handler clearing, the loop ends only when the context is null or the
                // room is finished; otherwise it fires at 3 min, 6 min, 9 min and so on.
                if (getDataContext() == null || getDataContext().getControl().isFinishRoom) {
                    return;
                }
                // 自己在麦上时不推荐其他房间
                if (!getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    LiveLog.W(getClass(), "查询推荐房间：" + roomId);
                    getDataContext().getPresenter().requestGetInviteRoomData();
                }
                // Reposting this runnable keeps the loop alive even on turns skipped by the wheat
                // check.
                getRecommendHandler().postDelayed(this, RECOMMEND_TIME);
            }
        }, RECOMMEND_TIME);
    }

    @Override
    public void addAutoMsgTask() {
        if (!isLoadAutoMsg) {
            isLoadAutoMsg = true;
            getAudoMsgHandler().postDelayed(new Runnable() { //第一条
                @Override
                public void run() {
                    if (getDataContext() != null) {
                        getDataContext().getImpView().impViewAddChannelMatchZanMsg();
                    }
                }
            }, 15 * 1000);
            getAudoMsgHandler().postDelayed(new Runnable() { //第二条
                @Override
                public void run() {
                    // The second message fires at 135 s, 120 s after the first, and only if a
                    // wheat girl id is set at that moment.
                    if (getDataContext() != null && getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                        getDataContext().getImpView().impViewAddChannelGirlFriendMsg();
                    }
                }
            }, 135 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every handler's callbacks stops pending jobs, including the self-reposting
        // recommendation loop, from running after destruction.
        getAudoMsgHandler().removeCallbacksAndMessages(null);
        getRecommendHandler().removeCallbacksAndMessages(null);
        getNormalHandler().removeCallbacksAndMessages(null);
        getLinkMsgHandler().removeCallbacksAndMessages(null);
        getOperationHandler().removeCallbacksAndMessages(null);
        cancelRequest();
    }
}
