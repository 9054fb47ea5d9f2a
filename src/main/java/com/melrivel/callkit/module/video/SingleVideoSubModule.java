/*
 * Drives the on-screen side of a one-to-one call. It builds the video view, places the local and
 * remote renderer views from CallLiveManager into a small pane and a large pane, and passes button
 * presses from the view on to the ISingleVideoModule listener. The three media flags start as open
 * and are changed by the more-menu. They are sent to CallLiveManager when the menu toggles them
 * and again when the remote view is placed. Calls must run in order: the constructor registers the
 * Home receiver, setUp creates the view, show attaches it, and onRecycle detaches the listener and
 * unregisters the receiver. SingleVideoPresenter sends follow results back through the
 * ISingleVideoView callbacks.
 */
package com.melrivel.callkit.module.video;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.R;
import com.melrivel.callkit.base.broad.HomePressBoradCastReceiver;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.callkit.module.video.iview.ISingleVideoView;
import com.melrivel.callkit.module.video.network.SingleNetWorkView;
import com.melrivel.callkit.module.video.pop.SingleMorePopView;
import com.melrivel.callkit.module.video.presenter.SingleVideoPresenter;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.UserFocusStatusEvent;
import com.melrivel.common.util.AppSPUtils;

/**
 * Serves as listener for three sources: clicks from SingleProVideoView, results from the
 * presenter, and Home-key broadcasts.
 */
public class SingleVideoSubModule extends SingleBaseModule implements SingleProVideoView.SingleVideoViewLisenter,ISingleVideoView, HomePressBoradCastReceiver.HomePressBoradCastReceiverLisenter {
    /**
     * Receives hangup, gift, chat-switch, skin, camera and connection queries. It is set to null
     * in onRecycle, so every forwarding call checks for null first.
     */
    protected ISingleVideoModule iISingleVideoModule;//接口提供者
    /**
     * Stays null until setUp runs. Until then, most public methods here silently do nothing.
     */
    protected SingleProVideoView mSingleVideoView;//视频界面
    protected SingleVideoPresenter mSingleVideoPresenter;//Presenter
    protected SingleMorePopView mSingleMorePopView;//更多的选择
    /**
     * In this class it is only read by updateTime, where it decides whether a prefix goes before
     * the time.
     */
    protected boolean isVideoPro;//是匹配还是点到点，false的时候为点到点，
    protected SingleNetWorkView mSingleNetWorkView;//进行网络检测

    /**
     * These three flags are what the more-menu shows as current state. setRemoteVideoAdapterView
     * pushes the two local ones to the engine, and the menu toggles all three.
     */
    protected boolean isLocalVideoOpen = true;//本地视频初始状态开启
    protected boolean isLocalVoiceOpen = true;//本地声音初始状态开启
    protected boolean isRomoteVoiceOpen = true;//对方声音初始状态开启

    /**
     * onChangeLocalVideo lets the camera be toggled only when this is true and the module also
     * reports the call as connected.
     */
    protected boolean isSendFristVideo = false;//双方是不是已经都发送了第一帧画面

    public boolean isSendFristVideo() {
        return isSendFristVideo;
    }

    public void setSendFristVideo(boolean sendFristVideo) {
        isSendFristVideo = sendFristVideo;
    }

    public boolean isLocalVideoOpen() {
        return isLocalVideoOpen;
    }

    public void setLocalVideoOpen(boolean localVideoOpen) {
        isLocalVideoOpen = localVideoOpen;
    }

    public boolean isLocalVoiceOpen() {
        return isLocalVoiceOpen;
    }

    public void setLocalVoiceOpen(boolean localVoiceOpen) {
        isLocalVoiceOpen = localVoiceOpen;
    }

    public boolean isRomoteVoiceOpen() {
        return isRomoteVoiceOpen;
    }

    public void setRomoteVoiceOpen(boolean romoteVoiceOpen) {
        isRomoteVoiceOpen = romoteVoiceOpen;
    }

