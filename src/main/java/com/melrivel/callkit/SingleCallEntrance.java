/*
 * Starts outgoing one-to-one audio or video calls after checking the caller's balance, and also
 * checks the balance for incoming calls. callTo1v1 or reCallTo1v1 refuses a call that is already
 * running or a clash with another join mode, then claims the single mode. fetchCallTime then shows
 * a spinner, pauses the incoming-call timer and asks the server for the remaining call time, with
 * a 10-second timeout that cancels the request. A positive time leads to startCallPhone, which
 * checks media permissions before startSingleCallByNormal launches the call screen through an
 * Intent; zero or less shows a recharge dialog. The failure paths of fetchCallTime clear
 * isCalling, hide the spinner, restart the incoming-call timer and release the join mode. The
 * singleton is registered on EventBus, so a later PermissonEvent can resume a call whose
 * permission dialog was shown, using the target, price and callback flag cached in its fields.
 */
package com.melrivel.callkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.call.TimeBean;
import com.melrivel.common.util.AppSPUtils;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述:发起单人通话的入口地方
 */

public class SingleCallEntrance extends BasePresenter{
    /**
     * Single shared instance created lazily by getInstance; it stays referenced here, so its
     * EventBus registration lasts for the life of the process.
     */
    private static SingleCallEntrance  instance;
    /**
     * Held weakly so this long-lived singleton does not keep a screen alive; each use re-checks
     * get() for null, and a cleared reference makes startCallPhone show a retry toast.
     */
    private WeakReference<Context>  mContext;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * calls getInstance. It carries only the 10-second timeout runnable, which the completion
     * paths remove with removeCallbacksAndMessages(null).
     */
    private Handler    mHandler = new Handler();
    private KProgressHUD hud;
    /**
     * Subscription of the pending balance request, kept so cancelRequest can dispose it when the
     * timeout fires.
     */
    private WeakReference<Subscription> mcallSubscription;
    /**
     * Permission dialog reported by CallPermissonManager, dismissed by permissonEvent before the
     * call resumes.
     */
    private WeakReference<PermissonDialog>       mPermissonDialog;
    /**
     * tempTargetId, tempPrice and tempIsCallBack cache the last call's arguments so permissonEvent
     * can resume the call after permission is granted. tempPrice and tempIsCallBack are written
     * before the guard checks in callTo1v1, so even a rejected attempt overwrites them.
     */
    private String  tempTargetId;
    private int  tempPrice;
    private boolean  tempIsCallBack  = false;
    /**
     * Re-entry guard: true from the moment a call passes the checks until the balance reply, a
     * failure or the timeout; a second callTo1v1 while it is true returns silently.
     */
    private boolean  isCalling  = false;
    private int isFree;

