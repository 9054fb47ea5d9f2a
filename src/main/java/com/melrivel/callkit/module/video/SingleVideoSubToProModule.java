/*
 * Switches a one-to-one video screen into the "pro" mode and keeps the call engine's settings in
 * step with what is shown. showFromViewPro first calls hiddenOtherRootView, which resets the local
 * video, local voice and remote voice flags to true, marks the call as pro, pushes those flags to
 * CallLiveManager, closes the more popup and clears the chat list; only then does it re-parent
 * mSingleVideoView into rootView(). addVideoProLocalAdapterView and addVideoProRemoteAdapterView
 * put the engine's renderer SurfaceViews into the small and large preview panes. Focus results
 * from the parent class go to an optional ISingleVideoSubToProModule listener with the id prefix
 * removed, and are also broadcast as a UserFocusStatusEvent.
 */
package com.melrivel.callkit.module.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.event.UserFocusStatusEvent;

public class SingleVideoSubToProModule extends SingleVideoSubModule {


    /**
     * Optional receiver for focus results; while it is null, the focus overrides only run the
     * superclass code and post no event.
     */
    private ISingleVideoSubToProModule iSingleVideoSubToProModule;

    public SingleVideoSubToProModule(Context context, ViewGroup viewGroup, CallEnums.CallMediaType mCallMediaType, boolean isCallIn) {
        super(context, viewGroup, mCallMediaType, isCallIn);
    }

    public void setSingleVideoSubToProModule(ISingleVideoSubToProModule iSingleVideoSubToProModule){
        this.iSingleVideoSubToProModule = iSingleVideoSubToProModule;
    }


    public void showFromViewPro() {
        if(mSingleVideoView != null ){
            hiddenOtherRootView();
            // A View can have only one parent, so it is detached from any earlier container first;
            // addView would throw IllegalStateException otherwise.
            if(mSingleVideoView.getParent() != null){
                ((ViewGroup)mSingleVideoView.getParent()).removeView(mSingleVideoView);
            }
            rootView().addView(this.mSingleVideoView);
        }
    }

    /**
     * Undoes the hiding done in hiddenOtherRootView: the small preview pane is made visible again
     * along with the other root view.
     */
    public void showOtherRootView() {
        mSingleVideoView.getSPreView().setVisibility(View.VISIBLE);
        mSingleVideoView.showOtherRootView();
    }

    public void addJoinMessage(String nickName){

        // The chat header is added before the first line, so the join notice shows under it.
        mSingleVideoView.addChatHeader();
        mSingleVideoView.addJoinMessage(nickName);

    }

    public void addPriceMessage(String money){
        // The price is put into a fixed sentence and shown through the same chat line used for
        // join notices.
        String s = "相亲开始，本次面对面视频相亲每分钟将消耗"+money+"金币。";
        mSingleVideoView.addJoinMessage(s);
    }

    public void removeChatMessage(){

        // Drops header views and the backing data, then refreshes the list; nothing happens while
        // no adapter exists.
        if(mSingleVideoView.getSingleChatAdapter() != null){
            mSingleVideoView.getSingleChatAdapter().removeAllHeaderView();
            mSingleVideoView.getSingleChatAdapter().getData().clear();
            mSingleVideoView.getSingleChatAdapter().notifyDataSetChanged();
        }

    }


    public void hiddenOtherRootView() {

        // The flags are set before the CallLiveManager calls below because those calls pass these
        // fields, so the engine always starts pro mode with local audio, local video and remote
        // audio in the open state.
        mSingleVideoView.hiddenOtherRootView();
        isLocalVideoOpen = true;
        isLocalVoiceOpen = true;
        isRomoteVoiceOpen = true;
        isSendFristVideo = false;
        isVideoPro = true;
        CallWorkService.getInstance().setDefalutFontCamera(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen);
        CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen);
        CallLiveManager.getInstance().setEnableRemoteAudio(isRomoteVoiceOpen);
        removeMorePopView();
        removeChatMessage();