    /**
     * Registers the Home-key receiver right away, so onRecycle must run later to unregister it.
     */
    public SingleVideoSubModule(Context context, ViewGroup parentRootView, CallEnums.CallMediaType type,boolean isVideoPro) {
        super(context, parentRootView, type);
        this.isVideoPro = isVideoPro;
        mSingleVideoPresenter = new SingleVideoPresenter();
        mSingleVideoPresenter.setIView(this);
        mHomePressBoradCastReceiver = new HomePressBoradCastReceiver();
        mHomePressBoradCastReceiver.setiHomePressBoradCastReceiverLisenter(this);
        mHomePressBoradCastReceiver.registerHomeReceiver(context());
    }

    public void setISingleVideoModule(ISingleVideoModule iISingleVideoModule) {
        this.iISingleVideoModule = iISingleVideoModule;
    }

    /**
     * Builds the presenter again and binds this view to it if the field is null. The constructor
     * normally sets it already.
     */
    public SingleVideoPresenter getSingleVideoPresenter(){
        if (mSingleVideoPresenter == null){
            mSingleVideoPresenter = new SingleVideoPresenter();
            mSingleVideoPresenter.setIView(this);
        }
        return mSingleVideoPresenter;
    }

    /**
     * Can be called more than once; it builds the view only once. It must run before show, because
     * show does nothing without the view.
     */
    public void setUp(){
        if (mSingleVideoView == null){
            mSingleVideoView = new SingleProVideoView(context());
            mSingleVideoView.setSingleVideoViewLisenter(this);
        }
    }

    /**
     * Attaches the view to the root each time it is called. The random tag is only ever shown
     * here, never hidden. The free tag also depends on a stored preference.
     */
    public void show(boolean isSeventeenActive){
        if (mSingleVideoView != null){
            rootView().addView(mSingleVideoView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSingleVideoView.requestLayout();
            }

            if (isSeventeenActive){
                mSingleVideoView.showRandomTag(true);
            }
            // The preference is read as an int with a default of 0. Only the value 1 shows the
            // free tag; any other value leaves the tag as it is.
            if ((int) AppSPUtils.get("TARGET_FREE", 0) == 1){
                mSingleVideoView.showFreeTag(true);
            }
        }
    }

    /**
     * Builds the network view once, sized to fill its parent, with the net display off and the
     * view gone. It is not attached here; addNetWorkView does that.
     */
    public void setNetWorkView(){
        if (mSingleNetWorkView == null){
            mSingleNetWorkView = new SingleNetWorkView(context());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mSingleNetWorkView.setLayoutParams(layoutParams);
            mSingleNetWorkView.showNetView(false);
            mSingleNetWorkView.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the network view first if it is missing, then attaches it to the root view.
     */
    public void addNetWorkView(){
        if (mSingleNetWorkView != null){
            rootView().addView(mSingleNetWorkView);
        }else{
            setNetWorkView();
            rootView().addView(mSingleNetWorkView);
        }
    }

    public SingleNetWorkView getNetWorkView (){
        return mSingleNetWorkView;
    }


    /**
     * Example: with timeRemind "00:05", match mode shows "视频聊 00:05" and point-to-point mode shows
     * just "00:05".
     */
    public void updateTime(String timeRemind){
        if (mSingleVideoView != null){
            if (isVideoPro){
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText("视频聊 "+timeRemind);
            }else{
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText(timeRemind);
            }

        }
    }

    public void addMessageToScreen(CallMsgCmdBean info){
        if (mSingleVideoView != null){
            mSingleVideoView.addChannelMsg(info);
        }
    }

    public void updateChatViewState(boolean isVisibility,int pageType){
        if (mSingleVideoView != null){
            mSingleVideoView.updateChatViewState(isVisibility,pageType);
        }
    }

    /**
     * 显示免费标签
     */
    public void showFreeTag(boolean isShow) {
        if (mSingleVideoView != null){
            mSingleVideoView.showFreeTag(isShow);
        }
    }

    /**
     * 给本地添加视图
     */
    public void setLocalVideoAdapterView(CallSession mCallSession){
        // Without a context no renderer can be created, so the call returns before touching
        // CallLiveManager.
        if (context() == null){
            return;
        }
        // Only video sessions get a local renderer. The view is tagged with the session's self id
        // but added to the small pane under the id from UserStorage.
        if (mCallSession.getMediaType() == CallEnums.CallMediaType.VIDEO){
            CallLiveManager.getInstance().createLocalRendererView(context());
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                CallLiveManager.getInstance().getLocalAdapterView().setTag(mCallSession.getSelfUserTid());
                if (mSingleVideoView != null) {
                    // An Android View can have only one parent, and adding it again would throw.
                    // So the renderer is first removed from any container that still holds it.
                    if (CallLiveManager.getInstance().getLocalAdapterView() != null && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null){
                        ((ViewGroup)CallLiveManager.getInstance().getLocalAdapterView().getParent()).removeView(CallLiveManager.getInstance().getLocalAdapterView());
                    }
                    mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(), UserStorage.getInstance().getRongYunUserId());
                }
            }else{
                Log.e("视频","yifangshibai");
            }
        }
    }

