/*
 * Process-wide singleton that sends the user to the right screen when the app is entered from a
 * push notification or a web link, and manages the live-match invitation overlay. jumpByActivity
 * reads the launching activity's push parameters and starts a call, a chat, a group chat, a match,
 * an outgoing video call or a recommendation screen. showMatchInvitationView attaches the overlay
 * to the current activity. Its listener callbacks, onInvitationClick and onClose, lead through a
 * video-permission check to pushToMatchBegin. All paths share one weak activity reference and one
 * saved match bean, so one of the two entry methods must run before the later calls can act.
 */
package com.lanvelor.module.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppLogUtils;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.google.gson.Gson;
import com.lanvelor.module.main.iview.IMainView;
import com.lanvelor.module.main.presenter.MainPresenter;
import com.lanvelor.push.manager.rong.RongLiveMatchNotificationActivity;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.servicemanager.IMServiceConnectListener;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livewidget.invitation.MatchInvitationView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

/**
 * description：跳转其他界面管理类
 */
public class MainJumpManager implements MatchInvitationView.MatchInvitationViewLisener ,IMainView{

    /**
     * Created lazily under the class lock and never replaced.
     */
    private static MainJumpManager instance;

    /**
     * Set by jumpByActivity and by showMatchInvitationView. The push-connect callbacks, the
     * invitation handlers and both web methods read it later, which is why most uses check that
     * the referent is still alive.
     */
    private WeakReference<BaseActivity> tempActivity; //主界面跳转，使用弱引用防止内存泄漏
    /**
     * Kept so that pushToMatchBegin can close the permission dialog once permission has been
     * granted.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;


    /**
     * Created with the field; the constructor attaches this object as its view.
     */
    private MainPresenter mMainPresenter = new MainPresenter();

    public static MainJumpManager getInstance() {
        // The lock is taken on every call, not only on first creation.
        synchronized (MainJumpManager.class) {
            if (instance == null) {
                instance = new MainJumpManager();
            }
        }
        return instance;
    }

    public MainPresenter getMainPresenter() {
        // If the presenter is ever null, a new one is created and wired to this object as its view
        // before being returned.
        if(mMainPresenter == null){
            mMainPresenter = new MainPresenter();
            mMainPresenter.setIView(this);
        }
        return mMainPresenter;
    }

    private MainJumpManager() {
        mMainPresenter.setIView(this);
    }

