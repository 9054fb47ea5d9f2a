/*
 * Process-wide singleton that runs the video-chat float box for one side and opens the full-screen
 * video-chat pages for both sides. The constructor registers it with the simple EventBus, so
 * permissonEvent receives posts only after getInstance has been called at least once. mBoxView is
 * built lazily by startVideoProByFloatBox and set back to null by the close paths, so the next
 * start builds a fresh box. mTempGirlData and mContext are filled by startGirlVideoProChannel and
 * read later by userPushSingleVideoProLivePage and permissonEvent, so that method must run first.
 * Opening posts a SingleVideoProEvent of type 0 and closing posts type 1, both under the tag
 * "SingleVideoProEvent".
 */
package com.melrivel.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.page.videopro.SingleGirlVideoProActivity;
import com.melrivel.callkit.page.videopro.SingleVideoProActivity;
import com.melrivel.callkit.page.videopro.SingleVideoProFloatBoxView;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.VideoExitDialog;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.event.SingleVideoProEvent;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @describe: 视频聊入口
 */

public class SingleVideoProEntrance {

    /**
     * Created on first use inside getInstance, which takes the class lock on every call.
     */
    private static SingleVideoProEntrance instance;

    /**
     * Held weakly so a closed dialog can be collected. Both showHiddenVideoProBox and
     * showFloatBoxErrorTip write it, and closeDialog dismisses whichever dialog it last pointed
     * to.
     */
    private WeakReference<VideoExitDialog> mVideoDialog;

    /**
     * Non-null from the first start until a close path clears it; a null value makes the next
     * start create a new view and attach a new listener.
     */
    private SingleVideoProFloatBoxView mBoxView;

    private UserListDataBean mTempGirlData;

    private WeakReference<Context> mContext;

    public static SingleVideoProEntrance getInstance(){
        synchronized (SingleVideoProEntrance.class){
            if (instance == null)
                instance = new SingleVideoProEntrance();
        }
        return instance;
    }

    /**
     * Registering here ties event delivery to the single instance created by getInstance.
     */
    private SingleVideoProEntrance(){
        EventBus.getDefault().register(this);
    }

    /**
     * Reports false when no box exists.
     */
    public boolean isShowFloatBox(){
        return mBoxView!=null?mBoxView.isShown():false;
    }


    /**
     * A start is refused in two ways. On a locked screen the mode is reset to DEFAULT, the proxy
     * is marked closed and the join type is re-initialised, so nothing is left half-set. If
     * another mode is already joined, the method returns without changing anything. Only after
     * both checks does it claim SINGLE_PRO_MODEL.
     */
    public void startVideoProByFloatBox(Context context, String callType, boolean joinVideo, boolean hasVideo){

        if (CallModuleObserve.getInstance().isScreenLock()) {
            AsyncBaseLogs.makeLog(getClass(),"女生锁屏时,无法打开视频聊");
            ToastUtil.showToast("锁屏时,无法打开视频聊");
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
            SingleGirlVideoProxy.getInstance().setCloseed(true);
            CallSwitchModeUtils.getInstance().reInitJoinType();
            return;
        }

        if (CallSwitchModeUtils.getInstance().joinVideoProModeExistOtherMode()) {
            AsyncBaseLogs.makeLog(getClass(),"视频聊开启有其他模式存在","mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
            return;
        }
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);

        AsyncBaseLogs.makeLog(getClass(),"女生开启视频聊","reset:" + joinVideo + " reopen:" + hasVideo);

        // An existing box is reused, so its listener is attached only once, when the box is
        // created.
        if (mBoxView == null) {
            mBoxView = new SingleVideoProFloatBoxView();
            mBoxView.setSingleVideoProFloatBoxViewLisenter(new SingleVideoProFloatBoxView.SingleVideoProFloatBoxViewLisenter() {
                @Override
                public void onBoxClose() {
                    // Closing from the box goes through a confirmation dialog on the top activity,
                    // with isDestroy true. If no activity is on top, the close request is dropped.
                    Activity activity = ActivityStackManager.getAppManager().currentActivity();
                    AsyncBaseLogs.makeELog("newContent--->" + (activity != null ? activity.getClass() : null));
                    if (activity != null)
                        showHiddenVideoProBox(activity,"是否关闭视频聊","关闭",true,null);
                }

                @Override
                public void onShowErrorTip() {
                    showFloatBoxErrorTip();
                }
            });
        }

        // Called on every start, including when the box is reused.
        mBoxView.showFloatBox(context,callType,joinVideo, hasVideo);

        SingleVideoProEvent event = new SingleVideoProEvent();
        event.setType(0);
        EventBusUtil.postEventByEventBus(event,"SingleVideoProEvent");

    }


