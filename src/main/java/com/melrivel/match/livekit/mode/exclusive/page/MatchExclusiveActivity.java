/*
 * Runs the one-to-one call page: the launching Intent's extras are read into a
 * LiveExclusiveContext, and a view, a presenter and an interaction object are bound to that shared
 * context. Lifecycle callbacks, back and title presses, and EventBus events are passed to those
 * three objects through the context. Setup order matters: the call mode is set, bindData builds
 * the context, bindMVP attaches the components, and then the view, interaction and presenter are
 * started in that order. Teardown in onDestroy leaves the call channels unless the context marks
 * the page as finished, then destroys the view, presenter and popups.
 */
package com.melrivel.match.livekit.mode.exclusive.page;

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
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.impview.LiveExclusiveMatchImpView;
import com.melrivel.match.livekit.mode.exclusive.interaction.LiveExclusiveInteraction;
import com.melrivel.match.livekit.mode.exclusive.presenter.LiveExclusiveMatchPresenter;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 魅力一对一页面
 */
public class MatchExclusiveActivity extends BaseActivity{
    /**
     * Only bindData assigns this field. The restore path in initUiAndListener returns before
     * bindData runs, so the field can still be null there, which is why every callback checks it
     * first.
     */
    private LiveExclusiveContext dataContext;
    public LiveExclusiveContext getDataContext() {
        return dataContext;
    }
    /**
     * 获取布局
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_exclusive_call;
    }
    /**
     * 标题点击监听
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        // Only the LEFT button is handled. Any other button press is ignored.
        switch (button){
            case LEFT:
                /**返回*/
                if (null!=dataContext){
                    // This uses the same exit path as onBackPressed, with argument 0.
                    dataContext.getInteraction().pageToLeaveLiveForPop(0);
                }
                break;
        }
    }
    /**
     * !!!(必须实现) 如果不是标准标题栏，可以设置成自己的标题栏 务必在onTitleClickListen方法里做对应的按钮点击事件处理
     */
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The standard toolbar is hidden, so the page shows only its own layout.
        setToolBarVisible(View.GONE);
    }
    //*****************************   UI和数据初始化       *************************************************************//
    /**
     * 初始化UI和监听
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // This timer flag is set to true for the life of the page. onDestroy sets it back to
        // false.
        UserStorage.getInstance().setStopTimer(true);
        // A non-null bundle means the activity is being recreated after the system killed it. The
        // call is not rebuilt: channels are left, video is released, and the page finishes without
        // running the normal setup.
        if (savedInstanceState != null) {
            /**系统后台回收*/
            LiveLog.W(getClass(),"系统kill");
            CallWorkService.getInstance().leaveAllChannel(true, false);
            if (null != dataContext) {
                /**销毁视图*/
                if (null != dataContext.getImpView()) {
                    dataContext.getImpView().onDestroyComponent();
                }
                /**停止业务*/
                if (null != dataContext.getPresenter()) {
                    dataContext.getPresenter().onDestroyBusiness();
                }
                /**释放弹窗*/
                if (null != dataContext.getInteraction()) {
                    dataContext.getInteraction().onDestroyAllPopView();
                }
            }
            // Recycled video is released before finish, so nothing from the killed session stays
            // attached.
            LiveMatchManager.onRecycleVideoBySystemKill();
            MatchExclusiveActivity.this.finish();
            return;
        }
        /**设置1v1模式*/
        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.EXCLUSIVE_MODEL);
        // These window flags keep the screen on during the call and let the page show over the
        // lock screen, turning the display on if needed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        LiveLog.W(getClass(),"设置屏幕常亮");
        // bindData must run before bindMVP, because bindMVP passes the context that bindData
        // creates to each component.
        bindData();
        bindMVP();
        /**初始化UI布局*/
        dataContext.getImpView().onCreateComponent();
        /**布局其它一些界面*/
        dataContext.getImpView().onRenderPartOfComponent();
        /**启动交互层*/
        dataContext.getInteraction().onCreateInteraction();
        /**启动业务层*/
        dataContext.getPresenter().onCreateBusiness();
        /**刷新礼物*/
        dataContext.getPresenter().onRefreshGiftList();
    }
    //*****************************  data       *************************************************************//
    /**
     * 数据绑定
     */
    private void bindData() {
        dataContext = new LiveExclusiveContext(this);
        /**数据解析*/
        dataContext.isMaster = getIntent().getExtras().getBoolean("isMatch", false);
        if (dataContext.isMaster) {
            /**主播*/
            LiveLog.W(getClass(),"***************START MASTER*************");
            CallWorkService.getInstance().getCallSession().setWheat(true);
        } else {
            /**观众*/
            LiveLog.W(getClass(),"***************START AUDIENCE*************");
            CallWorkService.getInstance().getCallSession().setWheat(false);
        }
        // String extras that are missing default to empty strings instead of null.
        dataContext.channelName = getIntent().getExtras().getString("channelName", "");
        dataContext.roomId =getIntent().getExtras().getString("roomId","");
        dataContext.roomName = getIntent().getExtras().getString("roomName", "");
        dataContext.setMasterUserId( getIntent().getExtras().getString("matchUserId", ""));
        dataContext.setMasterName( getIntent().getExtras().getString("matchName", ""));
        dataContext.setMasterHeadUrl( getIntent().getExtras().getString("matchHeadUrl", ""));
    }
    /**
     * 绑定MVp
     */
    private void bindMVP() {
        /**初始化视图*/
        LiveExclusiveMatchImpView liveImpView = ((LiveExclusiveMatchImpView) findViewById(R.id.live_exclusive_imp_view)).bindDataContext(dataContext, this);
        // The view comes from the inflated layout by id, while the presenter and interaction are
        // created here. Each bindDataContext returns its own object, so it can be stored straight
        // into the context that the other components read.
        dataContext.setLiveImpView(liveImpView);
        /**业务层*/
        LiveExclusiveMatchPresenter mPresenter = new LiveExclusiveMatchPresenter().bindDataContext(dataContext, this);
        dataContext.setLivePresenter(mPresenter);
        /**交互层*/
        LiveExclusiveInteraction interaction = new LiveExclusiveInteraction().bindDataContext(dataContext, this);
        dataContext.setLiveInteraction(interaction);
    }
    //**************************************************************************************//
    /**
     * 页面可见
     */
    @Override
    protected void onResume() {
        super.onResume();
        LiveLog.W(getClass(),"onResume");
        // Resume is passed only to the view layer. The presenter and interaction get no resume
        // call.
        if (null!=dataContext){
            /**给界面设置Resume*/
            dataContext.getImpView().onAResume();
        }
    }
    /**
     * 页面不可见
     */
    @Override
    protected void onPause() {
        super.onPause();
        LiveLog.W(getClass(),"onPause");
        if (null!=dataContext){
            /**给界面设置Pause*/
            dataContext.getImpView().onAPause();
        }
    }
    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        /**返回*/
        if (null!=dataContext){
            // super.onBackPressed is never called, so the back key does not finish the activity
            // directly. Leaving goes through the interaction's exit flow with argument 0.
            dataContext.getInteraction().pageToLeaveLiveForPop(0);
        }
    }
    /**
     * 回调返回参数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        /**解析Activity回调*/
        super.onActivityResult(requestCode, resultCode, data);
        if (null!=dataContext){
            // Activity results go only to the view layer.
            dataContext.getImpView().onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 启用EventBus
     */
    @Override
    protected boolean useEventBus() {
        // Returning true turns on the @Subscriber methods below, each matched by its tag.
        return true;
    }
    //*****************************   EventBus订阅       *************************************************************//
    /**
     * 系统公告
     */
    @Subscriber(tag = "MatchAlertEvent")
    private void showMatchAlert(MatchAlertEvent event) {
        /**接收到系统公告*/
        if (null!=dataContext
                &&dataContext.isMaster){
            /**仅限主播*/
            if (StringUtils.isNotEmpty(event.getMsg())){
                // The notice is shown only on the master side, and only when the message is not
                // empty.
                dataContext.getImpView().impViewShowNoticeAlert(event.getMsg(), event.getExtra());
            }
        }
    }
    /**
     * 接收到消息更新礼物
     */
    @Subscriber(tag = "MatchUpdateGiftEvent")
    private void showMatchAlert(MatchUpdateGiftEvent event) {
        /**接收到礼物更新*/
        if (null!=dataContext
                &&dataContext.isMaster){
            // On the master side, the gift list is refreshed locally first. Then an update message
            // is sent on the context's channel name.
            LiveLog.W(getClass(),"received update gift system msg from RongYun");
            /**仅限主播*/
            getDataContext().getPresenter().onRefreshGiftList();
            /**向频道发送礼物更新消息*/
            getDataContext().getMessageManager().onSendUpdateGiftMsg(getDataContext().channelName);
        }
    }
    /**
     * 系统退出登录
     */
    @Subscriber(tag = "SystemWillLogout", mode = ThreadMode.POST)
    private void systemWillLogOut(SystemWillLogout event) {
        // Logout leaves through pageToLeaveLiveForDestroy with argument 6, on the posting thread.
        // MatchOutEvent uses 3 on the same method, and back uses 0 on the pop variant.
        if (null!=dataContext){
            /**离开界面同时离开房间*/
            dataContext.getInteraction().pageToLeaveLiveForDestroy(6);
        }
    }
    /**
     * 接收消息数量改变
     */
    @Subscriber(tag = "IMCountEvent")
    private void imCount(IMCountEvent event) {
        // The new unread count is passed to the view layer.
        if (null!=dataContext){
            /**给界面设置信息数量*/
            dataContext.getImpView().impViewUpdateInputIMMessageCount(event.getCount());
        }
    }
    /**
     * 关闭魅力局
     */
    @Subscriber(tag = "MatchOutEvent")
    private void closeMatchMode(MatchOutEvent event) {
        if (null!=dataContext){
            /**服务端关闭模式*/
            dataContext.getInteraction().pageToLeaveLiveForDestroy(3);
        }
    }
    /**
     * Page-wide settings are undone first, whether or not a context exists. This clears the RTM
     * login listener, resumes the user timer and resets the join type.
     */
    @Override
    protected void onDestroy() {
        CallWorkService.getInstance().clearRtmLoginListener();
        UserStorage.getInstance().setStopTimer(false);
        CallSwitchModeUtils.getInstance().reInitJoinType();
        if (null != dataContext) {
            // When isFinishPage is false, the page ends here rather than through its own finish
            // flow, so this block still leaves all channels. When the media platform is not 1, the
            // client role is set to 2 first.
            if (!dataContext.isFinishPage) {
                if (CallWorkService.getInstance().mediaPlatForm()!=1) {
                    getDataContext().getPresenter().setClientRole(2);
                }
                CallWorkService.getInstance().leaveAllChannel(true,false);
            }
            /**删除界面*/
            dataContext.getImpView().onRemoveComponentView();
            dataContext.stopFrontService();
            dataContext.getSkinManager().onReleaseSkin();
            /**销毁视图*/
            if (null != dataContext.getImpView()) {
                dataContext.getImpView().onDestroyComponent();
            }
            /**停止业务*/
            if (null != dataContext.getPresenter()) {
                dataContext.getPresenter().onDestroyBusiness();
            }
            /**释放弹窗*/
            if (null != dataContext.getInteraction()) {
                dataContext.getInteraction().onDestroyAllPopView();
            }
            LiveLog.W(getClass(),"*************** MATCH onAllDestroy ***************");
        } else {
            LiveLog.W(getClass(),"*************** MATCH onDestroy ***************");
        }
        // Any exception from super.onDestroy is caught and ignored, so it does not propagate out
        // of onDestroy after the teardown above.
        try {
            super.onDestroy();
        }catch (Exception e){
        }
    }
}
