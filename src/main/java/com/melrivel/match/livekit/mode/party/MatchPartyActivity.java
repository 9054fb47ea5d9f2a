/*
 * Runs the party-mode live call screen. On a fresh start it marks the shared call session as party
 * mode and keeps the window on and shown over the lock screen. It then copies the intent extras
 * into a LivePartyContext, wires a view, presenter and interaction object into that context, and
 * starts them in a fixed order. The context is the state every later callback reads, so each
 * handler checks it for null first. Event-bus subscribers route leave, alert, gift refresh, logout
 * and unread-count events to the context's parts, and teardown goes through a guarded destroyData.
 */
package com.melrivel.match.livekit.mode.party;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.SystemWillLogout;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchOutEvent;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.event.MatchAlertEvent;
import com.melrivel.common.event.MatchUpdateGiftEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.impview.LivePartyImpView;
import com.melrivel.match.livekit.mode.party.interaction.LivePartyInteraction;
import com.melrivel.match.livekit.mode.party.presenter.LivePartyPresenter;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MatchPartyActivity extends BaseActivity {
    /**
     * Stays null until bindData runs in the fresh-start branch of initUiAndListener, and a
     * restored launch never builds it.
     */
    private LivePartyContext dataContext;
    public LivePartyContext getDataContext() {
        return dataContext;
    }
    private boolean showToast = true;
    /**
     * Set at the end of destroyData, so a second caller returns at once; onPause while finishing
     * and then onDestroy would otherwise both tear down.
     */
    private boolean isDestroyed = false;
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_party_call;
    }

    @Override
    protected void initToolBar(TitleBuilder builder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // The left title button leaves through the same popup path as the back key, with the same
        // argument 0.
        switch (titleButton) {
            case LEFT:
                if(dataContext!=null){
                    dataContext.getInteraction().pageToLeaveLiveForPop(0);
                }
                break;
        }
    }
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The stop-timer flag set here is cleared again in destroyData.
        UserStorage.getInstance().setStopTimer(true);
        // A non-null bundle means the screen is being recreated after being killed by the system,
        // so the call is not resumed: all channels are left, recycled video is released and the
        // activity finishes.
        if(savedInstanceState != null){
            LiveLog.W(this.getClass(), "系统kill");
            CallWorkService.getInstance().leaveAllChannel(true,false);
            if(dataContext != null) {
                if(dataContext.getImpView() != null){
                    dataContext.getImpView().onDestroyComponent();
                }
                if(dataContext.getPresenter() != null){
                    dataContext.getPresenter().onDestroyBusiness();
                }
                if(dataContext.getInteraction() != null){
                    dataContext.getInteraction().onDestroyAllPopView();
                }
            }

            LiveMatchManager.onRecycleVideoBySystemKill();

            finish();
        }else {
            // The call session is marked as party mode before any component is built.
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.PARTY_MODE);

            // Keeps the screen on, turns it on, and shows the window above the lock screen, so the
            // call stays visible while the device is idle or locked.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            // bindData must run before bindMVP, because bindMVP passes dataContext to each part,
            // and the start calls below rely on the getters that bindMVP fills: the view is
            // created and partly rendered, then the interaction, the business layer and the gift
            // list start.
            bindData();

            bindMVP();

            dataContext.getImpView().onCreateComponent();
            dataContext.getImpView().onRenderPartOfComponent();
            dataContext.getInteraction().onCreateInteraction();
            dataContext.getPresenter().onCreateBusiness();
            dataContext.getPresenter().onRefreshGiftList();
        }
    }
    /**
     * The launching intent must carry extras, since getExtras() is read without a null check. If
     * isMatch is true this user is the master and session wheat is set true. Missing strings
     * default to "".
     */
    private void bindData() {
        dataContext = new LivePartyContext(this);

        dataContext.isMaster = getIntent().getExtras().getBoolean("isMatch", false);
        if (dataContext.isMaster) {
            LiveLog.W(this.getClass(), "***************START MASTER*************");
            CallWorkService.getInstance().getCallSession().setWheat(true);
        } else {
            LiveLog.W(this.getClass(), "***************START AUDIENCE*************");
            CallWorkService.getInstance().getCallSession().setWheat(false);
        }

        dataContext.channelName = getIntent().getExtras().getString("channelName","");
        dataContext.roomId = getIntent().getExtras().getString("roomId","");
        dataContext.roomName = getIntent().getExtras().getString("roomName","");
        dataContext.setMasterUserId(getIntent().getExtras().getString("matchUserId",""));
        dataContext.setMasterName(getIntent().getExtras().getString("matchName",""));
        dataContext.setMasterHeadUrl(getIntent().getExtras().getString("matchHeadUrl",""));

    }

    private void bindMVP() {
        // The view comes from the inflated layout, while the presenter and interaction are created
        // here. Each bindDataContext returns the bound object, which is stored back in the context
        // so the three parts reach one another through it.
        LivePartyImpView impView = ((LivePartyImpView) findViewById(R.id.live_party_imp_view)).bindDataContext(dataContext, this);
        dataContext.setLiveImpView(impView);
        LivePartyPresenter presenter = new LivePartyPresenter().bindDataContext(dataContext, this);
        dataContext.setLivePresenter(presenter);
        LivePartyInteraction interaction = new LivePartyInteraction().bindDataContext(dataContext, this);
        dataContext.setLiveInteraction(interaction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LiveLog.W(this.getClass(), "onResume");
        if(dataContext != null){
            dataContext.getImpView().onAResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveLog.W(this.getClass(), "onPause");
        if(dataContext != null){
            // Marks the context as operated on and hands that flag to the presenter's timer task
            // before pausing the view.
            dataContext.isOperation = true;
            dataContext.getPresenter().timerTaskToSetOperation(dataContext.isOperation);
            dataContext.getImpView().onAPause();
        }
        // When finishing, teardown runs here instead of waiting for onDestroy; the isDestroyed
        // guard turns the later onDestroy call into a no-op.
        if(isFinishing()){
            LiveLog.W(this.getClass(), "界面已被释放onPause");
            destroyData();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving always goes
        // through the interaction's popup path with argument 0.
        if(dataContext != null){
            dataContext.getInteraction().pageToLeaveLiveForPop(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(dataContext != null){
            dataContext.getImpView().onActivityResult(requestCode, resultCode, data);
        }
    }
    @Subscriber(tag = "MatchOutEvent")
    private void closeMatchMode(MatchOutEvent event){
        if(dataContext != null){
            // The leave-for-destroy path gets 4 here and 5 on logout, while back and the title
            // button use the popup path with 0.
            dataContext.getInteraction().pageToLeaveLiveForDestroy(4);
        }
    }
    @Subscriber(tag = "MatchAlertEvent")
    private void showMatchAlert(MatchAlertEvent event){
        if(dataContext != null) {
            // Only the master shows alerts, and only when the message is non-empty.
            if (dataContext.isMaster && StringUtils.isNotEmpty(event.getMsg())) {
                dataContext.getImpView().impViewShowNoticeAlert(event.getMsg(), event.getExtra());
            }
        }
    }
    @Subscriber(tag = "MatchUpdateGiftEvent")
    private void showMatchAlert(MatchUpdateGiftEvent event){
        if(dataContext != null) {
            if (dataContext.isMaster) {
                LiveLog.W(this.getClass(), "received update gift system msg from RongYun");
                getDataContext().getPresenter().onRefreshGiftList();
                getDataContext().getMessageManager().onSendUpdateGiftMsg(getDataContext().channelName);
            }
        }
    }
    /**
     * ThreadMode.POST delivers the event on the thread that posted it.
     */
    @Subscriber(tag = "SystemWillLogout",mode = ThreadMode.POST)
    private void systemWillLogout(SystemWillLogout event){
        if(dataContext != null){
            dataContext.getInteraction().pageToLeaveLiveForDestroy(5);
        }
    }

    @Subscriber(tag = "IMCountEvent")
    private void imCount(IMCountEvent event){
        if(dataContext != null){
            dataContext.getImpView().impViewUpdateInputIMMessageCount(event.getCount());
        }
    }
    @Override
    protected void onDestroy() {
        LiveLog.W(this.getClass(), "onDestroy");
        destroyData();
        try {
            super.onDestroy();
        }catch (Exception ex){}
    }

    /**
     * Listener clearing, the timer flag reset and the join-type reset run even without a context.
     * With a context, channels are left only while isFinishPage is false. Before leaving, the
     * client role is set to 2 unless the media platform is 1. Then the front service stops, the
     * skin is released and the presenter resets the context.
     */
    private void destroyData() {
        if(isDestroyed){
            return;
        }
        CallWorkService.getInstance().setIMatchCallListener(null);
        CallWorkService.getInstance().clearRtmLoginListener();

        UserStorage.getInstance().setStopTimer(false);
        CallSwitchModeUtils.getInstance().reInitJoinType();

        if(dataContext != null) {
            if(!dataContext.isFinishPage) {
                if(CallWorkService.getInstance().mediaPlatForm() != 1){
                    getDataContext().getPresenter().setClientRole(2);
                }
                CallWorkService.getInstance().leaveAllChannel(true,false);
            }
            dataContext.stopFrontService();
            dataContext.getSkinManager().onReleaseSkin();
            dataContext.getPresenter().onResetContext();
            LiveLog.W(this.getClass(), "*************** MATCH onAllDestroy ***************");
        }else {
            LiveLog.W(this.getClass(), "*************** MATCH onDestroy ***************");
        }
        isDestroyed = true;
    }
}
