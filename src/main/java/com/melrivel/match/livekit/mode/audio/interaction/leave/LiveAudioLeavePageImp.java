/*
 * Handles leaving the audio room in two stages. pageToLeaveLiveForPop closes any open overlay
 * first, or else hands off to the leave dialog dispatcher. pageToLeaveLiveForDestroy runs per-type
 * cleanup, leaves all channels, and ends in finishRoom. finishRoom marks the control flags,
 * releases services, components and popups, and resets the call session. It then either posts the
 * single-chat event or resets the session, and finishes the activity.
 */
package com.melrivel.match.livekit.mode.audio.interaction.leave;

import android.content.Context;
import android.os.Handler;

import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchToSingleEvent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

import org.simple.eventbus.EventBus;

public class LiveAudioLeavePageImp extends LiveBaseInteraction<LiveAudioLeavePageImp, LiveAudioContext> implements LiveAudioLeavePageProtocol{

    /**
     * Created lazily by getHandler and bound to the looper of the thread that first calls it.
     */
    private Handler mHandler;
    private LiveAudioLeaveDisPatchPopImp mLiveAudioLeaveDisPatchPopImp;

    public Handler getHandler(){
        if(mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public LiveAudioLeavePageImp bindDataContext(LiveAudioContext context, Context activityContext) {
        // The dispatcher is bound to the same context and activity before this object binds
        // itself, so its dialogs can reach the room at once.
        mLiveAudioLeaveDisPatchPopImp = new LiveAudioLeaveDisPatchPopImp().bindDataContext(context, activityContext);
        return super.bindDataContext(context, activityContext);
    }

    /**
     * 派发离开页面的弹窗.
     * @param leaveType
     * 0 先关闭已展示的弹窗，都没有时再派发退出弹窗；1、2、3 直接派发退出弹窗.
     */
    @Override
    public void pageToLeaveLiveForPop(int leaveType) {
        // Values other than 0 to 3 do nothing.
        switch(leaveType){
            case 0:
                //如果存在派发弹窗，优先关闭.
                if(LivePopViewManager.getInstance().hiddenMatchDataCustomView(getDataContext().getImpView().getRootSecondView(), null)) return;
                //如果弹窗存在优先关闭.
                if(getDataContext().getInteraction().isPopShowUserDetail()){
                    getDataContext().getInteraction().popHiddenUserDetailPopView();
                    return;
                }
                //如果转盘存在优先关闭.
                if(getDataContext().getInteraction().isPopShowMatchTurnTablePopView()){
                    getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                    return;
                }
                //如果输入框出来,优先关闭输入框.
                if(getDataContext().getImpView().impViewIsShowChatComponent()){
                    getDataContext().getImpView().impViewHiddenChatComponent();
                    return;
                }
                // 分享收起
                if(getDataContext().getInteraction().isPopShowSharePopView()){
                    getDataContext().getInteraction().popHiddenSharePopView();
                    return;
                }
                mLiveAudioLeaveDisPatchPopImp.showPairOutDialog();
                break;
            case 1:
            case 2:
            case 3:
                mLiveAudioLeaveDisPatchPopImp.showPairOutDialog();
                break;
        }
    }

    /**
     * 销毁所在的界面资源.
     * @param leaveType
     * 0 直接退出，1 用户在麦，2 用户离开房间，3 关闭直播，4 转入单聊.
     */
    @Override
    public void pageToLeaveLiveForDestroy(int leaveType) {
        // Types 0 to 3 follow the same pattern: switch role unless the media platform is 1, leave
        // all channels, then finishRoom(true, false, true). They differ only in the first steps,
        // and types 0 and 2 leave other state untouched.
        switch(leaveType){
            case 0:
                // Type 0 also marks the session as off the wheat. Type 1 asks the server for a
                // voice leave, and type 3 calls requestAddOrDelBan(false).
                getDataContext().getControl().isOnWheatCaton = false;
                getDataContext().getPresenter().setSessionWheat(false);
                //保护性切换角色后离开,防止通道没有释放.
                if(CallWorkService.getInstance().mediaPlatForm() != 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                //离开频道,关闭所有频道.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                // 处理离开房间的一些结束状态.
                finishRoom(true,false, true);
                break;
            case 1:
                getDataContext().getControl().isOnWheatCaton = false;
                getDataContext().getPresenter().requestUserLeftVoice();
                //保护性切换角色后离开,防止通道没有释放.
                if(CallWorkService.getInstance().mediaPlatForm() != 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                //离开频道,关闭所有频道.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                // 处理离开房间的一些结束状态.
                finishRoom(true,false, true);
                break;
            case 2:
                //保护性切换角色后离开,防止通道没有释放.
                if(CallWorkService.getInstance().mediaPlatForm() != 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                //离开频道,关闭所有频道.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                // 处理离开房间的一些结束状态.
                finishRoom(true,false, true);
                break;
            case 3:
                getDataContext().getControl().isOnWheatCaton = false;
                getDataContext().getPresenter().requestAddOrDelBan(false);
                //保护性切换角色后离开,防止通道没有释放.
                if(CallWorkService.getInstance().mediaPlatForm() != 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                //离开频道,关闭所有频道.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                // 处理离开房间的一些结束状态.
                finishRoom(true,false, true);
                break;
            case 4:
                // 转入单聊,延迟结束房间.
                getDataContext().getControl().isReceiveSingle = true;
                //离开频道,关闭所有频道.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                // finishRoom is posted 10 ms later on the handler. It keeps the page open
                // (isFinishMatch true still finishes it) and skips restarting the incoming-call
                // timer.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRoom(true, true, false);
                    }
                }, 10);
                break;
        }
    }

    /**
     * 统一的结束房间资源.
     * @param isFinishMatch true 需要结束当前页面.
     * @param isDirectTurn true 不重新开始来电计时.
     * @param isMatchSuccess true 重置会话的用户资料和频道.
     */
    private synchronized void finishRoom(boolean isFinishMatch, boolean isDirectTurn, boolean isMatchSuccess){
        // Set first, so that other code reading the control can see the room is ending while
        // resources are released.
        getDataContext().getControl().isFinishRoom = true;
        getDataContext().getPresenter().requestLeftRoom();
        // 释放来电
        UserStorage.getInstance().notificationQuiet();
        // 释放业务处理
        CallWorkService.getInstance().onCancelCallRequest();
        // 释放组件
        getDataContext().getImpView().onDestroyComponent();
        // 释放多模块服务.
        getDataContext().getPresenter().onDestroyBusiness();
        // 释放弹窗
        getDataContext().getInteraction().onDestroyAllPopView();
        //释放通知锁.
        CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
        // 重新初始化agora业务一些置空.
        CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
        // 离开页面.
        if(getDataContext().getControl().isReceiveSingle){
            // Single-chat handoff: the session's user profile and channel are left as they are for
            // the next screen.
            EventBus.getDefault().post(new MatchToSingleEvent(),"MatchToSingleEvent");
        }else{
            if(isMatchSuccess){
                // With isMatchSuccess true, every caller here except the single-chat case resets
                // the session user profile and channel before the mode goes back to DEFAULT.
                CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
            }
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
        }
        if(isFinishMatch){
            // Assumes the bound activity context is a BaseActivity; finish is skipped if it is
            // already finishing.
            if (!((BaseActivity)getContext()).isFinishing()) {
                ((BaseActivity) getContext()).finish();
            }
        }
        // The incoming-call timer restarts for every leave type except 4.
        if (!isDirectTurn){
            // 重新开始计时.
            CallModuleObserve.getInstance().startInComeTimer();
        }
    }
}