    /**
     * 进入app页面并跳转参数
     * @param mainActivity 上个页面
     */
    public void jumpByActivity(final MainActivity mainActivity) {
        // The push keys are checked in a fixed order: PUSH_VOIP, PUSH_CHAT, PUSH_GROUP,
        // PUSH_MATCH, PUSH_CALL, then PUSH_RECOMMEND. The first key that matches is handled and
        // the method returns. Each key defaults to "0", so a missing key falls through to the next
        // one.
        tempActivity = new WeakReference<BaseActivity>(mainActivity);

        String pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_VOIP","0");
        // A value of "1" starts the call that was triggered from the notification, and nothing
        // else is processed.
        if(pushType.equals("1")) { // 激活VOIP视频来电界面
            AsyncBaseLogs.makeLog(getClass(),"点通知进入1v1通话页面");
            CallModuleObserve.getInstance().startInitiativeCall();
            return;
        }

        pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_CHAT","0");
        if(pushType.equals("1")){
            // If the IM client is not connected, it connects with the stored token and opens the
            // private chat only in onSuccess. If there is no token or no connection can be made,
            // no chat opens. The weak reference is checked again because the activity may be gone
            // by the time the callback runs.
            if(!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
            {
                IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, new IMServiceConnectListener() {
                    @Override
                    public void onSuccess() {
                        if(tempActivity != null && tempActivity.get() != null) {
                            String targetId = (String) tempActivity.get().getParamsFromActivity("targetId","");
                            RongIM.getInstance().startPrivateChat(tempActivity.get(), targetId,"");
                        }
                    }

                    @Override
                    public void onNoHasToken() {

                    }

                    @Override
                    public void noCanConnect() {

                    }
                });

            }else{
                if(tempActivity != null && tempActivity.get() != null) {
                    String targetId = (String) tempActivity.get().getParamsFromActivity("targetId","");
                    RongIM.getInstance().startPrivateChat(tempActivity.get(), targetId,"");
                }
            }
            return;
        }

        // This still compares the PUSH_CHAT value, because pushType has not been reassigned yet. A
        // value of "2" opens the recent-visitor list through the router.
        if(pushType.equals("2")){
            if(tempActivity != null && tempActivity.get() != null) {
                RouterUtil.openActivityByRouter(tempActivity.get(),"huhuspeed://chat/recent_visitor_list_activity");
            }
            return;
        }

        pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_GROUP","0");
        if(pushType.equals("1")){
            // Same connect-then-open flow as the private chat branch, but it opens a group chat.
            if(!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
            {
                IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, new IMServiceConnectListener() {
                    @Override
                    public void onSuccess() {
                        if(tempActivity != null && tempActivity.get() != null) {
                            String targetId = (String) tempActivity.get().getParamsFromActivity("targetId","");
                            RongIM.getInstance().startGroupChat(tempActivity.get(), targetId,"");
                        }
                    }

                    @Override
                    public void onNoHasToken() {

                    }

                    @Override
                    public void noCanConnect() {

                    }
                });

            }else{
                if(tempActivity != null && tempActivity.get() != null) {
                    String targetId = (String) tempActivity.get().getParamsFromActivity("targetId","");
                    RongIM.getInstance().startGroupChat(tempActivity.get(), targetId,"");
                }
            }
            return;
        }

        pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_MATCH","0");
        if(pushType.equals("1")){
            // The bean arrives as JSON and is handled as if the user had tapped an invitation. If
            // parsing or handling throws, a match log built from the user id and the raw text is
            // uploaded under the "log_match" type.
            String param = (String) tempActivity.get().getParamsFromActivity("matchMessageBean","0");
            try{
                onInvitationClick(new Gson().fromJson(param,MatchMessageBean.class));
            }catch (Exception e){
                String pushremark = AppLogUtils.getMatchLogMsg(UserStorage.getInstance().getRongYunUserId(),param);
                getMainPresenter().requestUploadLog(UserStorage.getInstance().getRongYunUserId(),"log_match",pushremark);
            }
            return;
        }

        pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_CALL","0");
        if(pushType.equals("1")){
            String targetId = (String) tempActivity.get().getParamsFromActivity("targetId","0");
            // The default is "0", so a missing targetId still passes this check and goes on to
            // start a call.
            if(targetId != null && targetId.length() > 0) {
                AsyncBaseLogs.makeLog(getClass(), "妹子主动来电进入2targetId=" + targetId);
                String girlName = (String) tempActivity.get().getParamsFromActivity("girlName","0");
                String girlHead = (String) tempActivity.get().getParamsFromActivity("girlHead","0");

                AppSPUtils.put("TARGET_ID",targetId);
                // The call id is built as uid_target_timestamp. For a target containing "girl_",
                // the first five characters are dropped: uid 42 and target "girl_7" give "42_7_"
                // followed by the current millis.
                if(targetId.contains("girl_")) {
                    AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid() + "_" + targetId.substring(5) + "_" + System.currentTimeMillis());
                }else {
                    AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid() + "_" + targetId + "_" + System.currentTimeMillis());
                }
                // The intent is limited to this app's package and marked as an outgoing call.
                // After it starts, the call session is set to single mode and flagged as not
                // coming from an incoming push.
                Intent intent = new Intent("com.lanvelor.intent.action.voip.SLEEP_COME_VIDEO");
                intent.putExtra("targetId",targetId);
                intent.putExtra("girlName",girlName);
                intent.putExtra("girlHead",girlHead);
                intent.putExtra("callAction", SingleCallAction.ACTION_OUTGOING_CALL.getName());
                intent.setPackage(tempActivity.get().getPackageName());
                tempActivity.get().startActivity(intent);

                //设置音视频通话模式
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);

