/*
 * Turns call-library callbacks for one exclusive room into actions on the shared
 * LiveExclusiveContext. These callbacks cover signalling, media, remote users, roles and errors,
 * and the actions go to its presenter, role manager, wheat manager, view and message manager.
 * Remote guests are sorted into one man slot and one girl slot. An id containing "user_" is
 * treated as a man; refreshRemoteUserData fills a slot only while it is empty, and
 * onRemoteUserLeft clears it. bindDataContext must run before channel messages arrive, because it
 * creates the dispatcher they are forwarded to. Delayed tasks go through one lazily created
 * Handler, and onDestroy cancels them.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

public class LiveExclusiveServiceListenerImp extends LiveBasePresenter<LiveExclusiveServiceListenerImp,LiveExclusiveContext> implements LiveExclusiveServiceListenerProtocol, IMatchCallListener {

    /**
     * Created in bindDataContext; while it is null, onMessageChannelReceive drops incoming channel
     * messages.
     */
    private LiveExclusiveMessageDispatchImp mLiveExclusiveMessageDispatchImp;
    /**
     * Created on first use by getHandler; holds the delayed VIP refresh and the seat check so
     * onDestroy can cancel both.
     */
    private Handler mHandler;

    @Override
    public LiveExclusiveServiceListenerImp bindDataContext(LiveExclusiveContext dataContext, Context context) {
        // Built before the superclass binding and given the same context objects, so message
        // dispatch reads the same room state as this listener.
        mLiveExclusiveMessageDispatchImp = new LiveExclusiveMessageDispatchImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    //频道数据获取失败
    @Override
    public void onFetchChannelDataFailed(){
        // Each fetch failure retries the room connection until the control marks the room as
        // finishing, which is the only thing that stops the retries.
        if(!getDataContext().getControl().isFinishRoom){
            getDataContext().getPresenter().connectExclusiveRoom();
        }
    }
    //第一次服务链接失败
    @Override
    public void onFirstStartServiceError(){
        LiveLog.W(getClass(),"相亲服务连接失败");
    }


    @Override
    public void onSigalConnected() {
        // firstConnect makes the IM state update and the VIP refresh happen once per room, even
        // though reconnections call this again; reInitJoinType below runs on every connection.
        if(!getDataContext().getControl().firstConnect){
            LiveLog.W(getClass(),"callLib - onCallConnected");
            getDataContext().getControl().firstConnect=true;
            getDataContext().getImpView().impViewUpdateIMState(true);
            if(getDataContext().getVipInfo()!=null){
                // VIP info is checked now but read again when the task runs 300 ms later.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataContext().getMessageManager().onMessageToRefreshUserVip(getDataContext().getVipInfo());
                    }
                },300);
            }
        }
        CallSwitchModeUtils.getInstance().reInitJoinType();
    }

    @Override
    public void onSigalDisconnected() {
        LiveLog.W(getClass(),"callLib - onSigalDisconnected");
    }

    @Override
    public void onSigalConnectedFailed() {
        LiveLog.W(getClass(),"callLib - onSigalConnectedFailed");
        // Reconnects with this room's role and channel name each time the signal connection fails.
        CallWorkService.getInstance().reConnectLiveSigalChannel(getDataContext().isMaster,getDataContext().channelName);
    }

    @Override
    public void onMediaConnected() {
        LiveLog.W(getClass(),"callLib - onMediaConnected");
        // The master only applies its video config; everyone else sends a grab-seat message, man
        // or girl form chosen by the local user type, then starts a seat check.
        if(getDataContext().isMaster){
            getDataContext().getPresenter().setMasterVideoConfig();
        }else{
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                getDataContext().getMessageManager().manRobMsg(getDataContext().getMasterUserId(),getDataContext().getVipInfo());
            }else{
                getDataContext().getMessageManager().girlRobMsg(getDataContext().getMasterUserId());
            }
            //判断是否上麦成功
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getDataContext()!=null){
                        if(!getDataContext().getPresenter().getSessionWheat()){
                            ToastUtil.showToast("上麦失败，请稍后再试！", Gravity.CENTER);
                            getDataContext().getInteraction().pageToLeaveLiveForDestroy(11);
                        }
                    }
                }
            },10*1000);
        }
        // Runs for master and guests alike once media is connected.
        getDataContext().getPresenter().adjustRecordingSignalVolume(200);

    }

    @Override
    public void onMediaDisconnected(int reason) {
        LiveLog.W(getClass(),"callLib - onMediaDisconnected");
    }

    @Override
    public void onMediaReConnected() {

    }

    @Override
    public void onMediaLostFailed() {

    }

    @Override
    public void onRtmReconnected() {
        //重连信令
        getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        // After the signalling reconnect, the room count is refreshed and the channel member list
        // is requested again.
        CallWorkService.getInstance().getChannelMembers();
    }

    @Override
    public void onSigalChannelUserList(List<String> users) {
        LiveLog.W(getClass(),"callLib - onSigalChannelUserList");
        // The full member list is passed as a whole to the wheat manager.
        getDataContext().getWheatManager().initUserList(users);
    }

    @Override
    public void onSigalChannelRefreshUserList(List<String> users) {
        LiveLog.W(getClass(),"callLib - onSigalChannelRefreshUserList");
        // Only users the wheat manager does not already hold get a profile, so repeated ids add
        // nothing; users missing from the new list are not removed here.
        for(int i=0;i<users.size();i++){
            if(!getDataContext().getWheatManager().isHasUser(users.get(i))){
                getDataContext().getWheatManager().joinAddUserProfile(users.get(i));
            }
        }
    }

    @Override
    public void onMessageChannelReceive(String account, String message) {
        // Channel messages are handled entirely by the dispatcher.
        if(mLiveExclusiveMessageDispatchImp!=null){
            mLiveExclusiveMessageDispatchImp.onMessageChannelReceive(account,message);
        }
    }

    @Override
    public void onUserJoin(String userId) {
        LiveLog.W(getClass(),"用户/妹子加入","userId:"+userId);
        // Joins pass "0" to the room-count request and leaves pass "1", with the same empty last
        // argument.
        getDataContext().getPresenter().requestGetRoomUserNum1(userId,"0","");
        getDataContext().getPresenter().requestGetJoinUserName(userId);
        getDataContext().getWheatManager().joinAddUserProfile(userId);

    }

    @Override
    public void onUserLeft(String userId) {
        LiveLog.W(getClass(),"用户/妹子离开","userId:"+userId);
        getDataContext().getPresenter().requestGetRoomUserNum1(userId,"1","");
        getDataContext().getWheatManager().leftDeleteUserProfile(userId);
    }

    @Override
    public void onRemoteUserJoined(String userId, int videoId) {
        LiveLog.W(getClass(),"有人上麦","userId:"+userId);
        // The master is always refreshed. Other users are refreshed only if the first on-wheat id
        // for their side is still unset. For example, "user_5" arriving first is recorded and
        // refreshed, but a later "user_7" is ignored.
        if(userId.equals(getDataContext().getMasterUserId())){
            refreshRemoteUserData(userId,videoId);
        }else{
            boolean hasUser = false;
            if(userId.contains("user_")){
                //男嘉宾
                if(!getDataContext().getRoleManager().isHasFirstOnWheatUserId()){
                    getDataContext().getRoleManager().setFirstOnWheatUserId(userId);
                    hasUser = true;
                }
            }else{
                //女嘉宾
                if(!getDataContext().getRoleManager().isHasFirstOnWheatGirlId()){
                    getDataContext().getRoleManager().setFirstOnWheatGirlId(userId);
                    hasUser = true;
                }
            }
            if(hasUser)
                refreshRemoteUserData(userId,videoId);
        }
    }

    @Override
    public void onRanderRomoteUserVideo(String agoraUserId, int mediaId) {
        LiveLog.W(getClass(),"加载远程视频","agoraUserId:"+agoraUserId+" videoId:"+mediaId);
        // Slot data is refreshed first so the wheat ids checked below are already set for a guest
        // who was just seated.
        refreshRemoteUserData(agoraUserId,mediaId);
        SurfaceView surfaceView = getDataContext().getPresenter().createRemoteRendererView(mediaId);
        // Nothing is attached when no renderer view could be created, and the master's room count
        // is not refreshed either.
        if(surfaceView==null)return;
        if(agoraUserId.equals(getDataContext().getMasterUserId())){
            // The old master view is removed before the new one is added, so repeated render calls
            // leave one view.
            getDataContext().getPresenter().removeMasterAdapterView();
            getDataContext().getPresenter().addMasterAdapterView(surfaceView);
            LiveLog.W(getClass(),"红娘上麦","mediaId:"+CallIdUtils.transfromUserId(mediaId));
        }else{
            // A guest whose side has no seated id is not shown, which also stops the room-count
            // refresh at the end.
            if(agoraUserId.contains("user_")&&getDataContext().getRoleManager().getWheatUserId().length()==0){
                //男嘉宾不处理
                return;
            }
            if(agoraUserId.contains("girl_")&&getDataContext().getRoleManager().getWheatGirlId().length()==0){
                //女嘉宾不处理
                return;
            }
            // The man's view replaces any earlier one, and only the master asks the view to check
            // a pair card for the converted id and room id.
            if(agoraUserId.contains("user_")){
                getDataContext().getPresenter().removeUserVideoAdapterView();
                getDataContext().getPresenter().addManAdapterView(surfaceView);
                //房间回调用户卡片
                if(getDataContext().isMaster){
                    getDataContext().getImpView().impViewRequestCheckPairCard(CallIdUtils.transfromUserId(mediaId),getDataContext().roomId);
                }
                LiveLog.W(getClass(),"用户上麦","mediaId:"+CallIdUtils.transfromUserId(mediaId));

            }else{
                getDataContext().getPresenter().removeGirlAdapterView();
                getDataContext().getPresenter().addGirlAdapterView(surfaceView);
                LiveLog.W(getClass(),"女嘉宾上麦","mediaId:"+CallIdUtils.transfromUserId(mediaId));
                //发送专享信息
                if(getDataContext().getRoleManager().isHasWheatUser()){
                    getDataContext().getMessageManager().exclusiveTime(agoraUserId, getDataContext().getImpView().impViewGetExclusiveTime());
                }
            }
        }
        //房主刷新房间人数
        if(getDataContext().isMaster){
            getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        }
    }

    @Override
    public void onFirstShowRomoteUserVideo(String agoraUserId, int mediaId) {
        //红娘视频首帧显示时设置渲染模式
        if(mediaId== CallIdUtils.transfromVideoId(getDataContext().getMasterUserId())){
            CallWorkService.getInstance().setRemoteRenderMode(CallIdUtils.transfromVideoId(getDataContext().getMasterUserId()),1);
        }
    }

    @Override
    public void onRemoteUserLeft(String agoraUserId) {
        LiveLog.W(getClass(),"麦位上-下麦","userId:"+agoraUserId);
        // The master refreshes the room count for every user who leaves, seated or not.
        if(getDataContext().isMaster){
            getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
        }
        // The girl slot is checked first, then the man slot, then the master, and each branch
        // returns. The length checks keep an empty slot from matching an empty id.
        if(getDataContext().getRoleManager().getWheatGirlId().length()>0&&agoraUserId.equals(getDataContext().getRoleManager().getWheatGirlId())){
            getDataContext().getPresenter().removeGirlAdapterView();
            getDataContext().getImpView().impViewShowGirlScreenType(false);
            // The name is read before clearWheatGirlInfo so the kick toast can still use it.
            String wheatGirlName = getDataContext().getRoleManager().getWheatGirlName();
            getDataContext().getRoleManager().clearWheatGirlInfo();

            if(getDataContext().isMaster){
                // isTikout is set elsewhere to mark a kick. The toast appears only then, and the
                // flag is reset either way so the next leave is not reported as a kick.
                if(getDataContext().getControl().isTikout){
                    ToastUtil.showToast("已将"+wheatGirlName+"下麦");
                }
                getDataContext().getControl().isTikout=false;
                getDataContext().getWheatManager().clearGirlOnWheat();
                LiveLog.W(getClass(),"妹子已下麦");
            }
            return;
        }
        if(getDataContext().getRoleManager().getWheatUserId().length()>0&&agoraUserId.equals(getDataContext().getRoleManager().getWheatUserId())){
            getDataContext().getPresenter().removeUserVideoAdapterView();
            getDataContext().getImpView().impViewShowUserScreenType(false);
            String wheatUserName = getDataContext().getRoleManager().getWheatUserName();
            getDataContext().getRoleManager().clearWheatUserInfo();

            if(getDataContext().isMaster){
                if(getDataContext().getControl().isTikout){
                    ToastUtil.showToast("已将"+wheatUserName+"下麦");
                }
                getDataContext().getControl().isTikout=false;
                getDataContext().getWheatManager().clearUserOnWheat();
                LiveLog.W(getClass(),"用户已下麦");
            }
            //关闭专享时间
            getDataContext().getImpView().impViewHiddenExclusiveTime();
            getDataContext().getPresenter().stopExclusiveTimer();
            return;
        }
        // For a guest, the master leaving ends the session and leaves the page with code 2; the
        // master's own client does nothing here.
        if(getDataContext().getMasterUserId().equals(agoraUserId)){
            if(!getDataContext().isMaster){
                getDataContext().getPresenter().removeMasterAdapterView();
                getDataContext().getImpView().impViewShowMasterScreenType(false);
                LiveLog.W(getClass(),"红娘离开");
                ToastUtil.showToast("红娘离开房间，相亲已结束");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
            }
        }
    }

    @Override
    public void onUserMuteAudio(String agoraUserId, int uid, boolean muted) {

    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int subErrorCode) {
        // Only an engine error with sub code 4 is handled, as a camera failure that leaves the
        // page with code 4; all other errors are ignored.
        if(errorCode==CallEnums.CallErrorCode.ENGINE_ERROR && subErrorCode==4){
            LiveLog.W(getClass(),"摄像头启动失败");
            ToastUtil.showToast("摄像头启动失败");
            getDataContext().getInteraction().pageToLeaveLiveForDestroy(4);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        //角色1为主播
        if(!getDataContext().isMaster){
            // A guest who gains role 1 seats itself, and one who loses it steps down with code 0;
            // the master only applies its video config on gaining role 1.
            if (oldRole != 1&&newRole == 1) {
                getDataContext().getPresenter().onWheatOnToMySelf(2,null);
            } else if(oldRole == 1&&newRole != 1){
                getDataContext().getPresenter().onWheatDownToMySelf(0);
            }
        }else{
            if(oldRole != 1&&newRole == 1){
                getDataContext().getPresenter().setMasterVideoConfig();
            }

        }

    }

    @Override
    public void onMediaLoss() {
        //如果是在线状态自动下麦
        if(!getDataContext().isMaster){
            // A guest steps down with code 2 only while isOnWheatCaton is set; the master is never
            // stepped down here.
            if(getDataContext().getControl().isOnWheatCaton){
                LiveLog.W(getClass(),"媒体异常,自动下麦");
                getDataContext().getPresenter().onWheatDownToMySelf(2);
            }
        }
    }


    /**
     * 刷新远程用户资料
     * @param agoraUserId
     * @param mediaId
     */
    @Override
    public void refreshRemoteUserData(String agoraUserId,int mediaId){
        // For the master's id, only guests show the master panel and its name and avatar. A guest
        // id returns early when its slot already holds anyone, so the first occupant keeps it. For
        // example, with the man slot "user_3", an arriving "user_9" changes nothing.
        LiveLog.W(getClass(),"刷新远程信息","userId:"+agoraUserId+" videoId:"+mediaId);
        if(agoraUserId.equals(getDataContext().getMasterUserId())){
            if(!getDataContext().isMaster){
                getDataContext().getImpView().impViewShowMasterScreenType(true);
                getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
            }
        }else{
            if(agoraUserId.contains("user_")){
                if(getDataContext().getRoleManager().getWheatUserId().length()>0){
                    LiveLog.W(getClass(),"判断是否已经有用户在麦上");
                    return;
                }
            }
            if(agoraUserId.contains("girl_")){
                if(getDataContext().getRoleManager().getWheatGirlId().length()>0){
                    LiveLog.W(getClass(),"判断是否已经有妹子在麦上");
                    return;
                }
            }

            if(agoraUserId.startsWith("user_")){
                LiveLog.W(getClass(),"更新男嘉宾id");
                getDataContext().getRoleManager().setWheatUserId(agoraUserId);
                getDataContext().getImpView().impViewShowUserScreenType(true);
                getDataContext().getImpView().impViewUpdateUserByAgoraUserId(agoraUserId);
                getDataContext().getWheatManager().setHasUserWheatId(agoraUserId);

                // The exclusive timer starts from 0 only on the master, or on a client whose
                // presenter reports its own session seat.
                if(getDataContext().isMaster || getDataContext().getPresenter().getSessionWheat()){
                    //显示专享时间
                    getDataContext().getImpView().impViewShowExclusiveTime(getDataContext().isMaster);
                    //开启专享时间倒计时
                    getDataContext().getPresenter().startExclusiveTimer(0);
                }
            }else{
                // Any id not starting with "user_" is seated in the girl slot, and her guardian
                // info is requested for this room.
                LiveLog.W(getClass(),"更新女嘉宾id");
                getDataContext().getRoleManager().setWheatGirlId(agoraUserId);
                getDataContext().getImpView().impViewShowGirlScreenType(true);
                getDataContext().getImpView().impViewUpdateGirlByAgoraUserId(agoraUserId);
                getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(agoraUserId,getDataContext().roomId,false);
                getDataContext().getWheatManager().setHasGirlWheatId(agoraUserId);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pending delayed tasks are removed after the superclass cleanup, so the VIP refresh and
        // the seat check never run after destroy.
        super.onDestroy();
        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
