/*
 * Carries out leaving or switching a party room. pageToLeaveLiveForPop turns a UI trigger type
 * (0–4) into either closing one open panel or one of the helper's leave dialogs.
 * pageToLeaveLiveForDestroy turns a reason code (0–8) into a mix of presenter notices, a
 * client-role reset, leaving channels, and a call to finishRoom. pageToChangeLiveForDestroy tears
 * down the current room, then starts the new one after a delay. finishRoom is the shared end step:
 * it reads control.isReceiveSingle and its three flags to decide how much of the call engine to
 * release and whether to finish the activity.
 */
package com.melrivel.match.livekit.mode.party.interaction.leave;

import android.content.Context;
import android.os.Handler;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchToSingleEvent;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.EventBus;

public class LivePartyLeavePageImp extends LiveBaseInteraction<LivePartyLeavePageImp, LivePartyContext> implements LivePartyLeavePageProtocol {

    /**
     * Created in bindDataContext with the same context, so it is null until binding; the pop paths
     * need binding first.
     */
    private LivePartyLeaveDisPatchPopImp mLiveVideoLeaveDisPatchPopImp;

    private Handler mHandler;
    /**
     * Created lazily with the no-argument Handler constructor, which binds to the calling thread's
     * Looper. The first call must therefore come from a thread that has one, and the delayed
     * runnables run on that thread.
     */
    public Handler getHandler() {
        if(mHandler==null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public LivePartyLeavePageImp bindDataContext(LivePartyContext dataContext, Context context) {
        /**事件分发界面*/
        mLiveVideoLeaveDisPatchPopImp = new LivePartyLeaveDisPatchPopImp().bindDataContext(dataContext,context);
        // The helper is bound to the same dataContext and context before this instance is bound.
        return super.bindDataContext(dataContext, context);
    }

    /**分发*/
    @Override
    public void pageToLeaveLiveForPop(int type) {
        // Any type outside 0–4 does nothing.
        switch (type){
            case 0:/**点击返回*/
                // Only types 0 and 1 set isOperation and pass it to the presenter's timer task;
                // types 2–4 leave it unchanged.
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);/**操作任务处理*/
                // Back closes only the first open layer, in this order: user detail, turntable,
                // chat, share. The leave dialog appears only when none is open, so each press
                // removes one layer.
                if(getDataContext().getInteraction().isPopShowUserDetail()){/**隐藏用户详情*/
                    getDataContext().getInteraction().popHiddenUserDetailPopView();
                }else if(getDataContext().getInteraction().isPopShowMatchTurnTablePopView()){
                    getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                }else if(getDataContext().getImpView().impViewIsShowChatComponent()){/**隐藏聊天组件*/
                    getDataContext().getImpView().impViewHiddenChatComponent();
                }else if(getDataContext().getInteraction().isPopShowSharePopView()){/**隐藏分享*/
                    getDataContext().getInteraction().popHiddenSharePopView();
                }
                else{
                    // Passing false sends a user who is neither host nor role holder to the
                    // recommendation dialog instead of leaving directly.
                    mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(false);
                }
                break;
            case 1:/**点击关闭*/
                MobclickAgent.onEvent(getContext(), "match_finish_click");
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);/**操作任务处理*/
                // Passing true makes such a user leave at once through destroy type 1.
                mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(true);
                break;
            case 2:
            case 3:
                mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(true);
                break;
            case 4:/**点击更多推荐*/
              // This opens the recommendation dialog directly, whatever the user's role.
              mLiveVideoLeaveDisPatchPopImp.popShowNormalRightRoomDialog(false);
                break;
        }
    }