                //设置非来电
                CallModuleObserve.getInstance().setIsPushInComing(false);
            }
            return;
        }

        pushType = (String) tempActivity.get().getParamsFromActivity("PUSH_RECOMMEND","0");
        if(pushType.equals("1")){
            String roomId = (String) tempActivity.get().getParamsFromActivity("room_id","0");
            String channelName = (String) tempActivity.get().getParamsFromActivity("channel_name","");
            String headImg = (String) tempActivity.get().getParamsFromActivity("head_img","");
            String sex = (String) tempActivity.get().getParamsFromActivity("sex","0");
            String name = (String) tempActivity.get().getParamsFromActivity("name","");
            String type = (String) tempActivity.get().getParamsFromActivity("recommend_type","0");
            String region = (String) tempActivity.get().getParamsFromActivity("region","");
            String age =  (String) tempActivity.get().getParamsFromActivity("age","0");
            String price = (String) tempActivity.get().getParamsFromActivity("price","0");
            String roomCreateId =  (String) tempActivity.get().getParamsFromActivity("room_create_id","0");
            String urlRecord = (String) tempActivity.get().getParamsFromActivity("record_vedio_url","");
            String info = (String) tempActivity.get().getParamsFromActivity("info","");
            String height =  (String) tempActivity.get().getParamsFromActivity("height","0");
            // The numeric fields are sent as Integer extras and are parsed with Integer.valueOf
            // from the string parameters, whose defaults are "0". FLAG_ACTIVITY_NEW_TASK is set on
            // this launch.
            if(roomCreateId != null && roomCreateId.length() > 0) {
                AsyncBaseLogs.makeLog(getClass(), "进入等聊推荐弹窗2room_create_id=" + roomCreateId);
                Intent intent = new Intent("com.lanvelor.intent.action.voip.SLEEP_COME_SINGLEPRO");
                intent.putExtra("room_id", Integer.valueOf(roomId));
                intent.putExtra("channel_name", channelName);
                intent.putExtra("head_img", headImg);
                intent.putExtra("sex", Integer.valueOf(sex));
                intent.putExtra("name", name);
                intent.putExtra("recommend_type", Integer.valueOf(type));
                intent.putExtra("region", region);
                intent.putExtra("age", Integer.valueOf(age));
                intent.putExtra("price", Integer.valueOf(price));
                intent.putExtra("room_create_id", Integer.valueOf(roomCreateId));
                intent.putExtra("record_vedio_url", urlRecord);
                intent.putExtra("info",info);
                intent.putExtra("height",Integer.valueOf(height));
                intent.setPackage(tempActivity.get().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tempActivity.get().startActivity(intent);
            }
            return;
        }
    }

    /**
     * Non-null while an overlay exists. showMatchInvitationView does nothing while it is set, so
     * only one overlay can exist at a time. onClose clears it.
     */
    private MatchInvitationView mInvitationView; //直播匹配成功弹窗

    /**
     * 显示直播匹配成功弹窗
     *
     * @param matchMessageBean model对象
     */
    public void showMatchInvitationView(MatchMessageBean matchMessageBean) {
        if (mInvitationView == null) {
            // No overlay is shown on top of the activity that already displays the match
            // notification.
            if(ActivityStackManager.getAppManager().currentActivity() instanceof RongLiveMatchNotificationActivity)
                return;

            // The current activity is cast to BaseActivity, and it becomes the shared activity
            // reference for the invitation flow.
            BaseActivity baseActivity = (BaseActivity) ActivityStackManager.getAppManager().currentActivity();
            if(baseActivity != null){
                tempActivity = new WeakReference<BaseActivity>(baseActivity);
                mInvitationView = new MatchInvitationView(baseActivity);
                mInvitationView.setmMatchInvitationViewLisener(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.TOP;
                // Top margin: 12 dp in fullscreen mode. Otherwise it is the status bar height plus
                // 4 dp, falling back to 22 dp before KitKat or when the measured height is 0 or
                // less.
                if (baseActivity.getIsFullscreen()) {
                    layoutParams.topMargin = ScreenUtils.dip2px(baseActivity, 12);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int statusBarHeight = DeviceUtils.getStatusBarHeight(baseActivity);
                        if (statusBarHeight > 0) {
                            layoutParams.topMargin = statusBarHeight + ScreenUtils.dip2px(baseActivity , 4);
                        } else {
                            layoutParams.topMargin = ScreenUtils.dip2px(baseActivity , 22);
                        }
                    } else {
                        layoutParams.topMargin = ScreenUtils.dip2px(baseActivity , 22);
                    }
                }
                mInvitationView.setLayoutParams(layoutParams);
                // The overlay goes into the activity's root parent view and is filled with the
                // match data only if it is not already showing.
                baseActivity.getRootParentView().addView(mInvitationView);
                if (!mInvitationView.isShow()) {
                    mInvitationView.showView(matchMessageBean, true);
                }
            }

        }
    }

    /**
     * A clone of the tapped bean, so that the permission callback, which may fire later, uses the
     * data from the moment of the tap.
     */
    private MatchMessageBean tempMatchMessageBean; //保存临时的model对象

    @Override
    public void onInvitationClick(MatchMessageBean matchMessageBean) {
        if (matchMessageBean != null) {
            // An invitation is ignored while the call session already has a target id, meaning a
            // call is in progress.
            if(CallWorkService.getInstance().getCallSession().getTargetTid() != null && CallWorkService.getInstance().getCallSession().getTargetTid().length() > 0){
                return;
            }
            tempMatchMessageBean = (MatchMessageBean) matchMessageBean.clone();
            if (tempActivity != null && tempActivity.get() != null) {
                // Request code 21 goes to the permission check. A shown dialog is remembered, a
                // granted permission goes straight to pushToMatchBegin, and a refusal does
                // nothing.
                CallPermissonManager.checkVideoPermisson(tempActivity.get(), 21, new CallPermissonCallBack() {
                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<>(dialog);
                    }
                    @Override
                    public void hasPermisson() {
                        if (tempMatchMessageBean != null) {
                            pushToMatchBegin();
                        }
                    }
                    @Override
                    public void hasNoPermisson() {}
                });
            }
        } else {
            // A null bean only hides the overlay.
            invitationViewHidden();
        }
    }

    @Override
    public void onClose() {
        // The overlay is removed from its parent and the field is cleared, so the next
        // showMatchInvitationView call can build a new one.
        if (mInvitationView.getParent() != null) {
            ((ViewGroup) mInvitationView.getParent()).removeView(mInvitationView);
            mInvitationView = null;
        }
    }

    /**
     * 跳转到直播页面
     */
    public void pushToMatchBegin() {
        // Order: close any permission dialog, hide the overlay, then, if the activity and bean are
        // still available, log the analytics event, tell the server the invite was accepted and
        // start the match room with the saved bean's data.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()) {
            mPermissonDialog.get().dismiss();
        }
        invitationViewHidden();
        if (tempActivity != null && tempActivity.get() != null && tempMatchMessageBean != null) {
            MobclickAgent.onEvent(tempActivity.get(),"PUSH_IN_MATCH_CLICK");
            getMainPresenter().requestAgreeInviteUserOrGirl(tempMatchMessageBean.getRoomId());
            AsyncBaseLogs.makeLog(getClass(),"点击邀请进入直播间");
            LiveMatchManager.matchMakerStart(tempActivity.get() , false ,tempMatchMessageBean.getRoomName() , tempMatchMessageBean.getChannelName() , tempMatchMessageBean.getRoomId() ,
                    tempMatchMessageBean.getHostId() ,tempMatchMessageBean.getHostName() , tempMatchMessageBean.getHostHead());
        }
    }

    /**
     * 通过Web来跳转直播页面
     * @param url 链接地址
     */
    public void webToMatchBegin(String url) {
        // Reads the room and host fields from the URL query. It proceeds only when matchUserId,
        // roomId and channelName are all non-empty, and it prefixes the host id with "girl_", so
        // matchUserId=7 becomes "girl_7". The activity used is the one stored by an earlier entry
        // method.
        Uri uri = Uri.parse(url);
        String roomName = uri.getQueryParameter("roomName");
        String matchUserId = uri.getQueryParameter("matchUserId");
        String roomId = uri.getQueryParameter("roomId");
        String channelName = uri.getQueryParameter("channelName");
        String matchName = uri.getQueryParameter("matchName");
        String matchHeadUrl = uri.getQueryParameter("matchHeadUrl");
        if (!TextUtils.isEmpty(matchUserId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(channelName)) {
            AsyncBaseLogs.makeLog(getClass(),"点击WebView进入直播间");
            LiveMatchManager.matchMakerStart(tempActivity.get() ,false ,roomName , channelName, roomId ,"girl_" + matchUserId ,matchName ,matchHeadUrl);
        }
    }

    /**
     * 通过Web来跳转语音直播页面
     * @param url 链接地址
     */
    public void webToAudioBegin(String url) {
        // Same query parsing and checks as webToMatchBegin, but it starts an audio room and writes
        // no log line.
        Uri uri = Uri.parse(url);
        String roomName = uri.getQueryParameter("roomName");
        String matchUserId = uri.getQueryParameter("matchUserId");
        String roomId = uri.getQueryParameter("roomId");
        String channelName = uri.getQueryParameter("channelName");
        String matchName = uri.getQueryParameter("matchName");
        String matchHeadUrl = uri.getQueryParameter("matchHeadUrl");
        if (!TextUtils.isEmpty(matchUserId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(channelName)) {
            LiveMatchManager.matchAudioStart(tempActivity.get() ,false ,roomName , channelName, roomId ,"girl_" + matchUserId ,matchName ,matchHeadUrl);
        }
    }

    /**
     * 直播弹出框隐藏
     */
    private void invitationViewHidden() {
        // This only hides the overlay; it stays attached and the field stays set until onClose
        // runs.
        if (mInvitationView != null) {
            mInvitationView.hidden();
        }
    }

    /**
     * The presenter's view callbacks have no effect in this class, which uses the presenter only
     * to send the accept-invite and log-upload requests.
     */
    @Override
    public void showDialogLoading(String msg) {

    }

    @Override
    public void showNetError(String msg, int type) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void onRefreshRecommend(HomeRecommendRightBean data) {

    }

    /**
     * Recommendation results delivered to this view are ignored, just like the loading and error
     * callbacks.
     */
    @Override
    public void onLeftRecommend(HomeRecommendBean data, boolean hasNext, String state, int onlySer) {

    }

    @Override
    public void onLeftRecommendFail() {

    }
}