    /**
     * Shows a new dialog only when no referenced dialog is currently showing. Otherwise the call
     * does nothing, and the close listener is never invoked.
     */
    public void showHiddenVideoProBox(Context context, String title, String btnStr, final boolean isDestroy, final VideoProBoxCloseLisenter iVideoProBoxCloseLisenter){
        if(mVideoDialog == null || mVideoDialog.get() == null || !mVideoDialog.get().isShowing()){
            VideoExitDialog dialog = AppCommon.showExitVideoDialog(context, title, btnStr, new VideoExitDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(VideoExitDialog dialog) {

                    // While a call is linked, confirming only dismisses the dialog. The box stays,
                    // no close event is posted and the listener is not called.
                    if(SingleGirlVideoProxy.getInstance().isLink()){
                        AsyncBaseLogs.makeLog(getClass(),"已有通话，防止临界视频聊被关闭");
                        dialog.dismiss();
                        return;
                    }

                    dialog.dismiss();

                    // Clearing the reference makes the next startVideoProByFloatBox build a new
                    // box.
                    if(mBoxView != null) {
                        mBoxView.dismissFloatBox(isDestroy);
                        mBoxView = null;
                    }

                    AppCommon.dismissChatDialog();

                    SingleVideoProEvent event = new SingleVideoProEvent();
                    event.setType(1);
                    EventBusUtil.postEventByEventBus(event, "SingleVideoProEvent");

                    // Notified only after the box is torn down and the type-1 event has been
                    // posted.
                    if (iVideoProBoxCloseLisenter != null)
                        iVideoProBoxCloseLisenter.onCloseed();
                    AsyncBaseLogs.makeLog(getClass(),"女生关闭视频聊");
                }

                @Override
                public void onCancel(VideoExitDialog dialog) {
                    dialog.dismiss();
                }
            });
            mVideoDialog = new WeakReference<VideoExitDialog>(dialog);
        }
    }

    /**
     * Tears the box down directly, with no confirmation dialog and no SingleVideoProEvent.
     */
    public void closeVideoProBox(boolean isDestroy){
        if(mBoxView != null) {
            mBoxView.dismissFloatBox(isDestroy);
            mBoxView = null;
        }
    }

    public interface VideoProBoxCloseLisenter{
        void onCloseed();
    }

    public void closeDialog(){
        if(mVideoDialog != null && mVideoDialog.get() != null)
            mVideoDialog.get().dismiss();
    }


    /**
     * Keeps the mBoxView reference, unlike the close paths, so a later start reuses this box.
     */
    public void hiddenVideoProBox(){
        if(mBoxView != null)
            mBoxView.hideFloatBox();
    }

    /**
     * Shows the dialog without checking for one already on screen, and replaces whatever
     * mVideoDialog referenced.
     */
    private void showFloatBoxErrorTip(){
        Activity activity = ActivityStackManager.getAppManager().currentActivity();
        if(activity != null) {
            VideoExitDialog dialog = AppCommon.showExitVideoDialog(activity, "网络异常，视频聊连接失败", "重连", new VideoExitDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(VideoExitDialog dialog) {
                    dialog.dismiss();
                    // Reconnecting keeps the same box and its listener.
                    if(mBoxView != null)
                        mBoxView.reConnnectNewChannel();
                }

                @Override
                public void onCancel(VideoExitDialog dialog) {
                    dialog.dismiss();
                    // This path destroys the box and clears mBoxView.
                    if(mBoxView != null) {
                        mBoxView.dismissFloatBox(true);
                        mBoxView = null;
                    }

                    // Same type-1 notification as a confirmed close.
                    SingleVideoProEvent event = new SingleVideoProEvent();
                    event.setType(1);
                    EventBusUtil.postEventByEventBus(event, "SingleVideoProEvent");

                }
            });
            mVideoDialog = new WeakReference<>(dialog);
        }
    }

    /**************************************关于用户视频聊 ***************************************/
    /**
     * 用户进入妹子视频聊
     * @param context
     * @param tempGirlData
     * @param endPerformCallBack
     */
    public void startGirlVideoProChannel(Context context ,final UserListDataBean tempGirlData, final CallPermissonCallBack endPerformCallBack){
        // Only NOMAL_USER accounts can enter; every other user type just gets a toast.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // The incoming timer stays stopped while permissions are checked and is restarted only
            // in hasNoPermisson.
            CallModuleObserve.getInstance().stopInComeTimer();

            mTempGirlData = tempGirlData;
            mContext = new WeakReference<Context>(context);

            // The 30 passed here is the mode that permissonEvent compares against, which links a
            // later asynchronous grant back to this request.
            CallPermissonManager.checkVideoPermisson(context, 30, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    AsyncBaseLogs.makeLog(getClass(),"用户进入妹子视频聊1:" + mTempGirlData.getId());
                    userPushSingleVideoProLivePage();
                    if (endPerformCallBack != null)
                        endPerformCallBack.hasPermisson();
                }

                @Override
                public void hasNoPermisson() {
                    CallModuleObserve.getInstance().startInComeTimer();
                    if (endPerformCallBack != null)
                        endPerformCallBack.hasNoPermisson();
                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    // Stored so permissonEvent can dismiss the permission dialog once permission
                    // is granted.
                    mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    if (endPerformCallBack != null)
                        endPerformCallBack.showDialog(dialog);
                }
            });
        }else{
            ToastUtil.showToast("同性别不可查看");
        }
    }

    /**
     * Depends on mContext and mTempGirlData from startGirlVideoProChannel. FLAG_ACTIVITY_NEW_TASK
     * lets the start work even when the stored context is not an Activity.
     */
    private void userPushSingleVideoProLivePage(){
        AsyncBaseLogs.makeLog(getClass(),"==== 用户进入视频聊 ==== ");
        CallModuleObserve.getInstance().stopInComeTimer();

        //用户推流进直播间
        Intent intent = new Intent(mContext.get(), SingleVideoProActivity.class);
        Bundle bundle = new Bundle();
        // The target's data travels as a Serializable under the key "SingleVideoProActivity".
        bundle.putSerializable("SingleVideoProActivity", mTempGirlData);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.get().startActivity(intent);

    }

    /**
     * 妹子推全屏视频聊
     * @param targetId 对话的key用户id
     * @param userName 对话的用户名
     * @param headImage 对话的用户头像url
     */
    public void girlPushSingleVideoProLivePage(final String targetId, final String userName, final String headImage){

        // The top activity serves both as the intent's context and as the component that starts
        // it.
        Activity activity = ActivityStackManager.getAppManager().currentActivity();

        Intent intent = new Intent(activity, SingleGirlVideoProActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("userName", userName);
        intent.putExtra("headImage",headImage);

        //标记请求模式 来电
        intent.putExtra("callAction", SingleCallAction.ACTION_INCOMING_CALL.getName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStackManager.getAppManager().currentActivity().startActivity(intent);

    }


    /**
     * Held weakly, like the other dialog references, so a closed dialog is not kept alive.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    /*** 是否成功获得请求权限*/
    @Subscriber(tag = "PermissonEvent")
    public void permissonEvent(PermissonEvent event) {
        // Returns early when startGirlVideoProChannel has never stored a context or the context
        // has been collected.
        if(mContext == null || mContext.get() == null){
            return;
        }

        // Reacts only to the mode-30 request made in startGirlVideoProChannel and ignores
        // permission results for other modes.
        if (event.getMode() == 30){

            if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()) {
                mPermissonDialog.get().dismiss();
            }

            if(mTempGirlData != null && mContext != null && mContext.get() != null) {
                AsyncBaseLogs.makeLog(getClass(), "用户进入妹子视频聊2");
                userPushSingleVideoProLivePage();
            }
        }

    }


    /**
     * Forwards the cancel to the box only when one exists.
     */
    public void cancelVideoProRequest(){
        if(mBoxView != null){
            mBoxView.cancelRequest();
        }
    }

}
