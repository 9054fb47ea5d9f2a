/*
 * Handles incoming one-to-one call notifications through a listener that startObserve registers on
 * CallWorkService. A call is refused while a call page is still open, while another mode is
 * joined, or while an exclusive room is active. Otherwise the shared call session is filled from
 * the invitation: the path depends on whether the call was answered from the floating box and, if
 * so, on the current session mode. Every path ends in startVoIPActivity. That method finds a
 * foreground activity, retries once after 1.2 seconds, and otherwise opens the app by a router
 * link. It then starts the call screen with an implicit intent whose action depends on the channel
 * type and the media type.
 */
package com.melrivel.callkit.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IReceivedCallListener;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.util.AppSPUtils;

import io.rong.common.RLog;

public class SingleInitiativeCallObserve {

    /**
     * Platform of the most recently accepted invitation, 0 until one is accepted. It is written in
     * onReceivedCall before any launch path runs. It is read later, possibly from delayed
     * runnables, when the call screen intent is built, so a newer invitation can change the value
     * a pending launch sends.
     */
    private int tempImPlatForm = 0;


    /**
     * Returning true reports the call as taken. Every false return happens before any mode or
     * session state is changed.
     */
    private IReceivedCallListener callListener = new IReceivedCallListener() {
        @Override
        public boolean onReceivedCall(String callId, String channelName, String targetAograId, String extra, CallExtraBean extraBean, boolean isRefByShowBox) {

            // A call page that is still on the stack means the previous call was not released, so
            // the new call is refused instead of opening a second screen.
            if (!ActivityStackManager.getAppManager().hasSingleActivity()) {

                AsyncBaseLogs.makeLog(getClass(), "收到到来电", "targetAograId:" + targetAograId);

                if (CallSwitchModeUtils.getInstance().joinSingleModeExistOtherMode()) {
                    AsyncBaseLogs.makeLog(getClass(), "1v1存在其他模式", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                    return false;
                }

                if (CallCheckUtil.isExclusive()) {
                    AsyncBaseLogs.makeLog(getClass(), "1v1处于专属房间", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                    return false;
                }

                // Must be stored before the launch paths run, because startVoIPActivity reads this
                // field instead of taking the platform as an argument.
                tempImPlatForm = extraBean.getPlatform();

                // The join mode is set to single before branching, so it is already in place when
                // the video-pro branch puts off its session setup by 500 ms.
                CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_MODE);
                if (isRefByShowBox) {//悬浮窗接听
                    // From the floating box, a session still in SINGLE_PRO_MODEL first needs the
                    // video-pro box closed. Any other current mode is switched in place without
                    // clearing the session.
                    if (CallWorkService.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.SINGLE_PRO_MODEL) {
                        initiativeCallByVideoPro(callId, channelName, targetAograId, extra, extraBean);
                    } else {
                        initiativeCallByOtherMode(callId, channelName, targetAograId, extra, extraBean);
                    }

                } else {
                    initiativeCallByNormal(callId, channelName, targetAograId, extra, extraBean);
                }
                return true;
            } else {
                AsyncBaseLogs.makeLog(getClass(), "通话页面未释放，先拒绝掉");
                return false;
            }
        }
    };

    /**
     * Static, so it is shared by every instance. It starts at 0, so the first check passes for any
     * delay shorter than the current epoch time.
     */
    private static long lastJoinTime;

    /**
     * 判断是否快速调用了双人通话
     */
    public static boolean isFastDoubleJoin(long delay) {
        long time = System.currentTimeMillis();
        // The time is stored on both outcomes, so the window restarts on every call. With delay
        // 500, a pass at t, then calls at t+400 and t+800 both return true, because each is
        // compared with the call just before it rather than with the last pass.
        if (System.currentTimeMillis() - lastJoinTime > delay) {
            lastJoinTime = time;
            return false;
        }
        lastJoinTime = time;
        return true;
    }

    public void startObserve() {
        // Must run before incoming calls can reach onReceivedCall in this class.
        CallWorkService.getInstance().setIReceivedCallListener(callListener);
    }


    /**
     * 正常方式
     */
    private void initiativeCallByNormal(String callId, String channelName, String targetAograId, String extra, CallExtraBean extraBean) {

        AsyncBaseLogs.makeLog(getClass(), "正常收到通知进入1v1");
        {
            // The session is cleared first so that no field from an earlier call survives into
            // this one.
            CallWorkService.getInstance().clearSession();
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
            CallWorkService.getInstance().resetSingleSessionMediaType(CallEnums.CallChannelType.typeOf(extraBean.getChannelType()));
            CallWorkService.getInstance().getCallSession().setChannelName(channelName);
            CallWorkService.getInstance().getCallSession().setInviterUserTid(targetAograId);
            CallWorkService.getInstance().getCallSession().setSelfUserTid(AgoraLoginManager.getInstance().getMyAgoraId());
            CallWorkService.getInstance().getCallSession().setTargetTid(targetAograId);
            CallWorkService.getInstance().getCallSession().setExtra(extra);

            // The media type read here is whatever the session holds after the reset call above.
            CallEnums.CallMediaType callMediaType = CallWorkService.getInstance().getCallSession().getMediaType();
            // The local user is recorded as OUTGOING and the inviter as INCOMING, both with the
            // same media type.
            CallWorkService.getInstance().getCallSession().updateUserProfile(AgoraLoginManager.getInstance().getMyAgoraId(), callMediaType, CallEnums.CallStatus.OUTGOING);
            CallWorkService.getInstance().getCallSession().updateUserProfile(targetAograId, callMediaType, CallEnums.CallStatus.INCOMING);

            // false is passed on to the call screen as isRefByVideoPro.
            startVoIPActivity(false);
        }
    }

    /**
     * 视频专属
     */
    private void initiativeCallByVideoPro(String callId, final String channelId, final String targetAograId, final String extra, final CallExtraBean extraBean) {
        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
        // Read before the box is closed and put back inside the delayed task, after the session is
        // cleared.
        final String floatBoxChannelName = SingleGirlVideoProxy.getInstance().getCurrentChannelName();
        // The close flag is true only when the media platform equals 1.
        if (CallWorkService.getInstance().mediaPlatForm() == 1) {
            SingleVideoProEntrance.getInstance().closeVideoProBox(true);
        } else {
            SingleVideoProEntrance.getInstance().closeVideoProBox(false);
        }
        //延迟500毫秒接听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SingleGirlVideoProxy.getInstance().setCurrentChannelName(floatBoxChannelName);
                CallWorkService.getInstance().clearSession();
                CallWorkService.getInstance().resetSingleSessionMediaType(CallEnums.CallChannelType.typeOf(extraBean.getChannelType()));
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                // Set to false so that jumpToSingleMode starts the screen at once and does not add
                // its 100 ms delay.
                CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                CallWorkService.getInstance().getCallSession().setChannelName(channelId);
                CallWorkService.getInstance().getCallSession().setInviterUserTid(targetAograId);
                CallWorkService.getInstance().getCallSession().setSelfUserTid(AgoraLoginManager.getInstance().getMyAgoraId());
                CallWorkService.getInstance().getCallSession().setTargetTid(targetAograId);
                CallWorkService.getInstance().getCallSession().setExtra(extra);
                CallEnums.CallMediaType callMediaType = CallWorkService.getInstance().getCallSession().getMediaType();

                CallWorkService.getInstance().getCallSession().updateUserProfile(AgoraLoginManager.getInstance().getMyAgoraId(), callMediaType, CallEnums.CallStatus.OUTGOING);
                CallWorkService.getInstance().getCallSession().updateUserProfile(targetAograId, callMediaType, CallEnums.CallStatus.INCOMING);


                // true reaches the call screen as isRefByVideoPro.
                startVoIPActivity(true);
            }
        }, 500);

    }

    /**
     * 接听其他模式
     */
    private void initiativeCallByOtherMode(String callId, String channelName, final String targetAograId, final String extra, CallExtraBean extraBean) {

        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);

        // The current mode's numeric value, as text, and the new channel name are saved in app
        // preferences before the mode is overwritten below.
        String callModeTemp = CallWorkService.getInstance().getCallSession().getCallModeType().getValue() + "";
        AppSPUtils.put("CHANNEL_MODE", callModeTemp);
        AppSPUtils.put("CHANNEL_NAME", channelName);

        // Unlike the normal path, the session is not cleared here. If typeOf returns null, nothing
        // is launched, although the preferences above are already written.
        CallEnums.CallChannelType type = CallEnums.CallChannelType.typeOf(extraBean.getChannelType());
        if (type != null) {

            // Classic and random channels map to SINGLE_MODE, while match, exclusive, party,
            // match-audio and single-pro each set their own mode. Any enum value not listed keeps
            // the previous mode and media type.
            switch (type) {
                case CHANNEL_AUDIO: //经典语音
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                    break;
                case CHANNEL_VIDEO: //经典视频
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                    break;
                case CHANNEL_RANDOM_AUDIO:   //随机语音
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                    break;
                case CHANNEL_RANDOM_VIDEO:   //随机视频
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                    break;
                case CHANNEL_MATCH_VIDEO:    //等对视频
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
                    break;
                case CHANNEL_EXCLUSIVE_VIDEO: //专属视频房
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                    break;
                case CHANNEL_PARTY_VIDEO:
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.PARTY_MODE);
                    break;
                case CHANNEL_MATCH_AUDIO: //等对语音
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
                    break;
                case CHANNEL_SINGLE_PRO:
                    CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                    CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
                    break;
            }
            // After the switch, the media type is reset again from the same channel type.
            CallWorkService.getInstance().resetSingleSessionMediaType(CallEnums.CallChannelType.typeOf(extraBean.getChannelType()));
            // Inviter and target are both the remote user, and the self id comes from the current
            // login.
            CallWorkService.getInstance().getCallSession().setInviterUserTid(targetAograId);
            CallWorkService.getInstance().getCallSession().setSelfUserTid(AgoraLoginManager.getInstance().getMyAgoraId());
            CallWorkService.getInstance().getCallSession().setTargetTid(targetAograId);
            CallWorkService.getInstance().getCallSession().setExtra(extra);
            startVoIPActivity(false);
        } else {
            AsyncBaseLogs.makeLog(getClass(), "频道不存在");
        }
    }


    /**
     * 拉起VOIP界面
     */
    public void startVoIPActivity(final boolean isRefByVideoPro) {
        // Launching needs an Activity context. When none is tracked, the check is retried once
        // after 1200 ms.
        final Activity activity = ActivityStackManager.getAppManager().currentActivity();
        if (activity != null) {
            // tempImPlatForm is passed with the value the field holds at this moment.
            pushVoIPActivity(activity, isRefByVideoPro, tempImPlatForm);
        } else {
            //如果拿不到当前页面的activity 1.2秒后再判断
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity is looked up again because the stack may have changed during
                    // the wait.
                    final Activity activity = ActivityStackManager.getAppManager().currentActivity();
                    if (activity != null) {
                        pushVoIPActivity(activity, isRefByVideoPro, tempImPlatForm);
                    } else {
                        //如果依然拿不到Activity，直接拉起app
                        pushVoIpByNotification();
                    }
                }
            }, 1200);
        }

    }


    /**
     * 拉起应用
     */
    private void pushVoIpByNotification() {
        // Opens the app by a router link when no activity exists even after the retry.
        startApp();
    }


    private void pushVoIPActivity(Context context, boolean isRefByVideoPro, int tempImPlatForm) {

        // A launch within 500 ms of the previous attempt is dropped. Since the timestamp is
        // static, this also holds across instances.
        if (!SingleInitiativeCallObserve.isFastDoubleJoin(500)) { //过滤快速点击
            try {
                RLog.d("VoIPReceiver", "startVoIPActivity");
                // Nothing is launched unless the session has a target id. The extra JSON stored on
                // the session is parsed again to choose the screen.
                if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())) {
                    String extra = CallWorkService.getInstance().getCallSession().getExtra();
                    CallExtraBean extraBean = new Gson().fromJson(extra, CallExtraBean.class);
                    jumpToSingleMode(context, extraBean, CallWorkService.getInstance().getCallSession(), isRefByVideoPro);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void jumpToSingleMode(final Context context, final CallExtraBean extraBean, CallSession mCallSession, final boolean isRefByVideoPro) {
        final String action;
        // Random audio and random video channels use the random actions, and every other type uses
        // the plain ones. Within each pair, a VIDEO session media type picks the video action and
        // anything else picks audio. Example: a random-video channel with session media AUDIO gets
        // the random audio action.
        if (extraBean.getChannelType().equals(CallEnums.CallChannelType.CHANNEL_RANDOM_AUDIO.getType()) || extraBean.getChannelType().equals(CallEnums.CallChannelType.CHANNEL_RANDOM_VIDEO.getType())) {
            if (mCallSession.getMediaType() == CallEnums.CallMediaType.VIDEO) {
                action = "com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEVIDEO";
            } else {
                action = "com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO";
            }
        } else {
            if (mCallSession.getMediaType() == CallEnums.CallMediaType.VIDEO) {
                action = "com.lanvelor.intent.action.voip.SLEEP_SINGLEVIDEO";
            } else {
                action = "com.lanvelor.intent.action.voip.SLEEP_SINGLEAUDIO";
            }
        }
        // A session marked as containing another mode delays the start by 100 ms. Otherwise the
        // same extras are sent at once.
        if (CallWorkService.getInstance().getCallSession().getIsContainOtherMode()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(action);
                    intent.putExtra("callAction", SingleCallAction.ACTION_INCOMING_CALL.getName());
                    intent.putExtra("checkPermissions", false);
                    intent.putExtra("tempImPlatForm", tempImPlatForm);
                    intent.putExtra("isRefByVideoPro", isRefByVideoPro);
                    intent.putExtra("income", String.valueOf(extraBean.getGirlIncome()));
                    intent.putExtra("isCallBack", extraBean.isCallBack());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Limiting the implicit action to this package means only this app's
                    // activities can resolve it.
                    intent.setPackage(context.getPackageName());
                    context.startActivity(intent);
                }
            }, 100);
        } else {
            Intent data = new Intent(action);
            data.putExtra("callAction", SingleCallAction.ACTION_INCOMING_CALL.getName());
            data.putExtra("checkPermissions", false);
            data.putExtra("tempImPlatForm", tempImPlatForm);
            data.putExtra("isRefByVideoPro", isRefByVideoPro);
            data.putExtra("income", String.valueOf(extraBean.getGirlIncome()));
            data.putExtra("isCallBack", extraBean.isCallBack());
            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data.setPackage(context.getPackageName());
            context.startActivity(data);
        }
    }

    //启动应用
    private void startApp() {
        // The application instance is used as the context because no activity is available on this
        // path.
        String data = "huhuspeed://main?PUSH_VOIP=1";
        RouterUtil.openActivityByRouter(BaseApplication.getInstance(), data);
    }

}
