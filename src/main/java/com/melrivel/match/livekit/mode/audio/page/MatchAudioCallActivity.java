/*
 * Hosts an audio match room. On a fresh start it sets the call session to audio mode, keeps the
 * screen on and shows over the lock screen. It then builds a LiveAudioContext from the intent
 * extras and binds the view, presenter and interaction into it before starting them in a fixed
 * order. The context is the state all three share, and lifecycle calls, event bus messages and
 * back presses are forwarded to it. When the activity is restored from saved state it does not
 * rebuild the room: it leaves all call channels, notifies LiveMatchManager and finishes. onDestroy
 * resets shared call and timer settings and releases the context's parts.
 */
package com.melrivel.match.livekit.mode.audio.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchOutEvent;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.event.MatchUpdateGiftEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.impview.LiveAudioMatchImpView;
import com.melrivel.match.livekit.mode.audio.interaction.LiveAudioInteraction;
import com.melrivel.match.livekit.mode.audio.presenter.LiveAudioPresenter;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.Subscriber;

public class MatchAudioCallActivity extends BaseActivity {
    /**
     * Stays null unless bindData runs. After a restore the activity finishes without one, which is
     * why several handlers below check for null.
     */
    private LiveAudioContext dataContext;

    public LiveAudioContext getDataContext(){
        return dataContext;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_match_audio_call;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton btnType) {
        // Only the left title button is handled. It leaves the same way a back press does, through
        // the interaction's pop path with argument 0.
        switch (btnType){
            case LEFT:
                getDataContext().getInteraction().pageToLeaveLiveForPop(0);
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(Bundle bundle) {
        // The user timer stays stopped while this room is open and is set running again in
        // onDestroy.
        UserStorage.getInstance().setStopTimer(true);
        //region 重进恢复逻辑
        if (bundle != null) {
            LiveLog.W(getClass(),"系统kill");
            CallWorkService.getInstance().leaveAllChannel(true,false);
            if (dataContext != null){
                if (dataContext.getImpView()!=null){
                    dataContext.getImpView().onDestroyComponent();
                }
                if (dataContext.getPresenter()!=null){
                    dataContext.getPresenter().onDestroyBusiness();
                }
                if (dataContext.getInteraction()!=null){
                    dataContext.getInteraction().onDestroyAllPopView();
                }
            }
            LiveMatchManager.onRecycleAudioBySystemKill();
            finish();
        }
        //endregion
        else {
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            LiveLog.W(getClass(),"设置屏幕常亮");
            // The order matters. bindData must create the context before bindMVP stores the view,
            // presenter and interaction in it. All three must be bound before any create method
            // runs, because they reach each other only through the context.
            bindData();
            bindMVP();
            dataContext.getImpView().onCreateComponent();
            dataContext.getImpView().onRenderPartOfComponent();
            dataContext.getInteraction().onCreateInteraction();
            dataContext.getPresenter().onCreateBusiness();
            dataContext.getPresenter().onRefreshGiftList();
        }
    }

    private void bindData(){
        dataContext = new LiveAudioContext(this);
        // getExtras() is read without a null check, so the activity must be started with extras.
        // isMatch true makes this user the host and puts them on mic in the call session; if it is
        // missing, the user joins as audience.
        dataContext.isMaster = getIntent().getExtras().getBoolean("isMatch",false);
        if (dataContext.isMaster){
            LiveLog.W(getClass(),"***************START MASTER*************");
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }else{
            LiveLog.W(getClass(),"***************START AUDIENCE*************");
            CallWorkService.getInstance().getCallSession().setWheat(false);
        }
        // Missing string extras become empty strings, not null.
        dataContext.channelName = getIntent().getExtras().getString("channelName","");
        dataContext.roomId = getIntent().getExtras().getString("roomId", "");
        dataContext.roomName = getIntent().getExtras().getString("roomName", "");
        dataContext.setMasterUserId(getIntent().getExtras().getString("matchUserId", ""));
        dataContext.setMasterName(getIntent().getExtras().getString("matchName", ""));
        dataContext.setMasterHeadUrl(getIntent().getExtras().getString("matchHeadUrl", ""));
    }

    private void bindMVP() {
        // The view is the layout's existing widget, while the presenter and interaction are
        // created here. Each bindDataContext returns the bound object, so it can be stored
        // straight into the context.
        LiveAudioMatchImpView audioMatchImpView = ((LiveAudioMatchImpView) findViewById(R.id.live_audio_imp_view)).bindDataContext(dataContext, this);
        dataContext.setLiveImpView(audioMatchImpView);
        LiveAudioPresenter audioPresenter = new LiveAudioPresenter().bindDataContext(dataContext, this);
        dataContext.setLivePresenter(audioPresenter);
        LiveAudioInteraction audioInteraction = new LiveAudioInteraction().bindDataContext(dataContext, this);
        dataContext.setLiveInteraction(audioInteraction);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LiveLog.W(getClass(),"onResume");
        // Forwarded only when a context exists, since a restored activity finishes without one;
        // onPause follows the same rule.
        if (dataContext != null){
            dataContext.getImpView().onAResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveLog.W(getClass(),"onPause");
        if (dataContext != null){
            dataContext.getImpView().onAPause();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dataContext != null){
            dataContext.getImpView().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. Leaving is handled by the interaction's pop
        // path with argument 0, as with the title button.
        getDataContext().getInteraction().pageToLeaveLiveForPop(0);
    }

    @Subscriber(tag = "MatchOutEvent")
    private void closeMatchMode(MatchOutEvent matchOutEvent){
        // An external MatchOutEvent ends the room through the destroy path with argument 4,
        // without a null check on the context.
        getDataContext().getInteraction().pageToLeaveLiveForDestroy(4);
    }

    @Subscriber(tag = "MatchUpdateGiftEvent")
    private void showMatchAlert(MatchUpdateGiftEvent updateGiftEvent){
        if (dataContext!=null) {
            // Only the host reacts. It reloads its own gift list, then sends the update-gift
            // command built by the message manager to the whole channel.
            if (dataContext.isMaster) {
                LiveLog.W(getClass(), "received update gift system msg from RongYun");
                getDataContext().getPresenter().onRefreshGiftList();
                CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onSendUpdateGiftMsg();
                getDataContext().getPresenter().messageSendChannel(callMsgCmdBean, 1);
            }
        }
    }


    @Subscriber(tag = "IMCountEvent")
    private void imCount(IMCountEvent imCountEvent){
        if (dataContext != null){
            // Passes the event's count to the view's IM input badge.
            dataContext.getImpView().impViewUpdateInputIMMessageCount(imCountEvent.getCount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RTM login listener is cleared, the user timer is set running again and the join type
        // is reinitialised, whether or not a context was ever built.
        CallWorkService.getInstance().clearRtmLoginListener();
        LiveLog.W(getClass(),"***************MATCH AUDIO 释放***************");
        UserStorage.getInstance().setStopTimer(false);
        CallSwitchModeUtils.getInstance().reInitJoinType();
        if (dataContext != null){
            // The component view is removed and the foreground service stopped first. Then the
            // view, presenter and interaction are destroyed in that order.
            dataContext.getImpView().onRemoveComponentView();
            dataContext.stopFrontService();
            if (dataContext.getImpView()!=null){
                dataContext.getImpView().onDestroyComponent();
            }
            if (dataContext.getPresenter()!=null){
                dataContext.getPresenter().onDestroyBusiness();
            }
            if (dataContext.getInteraction()!=null){
                dataContext.getInteraction().onDestroyAllPopView();
            }
        }
    }
}