    /**
     * Reuses the renderer already held by CallLiveManager. It creates none and does not check the
     * media type. Here both the tag and the pane key come from UserStorage.
     */
    public void setLocalVideoAdapterViewNoCreate(){
        if (context() == null){
            return;
        }
        if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
            CallLiveManager.getInstance().getLocalAdapterView().setTag(UserStorage.getInstance().getRongYunUserId());
            if (mSingleVideoView != null) {
                if (CallLiveManager.getInstance().getLocalAdapterView() != null && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null){
                    ((ViewGroup)CallLiveManager.getInstance().getLocalAdapterView().getParent()).removeView(CallLiveManager.getInstance().getLocalAdapterView());
                }
                mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(), UserStorage.getInstance().getRongYunUserId());
            }
        }else{
            Log.e("视频","yifangshibai");
        }
    }

    /**
     * 把对方视图放到大屏，并把本地视图置于上层
     */
    public void setRemoteVideoAdapterView(String userId){
        // Returns when there is no view or context, so nothing is placed and no media flags are
        // pushed.
        if (mSingleVideoView == null || context() == null)return;
        if (mediaType().equals(CallEnums.CallMediaType.VIDEO)){
            // The remote renderer replaces whatever the large pane held. The pane background turns
            // transparent so the video shows through.
            if (CallLiveManager.getInstance().getRemoteAdapterView() != null){
                CallLiveManager.getInstance().getRemoteAdapterView().setTag(userId);
                mSingleVideoView.setBackgroundColor(context().getResources().getColor(android.R.color.transparent));
                mSingleVideoView.getLPreView().removeVideoView();
                mSingleVideoView.getLPreView().addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(),userId);
                // The remote view stays on the lower layer, and the local view is raised above it
                // so the small pane remains visible over the large one.
                CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
            }

            if (CallLiveManager.getInstance().getLocalAdapterView() != null){
                // The layer calls on the local view run on the main thread. Off that thread they
                // are posted to the main looper, and the view is looked up again because it may be
                // gone by then.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                    CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (CallLiveManager.getInstance().getLocalAdapterView() != null){
                                CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                                CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                            }
                        }
                    });
                }
                AsyncBaseLogs.makeLog(getClass(),"显示自己的视频");
            }
        }

        // Sends the stored microphone and camera flags to the engine, so toggles made before the
        // remote user appeared also take effect.
        if (mediaType() == CallEnums.CallMediaType.VIDEO){
            CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen);
            CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen);
        }
    }

    /**
     * 把对方视图放到大屏，并把本地视图置于上层
     */
    public void setRemoteVideoAdapterViewByGirl(String userId){
        // Works like setRemoteVideoAdapterView but skips the media-type check. It sets the layers
        // on the calling thread and does not push the media flags.
        if (mSingleVideoView == null || context() == null)return;
        if (CallLiveManager.getInstance().getRemoteAdapterView() != null){
            CallLiveManager.getInstance().getRemoteAdapterView().setTag(userId);
            mSingleVideoView.setBackgroundColor(context().getResources().getColor(android.R.color.transparent));
            mSingleVideoView.getLPreView().removeVideoView();
            mSingleVideoView.getLPreView().addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(),userId);
            CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
        }

        if (CallLiveManager.getInstance().getLocalAdapterView() != null){
            CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
            CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
        }
    }

    /**
     * 点到点界面，显示模式礼物特效
     */
    public void showOldGiftAnimation(String giftName) {
        // The gift name fades from 0 to full opacity while moving up 350 px, both over 2500 ms.
        // The set is built with false, so each child animation keeps its own interpolator.
        if (mSingleVideoView != null){
            mSingleVideoView.getGiftTextView().setVisibility(View.VISIBLE);
            mSingleVideoView.getGiftTextView().setText(giftName);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -350f);

            alphaAnimation.setDuration(2500);
            translateAnimation.setDuration(2500);

            AnimationSet animationSet = new AnimationSet(false);

            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            mSingleVideoView.getGiftTextView().startAnimation(animationSet);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Hides the text again once the animation ends, so the name does not stay on
                // screen.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mSingleVideoView != null){
                        mSingleVideoView.getGiftTextView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(String name, String headUrl){
        // Unlike the SingleUserInfo overload, this one also calls showMineInfo and does not touch
        // the city text or the follow state.
        if (mSingleVideoView != null){
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(name);
            mSingleVideoView.setImageUri(headUrl);
            mSingleVideoView.showMineInfo();
        }
    }

    /**
     * 更新是否已经关注
     */
    public void updateUserFocus(boolean isFocus) {
        // Only the follow button changes here. No request is sent and no event is posted.
        if (mSingleVideoView != null){
            mSingleVideoView.setFocus(isFocus);
        }
    }

    /**
     * 显示充值对话框
     */
    public void showRechargeTip() {
        // A Handler made without arguments binds to the calling thread's looper, so the caller
        // must be on a thread with a Looper. The tip is shown on a later turn of that loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mSingleVideoView != null){
                    mSingleVideoView.showRechargeTip();
                }
            }
        });
    }

    /**
     * 远程开关视频
     */
    public void setRemoteVideoOpenOrClose(String userId, boolean isVideoOpen) {
        // The pane whose user id matches is updated, with the small pane checked before the large
        // one. If neither matches, no pane changes, but the price view is still updated.
        if (mSingleVideoView != null){
            if (userId == null)return;
            if (isVideoOpen){
                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(userId)){
                    mSingleVideoView.getSPreView().openOrClose(true,userId,CallLiveManager.getInstance().getRemoteAdapterView());
                }else {
                    //如果小屏显示的userId不等于对方id那么在大屏显示
                    if (mSingleVideoView.getLPreView().getAgoraUserId().equals(userId)){
                        mSingleVideoView.getLPreView().openOrClose(true,userId,CallLiveManager.getInstance().getRemoteAdapterView());
                    }
                }
                mSingleVideoView.onChangePriceViewByOpenVideo(true);
            }else{
                // The close branch uses the same matching as the open branch. A null userId
                // returns earlier, before any pane or price change.
                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(userId)){
                    mSingleVideoView.getSPreView().openOrClose(false,userId,CallLiveManager.getInstance().getRemoteAdapterView());
                }else {
                    //如果小屏显示的userId不等于对方id那么在大屏显示
                    if (mSingleVideoView.getLPreView() != null && mSingleVideoView.getLPreView().getAgoraUserId() != null && mSingleVideoView.getLPreView().getAgoraUserId().equals(userId)){
                        mSingleVideoView.getLPreView().openOrClose(false,userId,CallLiveManager.getInstance().getRemoteAdapterView());
                    }
                }
                mSingleVideoView.onChangePriceViewByOpenVideo(false);
            }
        }
    }

    public void updateUserInfo(SingleUserInfo userInfo){
        if (mSingleVideoView != null){
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(userInfo.getData().getNickname());
            mSingleVideoView.setImageUri(userInfo.getData().getHeadimgurl());
            SingleUserInfo.Data data = userInfo.getData();
            // The location falls back from city to region to country. For example, an empty city
            // and region "X" shows "X". If all three are empty, the city text stays as it was.
            if (data.getIp_location_city() != null && data.getIp_location_city().length() > 0){
                mSingleVideoView.setCityText(data.getIp_location_city());
            }else if (data.getIp_location_region() != null && data.getIp_location_region().length() > 0){
                mSingleVideoView.setCityText(data.getIp_location_region());
            }else if (data.getIp_location_country() != null && data.getIp_location_country().length() > 0){
                mSingleVideoView.setCityText(data.getIp_location_country());
            }
            // The follow state comes from the same profile data, so the button matches the
            // server's view of this user.
            mSingleVideoView.setFocus(data.getIsfocus());
        }
    }

    /**
     * Uses the girl-profile fields for name and head image. It sets no location.
     */
    public void updateGirlInfo(SingleGirlInfo userInfo) {
        if (mSingleVideoView != null){
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(userInfo.getData().getUsername());
            mSingleVideoView.setImageUri(userInfo.getData().getHeadImg());
            mSingleVideoView.setFocus(userInfo.getData().getIsfocus());
        }
    }

    public void updatePriceText(int price){
        if (mSingleVideoView != null){
            mSingleVideoView.updatePriceText(price);
        }
    }

    /**
     * 会议（视频，语音）挂断
     */
    @Override
    public void onVideoSingleOnHangup() {
        // This hangup and the gift, chat-switch, skin and camera callbacks below are forwarded
        // unchanged. Each is dropped once onRecycle has cleared the listener.
        if (iISingleVideoModule != null){
            iISingleVideoModule.onVideoModuleSingleOnHangup();
        }
    }

    /**
     * 会议显示礼物
     */
    @Override
    public void onVideoSingleShowGift() {
        if (iISingleVideoModule != null){
            iISingleVideoModule.onVideoModuleSingleShowGift();
        }
    }

    /**
     * 会议跳转充值界面
     */
    @Override
    public void onVideoGotoRecharge() {
        // Opens the recharge screen through the router path. It does nothing while the context is
        // null.
        if (context() != null){
            RouterUtil.openActivityByRouter(context(),"huhuspeed://recharge/index_activity");
        }
    }

    /**
     * 会议切换语音视频
     */
    @Override
    public void onVideoVideoChat() {
        if (iISingleVideoModule != null){
            iISingleVideoModule.onVideoModuleVideoChat();
        }
    }

    /**
     * 会议关注
     */
    @Override
    public void onVideoMakeFocus(boolean isFocus) {
        // The target comes from the current CallWorkService session. An empty target shows a
        // failure toast and sends no request. The result returns through onAddFocusSuccess or
        // onRemoveFocusSuccess.
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())){
            getSingleVideoPresenter().makeFocus(isFocus,CallWorkService.getInstance().getCallSession().getTargetTid());
        }else{
            ToastUtil.showToast("关注失败");
        }

    }

    /**
     * 显示更多的菜单
     */
    @Override
    public void onVideoClickPopMore(int xpox, int ypox , int wid , int hid) {
        // The menu and its listener are built only on the first open and then reused. The listener
        // reads and writes this module's media flags.
        if (mSingleMorePopView == null){
            mSingleMorePopView = new SingleMorePopView(context());
            mSingleMorePopView.setBackgroundImage(R.drawable.single_pro_more_pop_corners,R.mipmap.icon_sanjiao_white);
            mSingleMorePopView.setSingleMorePopViewClickLisenter(new SingleMorePopView.SingleMorePopViewClickLisenter() {
                @Override
                public boolean onChangeLocalVideo() {
                    if (mSingleVideoView != null){
                        boolean flag = false;
                        if (iISingleVideoModule != null){
                            // Stays false when no module is set, so the camera cannot be toggled
                            // without a listener.
                            flag = iISingleVideoModule.onVideoModuleConnected();
                        }
                        // When connected and past the first frame, it flips the flag, applies it
                        // to the engine, and opens or closes whichever pane holds the user's own
                        // id. It then updates the price view and sends an open/close command so
                        // the peer can follow. Returning true tells the menu the change was made.
                        if (flag && isSendFristVideo()){
                            setLocalVideoOpen(!isLocalVideoOpen());
                            CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen());
                            if (isLocalVideoOpen()){
                                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getSPreView().openOrClose(true,UserStorage.getInstance().getRongYunUserId(),CallLiveManager.getInstance().getLocalAdapterView());
                                }else if (mSingleVideoView.getLPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(true,UserStorage.getInstance().getRongYunUserId(),CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(true);
                            }else{
                                //获取大小屏如果大屏关闭视频显示头像
                                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getSPreView().openOrClose(false,UserStorage.getInstance().getRongYunUserId(),CallLiveManager.getInstance().getLocalAdapterView());
                                }else if (mSingleVideoView.getLPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(false,UserStorage.getInstance().getRongYunUserId(),CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(false);
                            }
                            CallMsgCmdBean msgCmdBean = new CallMsgCmdBean();
                            msgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
                            msgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
                            msgCmdBean.setUserName(UserStorage.getInstance().getNickName());
                            msgCmdBean.setType(CallBaseMessageCmd.CALL_1V1_OPEN_OR_CLOSE_CMD);
                            CallLiveManager.getInstance().messageChannelSend(msgCmdBean,1);
                            return true;
                        }else{
                            // The toasts explain the refusal. Connected without a first frame
                            // shows only the "other side still connecting" toast. Not connected
                            // but with a first frame shows only the "connecting" toast. Neither
                            // shows the "connecting" toast once.
                            if (flag || isSendFristVideo()){
                                if (!flag){
                                    ToastUtil.showToast("连接中，无法关闭视频");
                                }
                                if (!isSendFristVideo()){
                                    ToastUtil.showToast("对方还在连接中，无法关闭视频");
                                }
                                return false;
                            }else{
                                ToastUtil.showToast("连接中，无法关闭视频");
                                return false;
                            }
                        }
                    }
                    // Without a video view no change is made, and the menu is told so by returning
                    // false.
                    return false;
                }

                @Override
                public void onChangeRomoteVoice() {
                    // The remote audio toggle has no connection check. The flipped flag goes
                    // straight to the engine.
                    setRomoteVoiceOpen(!isRomoteVoiceOpen());
                    CallLiveManager.getInstance().setEnableRemoteAudio(isRomoteVoiceOpen());
                }

                @Override
                public void onChangeLocalMicrophone() {
                    // The flipped flag is passed as-is to setSingleEnableMuteLocalAudio.
                    // setRemoteVideoAdapterView later sends the same value again.
                    setLocalVoiceOpen(!isLocalVoiceOpen());
                    CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen());
                }

                @Override
                public void onClickLvjing() {
                    if (mSingleVideoView != null){
                        mSingleVideoView.openLvjing();
                    }
                }
            });
        }
        // The reused menu may still be attached from an earlier open. Removing it first avoids
        // adding one view to two parents.
        if (mSingleMorePopView.getParent() != null){
            ((ViewGroup)mSingleMorePopView.getParent()).removeView(mSingleMorePopView);
        }
        rootView().addView(mSingleMorePopView);
        // The y coordinate is lowered by the status bar height. For example, 500 with a 60 px bar
        // becomes 440.
        mSingleMorePopView.show(isLocalVoiceOpen(),isRomoteVoiceOpen(),isLocalVideoOpen(),xpox,ypox - DeviceUtils.getStatusBarHeight(context()),wid,hid);
    }

    /**
     * 皮肤接口回调
     * @param skinId
     */
    @Override
    public void onVideoOpenSkin(int skinId) {
        if (iISingleVideoModule != null){
            iISingleVideoModule.onVideoModuleOpenSkin(skinId);
        }
    }

    @Override
    public void onAddFocusSuccess(String userId) {
        // Besides updating the button, it posts a UserFocusStatusEvent of type 1 with status true.
        // It posts nothing when the view is missing.
        if (mSingleVideoView != null){
            mSingleVideoView.setFocus(true);

            UserFocusStatusEvent userFocusStatusEvent = new UserFocusStatusEvent();
            userFocusStatusEvent.setType(1);
            userFocusStatusEvent.setFocus_status(true);
            EventBusUtil.postEventByEventBus(userFocusStatusEvent,"UserFocusStatusEvent");
        }
    }

    @Override
    public void onRemoveFocusSuccess(String userId) {
        // This mirrors onAddFocusSuccess with status false.
        if (mSingleVideoView != null){
            mSingleVideoView.setFocus(false);

            UserFocusStatusEvent userFocusStatusEvent = new UserFocusStatusEvent();
            userFocusStatusEvent.setType(1);
            userFocusStatusEvent.setFocus_status(false);
            EventBusUtil.postEventByEventBus(userFocusStatusEvent,"UserFocusStatusEvent");
        }
    }

    /**
     * 切换摄像头
     */
    @Override
    public void onVideoUserChangeCamera() {
        // The camera can only switch while local video is on. The module is told before
        // CallWorkService switches the camera.
        if (isLocalVideoOpen()){
            if (iISingleVideoModule != null){
                iISingleVideoModule.onVideoModuleChangeCamera();
            }
            CallWorkService.getInstance().switchCamera();
        }else{
            ToastUtil.showToast("摄像头未开启");
        }
    }

    /**
     * 按下Home键时，小窗不在屏幕边缘则复位
     */
    @Override
    public void onHomePress() {
        if (mSingleVideoView != null){
            // maxX is the screen width minus 100 dp. Example: on a 1080 px screen at density 3,
            // maxX is 780. A pane at x 0 or 779 stays where it is, and a pane at x 400 is reset.
            int maxX = ScreenUtils.getScreenWidth(BaseApplication.getInstance()) - ScreenUtils.dip2px(BaseApplication.getInstance(),100);
            if (mSingleVideoView.getSPreView().getX() >= maxX - 1 || mSingleVideoView.getSPreView().getX() <= 1.0f){
                return;
            }
            mSingleVideoView.getSPreView().layoutToOrgnized();
        }
    }

    @Override
    public void onRecycle() {
        // The base cleanup runs first. Then the listener is dropped so no more callbacks reach the
        // module, and the Home receiver is unregistered. The video view is not cleared.
        super.onRecycle();
        iISingleVideoModule = null;
        if (mHomePressBoradCastReceiver != null){
            mHomePressBoradCastReceiver.unRegisterHomeReceiver();
        }
    }

    /**
     * This and the next two presenter callbacks are empty, so loading and network errors are not
     * shown by this module.
     */
    @Override
    public void showDialogLoading(String content) {
    }

    @Override
    public void hideDialogLoading() {
    }

    @Override
    public void showNetError(String msg, int code) {
    }

    /**
     * Created and registered in the constructor, and unregistered in onRecycle.
     */
    private HomePressBoradCastReceiver mHomePressBoradCastReceiver;
}