    private SingleCallEntrance(){
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the singleton lazily under a class lock, so concurrent first calls get the same
     * instance.
     */
    public static SingleCallEntrance getInstance(){
        synchronized (SingleCallEntrance.class){
            if(instance == null){
                instance = new SingleCallEntrance();
            }
        }
        return instance;
    }

    /**
     * Lets outside code set or clear the re-entry guard that callTo1v1 and reCallTo1v1 check.
     */
    public void setCalling(boolean isCalling){
        this.isCalling = isCalling;
    }

    private void setContext(Context context){
        mContext = new WeakReference<Context>(context);
    }

    /**
     * 发起1v1通话
     * @param context
     * @param targetId
     * @param price
     * @param callMediaType
     */
    public void callTo1v1(Context  context, final String  targetId, final int price, final CallEnums.CallMediaType callMediaType){
        // false marks an ordinary outgoing call; reCallTo1v1 sets true and otherwise runs the same
        // sequence, and the flag is passed as the isCallBack extra when the call screen starts.
        tempIsCallBack = false;
        tempPrice = price;
        AsyncBaseLogs.makeLog(getClass(),"发起1v1视频1","targetId:" + targetId);
        // Does nothing when hasSingleActivity reports that a single-call screen is already on the
        // stack.
        if(!ActivityStackManager.getAppManager().hasSingleActivity()){
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频2","targetId:" + targetId);
            if(isCalling){
                return;
            }
            // Refuses when another call mode already holds the join slot; otherwise claims
            // SINGLE_MODE, which the failure paths release through reInitJoinType.
            if(CallSwitchModeUtils.getInstance().joinSingleModeExistOtherMode()){
                AsyncBaseLogs.makeLog(getClass(),"1v1存在其他模式","mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                return;
            }
            CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频3","targetId:" + targetId);
            // Set before the request so repeated taps during the network round trip are ignored.
            isCalling = true;
            setContext(context);
            fetchCallTime(targetId, callMediaType);
        }else{
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频失败");
        }
    }

    /**
     * 发起1v1回拨
     * @param context
     * @param targetId
     * @param price
     * @param callMediaType
     */
    public void reCallTo1v1(Context  context, final String  targetId, final int price, final CallEnums.CallMediaType callMediaType){
        // true marks a callback; the guard sequence below matches callTo1v1.
        tempIsCallBack = true;
        tempPrice = price;
        AsyncBaseLogs.makeLog(getClass(),"发起1v1视频1","targetId:" + targetId);
        if(!ActivityStackManager.getAppManager().hasSingleActivity()){
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频2","targetId:" + targetId);
            if(isCalling){
                return;
            }
            if(CallSwitchModeUtils.getInstance().joinSingleModeExistOtherMode()){
                AsyncBaseLogs.makeLog(getClass(),"1v1存在其他模式","mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                return;
            }
            CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频3","targetId:" + targetId);
            isCalling = true;
            setContext(context);
            fetchCallTime(targetId, callMediaType);
        }else{
            AsyncBaseLogs.makeLog(getClass(),"发起1v1视频失败");
        }
    }

    /**
     * 拨打通话只有判断价格足够才可以拨打
     * @param targetId
     */
    private void  fetchCallTime(final String  targetId, final CallEnums.CallMediaType callMediaType){
        //先暂时停止排队
        CallModuleObserve.getInstance().stopInComeTimer();
        // Drops the first five characters of the id before sending it, e.g. "girl_123" becomes
        // "123", matching the "girl_" handling in startSingleCallByNormal; an id shorter than five
        // characters throws StringIndexOutOfBoundsException.
        String tarId = targetId.substring(5);
        // Needs mContext, which setContext assigns just before this method runs; the spinner is
        // non-cancellable, so only hideLoading removes it.
        showLoading();
        // Audio and video query different balance endpoints, but both branches handle the reply
        // the same way.
        if (callMediaType == CallEnums.CallMediaType.AUDIO){
            try {
                Subscription call = requestDateNew(NetService.getInstance().getAudioCallTimeData(tarId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AsyncBaseLogs.makeLog(getClass(),"发起1v1视频4","targetId:" + targetId);
                        TimeBean timeBean = (TimeBean) object;
                        fetchCallTimeSuccessToCall(timeBean, targetId, callMediaType);
                    }

                    @Override
                    public void onFaild(Object object) {
                        isCalling = false;
                        // Cancels the pending 10-second timeout so it cannot fire a second timeout
                        // toast after this failure.
                        mHandler.removeCallbacksAndMessages(null);
                        hideLoading();
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                        CallSwitchModeUtils.getInstance().reInitJoinType();

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        isCalling = false;
                        mHandler.removeCallbacksAndMessages(null);
                        hideLoading();
                        ToastUtil.showToast("网络连接失败");
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                    }
                });
                // Stored for cancelRequest; if the weak reference has been cleared by then,
                // nothing is disposed.
                mcallSubscription = new WeakReference<Subscription>(call);
            } catch (OpensnsException e) {
                isCalling = false;
                hideLoading();
                CallModuleObserve.getInstance().startInComeTimer();
                CallSwitchModeUtils.getInstance().reInitJoinType();
                e.printStackTrace();
                return;
            }
        }else{

            try {
                Subscription call = requestDateNew(NetService.getInstance().getVedioTimeData(tarId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        TimeBean timeBean = (TimeBean) object;
                        fetchCallTimeSuccessToCall(timeBean, targetId, callMediaType);
                    }

                    @Override
                    public void onFaild(Object object) {
                        isCalling = false;
                        mHandler.removeCallbacksAndMessages(null);
                        hideLoading();
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        isCalling = false;
                        mHandler.removeCallbacksAndMessages(null);
                        hideLoading();
                        ToastUtil.showToast("网络连接失败");
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                    }
                });
                mcallSubscription = new WeakReference<Subscription>(call);
            } catch (OpensnsException e) {
                isCalling = false;
                hideLoading();
                e.printStackTrace();
                CallModuleObserve.getInstance().startInComeTimer();
                CallSwitchModeUtils.getInstance().reInitJoinType();
                return;
            }
        }


        // Timeout: if no reply arrives within 10000 ms (10 seconds), cancels the request, restarts
        // the incoming timer and releases the join mode. The reply paths remove this runnable
        // before it can run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelRequest();
                //重新开始排队
                CallModuleObserve.getInstance().startInComeTimer();
                CallSwitchModeUtils.getInstance().reInitJoinType();
            }
        }, 10000);
    }

    private void fetchCallTimeSuccessToCall(TimeBean timeBean, String targetId, CallEnums.CallMediaType callMediaType){
        // Clears the guard and spinner before branching, since the call either goes on to the
        // permission step or ends in the recharge dialog.
        isCalling = false;
        hideLoading();
        // The reply's data is the remaining call time, and only a value above zero allows the
        // call. A value of 0 restarts the incoming timer, releases the join mode and shows the
        // not-enough-coins dialog.
        if(timeBean.getData() > 0){
            startCallPhone(targetId, callMediaType);
        }else{
            CallModuleObserve.getInstance().startInComeTimer();
            CallSwitchModeUtils.getInstance().reInitJoinType();
            showDialog(callMediaType);
        }
    }

    /**
     * 发起单人通话
     * @param targetId
     */
    private void startCallPhone(final String targetId, final CallEnums.CallMediaType callMediaType) {
        // Cached for permissonEvent, which resumes the call if permission is granted later through
        // the dialog.
        tempTargetId = targetId;
        isCalling = false;
        // Removes the pending timeout now that the balance reply has arrived.
        mHandler.removeCallbacksAndMessages(null);
        // The call goes ahead only when CallCheckUtil.isInVoipCall() returns true; otherwise the
        // join mode is released and nothing else happens.
        if(!CallCheckUtil.isInVoipCall()){
            CallSwitchModeUtils.getInstance().reInitJoinType();
            return;
        }
        //判断是否获取视频或着录制音频权限
        if(mContext  != null && mContext.get() != null){

            if(callMediaType == CallEnums.CallMediaType.AUDIO){
                // The join mode is released while the permission check runs and claimed again only
                // in hasPermisson, so a denied or deferred check leaves no stale SINGLE_MODE.
                CallSwitchModeUtils.getInstance().reInitJoinType();
                CallPermissonManager.checkAudioPermisson(mContext.get(), new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
                        AsyncBaseLogs.makeLog(getClass(), "发起单人通话ref_2");
                        // Reads tempPrice and tempIsCallBack when the callback runs, so a newer
                        // callTo1v1 in between would change the values used.
                        startSingleCallByNormal(mContext.get(), targetId, tempPrice, tempIsCallBack, callMediaType);
                    }

                    @Override
                    public void hasNoPermisson() {
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                    }

                    @Override
                    public void showDialog(PermissonDialog permissonDialog) {
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                        // The user is being asked for permission; the call resumes later through
                        // permissonEvent, so the dialog is kept to be dismissed there.
                        mPermissonDialog = new WeakReference<PermissonDialog>(permissonDialog);
                    }
                });
            }else{
                CallSwitchModeUtils.getInstance().reInitJoinType();
                // The 22 passed here is the mode that permissonEvent matches to resume a video
                // call.
                CallPermissonManager.checkVideoPermisson(mContext.get(), 22, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        AsyncBaseLogs.makeLog(getClass(), "发起单人通话ref_3");
                        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
                        startSingleCallByNormal(mContext.get(), targetId, tempPrice, tempIsCallBack, callMediaType);
                    }

                    @Override
                    public void hasNoPermisson() {
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                        //重新开始排队
                        CallModuleObserve.getInstance().startInComeTimer();
                    }

                    @Override
                    public void showDialog(PermissonDialog permissonDialog) {
                        CallSwitchModeUtils.getInstance().reInitJoinType();
                        mPermissonDialog = new WeakReference<PermissonDialog>(permissonDialog);
                    }
                });
            }
        }else{
            // Reached when the context has been collected; the user is only asked to retry.
            CallSwitchModeUtils.getInstance().reInitJoinType();
            ToastUtil.showToast("加载失败,请重试");
        }
    }

    /**
     * 处理来电查询余额
     * @param targetId
     */
    public void fetchInComeCallTime(Context  context, String targetId, final InComeCallTimeLisenter inComeCallTimeLisenter){
        // Answering an incoming call clears any outgoing guard and switches the dialog context to
        // the given screen; unlike fetchCallTime, this posts no timeout and shows no spinner.
        isCalling = false;
        mContext = new WeakReference<Context>(context);
        String tarId = targetId.substring(5);
        try {
            // Always queries the video balance. The listener's startCall runs only for a positive
            // balance; zero or less shows the video wording of the recharge dialog.
            requestDateNew(NetService.getInstance().getVedioTimeData(tarId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    TimeBean timeBean = (TimeBean) object;
                    if(timeBean.getData() > 0){
                        inComeCallTimeLisenter.startCall();
                    }else{
                        showDialog(CallEnums.CallMediaType.VIDEO);
                    }
                }

                @Override
                public void onFaild(Object object) {
                    hideLoading();
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    hideLoading();
                    ToastUtil.showToast("网络连接失败,请再尝试接听");
                }
            });
        } catch (OpensnsException e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * 金额不足提示弹窗
     */
    private void  showDialog(CallEnums.CallMediaType callMediaType){
        // Clears the guard and the timeout because this dialog ends the outgoing attempt.
        isCalling = false;
        mHandler.removeCallbacksAndMessages(null);
        if(mContext  != null && mContext.get() != null){
            try{
                String msg = "";
                if(callMediaType == CallEnums.CallMediaType.AUDIO){
                    msg = "你的金币不足1分钟通话时长，无法发起语音";
                }else{
                    msg = "你的金币不足1分钟通话时长，无法发起视频";
                }
                AppCommon.showNotEnoughDialog(mContext.get(),msg, "可是TA在等你", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                    @Override
                    public void click(CustomMainDialog dialog, int position) {
                        isCalling = false;
                        dialog.dismiss();
                        // position 1 opens the recharge screen through the router and logs the
                        // recharge_call_click analytics event; any other button only closes the
                        // dialog.
                        if(position == 1){
                            RouterUtil.openActivityByRouter(mContext.get(), "huhuspeed://recharge/index_activity");
                            //金币不足时，进行统计的事件
                            MobclickAgent.onEvent(mContext.get(), "recharge_call_click");
                        }
                    }

                    @Override
                    public void cancel() {
                        isCalling = false;
                    }
                });
            }catch (Exception e){
                // A failure while building the dialog only resets the guard, and no dialog
                // appears.
                isCalling = false;
                e.printStackTrace();
            }
        }
    }



    private void showLoading(){
        if(mContext != null && mContext.get() != null){
            try{
                // Built once per loading cycle with the current context; hideLoading nulls hud, so
                // the next call builds a new one bound to the newest context.
                if(hud == null){
                    hud = KProgressHUD.create(mContext.get())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    hud.setCancellable(false);
                    hud.show();
                }else if(hud != null && !hud.isShowing()){
                    hud.show();
                }
            }catch (Exception  e){
                Log.e("12",e.getMessage());
                // If creating or showing throws, hud is dropped so the next showLoading starts
                // again from scratch.
                hud = null;
            }

        }
    }

    private void  hideLoading(){
        // Dismisses only while showing; an IllegalArgumentException from dismiss is printed and
        // ignored, and hud is nulled either way.
        if(hud != null && hud.isShowing()){
            try{
                hud.dismiss();
            }catch (IllegalArgumentException  e){
                e.printStackTrace();
            }

        }
        hud = null;
    }

    @Override
    public void cancelRequest() {
        // Runs from the 10-second timeout: clears the guard and spinner, shows a timeout toast and
        // disposes the request if it is still live.
        isCalling = false;
        hideLoading();
        AsyncBaseLogs.makeLog(getClass(), "拨打通话，网络超时，请重试");
        ToastUtil.showToast("网络超时，请重试");
        if(mcallSubscription != null && mcallSubscription.get() != null && !mcallSubscription.get().isDisposed()){
            mcallSubscription.get().dispose();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Resumes a call after the permission flow posts a PermissonEvent: it dismisses the stored
     * dialog, then mode 22 restarts the call as video and mode 31 as audio. Any other mode, or a
     * cleared context, is ignored.
     */
    @Subscriber(tag = "PermissonEvent")
    public void permissonEvent(PermissonEvent  event){
        if(mContext  != null && mContext.get() != null){
            if(event.getMode() == 22){
                if(mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()){
                    mPermissonDialog.get().dismiss();
                }
                // tempTargetId stays null until startCallPhone has run once, so an event with no
                // earlier call does nothing.
                if(tempTargetId != null && mContext != null && mContext.get() != null){
                    AsyncBaseLogs.makeLog(getClass(), "发起单人通话ref_1");
                    CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
                    startSingleCallByNormal(mContext.get(), tempTargetId, tempPrice, tempIsCallBack, CallEnums.CallMediaType.VIDEO);
                }
            }else if(event.getMode() == 31){
                if(mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()){
                    mPermissonDialog.get().dismiss();
                }
                if(tempTargetId != null && mContext != null && mContext.get() != null){
                    AsyncBaseLogs.makeLog(getClass(), "发起单人通话ref_4");
                    CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
                    startSingleCallByNormal(mContext.get(), tempTargetId, tempPrice, tempIsCallBack, CallEnums.CallMediaType.AUDIO);
                }
            }
        }
    }

    /**
     * 启动单人音频或视频聊天
     *
     * @param context
     */
    private void startSingleCallByNormal(Context context, String targetId, int connectPrice, boolean isCallBack, CallEnums.CallMediaType callMediaType) {
        // Checked again here because this also runs from the permission callbacks and
        // permissonEvent, after startCallPhone's own check.
        if(CallCheckUtil.isInVoipCall()){
            CallModuleObserve.getInstance().stopInComeTimer();
            AsyncBaseLogs.makeLog(getClass(), "发起单人通话", "targetId:" + targetId + " type:" + callMediaType);
            // TARGET_CALL_ID is uid_target_millis, with the first five characters removed when the
            // id contains "girl_". For example, uid 42 and "girl_7" give "42_7_" followed by the
            // current time in milliseconds.
            AppSPUtils.put("TARGET_ID", targetId);
            if (targetId.contains("girl_")) {
                AppSPUtils.put("TARGET_CALL_ID", UserStorage.getInstance().getUid() + "_" + targetId.substring(5) + "_" + System.currentTimeMillis());
            } else {
                AppSPUtils.put("TARGET_CALL_ID", UserStorage.getInstance().getUid() + "_" + targetId + "_" + System.currentTimeMillis());
            }
            String action = "";
            // The action string picks the audio or video call screen; setPackage limits resolution
            // to this app's own activities, and the extras carry the arguments the screen reads.
            if (callMediaType.equals(CallEnums.CallMediaType.AUDIO)){
                action = "com.lanvelor.intent.action.voip.SLEEP_SINGLEAUDIO";
            }else{
                action = "com.lanvelor.intent.action.voip.SLEEP_SINGLEVIDEO";
            }
            Intent intent = new Intent(action);
            intent.putExtra("isCallBack", isCallBack);
            intent.putExtra("targetId", targetId);
            intent.putExtra("price", connectPrice);
            intent.putExtra("callAction", SingleCallAction.ACTION_OUTGOING_CALL.getName());
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }else{
            CallSwitchModeUtils.getInstance().reInitJoinType();
            AsyncBaseLogs.makeLog(getClass(), "未发起单人通话", "targetId:" + targetId + " type:" + callMediaType);
        }
    }

    /**
     * Callback for fetchInComeCallTime, invoked only when the balance is positive.
     */
    public interface InComeCallTimeLisenter{
        void startCall();
    }

}
