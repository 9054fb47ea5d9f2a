/*
 * Carries out leaving and room switching for the live video page. pageToLeaveLiveForPop turns
 * button presses into either closing the top pop-up or a role-based exit prompt, which the bound
 * dispatcher shows. That dispatcher shares this LiveVideoContext and calls back here through the
 * context's interaction. The destroy paths notify the server when this user holds a seat, release
 * the client role, leave the media channels and then run finishRoom. finishRoom tears down the
 * view, business and pop layers and either finishes the activity or keeps it alive for a room
 * switch. In a switch, the new room is opened or rebuilt after a Handler delay. bindDataContext
 * must run first, because it creates the dispatcher.
 */
package com.melrivel.match.livekit.mode.video.interaction.leave;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.MatchToSingleEvent;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import org.simple.eventbus.EventBus;

/**
 * Description:  直播的退出请求任务，分发逻辑
 */
public class LiveVideoLeavePageImp extends LiveBaseInteraction<LiveVideoLeavePageImp, LiveVideoContext> implements LiveVideoLeavePageProtocol {


    /**
     * Created lazily by getHandler; the no-argument Handler binds to the looper of whichever
     * thread first calls it.
     */
    private Handler mHandler;


    /**
     * Created in bindDataContext and null until then, so pageToLeaveLiveForPop needs a bound
     * instance.
     */
    private LiveVideoLeaveDisPatchPopImp mLiveVideoLeaveDisPatchPopImp;


    public Handler getHandler(){
        if (mHandler == null) {
            mHandler = new Handler();
        }

        return mHandler;
    }


