/*
 * Starts the four live room screens through one guarded sequence. Each entry method first shows a
 * close prompt when a matchmaker has the single video feature open, and runs itself again once
 * that box closes. It then stops if a call session exists or another join mode is active. Next,
 * prepareSession records the mode on the shared join-mode state and call session, and startRoom
 * fires an intent limited to this package. The exclusive room adds an up-front balance check and a
 * server room lookup through one static presenter; its failure outcomes undo the prepared session
 * with resetJoin.
 */
package com.melrivel.match.livekit.core;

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
import com.melrivel.conversation.iview.IMatchDispatchView;
import com.melrivel.conversation.presenter.MatchDispatchPresenter;

/**
 * 直播间入口：视频相亲房、语音交友房、多人相亲房、专属房间
 * 检查通话、模式冲突（专属房间还检查余额与席位）后以 action 打开对应房间页面，
 * 房间页面从 extras 读取 isMatch、roomName、matchUserId、roomId、channelName、matchName、matchHeadUrl
 */
public class LiveMatchManager {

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

    /**
     * 专属房间进入前的房间查询
     */
    private static MatchDispatchPresenter presenter;

    /***
     * 进入视频相亲房
     */
    public static void matchMakerStart(final Context context, final boolean isMatch, final String roomName, final String channelName, final String roomId,
                                       final String matchUserId, final String matchName, final String matchHeadUrl) {
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "点击进入相亲房间");
        // A null context ends the call before the prompt or any session state is touched, so
        // nothing needs undoing.
        if (context == null) return;
        // When the prompt is shown, the method returns now. The listener calls it again with the
        // same arguments after the box closes, and the checks then run from the start.
        if (isSingleProOpen(context, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
            @Override
            public void onCloseed() {
                matchMakerStart(context, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
            }
        })) {
            return;
        }
        // Order matters: the call and mode checks run before prepareSession, so a refused entry
        // leaves the join mode and call session unchanged.
        if (hasCallSession()) return;
        if (CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()) {
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "视频相亲有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
            return;
        }
        // From here the session is marked with MATCH_MODEL and the screen is started directly.
        prepareSession(CallEnums.CallModeType.MATCH_MODEL, isMatch);
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "将要进入视频直播间:" + matchUserId);
        startRoom(context, MATCH_VIDEO_INTENT_ACTION, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
    }

    /**
     * 进入专属房间：普通用户余额不足20先去充值
     */
    public static void matchExclusiveStart(final Context context, final boolean isMatch, final String roomName, final String channelName, final String roomId,
                                           final String matchUserId, final String matchName, final String matchHeadUrl) {
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "点击进入专属房间");
        if (context == null) return;
        // The balance is checked before the close prompt, so an ordinary user below 20 is sent to
        // recharge without being asked to close video. For example, a balance of 19 stops here and
        // 20 passes. Users of other types skip this check.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && UserStorage.getInstance().getBlance() < 20) {
            ToastUtil.showToast("余额不足");
            RouterUtil.openActivityByRouter(context, "huhuspeed://recharge/index_activity");
            return;
        }
        if (isSingleProOpen(context, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
            @Override
            public void onCloseed() {
                matchExclusiveStart(context, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
            }
        })) {
            return;
        }
        if (hasCallSession()) return;
        if (CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()) {
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "视频相亲有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
            return;
        }
        // Unlike the other rooms, the screen is not started here; the session is prepared first
        // and the join waits for the room lookup below.
        prepareSession(CallEnums.CallModeType.EXCLUSIVE_MODEL, isMatch);
        // Only one lookup presenter is kept: an earlier one is destroyed before it is replaced.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        presenter = new MatchDispatchPresenter(new IMatchDispatchView() {
            @Override
            public void joinRoom() {
                AsyncBaseLogs.makeLog(LiveMatchManager.class, "将要进入专属直播间:" + matchUserId);
                // Every outcome ends with releasePresenter, which destroys the presenter and
                // clears the static field.
                startRoom(context, MATCH_EXCLUSIVE_INTENT_ACTION, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
                releasePresenter();
            }

            @Override
            public void hasUser() {
                ToastUtil.showToast("嘉宾席位已经有人，请稍后再进入", 17);
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // getSystemService can return null, hence the check before a 300 ms vibration.
                if (vibrator != null) vibrator.vibrate(300);
                // The three failing outcomes undo prepareSession with resetJoin, so a refused
                // entry does not leave the exclusive mode or the mic flag set.
                resetJoin();
                releasePresenter();
            }

            @Override
            public void noEntry() {
                ToastUtil.showToast("该房间暂时不允许进入", 17);
                resetJoin();
                releasePresenter();
            }

            @Override
            public void joinFail() {
                resetJoin();
                releasePresenter();
            }
        });
        // isMatch goes to the lookup and is also kept for the intent extras.
        presenter.getRoomInfo(roomId, isMatch);
    }

    /**
     * 进入语音交友房
     */
    public static void matchAudioStart(final Context context, final boolean isMatch, final String roomName, final String channelName, final String roomId,
                                       final String matchUserId, final String matchName, final String matchHeadUrl) {
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "点击进入语音交友房间");
        if (context == null) return;
        if (isSingleProOpen(context, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
            @Override
            public void onCloseed() {
                matchAudioStart(context, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
            }
        })) {
            return;
        }
        // Only the audio room checks the call engine: if CallWorkService reports isDestroy, entry
        // is refused with a toast before any state changes.
        if (CallWorkService.getInstance().isDestroy()) {
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "引擎释放中，请稍后...");
            ToastUtil.showToast("请稍后...");
            return;
        }
        if (hasCallSession()) return;
        // Audio uses joinAudoModeExistOtherMode, while the video, exclusive and party rooms use
        // joinMatchModeExistOtherMode.
        if (CallSwitchModeUtils.getInstance().joinAudoModeExistOtherMode()) {
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "语音相亲有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
            return;
        }
        prepareSession(CallEnums.CallModeType.AUDIO_MODE, isMatch);
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "将要进入语音直播间:" + matchUserId);
        startRoom(context, MATCH_AUDIO_INTENT_ACTION, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
    }

    /**
     * 进入多人相亲房
     */
    public static void matchPartyStart(final Context context, final boolean isMatch, final String roomName, final String channelName, final String roomId,
                                       final String matchUserId, final String matchName, final String matchHeadUrl) {
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "点击进入多人房间");
        if (context == null) return;
        if (isSingleProOpen(context, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
            @Override
            public void onCloseed() {
                matchPartyStart(context, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
            }
        })) {
            return;
        }
        if (hasCallSession()) return;
        if (CallSwitchModeUtils.getInstance().joinMatchModeExistOtherMode()) {
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "视频相亲有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
            return;
        }
        prepareSession(CallEnums.CallModeType.PARTY_MODE, isMatch);
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "将要进入多人直播间:" + matchUserId);
        startRoom(context, MATCH_PARTY_INTENT_ACTION, isMatch, roomName, channelName, roomId, matchUserId, matchName, matchHeadUrl);
    }

    /**
     * 视频类房间被系统回收后重建：清除进入模式，房间页面随后关闭
     */
    public static void onRecycleVideoBySystemKill() {
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "视频房间被系统回收");
        // resetJoin reinitialises the join type, sets the call mode back to DEFAULT and turns the
        // mic flag off.
        resetJoin();
        CallWorkService.getInstance().getCallSession().setWheat(false);
    }

    /**
     * 语音房间被系统回收后重建
     */
    public static void onRecycleAudioBySystemKill() {
        // The steps are the same as in the video case; only the log text differs.
        AsyncBaseLogs.makeLog(LiveMatchManager.class, "语音房间被系统回收");
        resetJoin();
        CallWorkService.getInstance().getCallSession().setWheat(false);
    }

    /**
     * 红娘开着视频聊时先询问关闭，关闭后由 lisenter 重新进入
     */
    private static boolean isSingleProOpen(Context context, SingleVideoProEntrance.VideoProBoxCloseLisenter lisenter) {
        // Only a MARK_USER with the single video feature open is prompted. The box's close
        // listener re-enters the caller, and returning true makes the caller stop for now.
        if (CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            SingleVideoProEntrance.getInstance().showHiddenVideoProBox(context, "是否关闭视频聊", "关闭", false, lisenter);
            return true;
        }
        return false;
    }

    /**
     * 正在通话中不能进入房间
     */
    private static boolean hasCallSession() {
        // Either branch refuses entry. A session that is not a single call also shows the wait
        // toast, while a single call session is refused with only a log.
        if (CallCheckUtil.hasCallSession()) {
            if (CallCheckUtil.hasSingleCallSession()) {
                AsyncBaseLogs.makeLog(LiveMatchManager.class, "视频直播-处理临界问题");
                return true;
            }
            ToastUtil.showToast("请稍后...");
            AsyncBaseLogs.makeLog(LiveMatchManager.class, "请稍后...");
            return true;
        }
        return false;
    }

    private static void prepareSession(CallEnums.CallModeType modeType, boolean isMatch) {
        // Records the mode on the shared CallSwitchModeUtils; resetJoin reverses this with
        // reInitJoinType.
        CallSwitchModeUtils.getInstance().setJoinModeType(modeType);
        CallModuleObserve.getInstance().stopInComeTimer();
        // The mic flag is set only when isMatch is true; it is cleared only by resetJoin and the
        // recycle handlers.
        if (isMatch) {
            CallWorkService.getInstance().getCallSession().setWheat(true);
        }
        // The call session's mode is set only while the app is in the foreground. In the
        // background, the join mode above is recorded but the session keeps its earlier mode.
        if (!ForeAndbackObserve.get().isBackground()) {
            CallWorkService.getInstance().getCallSession().setCallModeType(modeType);
        }
    }

    private static void resetJoin() {
        CallSwitchModeUtils.getInstance().reInitJoinType();
        // Reverses prepareSession except for the incoming timer, which is stopped there and not
        // restarted here.
        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
        CallWorkService.getInstance().getCallSession().setWheat(false);
    }

    private static void releasePresenter() {
        // The null check makes every call after the first do nothing until a new presenter is
        // created.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    private static void startRoom(Context context, String action, boolean isMatch, String roomName, String channelName, String roomId,
                                  String matchUserId, String matchName, String matchHeadUrl) {
        Intent intent = new Intent(action);
        // setPackage limits resolution of the action to this app's own activities.
        intent.setPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // All seven extras are always put, null strings included, under the keys the room screens
        // read.
        bundle.putBoolean("isMatch", isMatch);
        bundle.putString("roomName", roomName);
        bundle.putString("matchUserId", matchUserId);
        bundle.putString("roomId", roomId);
        bundle.putString("channelName", channelName);
        bundle.putString("matchName", matchName);
        bundle.putString("matchHeadUrl", matchHeadUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
