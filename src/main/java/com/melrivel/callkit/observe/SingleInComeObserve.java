/*
 * Turns a repeating timer's ticks into incoming-call screens, recommendation pop-ups and
 * home-screen events for a logged-in user, each of which is skipped while review mode is on. The
 * start methods create a CallInComingTimer with this object as its listener, and the overridden
 * send methods then make network requests through requestDateNoLog. Results either post an event
 * bus message or launch a screen through startSinglePushInComeCall or startHomeGirl.
 * mActiveGirlBean and isPushInComing carry a pending call from sendInComingVideo until a launch
 * succeeds, so backToForeGround can retry it. lastInComeTime is one shared one-second throttle for
 * sendInComingVideo and sendRecommendGirlV2.
 */
package com.melrivel.callkit.observe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.homeday.bean.UserToDayBean;
import com.garsatix.uikit.homeday.event.HomeDayEvent;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.ActiveGirlBean;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.event.HomeRecommendEvent;
import com.melrivel.common.util.AppSPUtils;

import java.util.List;

public class SingleInComeObserve extends BasePresenter implements CallInComingTimer.CallInComingTimerLisenter {

    /**
     * Null until one of the start methods or restartTimerByNoFinish creates it, and null again
     * after stopAndReleaseTimer; every timer method checks for null first.
     */
    private CallInComingTimer mCallInComingTimer;
    /**
     * True while a fetched girl's call is pending and has not been launched. backToForeGround
     * checks it to retry the launch, and startInComeCall clears it only after a launch returns
     * true.
     */
    private boolean isPushInComing = false;
    /**
     * Time in milliseconds of the last throttled request, shared by sendInComingVideo and
     * sendRecommendGirlV2, so a call to either one blocks the other for one second.
     */
    private long lastInComeTime = 0;

    public SingleInComeObserve(){

    }

    /**
     * Copy of the most recent active-girl response, kept so the call can be launched later if the
     * first attempt cannot reach an activity. It is set to null only after a launch reports
     * success.
     */
    private ActiveGirlBean mActiveGirlBean;

