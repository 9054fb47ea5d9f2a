/*
 * Tears down the exclusive room when the user leaves, chosen by an integer request code.
 * pageToLeaveLiveForPop handles back-style exits: it closes the topmost open overlay or shows the
 * leave dialog through a helper bound in bindDataContext. pageToLeaveLiveForDestroy reports the
 * departure to the presenter according to role, changes the client role, leaves all channels and
 * calls finishRoom. finishRoom destroys views, business and popups, resets call-service state and
 * finishes the activity. The shared control flags isReceiveSingle, isOnWheatCaton and isFinishRoom
 * steer and record this path.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.leave;

import android.content.Context;
import android.os.Handler;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchToSingleEvent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.EventBus;

public class LiveExclusiveLeavePageImp extends LiveBaseInteraction<LiveExclusiveLeavePageImp,LiveExclusiveContext> implements LiveExclusiveLeavePageProtocol {

    /**
     * The leave-dialog helper is bound to the same context first, and it must be bound before
     * pageToLeaveLiveForPop runs, or the dialog branch would find a null field.
     */
    @Override
    public LiveExclusiveLeavePageImp bindDataContext(LiveExclusiveContext context, Context liveContext) {
        mLiveExclusiveLeaveDisPatchPopImp = new LiveExclusiveLeaveDisPatchPopImp().bindDataContext(context,liveContext);
        return super.bindDataContext(context, liveContext);
    }

    private LiveExclusiveLeaveDisPatchPopImp mLiveExclusiveLeaveDisPatchPopImp;

    @Override
    public void pageToLeaveLiveForPop(int requestCode){
        // Code 0 closes one overlay per call, in the order user detail, turntable, chat, share,
        // and shows the leave dialog only when none is open. Codes 1 and 2 go straight to the
        // dialog; any other code is ignored.
        switch (requestCode){
            case 0:
                if(getDataContext().getInteraction().isPopShowUserDetail()){
                    getDataContext().getInteraction().popHiddenUserDetailPopView();
                }else if(getDataContext().getInteraction().isPopShowMatchTurnTablePopView()){
                    getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                }else if(getDataContext().getImpView().impViewIsShowChatComponent()){
                    getDataContext().getImpView().impViewHiddenChatComponent();
                }else if(getDataContext().getInteraction().isPopShowSharePopView()){
                    getDataContext().getInteraction().popHiddenSharePopView();
                }else {
                    mLiveExclusiveLeaveDisPatchPopImp.showPairOutDialog();
                }
                break;
            case 1:
            case 2:
                mLiveExclusiveLeaveDisPatchPopImp.showPairOutDialog();
                break;
        }
    }

    @Override
    public void pageToLeaveLiveForDestroy(int requestCode) {
        // Most codes share one shape: report the departure (master data for the master, the pay
        // request for whoever holds the male or female wheat), clear isOnWheatCaton, set client
        // role 2 unless mediaPlatForm() returns 1, leave every channel, then call
        // finishRoom(true,false,true). Codes differ in which of these steps they include, and
        // unlisted codes do nothing.
        switch (requestCode){
            // Code 0 sends the master departure without checking isMaster, and it also stops the
            // exclusive timer before leaving the channels.
            case 0:
                getDataContext().getPresenter().requestMasterLeftRoomData();
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                getDataContext().getControl().isOnWheatCaton = false;

                getDataContext().getPresenter().stopExclusiveTimer();
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
            // Codes 1 and 11 send no departure report and leave isOnWheatCaton as it is.
            case 1:
            case 11:
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
            // Code 2 reports a held wheat seat but never the master departure, and it leaves
            // isOnWheatCaton unchanged.
            case 2:
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);

                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();

                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
            // Code 3 sets isReceiveSingle first, so finishRoom takes its single-call branch and
            // posts MatchToSingleEvent. The finish runs 10 ms later with isChangeRoom true, so the
            // incoming-call timer is not restarted.
            case 3:
                getDataContext().getControl().isReceiveSingle = true;
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRoom(true,true,false);
                    }
                },10);
                break;
            // Codes 4 and 6 run the same steps: the master reports leaving the room, and anyone
            // else reports a held wheat seat.
            case 4:
                if(getDataContext().isMaster)
                    getDataContext().getPresenter().requestMasterLeftRoomData();
                else {
                    if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                    if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                getDataContext().getControl().isOnWheatCaton = false;
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;

            // Code 5 only calls finishRoom: no departure report, role change or leaveAllChannel.
            case 5:
                finishRoom(true,false,true);
                break;
            case 6:
                if(getDataContext().isMaster)
                    getDataContext().getPresenter().requestMasterLeftRoomData();
                else{
                    if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                    if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                getDataContext().getControl().isOnWheatCaton = false;
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
            // Code 10 closes the page without finishRoom. It resets the session and destroys
            // components, business and popups, but it leaves no channels, does not set
            // isFinishRoom and does not start the incoming-call timer.
            case 10:
                ToastUtil.showLongToast("频道名称有误");
                CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
                LiveLog.W(getClass(),"频道名称有误,关闭页面");
                getDataContext().getImpView().onDestroyComponent();
                getDataContext().getPresenter().onDestroyBusiness();
                getDataContext().getInteraction().onDestroyAllPopView();
                getDataContext().isFinishPage = true;
                ((BaseActivity)getContext()).finish();
                break;
            // When isHasWheatByUserTypeIsMe() is true, the full wheat-holder exit runs; otherwise
            // the page closes as for code 10, without the toast and log.
            case 12:
                if(getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                    if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                    getDataContext().getControl().isOnWheatCaton = false;
                    if(CallWorkService.getInstance().mediaPlatForm() != 1)
                        getDataContext().getPresenter().setClientRole(2);
                    CallWorkService.getInstance().leaveAllChannel(false,false);
                    finishRoom(true,false,true);
                }else {
                    CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
                    getDataContext().getImpView().onDestroyComponent();
                    getDataContext().getPresenter().onDestroyBusiness();
                    getDataContext().getInteraction().onDestroyAllPopView();
                    getDataContext().isFinishPage = true;
                    ((BaseActivity)getContext()).finish();
                }
                break;

            // Code 8 leaves without any departure report.
            case 8:
                getDataContext().getControl().isOnWheatCaton = false;
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
            // Codes 7 and 9 report a held wheat seat but never the master departure.
            case 7:
            case 9:
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId()))
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                getDataContext().getControl().isOnWheatCaton = false;
                if(CallWorkService.getInstance().mediaPlatForm() != 1)
                    getDataContext().getPresenter().setClientRole(2);
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);
                break;
        }
    }

    @Override
    public void pageToChangeLiveForDestroy(String newChannel,String newRoomId,String masterId,String masterName) {

    }

    private Handler mHandler;

    /**
     * Created lazily with the no-argument constructor, so it binds to the Looper of the first
     * calling thread, and that thread must have one.
     */
    public Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler;
    }

    /**
     * Synchronized, so overlapping exits on this instance run one at a time. isFinishRoom is set
     * before any teardown step. Destroying views, business and popups, quieting notifications,
     * stopping the preview and cancelling call requests happen even if the activity is already
     * finishing.
     */
    private synchronized void finishRoom(boolean isFinish,boolean isChangeRoom,boolean initiativeOut) {
        getDataContext().getControl().isFinishRoom = true;
        LiveLog.W(getClass(),"*************** MATCH END : isFinish:"+isFinish+"===isChangeRoom:"+isChangeRoom+"===initiativeOut:"+initiativeOut+" ***************");
        getDataContext().getImpView().onDestroyComponent();
        getDataContext().getPresenter().onDestroyBusiness();
        getDataContext().getInteraction().onDestroyAllPopView();

        UserStorage.getInstance().notificationQuiet();
        CallWorkService.getInstance().stopPreview();
        CallWorkService.getInstance().onCancelCallRequest();

        // Session and engine cleanup and finish() are skipped when the activity is already
        // finishing, so a repeated exit does not run them twice.
        if (!((BaseActivity)getContext()).isFinishing()){
            // This branch ignores isChangeRoom and initiativeOut: it always clears the other-mode
            // flag and engine hooks, finishes when isFinish is set, then posts MatchToSingleEvent
            // under that same tag.
            if(getDataContext().getControl().isReceiveSingle){
                CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                CallWorkService.getInstance().syncAgoraOnDestroyByMatch();

                if (isFinish){
                    getDataContext().isFinishPage = true;
                    ((BaseActivity)getContext()).finish();
                }
                EventBus.getDefault().post(new MatchToSingleEvent(),"MatchToSingleEvent");
            }else {
                // Here initiativeOut decides whether the session is reset, and a room change keeps
                // the engine hooks in place; the call mode returns to DEFAULT either way.
                if (initiativeOut)
                    CallWorkService.getInstance().reSetSessionUserProflieAndChannel();

                if (!isChangeRoom){
                    CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                    CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                    CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                }
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
                if (isFinish){
                    getDataContext().isFinishPage = true;
                    ((BaseActivity)getContext()).finish();
                }
            }
        }
        // This runs even when the activity was already finishing; only a room change keeps the
        // incoming-call timer from restarting.
        if (!isChangeRoom)
            CallModuleObserve.getInstance().startInComeTimer();
    }
}
