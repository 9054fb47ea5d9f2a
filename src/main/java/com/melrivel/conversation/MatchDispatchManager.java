/*
 * Gates a request to enter one of four room types: video match, exclusive, voice and multi-person.
 * If the request passes, it records the room mode in shared call state and opens the room screen
 * through an implicit intent action that carries the same seven extras. Each entry method runs its
 * checks in order: a dialog for MARK_USER accounts when single-pro is open, then a check for an
 * existing call session, then a check for a conflicting join mode. The exclusive entry adds a
 * balance check first, and the voice entry adds an engine-release check. The exclusive entry does
 * not launch at once: the launch waits for a room-info lookup by MatchDispatchPresenter, which is
 * kept in a static field.
 */
package com.melrivel.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.observe.ForeAndbackObserve;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.conversation.iview.IMatchDispatchErrorImp;
import com.melrivel.conversation.iview.IMatchDispatchView;
import com.melrivel.conversation.presenter.MatchDispatchPresenter;

/**
 * Every member is static. The presenter field is the only mutable state held here; the mode and
 * session state live in the CallSwitchModeUtils and CallWorkService singletons.
 */
public class MatchDispatchManager {
    /**
     * 视频相亲房
     */
    public static final String MATCH_VIDEO_INTENT_ACTION = "com.lanvelor.match.action.match_video";

    /**
     * 专属房间
     */
    public static final String MATCH_EXCLUSIVE_INTENT_ACTION = "com.lanvelor.match.action.match_exclusive";

    /**
     * 语音交友房
     */
    public static final String MATCH_AUDIO_INTENT_ACTION = "com.lanvelor.match.action.match_audio";

    /**
     * 多人相亲房
     */
    public static final String MATCH_PARTY_INTENT_ACTION = "com.lanvelor.match.action.match_party";

