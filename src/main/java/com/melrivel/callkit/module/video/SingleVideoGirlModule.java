/*
 * Drives the on-screen side of a one-to-one video call: it builds a SingleProVideoView, attaches
 * it to the root view, and places the local and remote renderer views held by the CallLiveManager
 * singleton into the view's two preview slots. View callbacks (hang-up, gift, chat, skin, camera)
 * are passed outward to the ISingleVideoModule listener, and follow actions go through
 * SingleVideoPresenter. Four boolean flags hold the camera, microphone, speaker and
 * first-video-sent state; the more-options popup toggles them and pushes each change to
 * CallLiveManager. setUp() must run before show() and the update methods, because each of those
 * does nothing while mSingleVideoView is null. The constructor registers a home-key receiver,
 * which only onRecycle() unregisters.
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
 * Acts as the view listener for SingleProVideoView, as the ISingleVideoView that the presenter
 * reports to, and as the listener for home-key broadcasts.
 */
public class SingleVideoGirlModule extends SingleBaseModule implements SingleProVideoView.SingleVideoViewLisenter, ISingleVideoView , HomePressBoradCastReceiver.HomePressBoradCastReceiverLisenter{

    /**
     * Created once by setUp(); almost every method checks it for null and silently skips its work
     * if it is absent.
     */
    protected SingleProVideoView mSingleVideoView;
    protected SingleVideoPresenter mSingleVideoPresenter;
    /**
     * Built and wired lazily on the first more-options tap, then reused for the rest of the call.
     */
    protected SingleMorePopView mSingleMorePopView;
    /**
     * Read by onVideoUserChangeCamera to allow camera switching, passed to the engine in
     * setRemoteVideoAdapterView, and flipped by the popup's video toggle.
     */
    protected boolean isLocalVideoOpen = true;//判断当前是否开了视频
    protected boolean isLocalVoiceOpen = true;//判断当前是否开了麦克风
    protected boolean isRomoteVoiceOpen = true;//判断当前是否打开扬声器
    /**
     * Within this class it only changes through setSendFristVideo; the popup lets the user turn
     * local video on or off only when it is true.
     */
    protected boolean isSendFristVideo = false;//判断本次通话是否发送过视频
    /**
     * Receives the forwarded view events; onRecycle sets it to null, so any later events are
     * dropped.
     */
    protected ISingleVideoModule iISingleVideoModule;
    //是否是视频相亲
    protected boolean isVideoPro;
    //视频大块的网络问题显示界面
    protected SingleNetWorkView mSingleNetWorkView;
    //home按键适配
    private HomePressBoradCastReceiver mHomePressBoradCastReceiver;

