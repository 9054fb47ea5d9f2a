/*
 * Hosts a match video call page. It builds a LiveVideoContext from the launching intent's extras,
 * attaches the view, presenter and interaction objects to that context, and then drives a vertical
 * pager of rooms. Setup order matters: bindData creates the context, bindMVP fills it, and only
 * then are the component create hooks, presenter loads and pager set up. Lifecycle callbacks and
 * EventBus events are forwarded to the context's components whenever the context exists. Teardown
 * runs through destroyData, which both onPause (when finishing) and onDestroy call; the
 * isDestroyed flag makes its body run only once.
 */
package com.melrivel.match.livekit.mode.video.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.SystemWillLogout;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchOutEvent;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.callkit.widget.verticalviewpager.NoScrollVerticalViewPager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.event.MatchAlertEvent;
import com.melrivel.common.event.MatchUpdateGiftEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.video.adapter.MatchLiveAdapter;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.impview.LiveVideoImpView;
import com.melrivel.match.livekit.mode.video.interaction.LiveVideoInteraction;
import com.melrivel.match.livekit.mode.video.presenter.LiveVideoPresenter;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MatchCallActivity extends BaseActivity {
    private LiveVideoContext dataContext;
    private MatchLiveAdapter mPagerAdapter;

    /**
     * Limits the "no more rooms" toast to once per drag. onPageScrolled clears it after showing
     * the toast, and onPageScrollStateChanged sets it again when the pager goes idle.
     */
    private boolean showToast = true;

    public LiveVideoContext getDataContext(){
        return dataContext;
    }

    /**
     * Set at the end of destroyData so that the later call, from onPause when finishing or from
     * onDestroy, returns at once.
     */
    private boolean isDestroyed = false;//页面已释放

    @Override
    protected int getLayoutView() {
        return R.layout.activity_match_video_call;
    }
    @Override
    protected void initToolBar(TitleBuilder titleBuild) {
        setToolBarVisible(View.GONE);
    }

    /**
     * The left title button leaves the page the same way the back key does, through
     * pageToLeaveLiveForPop(0).
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                if (null != dataContext) {
                    dataContext.getInteraction().pageToLeaveLiveForPop(0);
                }
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        UserStorage.getInstance().setStopTimer(true);
        // A non-null saved state means the activity is being recreated by the system. Instead of
        // rebuilding the call, it leaves all channels, tears down any existing components, lets
        // LiveMatchManager recycle the video state, and finishes before anything is bound.
        if(null!=savedInstanceState){
            LiveLog.W(getClass(), "系统kill");
            CallWorkService.getInstance().leaveAllChannel(true,false);
            if(null!=dataContext) {
                if (null != dataContext.getImpView()) {
                    dataContext.getImpView().onDestroyComponent();
                }
                if (null != dataContext.getPresenter()) {
                    dataContext.getPresenter().onDestroyBusiness();
                }
                if (null != dataContext.getInteraction()) {
                    dataContext.getInteraction().onDestroyAllPopView();
                }
            }
            LiveMatchManager.onRecycleVideoBySystemKill();
            finish();
            return;
        }
        // The call session is switched to match mode before any component is created.
        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
        // Keeps the screen on for the whole call, turns it on and shows the page over the lock
        // screen, so an incoming match is visible on a locked device.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int flag= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        flag|= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().addFlags(flag);

        // bindData must run first because bindMVP and every later step read dataContext. The
        // component, interaction and presenter hooks all depend on the objects that bindMVP
        // stores.
        bindData();
        bindMVP();

        dataContext.getImpView().onCreateComponent();
        dataContext.getImpView().onRenderPartOfComponent();

        dataContext.getInteraction().onCreateInteraction();

        dataContext.getPresenter().onCreateBusiness();
        dataContext.getPresenter().onGetLiveList();
        dataContext.getPresenter().onRefreshGiftList();

        initViewPager();
        UserStorage.getInstance().addMatchJoinNum();

    }

    private void bindData() {
        dataContext = new LiveVideoContext(this);
        // The intent must carry extras, because getExtras() is dereferenced directly. isMatch
        // decides whether this side is the master, and that choice is mirrored into the call
        // session's wheat flag.
        dataContext.isMaster = getIntent().getExtras().getBoolean("isMatch",false);
        if(dataContext.isMaster){
            LiveLog.W(getClass(), "***************START MASTER*************");
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }else {
            LiveLog.W(getClass(), "***************START AUDIENCE*************");
            CallWorkService.getInstance().getCallSession().setWheat(false);
        }
        dataContext.channelName = getIntent().getExtras().getString("channelName","");
        dataContext.roomId = getIntent().getExtras().getString("roomId","");
        dataContext.roomName = getIntent().getExtras().getString("roomName","");
        dataContext.setMasterUserId(getIntent().getExtras().getString("matchUserId",""));
        dataContext.setMasterName(getIntent().getExtras().getString("matchName",""));
        dataContext.setMasterHeadUrl(getIntent().getExtras().getString("matchHeadUrl",""));
        dataContext.getControl().isFirstOpenRoom = true;
        dataContext.autoInvite = UserStorage.getInstance().getMatchVideoAutoInvite();
        MatchRoomInfo roomInfo = new MatchRoomInfo();
        // The master user id must be longer than five characters, and everything after the first
        // five must parse as an int. For example, "user_123" gives 123. An id that is too short or
        // not numeric throws here, including the "" default.
        roomInfo.setCreateId(Integer.valueOf(dataContext.getMasterUserId().substring(5)));
        roomInfo.setName(dataContext.roomName);
        // roomId must also be numeric, or Integer.valueOf throws.
        roomInfo.setId(Integer.valueOf(dataContext.roomId));
        // ExtInfo is an inner class, so a separate MatchRoomInfo is created only to act as its
        // enclosing instance. The extInfo is then attached to roomInfo.
        MatchRoomInfo.ExtInfo extInfo = new MatchRoomInfo().new ExtInfo();
        extInfo.setChannel_name(dataContext.channelName);
        roomInfo.setExtInfo(extInfo);
        dataContext.setFirstRoomInfo(roomInfo);
    }

    private void bindMVP() {
        NoScrollVerticalViewPager viewPager = findViewById(R.id.live_video_vertical_pager);
        viewPager.setOffscreenPageLimit(0);
        dataContext.setViewPager(viewPager);

        // The imp view is inflated from its own layout with no parent, and bindDataContext returns
        // the bound view. The chat container comes from the activity's layout instead.
        LiveVideoImpView liveImpView = ((LiveVideoImpView) LayoutInflater.from(this).inflate(R.layout.view_match_video_call,null)
                .findViewById(R.id.live_video_imp_view)).bindDataContext(dataContext,this);
        liveImpView.setChatView((RelativeLayout) findViewById(R.id.chat_view));
        dataContext.setLiveImpView(liveImpView);

        LiveVideoPresenter livePresenter = new LiveVideoPresenter().bindDataContext(dataContext,this);
        dataContext.setLivePresenter(livePresenter);

        LiveVideoInteraction liveInteraction = new LiveVideoInteraction().bindDataContext(dataContext,this);
        dataContext.setLiveInteraction(liveInteraction);
    }

    private void initViewPager() {
        mPagerAdapter = new MatchLiveAdapter();
        dataContext.getViewPager().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dataContext.getImpView().impViewPagerIndex(position);
                // The toast fires only when the view reports the last page, a drag is in progress
                // and the page has not moved at all, which means the user is pulling past the end.
                if(dataContext.getImpView().isLastPage()  && dataContext.getImpView().impViewPagerDragging() && positionOffsetPixels==0) {
                    if (showToast) {
                        showToast = false;
                        ToastUtil.showToast("没有更多房间");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                dataContext.getImpView().setLastPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dataContext.getImpView().impViewPagerScrollStateChanged(state);
                // A state of 0 is ViewPager.SCROLL_STATE_IDLE, so the toast is armed again once
                // scrolling stops.
                if(state == 0){
                    showToast = true;
                }
            }
        });
        dataContext.getViewPager().setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                dataContext.getImpView().onTransformPage(page,position);
            }
        });
        dataContext.getViewPager().setAdapter(mPagerAdapter);
        // The start page comes from the imp view, and the adapter must be set before
        // setCurrentItem can select it.
        dataContext.getViewPager().setCurrentItem(dataContext.getImpView().impViewCurrentIndex());
        dataContext.getViewPager().setScroll(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LiveLog.W(getClass(), "onResume");
        if(null!=dataContext){
            dataContext.getImpView().onAResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveLog.W(getClass(), "onPause");
        if(null!=dataContext){
            // Pausing marks the context as in operation and passes that to the presenter's timer
            // task before the view is paused.
            dataContext.isOperation = true;
            dataContext.getPresenter().timerTaskToSetOperation(dataContext.isOperation);
            dataContext.getImpView().onAPause();
        }
        // When the activity is finishing, teardown runs here instead of waiting for onDestroy, so
        // channels and listeners are released as early as possible.
        if (isFinishing()) {
            LiveLog.W(getClass(), "界面已被释放");
            destroyData();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Leaving always goes through the interaction's leave
        // popup with code 0.
        if(null!=dataContext){
            dataContext.getInteraction().pageToLeaveLiveForPop(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null!=dataContext){
            dataContext.getImpView().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscriber(tag = "MatchOutEvent")
    private void closeMatchMode(MatchOutEvent event) {
        if (null != dataContext) {
            // An external match-out event leaves the page through the destroy path with code 4.
            dataContext.getInteraction().pageToLeaveLiveForDestroy(4);
        }
    }

    @Subscriber(tag = "MatchAlertEvent")
    private void showMatchAlert(MatchAlertEvent event) {
        // Notice alerts are shown only on the master side, and only when the message is non-empty.
        if (null != dataContext && dataContext.isMaster && StringUtils.isNotEmpty(event.getMsg())) {
            dataContext.getImpView().impViewShowNoticeAlert(event.getMsg(),event.getExtra());
        }
    }

    @Subscriber(tag = "MatchUpdateGiftEvent")
    private void showMatchAlert(MatchUpdateGiftEvent event) {
        // Only the master refreshes its gift list and then sends the update-gift message on the
        // current channel.
        if (null != dataContext && dataContext.isMaster) {
            LiveLog.W(getClass(),"received update gift system msg from RongYun");
            getDataContext().getPresenter().onRefreshGiftList();
            getDataContext().getMessageManager().onSendUpdateGiftMsg(getDataContext().channelName);
        }
    }

    @Subscriber(mode = ThreadMode.POST, tag = "SystemWillLogout")
    private void systemWillLogout(SystemWillLogout willLogout){
        if(null!=dataContext) {
            // Logout leaves the page through the same destroy path with code 5.
            dataContext.getInteraction().pageToLeaveLiveForDestroy(5);
        }
    }

    @Subscriber(tag = "IMCountEvent")
    private void imCount(IMCountEvent imCountEvent){
        if(null!=dataContext) {
            dataContext.getImpView().impViewUpdateInputIMMessageCount(imCountEvent.getCount());
        }
    }

    @Override
    protected void onDestroy() {
        LiveLog.W(getClass(), "onDestroy");
        destroyData();
        // Any exception thrown by super.onDestroy is caught and dropped, so destroyData above has
        // already completed by then.
        try {
            super.onDestroy();
        } catch (Exception e) {

        }
    }

    private void destroyData(){
        if(isDestroyed){
            return;
        }

        // Clears this page's listeners from the CallWorkService singleton so that it no longer
        // calls back into a finished activity.
        CallWorkService.getInstance().setIMatchCallListener(null);
        CallWorkService.getInstance().clearRtmLoginListener();

        UserStorage.getInstance().setStopTimer(false);
        CallSwitchModeUtils.getInstance().reInitJoinType();
        if(null!=dataContext) {
            // When isFinishPage is not set, this page still has to leave the call itself. Unless
            // mediaPlatForm() returns 1, it first sets client role 2 through the presenter, then
            // leaves all channels.
            if (!dataContext.isFinishPage) {
                if(CallWorkService.getInstance().mediaPlatForm() != 1) {
                    getDataContext().getPresenter().setClientRole(2);
                }
                CallWorkService.getInstance().leaveAllChannel(true, false);
            }

            // The foreground service and skin are released before the components, and each
            // component's teardown is null-checked.
            dataContext.stopFrontService();
            //清除皮肤
            dataContext.getSkinManager().onReleaseSkin();

            if (null != dataContext.getImpView()) {
                dataContext.getImpView().onDestroyComponent();
            }
            if (null != dataContext.getPresenter()) {
                dataContext.getPresenter().onDestroyBusiness();
            }
            if (null != dataContext.getInteraction()) {
                dataContext.getInteraction().onDestroyAllPopView();
            }

            // The context reset comes after every component has finished its own teardown.
            dataContext.getPresenter().onResetContext();
            LiveLog.W(getClass(), "*************** MATCH onAllDestroy ***************");
        }else {
            LiveLog.W(getClass(), "*************** MATCH onDestroy ***************");
        }
        isDestroyed = true;
    }
}