    /**
     * Starts observing only for a normal user who is logged in and has chosen a sex, or for a mark
     * user who is logged in; any other user gets no timer. In both allowed cases a fresh timer is
     * created and started.
     */
    public void startObserveByLogined(){
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER&&UserStorage.getInstance().getIsChoicSex()
                &&UserStorage.getInstance().isLogin()){
            mCallInComingTimer = new CallInComingTimer();
            mCallInComingTimer.setCallInComingTimerLisenter(this);
            mCallInComingTimer.startCall();
        }else if(UserStorage.getInstance().getUserType()==UserType.MARK_USER&&UserStorage.getInstance().isLogin()){
            mCallInComingTimer = new CallInComingTimer();
            mCallInComingTimer.setCallInComingTimerLisenter(this);
            mCallInComingTimer.startCall();
        }
    }

    /**
     * Unlike startObserveByLogined, this does not check the user type and does not replace an
     * existing timer. It creates and starts one only when none exists, so repeated calls are
     * harmless.
     */
    public void startObserveByLogining(){
        if(mCallInComingTimer==null){
            mCallInComingTimer = new CallInComingTimer();
            mCallInComingTimer.setCallInComingTimerLisenter(this);
            mCallInComingTimer.startCall();
        }
    }


    public void setIsPushInComing(boolean before){
        this.isPushInComing = before;
    }




    //开始定时器计时
    public void startTimer(){
        if (mCallInComingTimer!=null){
            mCallInComingTimer.startCall();
        }
    }

    //停止定时器计时
    public void stopTimer(){
        if (mCallInComingTimer!=null){
            mCallInComingTimer.stopCall();
        }
    }

    /**
     * Detaches the listener before dropping the reference, so this object no longer receives
     * callbacks from the stopped timer; a later start method has to build a new one.
     */
    public void stopAndReleaseTimer(){
        if(mCallInComingTimer!=null){
            mCallInComingTimer.stopCall();
            mCallInComingTimer.setCallInComingTimerLisenter(null);
            mCallInComingTimer = null;
        }
    }



    //重新计时
    public void restartTimerByNoFinish(){
        if (mCallInComingTimer!=null){
            if(mCallInComingTimer.getInCommingTime()>=190){
                mCallInComingTimer.setInCommingTime(0);
                mCallInComingTimer.setInWaitingTime(0);
                mCallInComingTimer.startCall();
            }
        }else{
            mCallInComingTimer = new CallInComingTimer();
            mCallInComingTimer.setCallInComingTimerLisenter(this);
            mCallInComingTimer.startCall();
        }
    }

    /**
     * Launches the pending active-girl call, if there is one, and stops the timer first so no new
     * ticks arrive during the launch. The pending data is cleared only when
     * startSinglePushInComeCall returns true, which means a session already existed or a current
     * activity was present. A false result keeps it for backToForeGround to retry.
     */
    private void startInComeCall() {
        //如果是审核模式  不进入直播间
        if(UserStorage.getInstance().isCodeReview()){
            return;
        }
        if(mActiveGirlBean!=null){
            stopTimer();


            // The id is prefixed with "girl_", which startSinglePushInComeCall later strips to
            // build the stored call id.
            String targetId = "girl_"+mActiveGirlBean.getData().getGirl().getId();
            String girlName = mActiveGirlBean.getData().getGirl().getUsername();
            String girlHead = mActiveGirlBean.getData().getGirl().getHeadImg();
            int price = mActiveGirlBean.getData().getGirl().getVideoPrice();
            if(startSinglePushInComeCall(ActivityStackManager.getAppManager().currentActivity(),
                    targetId,price,girlName,girlHead)){
                mActiveGirlBean = null;
                setIsPushInComing(false);
            }
        }

    }

    /**
     * Waits one second before checking for a pending call and launching it. new Handler() binds to
     * the calling thread's Looper, so this must be called from a thread that has one, such as the
     * main thread.
     */
    public void backToForeGround() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isPushInComing){
                    Log.e("isPushInComing","push");
                    startInComeCall();
                }
            }
        },1000);

    }

    /**
     * Shared result interface for the four requests in this class. Each request method calls only
     * one or two of these methods, and each caller leaves the rest empty.
     */
    public interface  ActiveGileCallBack {
        void onSendGirl(ActiveGirlBean entity);
        void onRecommendGirl(HomeRecommendBean.RecommendInfo entity);
        void onFailed();
        void onRecommendWaitGril(HomeRecommendBean.RecommendInfo entity);//等待视频的妹子推荐
        void onRecommendDayGirl(List<UserToDayBean.UserDayBean> dayBeans);//接口推荐今日缘分妹子列表
    }

    /**
     * Fetches one active video girl and passes the cast response to onSendGirl. A failure response
     * calls onFailed, and a network error calls nothing. A signing exception is only printed.
     */
    private void getActiveVideoGirl(final ActiveGileCallBack callBack) {
        try {
            requestDateNoLog(NetService.getInstance().getActiveVideoGirl(), new BaseCallBack() {
                @Override
                public void onSuccess(Object respones) {
                    ActiveGirlBean entity =(ActiveGirlBean)respones;
                    callBack.onSendGirl(entity);
                }

                @Override
                public void onNetWorkError(String type) {

                }

                @Override
                public void onFaild(Object respones) {
                    BaseBean entity = (BaseBean) respones;
                    callBack.onFailed();
                }
            });
        }catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void sendInComingVideo() {
        //如果是审核模式  不进入直播间
        if(UserStorage.getInstance().isCodeReview()){
            return;
        }
        if(UserStorage.getInstance().isLogin()&&UserStorage.getInstance().getIsChoicSex()&&
                UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            if(CallWorkService.getInstance().getCallSession().getTargetTid()!=null
                    &&CallWorkService.getInstance().getCallSession().getTargetTid().length()>0){
                return;
            }
            if(System.currentTimeMillis()==lastInComeTime||(System.currentTimeMillis()-lastInComeTime)<1000){
                return;
            }
            // The timestamp is updated before the request is sent, so a failed or empty request
            // still blocks the next one for one second.
            lastInComeTime = System.currentTimeMillis();
            getActiveVideoGirl(new ActiveGileCallBack(){

                @Override
                public void onSendGirl(ActiveGirlBean entity) {
                    // The session is checked again on arrival because a call may have started
                    // while the request was in flight.
                    if(CallWorkService.getInstance().getCallSession().getTargetTid()!=null
                            &&CallWorkService.getInstance().getCallSession().getTargetTid().length()>0){
                        return;
                    }
                    //保存妹子信息
                    mActiveGirlBean = entity.clone();
                    //设置push 点击进入还是退到后台等不同情况  点击进入执行成功之后置为false
                    setIsPushInComing(true);
                    startInComeCall();
                }

                @Override
                public void onRecommendGirl(HomeRecommendBean.RecommendInfo entity) {

                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onRecommendWaitGril(HomeRecommendBean.RecommendInfo entity) {

                }


                @Override
                public void onRecommendDayGirl(List<UserToDayBean.UserDayBean> dayBeans) {

                }
            });
        }
    }

    //获取推荐的妹子
    private void getHomeRecommendGirl(final ActiveGileCallBack callBack) {
        try {
            requestDateNoLog(NetService.getInstance().getHomeRecommendGirl(), new BaseCallBack() {
                @Override
                public void onSuccess(Object respones) {
                    HomeRecommendBean entity =(HomeRecommendBean)respones;
                    if(entity.getData()!=null&&entity.getData().getRecommend_info()!=null){
                        callBack.onRecommendGirl(entity.getData().getRecommend_info());
                    }
                }

                @Override
                public void onNetWorkError(String type) {

                }

                @Override
                public void onFaild(Object respones) {
                }
            });
        }catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    //获取等待视频的妹子
    private void getHomeRecommendWaitGirl(final ActiveGileCallBack callBack){
        try {
            requestDateNoLog(NetService.getInstance().getHomeWaitVideoGirl(), new BaseCallBack() {
                @Override
                public void onSuccess(Object respones) {
                    HomeRecommendBean entity =(HomeRecommendBean)respones;
                    if(entity.getData()!=null&&entity.getData().getRecommend_info()!=null){
                        callBack.onRecommendWaitGril(entity.getData().getRecommend_info());
                    }
                }

                @Override
                public void onNetWorkError(String type) {

                }

                @Override
                public void onFaild(Object respones) {
                }
            });
        }catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    @Override
    public void sendRecommendGirl() {
        //如果是审核模式  不进入直播间
        if(UserStorage.getInstance().isCodeReview()){
            return;
        }
        if(UserStorage.getInstance().isLogin()&&UserStorage.getInstance().getIsChoicSex()
                &&UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            if(CallWorkService.getInstance().getCallSession().getTargetTid()!=null
                    &&CallWorkService.getInstance().getCallSession().getTargetTid().length()>0){
                return;
            }
            getHomeRecommendGirl(new ActiveGileCallBack() {
                @Override
                public void onSendGirl(ActiveGirlBean entity) {
                }

                @Override
                public void onRecommendGirl(HomeRecommendBean.RecommendInfo entity) {
                    //发送通知 刷新首页
                    HomeRecommendEvent event = new HomeRecommendEvent();
                    event.setRecommendInfo(entity);
                    EventBusUtil.postEventByEventBus(event,"HomeRecommendEvent");
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onRecommendWaitGril(HomeRecommendBean.RecommendInfo entity) {

                }

                @Override
                public void onRecommendDayGirl(List<UserToDayBean.UserDayBean> dayBeans) {

                }
            });
        }
    }

    //请求获取等待视频妹子接口，1秒内不重复请求
    @Override
    public void sendRecommendGirlV2() {
        //如果是审核模式  不进入直播间
        if(UserStorage.getInstance().isCodeReview()){
            return;
        }
        if(System.currentTimeMillis()==lastInComeTime||(System.currentTimeMillis()-lastInComeTime)<1000){
            return;
        }
        lastInComeTime = System.currentTimeMillis();
        if(UserStorage.getInstance().isLogin()&&UserStorage.getInstance().getIsChoicSex()
                &&UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            if(CallWorkService.getInstance().getCallSession().getTargetTid()!=null
                    &&CallWorkService.getInstance().getCallSession().getTargetTid().length()>0){
                return;
            }
            getHomeRecommendWaitGirl(new ActiveGileCallBack() {
                @Override
                public void onSendGirl(ActiveGirlBean entity) {

                }

                @Override
                public void onRecommendGirl(HomeRecommendBean.RecommendInfo entity) {
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onRecommendWaitGril(HomeRecommendBean.RecommendInfo entity) {
                    // startHomeGirl's return value is ignored here, so a recommendation that could
                    // not be shown is not retried.
                    startHomeGirl(ActivityStackManager.getAppManager().currentActivity(),entity);
                }

                @Override
                public void onRecommendDayGirl(List<UserToDayBean.UserDayBean> dayBeans) {

                }
            });
        }
    }

    @Override
    public void sendInDayGirl() {
        if(!UserStorage.getInstance().isShowDayGirl()){
            AsyncBaseLogs.makeELog("不显示弹窗");
            return;
        }
        // The flag is cleared before the request is sent; getHomeDayGirl sets it back to true on a
        // failure or network error, and a success leaves it false.
        UserStorage.getInstance().setHomeDay(false);//控制接口只请求一次
        getHomeDayGirl(new ActiveGileCallBack() {

            @Override
            public void onRecommendDayGirl(List<UserToDayBean.UserDayBean> dayBeans) {
                //发送通知
                HomeDayEvent event = new HomeDayEvent();
                for (int i = 0; i < dayBeans.size(); i++) {
                    dayBeans.get(i).setSelect(true);
                }
                event.setUserBeans(dayBeans);
                EventBusUtil.postEventByEventBus(event,"HomeDayEvent");
            }

            @Override
            public void onRecommendGirl(HomeRecommendBean.RecommendInfo infos) {

            }

            @Override
            public void onSendGirl(ActiveGirlBean entity) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onRecommendWaitGril(HomeRecommendBean.RecommendInfo entity) {

            }
        });
    }

    //获取今日缘分列表接口
    private void getHomeDayGirl(final ActiveGileCallBack callBack){
        try {
            requestDateNoLog(NetService.getInstance().getHomeDayRecommend(), new BaseCallBack() {
                @Override
                public void onSuccess(Object respones) {
                    UserToDayBean userToDayBean = (UserToDayBean) respones;
                    if(userToDayBean.getData()!=null&&userToDayBean.getData().getList()!=null){
                        callBack.onRecommendDayGirl(userToDayBean.getData().getList());
                    }
                }

                @Override
                public void onFaild(Object respones) {
                    BaseBean entity = (BaseBean) respones;
                    if(entity!=null&&entity.getMsg()!=null){
                        // The code and message are logged only when the failure body and its
                        // message are non-null, but the flag is restored either way.
                        AsyncBaseLogs.makeLog(getClass(),"今日缘分数据获取失败："+entity.getCode()+"----"+entity.getMsg());
                    }
                    UserStorage.getInstance().setHomeDay(true);
                }

                @Override
                public void onNetWorkError(String errorMessage) {
                    AsyncBaseLogs.makeLog(getClass(),"今日缘分数据获取失败：网络请求失败");
                    UserStorage.getInstance().setHomeDay(true);
                }
            });
        }catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a waiting-chat recommendation and reports true whenever it handled the request: a call
     * session already exists, the app is in the background (routed to the main screen with the
     * data in the query), a pop-up activity was started, or no context was available. It returns
     * false only when there is no current activity, after routing from the application context.
     */
    private boolean startHomeGirl(Context context, HomeRecommendBean.RecommendInfo info) {
        if (CallCheckUtil.hasCallSession()) {
            AsyncBaseLogs.makeLog(getClass(), "存在会话,等聊推荐无法弹出");
            return true;
        }
        // A null context falls back to the current activity, which is also null in the case
        // handled by the outer else.
        if (context == null) {
            context = ActivityStackManager.getAppManager().currentActivity();
        }
        if (ActivityStackManager.getAppManager().currentActivity() != null) {
            if (context != null) {
                if(AppCommon.isBackground(BaseApplication.getInstance())){
                    AsyncBaseLogs.makeELog("打开弹出");
                    RouterUtil.openActivityByRouter(context,
                            "huhuspeed://main" +
                                    "?PUSH_RECOMMEND=1&room_id="+info.getRoom_id()
                                    +"&channel_name="+info.getChannel_name()
                                    +"&head_img="+info.getHead_img()
                                    +"&sex="+info.getSex()
                                    +"&name="+info.getName()
                                    +"&recommend_type="+info.getRecommend_type()
                                    +"&region="+info.getRegion()
                                    +"&age="+info.getAge()
                                    +"&price="+info.getPrice()
                                    +"&room_create_id="+info.getRoom_create_id()
                                    +"&record_vedio_url="+info.getRecord_vedio_url()
                                    +"&info="+info.getInfo()
                                    +"&height="+info.getHeight());

                    return true;
                }
                AsyncBaseLogs.makeLog(getClass(), "进入等聊推荐弹窗");
                // The intent is limited to this app's package, and FLAG_ACTIVITY_NEW_TASK lets it
                // start from a context that may not be an activity.
                Intent pushIntent = new Intent("com.lanvelor.intent.action.voip.SLEEP_COME_SINGLEPRO");
                pushIntent.putExtra("room_id",info.getRoom_id());
                pushIntent.putExtra("channel_name",info.getChannel_name());
                pushIntent.putExtra("head_img", info.getHead_img());
                pushIntent.putExtra("sex", info.getSex());
                pushIntent.putExtra("name", info.getName());
                pushIntent.putExtra("recommend_type", info.getRecommend_type());
                pushIntent.putExtra("region", info.getRegion());
                pushIntent.putExtra("age", info.getAge());
                pushIntent.putExtra("price", info.getPrice());
                pushIntent.putExtra("room_create_id", info.getRoom_create_id());
                pushIntent.putExtra("record_vedio_url", info.getRecord_vedio_url());
                pushIntent.putExtra("info", info.getInfo());
                pushIntent.putExtra("height", info.getHeight());
                pushIntent.setPackage(context.getPackageName());
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pushIntent);
                return true;
            } else {
                return true;
            }
        } else {
            RouterUtil.openActivityByRouter(BaseApplication.getInstance(),
                    "huhuspeed://main" +
                            "?PUSH_RECOMMEND=1&room_id="+info.getRoom_id()
                            +"&channel_name="+info.getChannel_name()
                            +"&head_img="+info.getHead_img()
                            +"&sex="+info.getSex()
                            +"&name="+info.getName()
                            +"&recommend_type="+info.getRecommend_type()
                            +"&region="+info.getRegion()
                            +"&age="+info.getAge()
                            +"&price="+info.getPrice()
                            +"&room_create_id="+info.getRoom_create_id()
                            +"&record_vedio_url="+info.getRecord_vedio_url()
                            +"&info="+info.getInfo()
                            +"&height="+info.getHeight());
            return false;
        }
    }

    /**
     * Launches an incoming video call screen for the given girl and reports true whenever it
     * handled the request. A false return, when no current activity exists, makes startInComeCall
     * keep the pending call for a retry.
     */
    private boolean startSinglePushInComeCall(Context context,String targetId,int price,String girlName,String headImg) {
        if (CallCheckUtil.hasCallSession()) {
            AsyncBaseLogs.makeLog(getClass(), "存在会话,妹子主动来电无法进入targetId="+targetId);
            return true;
        }
        if (context == null) {
            context = ActivityStackManager.getAppManager().currentActivity();
        }
        if(ActivityStackManager.getAppManager().currentActivity()!=null){
            if(context!=null){
                // In the background the call is only routed to the main screen with the target and
                // girl details in the query; the call id is not saved and the call mode is not
                // set.
                if(AppCommon.isBackground(BaseApplication.getInstance())){
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main" +
                            "?PUSH_CALL=1&targetId="+targetId+"&girlName="+girlName+"&girlHead="+headImg);

                    return true;
                }
                AsyncBaseLogs.makeLog(getClass(), "妹子主动来电进入1targetId="+targetId);
                // Saves the target and a call id made of the user id, the target without its
                // "girl_" prefix, and the current time. For example, uid 7 and target "girl_123"
                // give "7_123_" followed by the milliseconds.
                AppSPUtils.put("TARGET_ID",targetId);
                if(targetId.contains("girl_")){
                    AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid()+"_"+targetId.substring(5)+"_"+System.currentTimeMillis());
                }else{
                    AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid()+"_"+targetId+"_"+System.currentTimeMillis());
                }
                Intent pushIntent = new Intent("com.lanvelor.intent.action.voip.SLEEP_COME_VIDEO");
                pushIntent.putExtra("targetId",targetId);
                pushIntent.putExtra("girlName",girlName);
                pushIntent.putExtra("girlHead",headImg);
                pushIntent.putExtra("price",price);
                // The screen is opened with the outgoing-call action, and single mode is set on
                // the session only after startActivity returns.
                pushIntent.putExtra("callAction", SingleCallAction.ACTION_OUTGOING_CALL.getName());
                pushIntent.setPackage(context.getPackageName());
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pushIntent);
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
                return true;
            }else{
                return true;
            }
        }else{
            // With no activity on the stack, the call is routed through the application context
            // and false is returned so the pending call survives.
            RouterUtil.openActivityByRouter(BaseApplication.getInstance(), "huhuspeed://main" +
                    "?PUSH_CALL=1&targetId="+targetId+"&girlName="+girlName+"&girlHead="+headImg);

            return false;
        }
    }

    @Override
    public void onDestroy() {

    }
}