    /**
     * The presenter is created here with this object as its view, so focus actions work even
     * before setUp(). The home receiver is registered against context() at construction, so every
     * instance must reach onRecycle to unregister it.
     */
    public SingleVideoGirlModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType,boolean isVideoPro) {
        super(context, rootView, mediaType);
        this.isVideoPro = isVideoPro;
        mSingleVideoPresenter = new SingleVideoPresenter();
        mSingleVideoPresenter.setIView(this);
        //初始化home监听
        mHomePressBoradCastReceiver=new HomePressBoradCastReceiver();
        mHomePressBoradCastReceiver.setiHomePressBoradCastReceiverLisenter(this);
        //开启注册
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

    public void setISingleVideoModule(ISingleVideoModule iSingleVideoModule) {
        this.iISingleVideoModule = iSingleVideoModule;
    }


    /**
     * Rebuilds the presenter and rewires it to this view if the field is null, so callers such as
     * onVideoMakeFocus always get a usable presenter.
     */
    public SingleVideoPresenter getSingleVideoPresenter() {
        if(mSingleVideoPresenter == null){
            mSingleVideoPresenter = new SingleVideoPresenter();
            mSingleVideoPresenter.setIView(this);
        }
        return mSingleVideoPresenter;
    }

    /**
     * Can be called repeatedly; the view is created and given this listener only on the first
     * call.
     */
    public void setUp() {
        if(mSingleVideoView == null){
            mSingleVideoView = new SingleProVideoView(context());
            mSingleVideoView.setSingleVideoViewLisenter(this);
        }
    }

    /**
     * Attaches the video view to the root, then turns on optional tags. The free tag depends on
     * the stored "TARGET_FREE" preference: a missing key reads as the default 0, so the tag
     * appears only when the stored value is exactly 1.
     */
    public void show(boolean showRandomTag) {
        if (mSingleVideoView != null) {
            rootView().addView(mSingleVideoView);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mSingleVideoView.requestLayout();
            }
            if (showRandomTag) {
                mSingleVideoView.showRandomTag(true);
            }
            if((int)AppSPUtils.get("TARGET_FREE", Integer.valueOf(0))==1){
                mSingleVideoView.showFreeTag(true);
            }

        }
    }

    /**
     * Builds the network-problem view once, sized to fill its parent and hidden with GONE. It is
     * not attached to anything; addNetWorkView does that.
     */
    public void setNetWorkView() {
        if(mSingleNetWorkView==null){
            mSingleNetWorkView = new SingleNetWorkView(context());
            mSingleNetWorkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mSingleNetWorkView.showNetView(false);
            mSingleNetWorkView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the network view to the root view, building it first if setNetWorkView has not run
     * yet.
     */
    public void addNetWorkView() {
        if(mSingleNetWorkView!=null){
            rootView().addView(mSingleNetWorkView);
        }else {
            setNetWorkView();
            rootView().addView(mSingleNetWorkView);
        }
    }

    public SingleNetWorkView getNetWorkView() {
        return mSingleNetWorkView;
    }

    /**
     * For example, with time "03:12" a video-date call shows "视频聊 03:12", and any other call shows
     * just "03:12".
     */
    public void updateTime(String time) {
        if (mSingleVideoView != null) {
            if (isVideoPro) {
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText("视频聊 "+time);
            } else {
                mSingleVideoView.getRcVoipCallRemindInfoTextView().setText(time);
            }
        }
    }

    public void addMessageToScreen(CallMsgCmdBean parseBean) {
        if (mSingleVideoView != null) {
            mSingleVideoView.addChannelMsg(parseBean);
        }
    }

    public void addHeadMessage() {
        if (mSingleVideoView != null) {
            mSingleVideoView.addChatHeader();
        }
    }

    public void updatePriceText(int price) {
        if (mSingleVideoView != null) {
            mSingleVideoView.updatePriceText(price);
        }
    }

    /**
     * Adds a join notice with the per-minute coin price placed inside fixed text; for example,
     * price "20" gives "...每分钟将消耗20金币。".
     */
    public void addPriceMessage(String price) {
        if (mSingleVideoView != null) {
            String priceMessage = "相亲开始，本次面对面视频相亲每分钟将消耗" + price + "金币。";
            mSingleVideoView.addJoinMessage(priceMessage);
        }
    }

    public void updateChatViewState(boolean isSend, int state) {
        if (mSingleVideoView != null) {
            mSingleVideoView.updateChatViewState(isSend, state);
        }
    }

    public void showFreeTag(boolean showRandomTag) {
        if (mSingleVideoView != null) {
            mSingleVideoView.showFreeTag(showRandomTag);
        }
    }

    /**
     * Runs only for VIDEO sessions. It asks CallLiveManager to create the local renderer, tags the
     * renderer with the session's own tid, and then moves it into the view's getLPreView() slot
     * under the current user id from UserStorage.
     */
    public void setLocalVideoAdapterView(CallSession callSession) {
        if (context() != null && callSession.getMediaType() == CallEnums.CallMediaType.VIDEO) {
            CallLiveManager.getInstance().createLocalRendererView(context());
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                CallLiveManager.getInstance().getLocalAdapterView().setTag(callSession.getSelfUserTid());

                if (mSingleVideoView != null) {
                    // An Android View can have only one parent, so the renderer is removed from
                    // any previous container before addVideoView adds it again.
                    if (CallLiveManager.getInstance().getLocalAdapterView() != null && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null) {
                        ((ViewGroup) CallLiveManager.getInstance().getLocalAdapterView().getParent()).removeView(CallLiveManager.getInstance().getLocalAdapterView());
                    }
                    mSingleVideoView.getLPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(), UserStorage.getInstance().getRongYunUserId());
                }

            } else {
                // If the renderer could not be created, the method only logs an error and places
                // nothing.
                Log.e("视频", "yifangshibai");
            }
        }
    }

    /**
     * Reuses an existing local renderer rather than creating one, and does not check the media
     * type. The renderer is tagged with the UserStorage user id instead of the session's tid.
     */
    public void setLocalVideoAdapterViewNoCreate() {
        if (context() != null ) {
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                CallLiveManager.getInstance().getLocalAdapterView().setTag(UserStorage.getInstance().getRongYunUserId());

                if (mSingleVideoView != null) {
                    if (CallLiveManager.getInstance().getLocalAdapterView() != null && CallLiveManager.getInstance().getLocalAdapterView().getParent() != null) {
                        ((ViewGroup) CallLiveManager.getInstance().getLocalAdapterView().getParent()).removeView(CallLiveManager.getInstance().getLocalAdapterView());
                    }
                    mSingleVideoView.getLPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(), UserStorage.getInstance().getRongYunUserId());
                }

            } else {
                Log.e("视频", "yifangshibai");
            }
        }
    }

    /**
     * For VIDEO calls, it puts the remote renderer into the getSPreView() slot and makes the
     * view's background transparent so the video surface shows through. It then raises the local
     * renderer's z-order so it draws above the remote one. In all cases, it finally pushes the
     * current mic and camera flags to the engine.
     */
    public void setRemoteVideoAdapterView(String targrtId) {
        if (mSingleVideoView != null && context() != null) {
            if (mediaType().equals(CallEnums.CallMediaType.VIDEO)) {
                if (CallLiveManager.getInstance().getRemoteAdapterView() != null) {
                    CallLiveManager.getInstance().getRemoteAdapterView().setTag(targrtId);
                    mSingleVideoView.setBackgroundColor(context().getResources().getColor(android.R.color.transparent));
                    // Clears whatever the slot held before, so repeated calls do not stack two
                    // remote renderers.
                    mSingleVideoView.getSPreView().removeVideoView();
                    mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(), targrtId);
                    CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
                }
                if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                    //非主线程时切到主线程执行
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                        CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the posted task, because the local renderer
                                // may have been released before the task runs.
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
            // Re-applies the saved flags so the engine's mic and camera state matches what the
            // user last chose in the popup.
            if (mediaType() == CallEnums.CallMediaType.VIDEO) {
                CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen);
                CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen);
            }
        }
    }

    /**
     * Same slot placement as setRemoteVideoAdapterView, but it skips the media-type check and the
     * engine flag push. It also runs the z-order calls on the calling thread with no hop to the
     * main thread.
     */
    public void setRemoteVideoAdapterViewByGirl(String targrtId) {
        if (mSingleVideoView != null && context() != null) {
            if (CallLiveManager.getInstance().getRemoteAdapterView() != null) {
                CallLiveManager.getInstance().getRemoteAdapterView().setTag(targrtId);
                mSingleVideoView.setBackgroundColor(context().getResources().getColor(android.R.color.transparent));
                mSingleVideoView.getSPreView().removeVideoView();
                mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(), targrtId);
                CallLiveManager.getInstance().getRemoteAdapterView().setZOrderMediaOverlay(false);
            }
            if (CallLiveManager.getInstance().getLocalAdapterView() != null) {
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
            }
        }
    }

    /**
     * Shows the gift text, then over 2500 ms fades it from invisible to opaque while moving it 350
     * px upward. When the animation ends it hides the text again.
     */
    public void showOldGiftAnimation(String content) {
        if (mSingleVideoView != null) {
            mSingleVideoView.getGiftTextView().setVisibility(View.VISIBLE);
            mSingleVideoView.getGiftTextView().setText(content);

            AlphaAnimation  alphaAnimation = new AlphaAnimation(0,1);
            TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,-350);
            alphaAnimation.setDuration(2500);
            translateAnimation.setDuration(2500);
            // Passing false lets each child animation keep its own interpolator; both still share
            // the 2500 ms duration set above.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            mSingleVideoView.getGiftTextView().startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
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

    /**
     * Each user-info update here clears the view's isLoadImgUri flag before giving it a new image
     * URI.
     */
    public void updateUserInfo(String girlName, String header) {
        if (mSingleVideoView != null) {
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(girlName);
            mSingleVideoView.setImageUri(header);
            mSingleVideoView.showMineInfo();
        }

    }

    /**
     * Returns an empty string rather than null when the view has not been set up.
     */
    public String getUserHead() {
        if (mSingleVideoView!=null) {
            return mSingleVideoView.getImageUri();
        }
        return "";
    }

    public void updateUserFocus(boolean isFocus) {
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(isFocus);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one. The tip is
     * shown after the current message has finished, not during it.
     */
    public void showRechargeTip() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mSingleVideoView != null) {
                    mSingleVideoView.showRechargeTip();
                }
            }
        });
    }

    /**
     * Finds which preview slot belongs to targetTid, checking getSPreView() first and then
     * getLPreView(), and toggles only that slot with the remote renderer. The price view is
     * updated even if neither slot matches.
     */
    public void setRemoteVideoOpenOrClose(String targetTid, boolean isOpen) {
        if (mSingleVideoView != null && targetTid != null) {
            //打开视频
            if (isOpen) {
                if(mSingleVideoView.getSPreView().getAgoraUserId().equals(targetTid)){
                    mSingleVideoView.getSPreView().openOrClose(true, targetTid, CallLiveManager.getInstance().getRemoteAdapterView());
                }else if(mSingleVideoView.getLPreView().getAgoraUserId().equals(targetTid)){
                    mSingleVideoView.getLPreView().openOrClose(true, targetTid, CallLiveManager.getInstance().getRemoteAdapterView());
                }

                mSingleVideoView.onChangePriceViewByOpenVideo(true);
            } else {
                if(mSingleVideoView.getSPreView().getAgoraUserId().equals(targetTid)) {
                    mSingleVideoView.getSPreView().openOrClose(false, targetTid, CallLiveManager.getInstance().getRemoteAdapterView());
                }else if(mSingleVideoView.getLPreView() != null && mSingleVideoView.getLPreView().getAgoraUserId() != null){
                    if(mSingleVideoView.getLPreView().getAgoraUserId().equals(targetTid)){
                        mSingleVideoView.getLPreView().openOrClose(false, targetTid, CallLiveManager.getInstance().getRemoteAdapterView());
                    }
                }
                mSingleVideoView.onChangePriceViewByOpenVideo(false);
            }
        }
    }

    /**
     * The location text falls back from city to region to country, using the first one that is
     * non-null and non-empty. For example, city "" with region "R" shows "R". If all three are
     * empty, the city text is left unchanged.
     */
    public void updateUserInfo(SingleUserInfo singleUserInfo) {
        if (mSingleVideoView != null) {
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(singleUserInfo.getData().getNickname());
            mSingleVideoView.setImageUri(singleUserInfo.getData().getHeadimgurl());
            SingleUserInfo.Data data = singleUserInfo.getData();
            if(data.getIp_location_city()!=null && data.getIp_location_city().length()>0){
                mSingleVideoView.setCityText(data.getIp_location_city());
            }else if(data.getIp_location_region()!=null && data.getIp_location_region().length()>0){
                mSingleVideoView.setCityText(data.getIp_location_region());
            }else if(data.getIp_location_country()!=null && data.getIp_location_country().length()>0){
                mSingleVideoView.setCityText(data.getIp_location_country());
            }
            mSingleVideoView.setFocus(data.getIsfocus());
        }
    }

    /**
     * Girl info carries no location, so only name, avatar and focus state are updated.
     */
    public void updateGirlInfo(SingleGirlInfo singleUserInfo) {
        if (mSingleVideoView != null) {
            mSingleVideoView.isLoadImgUri = false;
            mSingleVideoView.setUserName(singleUserInfo.getData().getUsername());
            mSingleVideoView.setImageUri(singleUserInfo.getData().getHeadImg());
            mSingleVideoView.setFocus(singleUserInfo.getData().getIsfocus());
        }
    }


    /**
     * Loading and network-error reports from the presenter are deliberately ignored here; these
     * three callbacks are empty.
     */
    @Override
    public void showDialogLoading(String msg) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String msg, int code) {

    }

    /**
     * Hang-up is handled by the outer module; if the listener is null or was cleared by onRecycle,
     * the tap does nothing.
     */
    @Override
    public void onVideoSingleOnHangup() {
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleSingleOnHangup();
        }
    }

    @Override
    public void onVideoSingleShowGift() {
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleSingleShowGift();
        }
    }

    /**
     * Opens the recharge screen through the router using a fixed route string, and only while a
     * context exists.
     */
    @Override
    public void onVideoGotoRecharge() {
        if (context() != null) {
            RouterUtil.openActivityByRouter(context(), "huhuspeed://recharge/index_activity");
        }
    }

    @Override
    public void onVideoVideoChat() {
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleVideoChat();
        }
    }

    /**
     * The target tid comes from the current CallWorkService session, and an empty tid shows the
     * "关注失败" toast instead. onAddFocusSuccess and onRemoveFocusSuccess below are the view-side
     * handlers for the outcome.
     */
    @Override
    public void onVideoMakeFocus(boolean isFocus) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())) {
            getSingleVideoPresenter().makeFocus(isFocus, CallWorkService.getInstance().getCallSession().getTargetTid());
        } else {
            ToastUtil.showToast("关注失败");
        }
    }


    /**
     * Builds and wires the popup on first use only. Every call then detaches the popup and re-adds
     * it to the root so it is drawn above the other children.
     */
    @Override
    public void onVideoClickPopMore(int centerX, int centerY, int width, int height) {
        if (mSingleMorePopView == null) {
            mSingleMorePopView = new SingleMorePopView(context());
            mSingleMorePopView.setBackgroundImage(R.drawable.single_pro_more_pop_corners, R.mipmap.icon_sanjiao_white);
            mSingleMorePopView.setSingleMorePopViewClickLisenter(new SingleMorePopView.SingleMorePopViewClickLisenter() {
                @Override
                public boolean onChangeLocalVideo() {
                    if (mSingleVideoView != null) {
                        boolean isVideoConnect = false;
                        if (iISingleVideoModule != null) {
                            isVideoConnect = iISingleVideoModule.onVideoModuleConnected();
                        }

                        //只有已连接且发过视频时才可操作
                        if (isVideoConnect && isSendFristVideo()) {
                            //取反
                            setLocalVideoOpen(!isLocalVideoOpen());
                            CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen());
                            //发送视频操作
                            if (isLocalVideoOpen()) {
                                if(mSingleVideoView.getSPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                                    mSingleVideoView.getSPreView().openOrClose(true, UserStorage.getInstance().getRongYunUserId(), CallLiveManager.getInstance().getLocalAdapterView());
                                }else if(mSingleVideoView.getLPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(true, UserStorage.getInstance().getRongYunUserId(), CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(true);
                            } else {
                                if(mSingleVideoView.getSPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                                    mSingleVideoView.getSPreView().openOrClose(false, UserStorage.getInstance().getRongYunUserId(), CallLiveManager.getInstance().getLocalAdapterView());
                                }else if(mSingleVideoView.getLPreView().getAgoraUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                                    mSingleVideoView.getLPreView().openOrClose(false, UserStorage.getInstance().getRongYunUserId(), CallLiveManager.getInstance().getLocalAdapterView());
                                }
                                mSingleVideoView.onChangePriceViewByOpenVideo(false);
                            }
                            CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean<>();
                            callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
                            callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
                            callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
                            callMsgCmdBean.setType(CallBaseMessageCmd.CALL_1V1_OPEN_OR_CLOSE_CMD);
                            CallLiveManager.getInstance().messageChannelSend(callMsgCmdBean, 1);
                            return true;
                        } else {
                            //说明没有连上或者一直自己就没有发过视频则不可操作
                            if (!isVideoConnect && !isSendFristVideo()) {
                                ToastUtil.showToast("连接中，无法关闭视频");
                            } else {
                                if (!isVideoConnect) {
                                    ToastUtil.showToast("连接中，无法关闭视频");
                                }
                                if (!isSendFristVideo()) {
                                    ToastUtil.showToast("对方还在连接中，无法关闭视频");
                                }
                            }
                            return false;
                        }

                    } else {
                        return false;
                    }

                }

                @Override
                public void onChangeRomoteVoice() {
                    setRomoteVoiceOpen(!isRomoteVoiceOpen());
                    CallLiveManager.getInstance().setEnableRemoteAudio(isRomoteVoiceOpen());
                }

                @Override
                public void onChangeLocalMicrophone() {
                    setLocalVoiceOpen(!isLocalVoiceOpen());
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
        //先移除
        if (mSingleMorePopView.getParent() != null) {
            ((ViewGroup) mSingleMorePopView.getParent()).removeView(mSingleMorePopView);
        }

        // The popup was detached just above, so adding it here cannot break the one-parent rule.
        rootView().addView(mSingleMorePopView);
        // The popup receives the three current flags so its buttons reflect the live state. The
        // tap's centerY is moved up by the status-bar height before it is used.
        mSingleMorePopView.show(isLocalVoiceOpen(), isRomoteVoiceOpen(), isLocalVideoOpen(),centerX,centerY-DeviceUtils.getStatusBarHeight(context()),width,height);
    }

    /**
     * Passes the chosen skin type on to the outer module.
     */
    @Override
    public void onVideoOpenSkin(int type) {
        if (iISingleVideoModule != null) {
            iISingleVideoModule.onVideoModuleOpenSkin(type);
        }
    }

    /**
     * Marks the target as followed in the view and posts a UserFocusStatusEvent of type 1 under
     * the "UserFocusStatusEvent" tag. No event is posted if the view is missing.
     */
    @Override
    public void onAddFocusSuccess(String targetTid) {
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(true);
            UserFocusStatusEvent userFocusStatusEvent = new UserFocusStatusEvent();
            userFocusStatusEvent.setType(1);
            userFocusStatusEvent.setFocus_status(true);
            EventBusUtil.postEventByEventBus(userFocusStatusEvent, "UserFocusStatusEvent");
        }
    }

    /**
     * Mirrors onAddFocusSuccess with a false status, so listeners of the same event tag learn
     * about the unfollow.
     */
    @Override
    public void onRemoveFocusSuccess(String targetTid) {
        if (mSingleVideoView != null) {
            mSingleVideoView.setFocus(false);
            UserFocusStatusEvent userFocusStatusEvent = new UserFocusStatusEvent();
            userFocusStatusEvent.setType(1);
            userFocusStatusEvent.setFocus_status(false);
            EventBusUtil.postEventByEventBus(userFocusStatusEvent, "UserFocusStatusEvent");
        }
    }

    /**
     * Notifies the outer module first and then switches the camera through CallWorkService; with
     * the camera off, only a toast is shown.
     */
    @Override
    public void onVideoUserChangeCamera() {
        //摄像头开启时才切换前后相机
        boolean isOpenLocalCamera = isLocalVideoOpen();
        if (isOpenLocalCamera) {
            if (iISingleVideoModule != null) {
                iISingleVideoModule.onVideoModuleChangeCamera();
            }

            CallWorkService.getInstance().switchCamera();
        } else {
            ToastUtil.showToast("摄像头未开启");
        }


    }

    /**
     * Leaves the getSPreView() slot alone when it sits at either screen edge, and otherwise calls
     * layoutToOrgnized on it. For example, on a 1080 px-wide screen where 100 dp is 300 px,
     * maxwidth is 780, so any x of 779 or more, or of 1 or less, counts as an edge.
     */
    @Override
    public void onHomePress() {
        if (mSingleVideoView != null) {
            int maxwidth=ScreenUtils.getScreenWidth(BaseApplication.getInstance())-ScreenUtils.dip2px(BaseApplication.getInstance(),100);
            if (mSingleVideoView.getSPreView().getX()>=maxwidth-1||mSingleVideoView.getSPreView().getX()<=1) {
                return;
            }
            mSingleVideoView.getSPreView().layoutToOrgnized();
        }
    }

    /**
     * Runs the base cleanup first, then drops the listener so later view events are ignored, and
     * unregisters the home receiver registered in the constructor.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        iISingleVideoModule = null;
        if (null!=mHomePressBoradCastReceiver) {
            mHomePressBoradCastReceiver.unRegisterHomeReceiver();
        }

    }


}