        // The status text is reset and the small pane is hidden and restored to its default
        // layout; it only returns when showOtherRootView runs.
        mSingleVideoView.getRcVoipCallRemindInfoTextView().setText("连接中");
        mSingleVideoView.getLPreView().reInitViewState();
        mSingleVideoView.getSPreView().setVisibility(View.GONE);
        mSingleVideoView.getSPreView().reInitViewState();
        mSingleVideoView.getSPreView().layoutToOrgnized();
    }

    /**
     * 移除更多dialog
     */
    public void removeMorePopView() {
        // No-op when the popup was never created or is not currently attached.
        if(mSingleMorePopView != null){
            if(mSingleMorePopView.getParent() != null){
                ((ViewGroup)mSingleMorePopView.getParent()).removeView(mSingleMorePopView);
            }
        }
    }

    /**
     * 设置角色为主播add agora 的子视图
     * @param view
     */
    public void addVideoProRemoteAdapterView(SurfaceView view,String uid){
        // The passed view is made translucent, drawn above other windows and tagged with uid, so
        // the tag can later identify whose video it holds.
        view.setZOrderOnTop(true);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        view.setTag(uid);
        mSingleVideoView.getLPreView().addVideoView(CallLiveManager.getInstance().getRemoteAdapterView(),uid);
        view.setZOrderMediaOverlay(true);
    }

    /**
     * 设置角色为主播add agora 的子视图
     */
    public void addVideoProLocalAdapterView(){

        if(mSingleVideoView == null){
            return;
        }

        if(context() == null){
            return;
        }

        // The renderer is created first; if getLocalAdapterView still returns null, the whole
        // block is skipped, but the audio and video flags at the end are still applied.
        CallLiveManager.getInstance().createLocalRendererView(context());

        if(CallLiveManager.getInstance().getLocalAdapterView() != null) {

            // The local view is tagged with the logged-in user's id, the same id given to the
            // small pane below.
            CallLiveManager.getInstance().getLocalAdapterView().setTag(UserStorage.getInstance().getRongYunUserId());

            if(CallLiveManager.getInstance().getLocalAdapterView() != null) {
                // Detached from its previous container, for example the large pane after a swap,
                // because a view can be added to only one parent.
                if (CallLiveManager.getInstance().getLocalAdapterView().getParent() != null) {
                    ((ViewGroup) CallLiveManager.getInstance().getLocalAdapterView().getParent()).removeView(CallLiveManager.getInstance().getLocalAdapterView());
                }
            }

            mSingleVideoView.getSPreView().addVideoView(CallLiveManager.getInstance().getLocalAdapterView(), UserStorage.getInstance().getRongYunUserId());

            // On the main thread the z-order is set directly. From any other thread it is posted
            // through a Handler bound to the main looper.
            if(Looper.getMainLooper() == Looper.myLooper())
            {
                // Z-order setters are called directly here, since this branch only runs on the
                // main looper.
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
            }
            else
            {
                // 当前非主线程操作UI。
                (new Handler(Looper.getMainLooper())).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Checked again inside the runnable because the local view may have
                        // changed or become null by the time the main thread runs it.
                        if(CallLiveManager.getInstance().getLocalAdapterView() != null) {
                            CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
                            CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
                        }
                    }
                });
            }

            AsyncBaseLogs.makeLog(getClass(), "显示自己的视频");
        }

        // Runs whether or not a local view was attached, so the engine always receives the current
        // flag values.
        CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(isLocalVoiceOpen);
        CallLiveManager.getInstance().setSingleEnableLocalVideo(isLocalVideoOpen);
    }

    @Override
    public void onAddFocusSuccess(String userId) {
        super.onAddFocusSuccess(userId);
        if(iSingleVideoSubToProModule != null){
            String fuseId = userId ;
            // Both prefixes are five characters long, and substring(5) drops the first five
            // characters: "girl_42" becomes "42"; ids without either text pass through unchanged.
            if(userId.contains("girl_") || userId.contains("user_")) {
                fuseId = userId.substring(5);
            }
            iSingleVideoSubToProModule.onAddFocusSuccess(fuseId);

            // Type 1 with focus true; the event is posted only while a listener is set.
            UserFocusStatusEvent mEvent = new UserFocusStatusEvent();
            mEvent.setType(1);
            mEvent.setFocus_status(true);
            EventBusUtil.postEventByEventBus(mEvent,"UserFocusStatusEvent");
        }
    }

    @Override
    public void onRemoveFocusSuccess(String userId) {
        // Mirrors onAddFocusSuccess: the same prefix stripping is applied, but the event is posted
        // with focus false.
        super.onRemoveFocusSuccess(userId);
        if(iSingleVideoSubToProModule != null){
            String fuseId = userId ;
            if(userId.contains("girl_") || userId.contains("user_")) {
                fuseId = userId.substring(5);
            }
            iSingleVideoSubToProModule.onRemoveFocusSuccess(fuseId);

            UserFocusStatusEvent mEvent = new UserFocusStatusEvent();
            mEvent.setType(1);
            mEvent.setFocus_status(false);
            EventBusUtil.postEventByEventBus(mEvent,"UserFocusStatusEvent");
        }
    }
}