    /***
     * 进入视频相亲房
     */
    public static void matchMakerStart(Context context,boolean isMatch,String roomName,String channelName,String roomId,String matchUserId, String matchName, String matchHeadUrl,IMatchDispatchErrorImp errorImp) {
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"点击进入相亲房间");
        // For a MARK_USER while single-pro is open, entry is deferred. The box is shown, and its
        // onCloseed callback re-runs this method with the same arguments, so every later check is
        // evaluated again at that point.
        if(CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            SingleVideoProEntrance.getInstance().showHiddenVideoProBox(context, "是否关闭视频聊", "关闭", false, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
                @Override
                public void onCloseed() {
                    matchMakerStart(context,isMatch,roomName, channelName,roomId,matchUserId, matchName, matchHeadUrl,errorImp);
                }
            });
            // Returning here keeps the room from opening under the box; the recursive call does
            // the actual entry.
            return;
        }

        // If the existing session is a single call, the attempt is dropped with only a log line.
        // Any other session is reported through errorImp, which may be null and is then skipped.
        if(CallCheckUtil.hasCallSession()){
            if(CallCheckUtil.hasSingleCallSession()){
                AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频直播-处理临界问题");
                return;
            }
            if(errorImp != null) errorImp.hasCallSession();
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"请稍后...");
            return;
        }

        // Entry is refused when another join mode is already active. The current mode is logged,
        // and no state has been changed yet.
        if(CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()){
            String mode =String.valueOf(CallSwitchModeUtils.getInstance().getJoinModeType());
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频相亲有其他模式存在","mode:"+mode);
            return;
        }



        // The join mode is recorded only after every gate has passed, so a rejected attempt leaves
        // the shared mode untouched.
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.MATCH_MODEL);
        CallModuleObserve.getInstance().stopInComeTimer();
        // When isMatch is true, the session's wheat flag is set. When it is false, the flag is
        // left as it was, not cleared.
        if(isMatch) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }

        // The session's call mode is set only while the app is in the foreground. In the
        // background, only the join mode set above is recorded.
        if(!ForeAndbackObserve.get().isBackground()){
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
        }
        String userId = matchUserId;
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"将要进入视频直播间:"+userId);
        // The room screen is resolved by action rather than by class. FLAG_ACTIVITY_NEW_TASK is
        // required by Android when context is not an Activity.
        Intent intent2 = new Intent(MATCH_VIDEO_INTENT_ACTION);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiving screen reads these keys. The extras are built in all four entry methods
        // with the same seven keys, and only the action differs.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatch",isMatch);
        bundle.putString("roomName",roomName);
        bundle.putString("matchUserId", matchUserId);
        bundle.putString("roomId", roomId);
        bundle.putString("channelName", channelName);
        bundle.putString("matchName", matchName);
        bundle.putString("matchHeadUrl", matchHeadUrl);
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }

    /**
     * Holds the presenter for the current exclusive-room lookup. matchExclusiveStart destroys any
     * earlier one before creating a replacement.
     */
    private static MatchDispatchPresenter presenter;
    /**
     * 进入专属房间
     */

    public static void matchExclusiveStart(Context context,boolean isMatch,String roomName,String channelName,String roomId, String matchUserId, String matchName, String matchHeadUrl,IMatchDispatchErrorImp errorImp){
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"点击进入专属房间");
        // Only NOMAL_USER accounts are balance-checked, and this happens before any other gate. A
        // balance of 19 shows a toast and opens the recharge page by router path instead of
        // entering; a balance of 20 or more passes.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && UserStorage.getInstance().getBlance()<20){
            ToastUtil.showToast("余额不足");
            RouterUtil.openActivityByRouter(context, "huhuspeed://recharge/index_activity") ;
            return;
        }

        if(CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            SingleVideoProEntrance.getInstance().showHiddenVideoProBox(context, "是否关闭视频聊", "关闭", false, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
                @Override
                public void onCloseed() {
                    matchExclusiveStart(context,isMatch,roomName, channelName,roomId,matchUserId, matchName, matchHeadUrl,errorImp);
                }
            });
            return;
        }

        if(CallCheckUtil.hasCallSession()){
            if(CallCheckUtil.hasSingleCallSession()){
                AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频直播-处理临界问题");
                return;
            }
            if(errorImp != null) errorImp.hasCallSession();
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"请稍后...");
            return;
        }

        if(CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()){
            String mode =String.valueOf(CallSwitchModeUtils.getInstance().getJoinModeType());
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频相亲有其他模式存在","mode:"+mode);
            return;
        }

        // EXCLUSIVE_MODEL is set before the room lookup answers. The failure callbacks below reset
        // only the session's call mode to DEFAULT.
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.EXCLUSIVE_MODEL);
        CallModuleObserve.getInstance().stopInComeTimer();
        if(isMatch) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }

        if(!ForeAndbackObserve.get().isBackground()){
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.EXCLUSIVE_MODEL);

        }
        // An earlier attempt's presenter is torn down before the new lookup starts.
        if(presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
        // Each callback below ends with presenter.onDestroy(). The outcome of the lookup reaches
        // the caller only through these callbacks.
        presenter = new MatchDispatchPresenter(new IMatchDispatchView() {
            @Override
            public void joinRoom() {
                // The exclusive room opens only here, after the lookup succeeds. The extras match
                // the other entries, with the exclusive action.
                String userId = matchUserId;
                AsyncBaseLogs.makeLog(MatchDispatchManager.class,"将要进入视频直播间:"+userId);
                Intent intent2 = new Intent(MATCH_EXCLUSIVE_INTENT_ACTION);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMatch",isMatch);
                bundle.putString("roomName",roomName);
                bundle.putString("matchUserId", matchUserId);
                bundle.putString("roomId", roomId);
                bundle.putString("channelName", channelName);
                bundle.putString("matchName", matchName);
                bundle.putString("matchHeadUrl", matchHeadUrl);
                intent2.putExtras(bundle);
                context.startActivity(intent2);
                // presenter is read from the static field when the callback runs, not captured
                // when the callback is created.
                presenter.onDestroy();

            }

            @Override
            public void hasUser() {
                // When the guest seat is taken, a toast is shown, the device vibrates for 300 ms
                // and the session returns to DEFAULT call mode.
                ToastUtil.showToast("嘉宾席位已经有人，请稍后再进入",17);
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
                presenter.onDestroy();
            }

            @Override
            public void noEntry() {
                // When the room refuses entry, the same reset as above is done, without vibration.
                ToastUtil.showToast("该房间暂时不允许进入",17);
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
                presenter.onDestroy();
            }

            @Override
            public void joinFail() {
                // On failure, the call mode is reset with no toast or vibration.
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
                presenter.onDestroy();
            }
        });

        // The lookup starts last, after the callbacks are wired up. This method returns before the
        // result, which arrives later through the callbacks.
        presenter.getRoomInfo(roomId,isMatch);

    }

    /**
     * 进入语音交友房
     */

    public static void matchAudioStart(Context context,boolean isMatch,String roomName,String channelName,String roomId, String matchUserId, String matchName, String matchHeadUrl,IMatchDispatchErrorImp errorImp){
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"点击进入语音交友房间");
        if(CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            SingleVideoProEntrance.getInstance().showHiddenVideoProBox(context, "是否关闭视频聊", "关闭", false, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
                @Override
                public void onCloseed() {
                    matchAudioStart(context,isMatch,roomName, channelName,roomId,matchUserId, matchName, matchHeadUrl,errorImp);
                }
            });
            return;
        }
        // Among the four entries, only the voice one checks isDestroy. While the call engine is
        // releasing, entry is refused with a log line.
        if(CallWorkService.getInstance().isDestroy()){
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"引擎释放中，请稍后...");
            return ;
        }
        if(CallCheckUtil.hasCallSession()){
            if(CallCheckUtil.hasSingleCallSession()){
                AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频直播-处理临界问题");
                return;
            }
            if(errorImp != null) errorImp.hasCallSession();
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"请稍后...");
            return;
        }

        // Voice rooms use joinAudoModeExistOtherMode, not the match-mode check that the video,
        // exclusive and party entries use.
        if(CallSwitchModeUtils.getInstance().joinAudoModeExistOtherMode()){
            String mode =String.valueOf(CallSwitchModeUtils.getInstance().getJoinModeType());
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"语音相亲有其他模式存在","mode:"+mode);
            return;
        }

        // In this method the wheat flag is set before the incoming timer is stopped; the other
        // three entries stop the timer first.
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.AUDIO_MODE);
        if(isMatch) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }
        CallModuleObserve.getInstance().stopInComeTimer();

        if(!ForeAndbackObserve.get().isBackground()){
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
        }
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"将要进入语音直播间");
        // The voice launch carries the same seven extras, but its log line omits the user id.
        Intent intent2 = new Intent(MATCH_AUDIO_INTENT_ACTION);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatch",isMatch);
        bundle.putString("roomName",roomName);
        bundle.putString("matchUserId", matchUserId);
        bundle.putString("roomId", roomId);
        bundle.putString("channelName", channelName);
        bundle.putString("matchName", matchName);
        bundle.putString("matchHeadUrl", matchHeadUrl);
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }

    /**
     * 进入多人相亲房
     */
    public static void matchPartyStart(Context context,boolean isMatch,String roomName,String channelName,String roomId, String matchUserId, String matchName, String matchHeadUrl,IMatchDispatchErrorImp errorImp) {

        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"点击进入多人房间");

        // The same deferral applies here: after the box closes, onCloseed re-runs matchPartyStart
        // with identical arguments.
        if(CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            SingleVideoProEntrance.getInstance().showHiddenVideoProBox(context, "是否关闭视频聊", "关闭", false, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
                @Override
                public void onCloseed() {
                    matchPartyStart(context,isMatch,roomName, channelName,roomId,matchUserId, matchName, matchHeadUrl,errorImp);
                }
            });
            return;
        }

        // Session handling matches the other entries: a single call is dropped silently, and any
        // other session goes to errorImp if it is non-null.
        if(CallCheckUtil.hasCallSession()){
            if(CallCheckUtil.hasSingleCallSession()){
                AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频直播-处理临界问题");
                return;
            }
            if(errorImp != null) errorImp.hasCallSession();
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"请稍后...");
            return;
        }

        // Party rooms share the match-mode conflict check with matchMakerStart.
        if(CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()){
            String mode =String.valueOf(CallSwitchModeUtils.getInstance().getJoinModeType());
            AsyncBaseLogs.makeLog(MatchDispatchManager.class,"视频相亲有其他模式存在","mode:"+mode);
            return;
        }

        // PARTY_MODE becomes the join mode only once every gate above has passed.
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.PARTY_MODE);
        CallModuleObserve.getInstance().stopInComeTimer();
        if(isMatch) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }

        // As in the other entries, the session's call mode changes only while the app is in the
        // foreground.
        if(!ForeAndbackObserve.get().isBackground()){
            CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.PARTY_MODE);
        }
        String userId = matchUserId;
        AsyncBaseLogs.makeLog(MatchDispatchManager.class,"将要进入多人直播间:"+userId);
        // The party room opens at once, with the same seven extras under
        // MATCH_PARTY_INTENT_ACTION; no lookup comes first.
        Intent intent2 = new Intent(MATCH_PARTY_INTENT_ACTION);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatch",isMatch);
        bundle.putString("roomName",roomName);
        bundle.putString("matchUserId", matchUserId);
        bundle.putString("roomId", roomId);
        bundle.putString("channelName", channelName);
        bundle.putString("matchName", matchName);
        bundle.putString("matchHeadUrl", matchHeadUrl);
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }
}
