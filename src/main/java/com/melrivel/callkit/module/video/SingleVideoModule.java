/*
 * Runs the one-to-one call screen. It builds the video view, the network view and the "more"
 * pop-up, and it places the local and remote renderer views held by CallLiveManager into the small
 * and large preview panes. It keeps three switches (local video, local microphone, remote audio)
 * and pushes them to CallLiveManager. The constructor links a SingleVideoPresenter back to this
 * object and registers a home-press receiver, which onRecycle unregisters. setUp must run before
 * show and before any view-updating method, because those methods do nothing while the video view
 * is null. User actions from the view arrive through the listener callbacks; they are either
 * handled here (follow, recharge, camera, pop-up toggles) or forwarded to the ISingleVideoModule
 * set through setISingleVideoModule.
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
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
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
 * Plays three roles at once: listener for its own SingleVideoView, view for SingleVideoPresenter,
 * and listener for home-press broadcasts. Because one object does all three, every callback reads
 * and writes the same switch fields.
 */
public class SingleVideoModule extends SingleBaseModule implements SingleVideoView.SingleVideoViewLisenter, ISingleVideoView
    ,HomePressBoradCastReceiver.HomePressBoradCastReceiverLisenter
{

    protected SingleVideoView mSingleVideoView;
    protected SingleNetWorkView mSingleNetWorkView;
    protected SingleMorePopView mSingleMorePopView;
    /**
     * Starts true. The pop-up's local-video toggle flips it, and setRemoteVideoAdapterView passes
     * it to CallLiveManager again after the remote view is placed.
     */
    protected boolean isLocalVideoOpen;
    /**
     * Starts true. It is passed unchanged to setSingleEnableMuteLocalAudio both by the microphone
     * toggle and by setRemoteVideoAdapterView.
     */
    protected boolean isLocalVoiceOpen;
    /**
     * Starts true. It is passed unchanged to setEnableRemoteAudio whenever the remote-voice toggle
     * flips it.
     */
    protected boolean isRomoteVoiceOpen;
    /**
     * Starts false and is changed only through setSendFristVideo. The local-video toggle is
     * refused until this is true and the owner also reports the call as connected.
     */
    protected boolean isSendFristVideo;
    /**
     * Receives the forwarded view actions. onRecycle sets it to null, so every forward checks for
     * null first.
     */
    protected ISingleVideoModule iISingleVideoModule;
    protected SingleVideoPresenter mSingleVideoPresenter;
    /**
     * Only decides whether updateTime puts a fixed label in front of the time text.
     */
    protected boolean isVideoPro;//是否是新的模式
    private HomePressBoradCastReceiver mHomePressBoradCastReceiver;

    /**
     * The receiver is registered with context() during construction, so a valid context is needed
     * here and onRecycle must follow to unregister it.
     */
    public SingleVideoModule(Context context, ViewGroup rootview, CallEnums.CallMediaType mediaType, boolean isPro) {
        super(context, rootview, mediaType);
        isLocalVideoOpen = true;
        isLocalVoiceOpen = true;
        isRomoteVoiceOpen = true;
        isSendFristVideo = false;
        isVideoPro = isPro;
        mSingleVideoPresenter = new SingleVideoPresenter();
        mSingleVideoPresenter.setIView(this);
        mHomePressBoradCastReceiver = new HomePressBoradCastReceiver();
        mHomePressBoradCastReceiver.setiHomePressBoradCastReceiverLisenter(this);
        mHomePressBoradCastReceiver.registerHomeReceiver(context());
    }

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

    public void setISingleVideoModule(ISingleVideoModule ISingleVideoModule) {
        this.iISingleVideoModule = ISingleVideoModule;
    }

    /**
     * Recreates the presenter if it has become null and attaches this object as its view again.
     * onVideoMakeFocus reaches the presenter through this method.
     */
    public SingleVideoPresenter getSingleVideoPresenter() {
        if (mSingleVideoPresenter == null) {
            mSingleVideoPresenter = new SingleVideoPresenter();
            mSingleVideoPresenter.setIView(this);
        }
        return mSingleVideoPresenter;
    }

    /******
    *
    * 初始化视频view
    */
    public void setUp() {
        // The null guard means repeated setUp calls keep the same view and the same listener.
        if (mSingleVideoView == null) {
            mSingleVideoView = new SingleVideoView(context());
            mSingleVideoView.setSingleVideoViewLisenter(this);//监听事件回调
        }
    }

    /**
     * Adds the video view to the root on every call. Android's addView throws if the child already
     * has a parent, so call this only once while the view is attached.
     */
    public void show(boolean isShowMsgView) {
        if (mSingleVideoView != null) {
          rootView().addView(mSingleVideoView);
          if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
              mSingleVideoView.requestLayout();
          }
          if (isShowMsgView) {
            mSingleVideoView.showRandomTag(true);
          }
          // Reads the stored TARGET_FREE value, defaulting to 0. Only a value of 1 turns the free
          // tag on; this method never turns it off, which is left to showFreeTag.
          int isFreeTag = (int) AppSPUtils.get("TARGET_FREE",0);
          if (isFreeTag == 1) {
              mSingleVideoView.showFreeTag(true);
          }
       }
    }

    public SingleNetWorkView getNetWorkView() {
        return mSingleNetWorkView;
    }

    /**
     * Creates the network view only once, filling the parent in both directions, with its network
     * indicator hidden. Later calls reuse the same instance.
     */
    public void setNetWorkView() {
        if (mSingleNetWorkView == null) {
            mSingleNetWorkView = new SingleNetWorkView(context());
            mSingleNetWorkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mSingleNetWorkView.showNetView(false);
        }
    }

    /**
     * Creates the view first if it does not exist yet. As with show, the view must not already
     * have a parent when it is added.
     */
    public void addNetWorkView() {
        if (mSingleNetWorkView != null) {
            rootView().addView(mSingleNetWorkView);
        } else {
            setNetWorkView();//初始化
            rootView().addView(mSingleNetWorkView);
        }
    }

    /**
     * In pro mode the remind text is a fixed video-chat label followed by the time, for example
     * the label plus "00:15". Otherwise the time text is shown on its own.
     */
    public void updateTime(String timeText) {
        if (mSingleVideoView != null) {
            //替换语音网络提示文字
            if (isVideoPro) {
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText("视频聊 "+timeText);
            }else {
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText(timeText);
            }
        }
    }

    public void addMessageToScreen(CallMsgCmdBean callMsgCmdBean) {
        if (mSingleVideoView != null) {
            mSingleVideoView.addChannelMsg(callMsgCmdBean);//添加消息
        }
    }

    public void updateChatViewState(boolean isShowChatView,int state) {
        if (mSingleVideoView != null) {
            mSingleVideoView.updateChatViewState(isShowChatView,state);
            }
    }

    public void showFreeTag(boolean isShow) {
        if (mSingleVideoView != null) {
            mSingleVideoView.showFreeTag(isShow);
        }
    }

    /*****
    *
    * 视频模式下创建并设置自己的本地视频view
    */
    public void setLocalVideoAdapterView(CallSession unifiedSession) {
        if (context() != null) {
            // unifiedSession is dereferenced without a null check, so callers must pass a non-null
            // session.
            if (unifiedSession.getMediaType() == CallEnums.CallMediaType.VIDEO) {
                CallLiveManager.getInstance().createLocalRendererView(context());//创建
                if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                    //利用tag标记发流人的信息
                    CallLiveManager.getInstance().getLocalAdapterView().setTag(unifiedSession.getSelfUserTid());
                    //添加视频人到指定位置
                    if (mSingleVideoView != null) {
                        // Detaching first is required because a view can have only one parent;
                        // adding a renderer that is still attached elsewhere would throw.
                        if (CallLiveManager.getInstance().getLocalAdapterView() != null
                            && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null) {
                            //判断是否存在父布局
                            ((ViewGroup)CallLiveManager.getInstance().getLocalAdapterView().getParent())
                                .removeView(CallLiveManager.getInstance().getLocalAdapterView());
                        }
                        mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(),
                            UserStorage.getInstance().getRongYunUserId());//添加视频view到自己的预览页
                    }
                }else {
                    // Reached when creation left no local view. The failure is only logged, and
                    // the small preview stays empty.
                    Log.e("视频","yifangshibai");
                }
            }

        }
    }

    /*****
     *
     * 不重新创建，直接设置已有的本地视频view
     */
    public void setLocalVideoAdapterViewNoCreate() {
        if (context() != null) {
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                //利用tag标记发流人的信息
                CallLiveManager.getInstance().getLocalAdapterView().setTag(UserStorage.getInstance().getRongYunUserId());
                //添加视频人到指定位置
                if (mSingleVideoView != null) {
                    if (CallLiveManager.getInstance().getLocalAdapterView() != null
                        && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null) {
                        //判断是否存在父布局
                        ((ViewGroup)CallLiveManager.getInstance().getLocalAdapterView().getParent())
                            .removeView(CallLiveManager.getInstance().getLocalAdapterView());
                    }
                    mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(),
                        UserStorage.getInstance().getRongYunUserId());//添加视频view到自己的预览页
                }
            }else {
                Log.e("视频","yifangshibai");
            }
        }
    }

    /**
    *
    * 设置对方的视频view
    */
    public void setRemoteVideoAdapterView(String remoteUserId) {
        // Does nothing without a view or context. For VIDEO calls it puts the remote renderer in
        // the large pane, makes the video view's background transparent, keeps the remote surface
        // from overlaying media, and lifts the local surface on top so the small pane stays
        // visible.
        if (mSingleVideoView != null && context() != null) {
            if (mediaType().equals(CallEnums.CallMediaType.VIDEO)) {//视频聊
                if (CallLiveManager.getInstance().getRemoteAdapterView() != null) {
                    //标记发流人id
                    CallLiveManager.getInstance().getRemoteAdapterView().setTag(remoteUserId);
                    mSingleVideoView.setBackgroundColor(context().getResources().
                        getColor(android.R.color.transparent));
                    // Clearing the large pane first leaves exactly one remote view in it.
                    mSingleVideoView.getLPreView().removeVideoView();//移除view
                    //设置对方视频到大的预览布局
                    mSingleVideoView.getLPreView().
                        addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(), remoteUserId);
                    //对方surfaceView不置于上层
                    CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
                }
                //把自己的surfaceView置顶，需在主线程执行
                if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                    // Z-order flags are applied directly when already on the main thread;
                    // otherwise they are posted to a Handler on the main looper, and
                    // run later.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                        CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                    }else {
                        // The posted task checks the local view again, because it may be gone by
                        // the time the main thread runs the task.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                                    CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                                    CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                                }
                            }
                        });
                    }
                    AsyncBaseLogs.makeLog(getClass(),"显示自己的视频");
                }
            }
            //重新同步本地音视频的开关状态
            if (mediaType() == CallEnums.CallMediaType.VIDEO) {
                CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen);
                CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen);
            }
        }
    }

    /**
     * Differs from setRemoteVideoAdapterView in four ways: no media-type check, no hop to the main
     * thread, no re-sync of the local switches, and the Z-order calls run directly on the calling
     * thread.
     */
    public void setRemoteVideoAdapterViewByGirl(String remoteUserId) {
        if (mSingleVideoView != null && context() != null) {
            if (CallLiveManager.getInstance().getRemoteAdapterView() != null) {
                //标记发流人id
                CallLiveManager.getInstance().getRemoteAdapterView().setTag(remoteUserId);
                mSingleVideoView.setBackgroundColor(context().getResources().
                    getColor(android.R.color.transparent));
                mSingleVideoView.getLPreView().removeVideoView();//移除view
                //设置对方视频到大的预览布局
                mSingleVideoView.getLPreView().
                    addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(), remoteUserId);
                //对方surfaceView不置于上层
                CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
            }
            //把自己的surfaceView置顶
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
            }
        }
    }

    /**
     * Makes the gift text visible, then fades it from alpha 0 to 1 while moving it 350 pixels
     * upward over 2500 ms. AnimationSet(false) lets each child keep its own interpolator.
     */
    public void showOldGiftAnimation(String content) {
        if (mSingleVideoView != null) {
            mSingleVideoView.getGiftTextView().setVisibility(View.VISIBLE);
            mSingleVideoView.getGiftTextView().setText(content);
            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
            TranslateAnimation animt = new TranslateAnimation(0, 0, 0, -350);
            alphaAnim.setDuration(2500);
            animt.setDuration(2500);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alphaAnim);
            set.addAnimation(animt);
            mSingleVideoView.getGiftTextView().startAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends the text is hidden again, so every call starts from
                    // a visible text and ends with it gone.
                    if (mSingleVideoView != null) {
                        mSingleVideoView.getGiftTextView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void updateUserInfo(String name, String avatarUri) {
        if (mSingleVideoView != null) {
            // The view's isLoadImgUri flag is reset before the new name and avatar are applied;
            // the other two info updates do the same.
            mSingleVideoView.isLoadImgUri = false;
           mSingleVideoView.setUserName(name);
           mSingleVideoView.setImageUri(avatarUri);
        }
    }

    public void updateUserFocus(boolean isFocus) {
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(isFocus);
        }
    }

    public void showRechargeTip() {
        // A Handler created with no arguments uses the calling thread's looper, so the tip appears
        // on a later pass of that loop. The calling thread must have a looper, or the Handler
        // constructor throws.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mSingleVideoView != null) {
                    mSingleVideoView.showRechargeTip();
                }
            }
        });
    }

    /*****
    *
    *  @param userId 远程用户id
    *  @param isOpen true 打开用户view false 关闭用户view
    *
    */
    public void setRemoteVideoOpenOrClose(String userId, boolean isOpen) {
        // A null userId does nothing. Otherwise the method finds the pane holding that user id,
        // checking the small pane first and then the large one, and opens or closes it with the
        // remote renderer. The price view is updated even when no pane matches.
        if (mSingleVideoView != null && userId != null) {
            if (isOpen) {
                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(userId)) {
                    mSingleVideoView.getSPreView().openOrClose(true,userId,
                        CallLiveManager.getInstance().getRemoteAdapterView());
                }else if(mSingleVideoView.getLPreView().getAgoraUserId().equals(userId)){
                    mSingleVideoView.getLPreView().openOrClose(true,userId,
                        CallLiveManager.getInstance().getRemoteAdapterView());
                }
                mSingleVideoView.onChangePriceViewByOpenVideo(true);
            }else {
                if (mSingleVideoView.getSPreView().getAgoraUserId().equals(userId)) {
                    mSingleVideoView.getSPreView().openOrClose(false,userId,
                        CallLiveManager.getInstance().getRemoteAdapterView());
                }else if (mSingleVideoView.getLPreView()!= null
                    && mSingleVideoView.getLPreView().getAgoraUserId() != null
                    && mSingleVideoView.getLPreView().getAgoraUserId().equals(userId)) {
                    mSingleVideoView.getLPreView().openOrClose(false,userId,
                        CallLiveManager.getInstance().getRemoteAdapterView());
                }
                mSingleVideoView.onChangePriceViewByOpenVideo(false);
            }
        }
    }

    public void updateUserInfo(SingleUserInfo singleUserInfo) {
        if (mSingleVideoView != null) {
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(singleUserInfo.getData().getNickname());
            mSingleVideoView.setImageUri(singleUserInfo.getData().getHeadimgurl());
            SingleUserInfo.Data userInfo = singleUserInfo.getData();
            // Shows the first non-empty value among city, region and country; if all three are
            // null or empty, the city text is left as it was. For example, an empty city with a
            // set region shows the region.
            if (userInfo.getIp_location_city() != null
            && userInfo.getIp_location_city().length() >0) {
                mSingleVideoView.setCityText(userInfo.getIp_location_city());
            }else if (userInfo.getIp_location_region() != null
            && userInfo.getIp_location_region().length() >0) {
                mSingleVideoView.setCityText(userInfo.getIp_location_region());
            }else if (userInfo.getIp_location_country() != null
            && userInfo.getIp_location_country().length() >0) {
                mSingleVideoView.setCityText(userInfo.getIp_location_country());
            }
            mSingleVideoView.setFocus(userInfo.getIsfocus());//默认关注状态
        }
    }

    public void updateGirlInfo(SingleGirlInfo singleGirlInfo) {
        if (mSingleVideoView != null) {
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(singleGirlInfo.getData().getUsername());
            mSingleVideoView.setImageUri(singleGirlInfo.getData().getHeadImg());
            mSingleVideoView.setFocus(singleGirlInfo.getData().getIsfocus());
        }
    }

    /****
     * 更新视频价格
     * @param price_video
     */
    public void updatePriceText(int price_video) {
        if (mSingleVideoView != null) {
            mSingleVideoView.updatePriceText(price_video);
        }
    }

    /**
     * Left empty: the presenter's loading notices have no effect on this screen. The same holds
     * for hideDialogLoading and showNetError below.
     */
    @Override
    public void showDialogLoading(String loadingInfo) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String errorMsg, int type) {

    }

    /******
    *
    * 自定義view中監聽事件回調
     *
     */

    @Override
    public void onVideoSingleOnHangup() {//挂断电话
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleSingleOnHangup();
        }
    }

    @Override
    public void onVideoSingleShowGift() {//打开礼物
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleSingleShowGift();
        }
    }

    @Override
    public void onVideoGotoRecharge() {//去充值
        // Opens the recharge screen through the router, and is skipped when the context is null.
        if (context() != null) {
            RouterUtil.openActivityByRouter(context(),"huhuspeed://recharge/index_activity");
        }
    }

    @Override
    public void onVideoVideoChat() {//视频聊接口回调
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleVideoChat();
        }
    }

    @Override
    public void onVideoMakeFocus(boolean isFocus) {//关注接口回调
        // The follow target is the current call session's target id. If that id is empty, a
        // failure toast is shown and the presenter is not called.
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())) {
            getSingleVideoPresenter().makeFocus(isFocus,CallWorkService.getInstance().getCallSession().getTargetTid());
        }else {
            ToastUtil.showToast("关注失败");
        }
    }

    @Override
    public void onVideoClickPopMore(int popWidth,int popHeight,int popPaddingLeft,int popPaddingRight) {//更多事件
        // Builds the pop-up and its toggle callbacks only once. On every call it is then detached
        // from any parent, added to the root again, and shown with the current three switch states
        // and the given size and padding.
        if (mSingleMorePopView == null) {
            mSingleMorePopView = new SingleMorePopView(context());
            mSingleMorePopView.setSingleMorePopViewClickLisenter(new SingleMorePopView.SingleMorePopViewClickLisenter() {
                @Override
                public boolean onChangeLocalVideo() {
                    if (mSingleVideoView != null) {
                        boolean isConnect = false;
                        if (iISingleVideoModule != null) {
                            isConnect = iISingleVideoModule.onVideoModuleConnected();
                        }
                        // Local video can be toggled only when the call is connected and the first
                        // video has been sent. The new state goes first to CallLiveManager, then
                        // to whichever pane holds the local user id, and is then announced to the
                        // peer.
                        if (isConnect && isSendFristVideo()) {//判断是否接通...
                            setLocalVideoOpen(!isLocalVideoOpen());
                            CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen());
                            if (isLocalVideoOpen()) {
                                if (mSingleVideoView.getSPreView().getAgoraUserId().
                                    equals(UserStorage.getInstance().getRongYunUserId())) {
                                    mSingleVideoView.getSPreView().openOrClose(true,
                                        UserStorage.getInstance().getRongYunUserId(),
                                        CallLiveManager.getInstance().getLocalAdapterView());
                                }else if(mSingleVideoView.getLPreView().getAgoraUserId().
                                    equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(true,
                                        UserStorage.getInstance().getRongYunUserId(),
                                        CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(true);
                            }else {
                                if (mSingleVideoView.getSPreView().getAgoraUserId().
                                    equals(UserStorage.getInstance().getRongYunUserId())) {
                                    mSingleVideoView.getSPreView().openOrClose(false,
                                        UserStorage.getInstance().getRongYunUserId(),
                                        CallLiveManager.getInstance().getLocalAdapterView());
                                }else if(mSingleVideoView.getLPreView().getAgoraUserId().
                                    equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(false,
                                        UserStorage.getInstance().getRongYunUserId(),
                                        CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(false);
                            }
                            //通知对方本地视频状态已变化
                            CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean<>();
                            callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
                            callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
                            callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
                            callMsgCmdBean.setType(CallBaseMessageCmd.CALL_1V1_OPEN_OR_CLOSE_CMD);
                            CallLiveManager.getInstance().messageChannelSend(callMsgCmdBean,1);
                            // Returns true only when the toggle was applied. Every refused or
                            // view-less path returns false.
                            return true;
                        }else {
                            // When both conditions are unmet, one connecting toast is shown. When
                            // only one is unmet, the toast matching that condition is shown.
                            if (!isConnect && !isSendFristVideo()) {
                                ToastUtil.showToast("连接中，无法关闭视频");
                            }else {
                                if (!isConnect) {
                                    ToastUtil.showToast("连接中，无法关闭视频");
                                }
                                if (!isSendFristVideo()) {
                                    ToastUtil.showToast("对方还在连接中，无法关闭视频");
                                }
                            }
                            return false;
                        }
                    }
                    return false;
                }

                @Override
                public void onChangeRomoteVoice() {
                    // The stored flag is flipped first, and CallLiveManager receives the new
                    // value.
                    setRomoteVoiceOpen(!isRomoteVoiceOpen());
                    CallLiveManager.getInstance().setEnableRemoteAudio(isRomoteVoiceOpen());
                }

                @Override
                public void onChangeLocalMicrophone() {
                    setLocalVoiceOpen(!isLocalVoiceOpen());
                    // Same flip-then-push order as the remote-voice toggle, here for the local
                    // microphone.
                    CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen());
                }

                @Override
                public void onClickLvjing() {
                    if (mSingleVideoView != null) {
                        mSingleVideoView.openLvjing();
                    }
                }
            });
        }
        if (mSingleMorePopView.getParent() != null) {
            ((ViewGroup)mSingleMorePopView.getParent()).removeView(mSingleMorePopView);
        }
        rootView().addView(mSingleMorePopView);
        mSingleMorePopView.show(isLocalVoiceOpen(),isRomoteVoiceOpen(),isLocalVideoOpen(),popWidth,popHeight,popPaddingLeft,popPaddingRight);
    }

    @Override
    public void onVideoOpenSkin(int type) {
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleOpenSkin(type);
        }
    }

    @Override
    public void onAddFocusSuccess(String targetTid) {
        // Updates the follow icon and broadcasts a UserFocusStatusEvent of type 1 with status
        // true. Nothing is posted once the view is gone.
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(true);
            UserFocusStatusEvent bean = new UserFocusStatusEvent();
            bean.setType(1);
            bean.setFocus_status(true);
            EventBusUtil.postEventByEventBus(bean,"UserFocusStatusEvent");
        }
    }

    @Override
    public void onRemoveFocusSuccess(String targetTid) {
        // Mirrors onAddFocusSuccess, but with status false.
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(false);
            UserFocusStatusEvent bean = new UserFocusStatusEvent();
            bean.setType(1);
            bean.setFocus_status(false);
            EventBusUtil.postEventByEventBus(bean,"UserFocusStatusEvent");
        }
    }

    @Override
    public void onVideoUserChangeCamera() {
        // Switching the camera is refused while local video is off. Otherwise the owner is
        // notified first and then the camera is switched.
        if (isLocalVideoOpen()) {
            if (iISingleVideoModule != null) {
                iISingleVideoModule.onVideoModuleChangeCamera();
            }
            CallWorkService.getInstance().switchCamera();
        }else {
            ToastUtil.showToast("摄像头未开启");
        }
    }

    @Override
    public void onHomePress() {
        // targetX is the screen width minus 100 dp converted to pixels; for example, a 1080 px
        // screen at density 3 gives 1080 - 300 = 780. If the small preview's x lies strictly
        // between 1 and targetX - 1, meaning it is not resting at either edge, it is moved back
        // with layoutToOrgnized.
        int targetX = ScreenUtils.getScreenWidth(BaseApplication.getInstance()) - ScreenUtils.dip2px(BaseApplication.getInstance(),100);
        if (mSingleVideoView != null) {
            if (mSingleVideoView.getSPreView().getX() < (targetX - 1) && mSingleVideoView.getSPreView().getX() > 1) {
                mSingleVideoView.getSPreView().layoutToOrgnized();
            }
        }
    }

    @Override
    public void onRecycle() {
        // Drops the owner reference so later view callbacks stop forwarding, then unregisters the
        // home receiver that the constructor registered.
        super.onRecycle();
        this.iISingleVideoModule = null;
        if (mHomePressBoradCastReceiver != null) {
            mHomePressBoradCastReceiver.unRegisterHomeReceiver();
        }
    }
}