    @Override
    public LiveVideoLeavePageImp bindDataContext(LiveVideoContext dataContext, Context context) {
        // The dispatcher is bound to the same context and Android context, so both objects read
        // and change one shared room state.
        mLiveVideoLeaveDisPatchPopImp = new LiveVideoLeaveDisPatchPopImp().bindDataContext(dataContext, context);

        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void pageToLeaveLiveForPop(int index) {

        // Codes 0 (back) and 1 (hang up) also record user activity. Codes 1, 2 and 3 make viewers
        // who hold no seat leave directly, and 4 opens the room list without a cancel option.
        switch (index){

            // 点击返回按钮
            case 0:

                // 用户点击操作了屏幕
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);

                // 是否显示用户详情
                if (getDataContext().getInteraction().isPopShowUserDetail()) {
                    getDataContext().getInteraction().popHiddenUserDetailPopView();
                }else if(getDataContext().getInteraction().isPopShowMatchTurnTablePopView()){ // 显示幸运大转盘
                    getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                }else if(getDataContext().getImpView().impViewIsShowChatComponent()){ // 是否显示聊天组件
                    getDataContext().getImpView().impViewHiddenChatComponent();
                }else if(getDataContext().getInteraction().isPopShowSharePopView()) { //判断是否显示弹窗分享
                    getDataContext().getInteraction().popHiddenSharePopView();
                }else{
                    // 调用退出接口
                    mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(false);
                }

                break;

            // 点击结束聊天，在聊天组件上点击结束。
            case 1:

                // 挂断按钮事件
                MobclickAgent.onEvent(getContext(), "match_finish_click");

                // 用户点击操作了屏幕
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);

                // 调用退出接口
                mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(true);
                break;


            case 2:
            case 3:
                // Behaves like case 1 but sends no analytics event and does not mark user
                // activity.
                mLiveVideoLeaveDisPatchPopImp.showPairOutDialog(true);
                break;

            // 切换房间
            case 4:
                mLiveVideoLeaveDisPatchPopImp.popShowNormalRightRoomDialog(false);
                break;


            default:break;
        }
    }

    /**
     *  退出
     */
    @Override
    public void pageToLeaveLiveForDestroy(int type) {

        // Type 0 closes as host and 1 or 2 leave as a viewer or guest. Type 3 handles a bad
        // channel name and 4 hands off to a single chat. Types 5 to 8 vary in whether they release
        // the role and leave channels before finishRoom runs.
        switch (type){

            // 主播退出销毁
            case 0:


                // The host's leave request is sent before the role is released and the channels
                // are left.
                getDataContext().getPresenter().requestMasterLeftRoomData();

                // The client role is released only when mediaPlatForm is not 1; on platform 1 this
                // step is skipped.
                if (CallWorkService.getInstance().mediaPlatForm() != 1) {
                    // 主动释放
                    getDataContext().getPresenter().setClientRole(2);
                }


                //离开Agora 频道
                CallWorkService.getInstance().leaveAllChannel(false,false);

                // finish=true, isChangeRoom=false and initiativeOut=true lead to resetting the
                // session profile, full media cleanup, finishing the activity and restarting the
                // incoming timer.
                finishRoom(true,false, true);
                break;

            case 1:
            case 2:

                // 嘉宾退出，要请求接口
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                    // The two seat checks are independent, so each seat that matches this user's
                    // id sends its own leave request.
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                // 专属主播退出
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }


                if (CallWorkService.getInstance().mediaPlatForm() != 1) {
                    // 主动释放
                    getDataContext().getPresenter().setClientRole(2);
                }


                //离开Agora 频道
                CallWorkService.getInstance().leaveAllChannel(false,false);

                finishRoom(true,false,true);
                break;

            case 3:
                    //频道名称有误
                    ToastUtil.showLongToast("频道名称有误");

                    // This case skips finishRoom: it resets the session, destroys the three layers
                    // itself and finishes the activity with no preview or SDK teardown.
                    CallWorkService.getInstance().reSetSessionUserProflieAndChannel();

                    LiveLog.W(getClass(),"频道名称有误,关闭页面");
                    //通知View层 关闭
                    getDataContext().getImpView().onDestroyComponent();
                    //通知事物层 关闭
                    getDataContext().getPresenter().onDestroyBusiness();
                    //关闭Pop
                    getDataContext().getInteraction().onDestroyAllPopView();
                    //关闭activity
                    ((BaseActivity) getContext()).finish();
                break;

            case 4:

                // Setting isReceiveSingle before finishRoom sends teardown into the single-chat
                // branch, which posts MatchToSingleEvent.
                getDataContext().getControl().isReceiveSingle = true;

                // 嘉宾退出，要请求接口
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                // 专属主播退出
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }


                CallWorkService.getInstance().leaveAllChannel(false,false);

                // Teardown runs 10 ms after the channels are left. Because isChangeRoom is true
                // here, the incoming timer is not restarted.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveLog.W(getClass(),"收到退出房间通知");
                        finishRoom(true,true,false);
                    }
                },10);

                break;

            case 5:

                // 嘉宾退出，要请求接口
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                // 专属主播退出
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                // The role is set directly on CallWorkService for every platform, and the channels
                // are not left before teardown.
                CallWorkService.getInstance().setClientRole(2);
                LiveLog.W(getClass(),"收到账号退出通知");
                finishRoom( true,false,true);

                break;

            case 6:

                // Only teardown runs: no server request, role release or channel leave.
                finishRoom(true,false,true);

                break;

            case 7:


                // 如果自己是主持人嘉宾，调用嘉宾退出，如果是主持人。调用主持人退出
                if (getDataContext().isMaster){
                    // The host or seat leave request is chosen by isMaster, but the channels are
                    // not left in this case.
                    getDataContext().getPresenter().requestMasterLeftRoomData();
                }else{
                    // 嘉宾退出，要请求接口
                    if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                    }

                    // 专属主播退出
                    if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
                        getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                    }

                }

                finishRoom( true,false,true);

                break;

            case 8:

                // 嘉宾退出，要请求接口
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                // 专属主播退出
                if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
                }

                //离开Agora 频道
                CallWorkService.getInstance().leaveAllChannel(false,false);

                // Same as types 1 and 2 except that the client role is never released.
                finishRoom(true,false,true);
                break;

            default:break;
        }


    }

    /**
     * 其他界面，切换房间代码
     * @param roomName  房间名称
     * @param channelName  频道名称
     * @param roomId    房间id
     * @param userId    房主id
     */
    @Override
    public void pageToChangeLiveForDestroy(final String roomName, final String channelName, final String roomId, final String userId) {

        // 显示Loading
        getDataContext().getImpView().showHudLoading("正在切换房间...");



        // 自己在嘉宾位,且自己不是主播
        if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
        }

        // 专属主播
        if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
        }

        if (CallWorkService.getInstance().mediaPlatForm() != 1) {
            // 主动释放
            getDataContext().getPresenter().setClientRole(2);
        }

        //离开Agora 频道
        CallWorkService.getInstance().leaveAllChannel(false,false);

        // isFinish=false keeps the activity alive for the delayed launch, and isChangeRoom=true
        // keeps the preview and removes the component view.
        finishRoom(false, true, true);

        // After 400 ms the loading indicator is hidden, a new page is started for the chosen room
        // and only then is the current activity finished.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                LiveLog.W(getClass(), "====== 切换房间 ======= :" +  channelName);


                // 隐藏Loading
                getDataContext().getImpView().hiddenHudLoading();

                // 关闭页面，打开新的页面
                LiveMatchManager.matchMakerStart(getContext(), false, roomName, channelName,roomId, userId, "", "");

                // 关闭当前页面
                ((BaseActivity) getContext()).finish();
            }
        }, 400);
    }


    /**
     * 滚动页面切换房间
     */
    @Override
    public void scrollToChangeLiveForDestroy(final ViewGroup liveViewContainer, final String roomName, final String channelName, final String roomId, final String userId) {

        // 首次滚动，切换房间。走自己加载流程　
        if (getDataContext().getControl().isFirstOpenRoom  ){

            AsyncBaseLogs.makeELog(getClass(),"首次打开直播切换");
            if (liveViewContainer != null) {
                getDataContext().getImpView().onSetRoomIdIndex();
                liveViewContainer.addView(getDataContext().getImpView());
                getDataContext().getImpView().onAResume();
            }

            // 不是首次进入房间
            getDataContext().getControl().isFirstOpenRoom = false;

            return;
        }


        getDataContext().getImpView().showHudLoading("正在切换房间...");

        // 退出房间接口
        if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();
        }

        // 自己是专属主播
        if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){
            getDataContext().getPresenter().requestLeftVideoPayUserOrGirl();// 用户退出直播
        }

        if (CallWorkService.getInstance().mediaPlatForm() != 1) {
            // 主动释放
            getDataContext().getPresenter().setClientRole(2);
        }

        //离开Agora 频道
        CallWorkService.getInstance().leaveAllChannel(false,false);

        // The activity is kept alive because the same page is rebuilt for the new room after the
        // delay.
        finishRoom(false, true,  true);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // If the activity began finishing during the 200 ms delay, the rebuild is skipped
                // and the page stays torn down.
                if (((BaseActivity) getContext()).isFinishing()) {
                    return;
                }

                LiveLog.W(getClass(), "====== 滚动切换房间 ======= :" + channelName);

                getDataContext().getImpView().hiddenHudLoading();

                // finishRoom set this flag to stop data requests, so it is cleared before the new
                // room's business starts.
                getDataContext().getControl().isFinishRoom = false;

                // 重置数据
                getDataContext().reaset();

                // 刷新数据
                getDataContext().refreshData( false,channelName, roomId,roomName,userId,"","");




                // The seat flag on the call session is cleared before components are rebuilt for
                // the new room.
                CallWorkService.getInstance().getCallSession().setWheat(false);


                getDataContext().getImpView().onCreateComponent();

                getDataContext().getImpView().onRenderPartOfComponent();

                // 成功创建UI完毕后,创建交互层
                getDataContext().getInteraction().onCreateInteraction();

                // 创建各组件UI完毕后,在进行各组件的启动业务
                getDataContext().getPresenter().onCreateBusiness();

                getDataContext().getImpView().onRefreshScrollIndexInfo();

                // 加载最后一个切换进来的房间信息
                if (getDataContext().getImpView().hasLastRoom()) {
                    // The room list is fetched again only when the view reports it holds the last
                    // room.
                    getDataContext().getPresenter().fetchRoomList();
                }

                // 如果是主播，不需要获取历史消息
                if (!getDataContext().isMaster){
                    // 历史消息获取
                    getDataContext().getPresenter().requestGetHistoryMessage(CallEnums.CallModeType.MATCH_MODEL);
                }

                // With a null container, the rebuilt page is prepared but never attached or
                // resumed.
                if (liveViewContainer != null) {
                    // 设置标记
                    getDataContext().getImpView().onSetRoomIdIndex();
                    liveViewContainer.addView(getDataContext().getImpView());
                    getDataContext().getImpView().onAResume();
                }

            }
        }, 200);

    }


    /**
     * 退出房间
     */
    private synchronized void finishRoom(boolean isFinish,boolean isChangeRoom,boolean initiativeOut) {
        /*************************释放当前房间资源******************************/


        //是否结束请求数据
        getDataContext().getControl().isFinishRoom = true;

        // finishRoom is synchronized, so a delayed teardown such as type 4 cannot overlap another
        // call on this instance. Whatever the flags, the view, business and pop layers plus
        // preview and SDK listeners are torn down first.
        LiveLog.W(getClass(),"*************** MATCH END : isFinish:"+isFinish+"==="+"isChangeRoom:"+isChangeRoom+"==="+"initiativeOut:" + initiativeOut+ " " + "***************");

        //View层上所有组件都销毁
        getDataContext().getImpView().onDestroyComponent();
        //事物层上所有组件都销毁
        getDataContext().getPresenter().onDestroyBusiness();
        //弹出层上所有Pop都销毁
        getDataContext().getInteraction().onDestroyAllPopView();
        UserStorage.getInstance().notificationQuiet();

        //关闭预览
        CallWorkService.getInstance().stopPreview();

        // 取消SDK状态监听
        CallWorkService.getInstance().onCancelCallRequest();



        // When the activity is already finishing, all session and SDK cleanup below is skipped;
        // only the layer teardown above and the timer check at the end run.
        if (!((BaseActivity) getContext()).isFinishing()) {


            // 点击匹配看客接听单聊
            if (getDataContext().getControl().isReceiveSingle){

                CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);


                //取消预览视频帧监听器
                CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();


                CallWorkService.getInstance().syncAgoraOnDestroyByMatch();

                if (isFinish){

                    // 视图已经销毁了
                    getDataContext().isFinishPage = true;

                    ((BaseActivity) getContext()).finish();
                }

                //发送匹配接收单聊事件
                EventBus.getDefault().post(new MatchToSingleEvent(), "MatchToSingleEvent");

            }else{ // 正常处理逻辑

                // 如果主动退出房间，移除我的房间信息
                if (initiativeOut){
                     // Only an exit started by this user resets the session's user profile and
                     // channel.
                     CallWorkService.getInstance().reSetSessionUserProflieAndChannel();
                }

                //如果是在匹配中退出,不退出是需要继续保持预览状态
                if (!isChangeRoom){


                    // Leaving without switching rooms drops other-mode handling and the frame
                    // observer, then syncs the SDK teardown.
                    CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);


                    //取消预览视频帧监听器
                    CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();

                    CallWorkService.getInstance().syncAgoraOnDestroyByMatch();

                }else{

                    // A room switch keeps the preview unless mediaPlatForm is 1. On platform 1 the
                    // skin effects and frame observer are released and the SDK is synced. In both
                    // cases the component view is removed.
                    if (CallWorkService.getInstance().mediaPlatForm() == 1) {

                        // 切换房间的时候，释放美颜
                        getDataContext().getSkinManager().onReleaseSkin();

                        //取消预览视频帧监听器
                        CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();

                        CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                    }

                    getDataContext().getImpView().onRemoveComponentView();
                }

                // In the normal branch the call mode goes back to DEFAULT for both plain exits and
                // room switches.
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);


                if (isFinish) {

                    // 视图已经销毁了
                    getDataContext().isFinishPage = true;

                    ((BaseActivity) getContext()).finish();
                }
            }
        }

        // The incoming timer restarts on every exit that is not a room switch, even when the
        // activity was already finishing.
        if (!isChangeRoom){

            CallModuleObserve.getInstance().startInComeTimer();
        }
    }


}