    @Override
    public void pageToLeaveLiveForDestroy(int type) {
        // Unknown types are ignored. The cases differ in whether they notify the presenter, reset
        // the client role, leave all channels, and which flags they pass to finishRoom.
        switch (type){
            /**主持人关闭*/
            case 0:
                // The host path reports first, resets the role only when mediaPlatForm is not 1,
                // leaves all channels, then finishes the page as an initiative leave that is not a
                // room change.
                getDataContext().getPresenter().requestMasterLeftRoomData();
                if(CallWorkService.getInstance().mediaPlatForm()!= 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);/** 解绑 */
                break;
            /**普通界面关闭*/
            case 1:
            case 2:
                /**(仅上过麦离开的时候发送离麦通知)*/
                if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                if(CallWorkService.getInstance().mediaPlatForm()!= 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);/** 解绑 */
                break;
            /**频道名称错误*/
            case 3:
                // This case skips finishRoom. It resets the session, destroys components, business
                // and pop views, and finishes the activity directly, so isFinishRoom stays unset
                // and the income timer is not started.
                ToastUtil.showLongToast("频道名称有误");
                CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
                LiveLog.W(getClass(), "频道名称有误,关闭页面");
                getDataContext().getImpView().onDestroyComponent();/**组件销毁*/
                getDataContext().getPresenter().onDestroyBusiness();
                getDataContext().getInteraction().onDestroyAllPopView();/**界面销毁*/
                ((BaseActivity) getContext()).finish();
                break;
            /**切换为单聊*/
            case 4:
                // isReceiveSingle must be set before finishRoom so that it takes the single-chat
                // branch and posts MatchToSingleEvent. finishRoom runs 10 ms after leaving the
                // channels, with isChangeRoom true, so the income timer is skipped.
                getDataContext().getControl().isReceiveSingle = true;
                /**(仅上过麦离开的时候发送离麦通知)*/
                if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                CallWorkService.getInstance().leaveAllChannel(false,false);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveLog.W(getClass(), "收到退出房间通知");
                        finishRoom(true,true,false);
                    }
                }, 10);
                break;
            /**解绑*/
            case 5:
                /**(仅上过麦离开的时候发送离麦通知)*/
                if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                // Sets role 2 on the service itself, with no mediaPlatForm check and no
                // leaveAllChannel.
                CallWorkService.getInstance().setClientRole(2);
                LiveLog.W(getClass(), "收到账号退出通知");
                finishRoom(true,false,true);/** 解绑 */
                break;
            case 6:
                // Finishes the room with no notice, role reset or channel leave.
                finishRoom(true,false,true);/** 解绑 */
                break;
            case 7:
                /**主持人关闭*/
                if(getDataContext().isMaster){
                    getDataContext().getPresenter().requestMasterLeftRoomData();
                }else{/**(仅上过麦离开的时候发送离麦通知)*/
                    if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                    }
                }
                finishRoom(true,false,true);/** 解绑 */
                break;
            case 8:
                /**(仅上过麦离开的时候发送离麦通知)*/
                if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
                }
                // Same as cases 1 and 2 except that no client role is reset.
                CallWorkService.getInstance().leaveAllChannel(false,false);
                finishRoom(true,false,true);/** 解绑 */
                break;
        }
    }

    /**切换房间*/
    @Override
    public void pageToChangeLiveForDestroy(String roomName, String channelName, String roomId, String createId) {
        // Order matters. finishRoom(false,true,true) keeps the activity open so the next room can
        // be started from it 400 ms later, after which this activity is finished. isChangeRoom
        // true also skips the income timer.
        getDataContext().getImpView().showHudLoading("正在切换房间...");
        /**(仅上过麦离开的时候发送离麦通知)*/
        if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
        }
        if(CallWorkService.getInstance().mediaPlatForm()!= 1){
            getDataContext().getPresenter().setClientRole(2);
        }
        CallWorkService.getInstance().leaveAllChannel(false,false);
        finishRoom(false,true,true);/** 解绑 */
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveLog.W(getClass(), "====== 切换房间 ======= :"+channelName);
                getDataContext().getImpView().hiddenHudLoading();
                // The last two arguments are empty strings.
                LiveMatchManager.matchMakerStart(getContext(), false, roomName, channelName, roomId,createId,"", "");
                ((BaseActivity) getContext()).finish();
            }
        }, 400L);
    }

    /**
     * 退出房间
     * finishPage：是否关闭页面
     * isChangeRoom：是否切换房间
     * isInitiativeLeave：是否主动退出
     */
    private synchronized void finishRoom(boolean finishPage,boolean isChangeRoom,boolean isInitiativeLeave) {
        // synchronized on this instance, so a delayed call and a direct call cannot interleave.
        // isFinishRoom is set before any teardown.
        getDataContext().getControl().isFinishRoom = true;
        LiveLog.W(getClass(), "*************** MATCH END : "+"isFinish:"+finishPage+"==="+"isChangeRoom:"+isChangeRoom+"==="+"initiativeOut:"+isInitiativeLeave+" ***************");
        // Components, business and pop views are destroyed, notifications silenced, preview
        // stopped and HTTP requests cancelled, even when the activity is already finishing.
        getDataContext().getImpView().onDestroyComponent();/**组件销毁*/
        getDataContext().getPresenter().onDestroyBusiness();
        getDataContext().getInteraction().onDestroyAllPopView();/**界面销毁*/
        UserStorage.getInstance().notificationQuiet();
        /** step1 close graphic-stream */
        CallWorkService.getInstance().stopPreview();
        CallWorkService.getInstance().onCancelCallRequest();// cancel asyn-request http
        // When the activity is already finishing, the engine release and finish are skipped; only
        // the income timer check below still runs.
        if(!((BaseActivity) getContext()).isFinishing()){
            // The single-chat branch ignores isChangeRoom and isInitiativeLeave; it always
            // releases the engine, then posts the event after any finish.
            if(getDataContext().getControl().isReceiveSingle){/**切换为单聊*/
                /**重置开关*/
                CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                if (finishPage) {
                    getDataContext().isFinishPage = true;
                    ((BaseActivity) getContext()).finish();
                }
                EventBus.getDefault().post(new MatchToSingleEvent(), "MatchToSingleEvent");
            }else{
                // The session profile and channel are reset only for an initiative leave; case 4
                // passes false but takes the single-chat branch.
                if(isInitiativeLeave){
                    CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
                }
                if(!isChangeRoom){
                    CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                    CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                    CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                }else{
                    // For example, a room switch with mediaPlatForm 2 keeps the skin, observer and
                    // engine, and only removes the component view.
                    if(CallWorkService.getInstance().mediaPlatForm()==1){
                        getDataContext().getSkinManager().onReleaseSkin();/**解绑美颜*/
                        CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                        CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                    }
                    getDataContext().getImpView().onRemoveComponentView();
                }
                // Every non-single path resets the call mode to DEFAULT before the optional
                // finish.
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
                if (finishPage) {
                    getDataContext().isFinishPage = true;
                    ((BaseActivity) getContext()).finish();
                }
            }
        }
        // The income timer starts unless this is a room change, even when the activity was already
        // finishing.
        if(!isChangeRoom){
            CallModuleObserve.getInstance().startInComeTimer();
        }
    }
}
