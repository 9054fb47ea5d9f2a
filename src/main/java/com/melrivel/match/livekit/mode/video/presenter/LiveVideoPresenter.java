/*
 * Splits the work of a live video room presenter across eleven helper objects, one for each
 * protocol it implements, and forwards each protocol call to the matching helper. bindDataContext
 * builds all eleven helpers against the same LiveVideoContext and Android Context, so they share
 * that data context. onCreateBusiness then starts the room in a fixed order: loading popup, live
 * service binding, cross-room service setup, then the first room load. onDestroyBusiness shuts
 * each helper down. Every forwarding method checks its helper for null first, so a call made
 * before binding does nothing, and value-returning calls give a fixed default of false, 0 or null.
 */
package com.melrivel.match.livekit.mode.video.presenter;

import android.content.Context;
import android.view.SurfaceView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.melrivel.common.entity.match.info.MatchCrossInfo;
import com.melrivel.common.entity.match.info.MatchCrossMsgBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.presenter.cross.LiveVideoCrossImp;
import com.melrivel.match.livekit.mode.video.presenter.cross.LiveVideoCrossProtocol;
import com.melrivel.match.livekit.mode.video.presenter.liveservice.LiveVideoLiveServiceImp;
import com.melrivel.match.livekit.mode.video.presenter.liveservice.LiveVideoLiveServiceProtocol;
import com.melrivel.match.livekit.mode.video.presenter.load.LiveVideoLoadImp;
import com.melrivel.match.livekit.mode.video.presenter.load.LiveVideoLoadProtocol;
import com.melrivel.match.livekit.mode.video.presenter.masterop.LiveVideoMasterOperationImp;
import com.melrivel.match.livekit.mode.video.presenter.masterop.LiveVideoMasterOperationProtocol;
import com.melrivel.match.livekit.mode.video.presenter.network.LiveVideoNetWorkImp;
import com.melrivel.match.livekit.mode.video.presenter.network.LiveVideoNetWorkProtocol;
import com.melrivel.match.livekit.mode.video.presenter.order.LiveVideoOrderImp;
import com.melrivel.match.livekit.mode.video.presenter.order.LiveVideoOrderProtocol;
import com.melrivel.match.livekit.mode.video.presenter.rob.LiveVideoRobWheatImp;
import com.melrivel.match.livekit.mode.video.presenter.rob.LiveVideoRobWheatProtocol;
import com.melrivel.match.livekit.mode.video.presenter.servicelisten.LiveVideoServiceListenerImp;
import com.melrivel.match.livekit.mode.video.presenter.servicelisten.LiveVideoServiceListenerProtocol;
import com.melrivel.match.livekit.mode.video.presenter.timertask.LiveVideoTimerTaskImp;
import com.melrivel.match.livekit.mode.video.presenter.timertask.LiveVideoTimerTaskProtocol;
import com.melrivel.match.livekit.mode.video.presenter.updownwheat.LiveVideoWheatImp;
import com.melrivel.match.livekit.mode.video.presenter.updownwheat.LiveVideoWheatProtocol;
import com.melrivel.match.livekit.mode.video.presenter.uploadtask.LiveVideoUploadTaskImp;
import com.melrivel.match.livekit.mode.video.presenter.uploadtask.LiveVideoUploadTaskProtocol;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;

/**
 * Gives callers one object that satisfies all eleven protocols while the real work sits in
 * separate Imp classes. Each protocol has its own field, and that field holds the Imp created for
 * it in bindDataContext.
 */
public class LiveVideoPresenter extends LiveBasePresenter<LiveVideoPresenter, LiveVideoContext>
        implements LiveVideoNetWorkProtocol, LiveVideoLiveServiceProtocol, LiveVideoCrossProtocol,
        LiveVideoWheatProtocol, LiveVideoUploadTaskProtocol, LiveVideoTimerTaskProtocol, LiveVideoServiceListenerProtocol,
        LiveVideoOrderProtocol,LiveVideoRobWheatProtocol,LiveVideoMasterOperationProtocol,LiveVideoLoadProtocol {

    /**加载数据相关**/
    private LiveVideoLoadProtocol iLiveLoadProtocol;
    /**一些网络操作相关**/
    private LiveVideoNetWorkProtocol iLiveNetWorkProtocol;
    /**直播服务相关**/
    private LiveVideoLiveServiceProtocol iLiveServiceProtocol;
    /**音视频监听相关操作**/
    private LiveVideoServiceListenerProtocol iLiveServiceListenerProtocol;
    /**跨房连线相关**/
    private LiveVideoCrossProtocol iLiveCrossProtocol;
    /**上下麦处理相关**/
    private LiveVideoWheatProtocol iLiveWheatProtocol;
    /**上传任务相关**/
    private LiveVideoUploadTaskProtocol iUploadTaskProtocol;
    /**定时任务相关**/
    private LiveVideoTimerTaskProtocol iTimerTaskProtocol;
    /**订单处理相关**/
    private LiveVideoOrderProtocol iOrderProtocol;
    /**抢麦处理相关**/
    private LiveVideoRobWheatProtocol iRobProtocol;
    /**房主操作**/
    private LiveVideoMasterOperationProtocol iMasterOperationProtocol;

    /**
     * Creates a new Imp for each protocol, binds it to the same dataContext and context, and
     * stores what that Imp's bindDataContext returns in the matching field. It then binds the base
     * class and returns whatever the base class's bindDataContext returns. A second call replaces
     * all eleven helpers; onDestroyBusiness only reaches the helpers held at the moment it runs.
     */
    @Override
    public LiveVideoPresenter bindDataContext(LiveVideoContext dataContext, Context context) {
        // Helpers are bound before super.bindDataContext, so every helper already holds the data
        // context when the base class finishes its own binding.
        iLiveLoadProtocol = new LiveVideoLoadImp().bindDataContext(dataContext,context);
        iLiveNetWorkProtocol = new LiveVideoNetWorkImp().bindDataContext(dataContext,context);
        iLiveServiceProtocol = new LiveVideoLiveServiceImp().bindDataContext(dataContext,context);
        // onCreateBusiness later casts this field back to LiveVideoServiceListenerImp and hands it
        // to the live service helper, so the field must keep holding that concrete type.
        iLiveServiceListenerProtocol = new LiveVideoServiceListenerImp().bindDataContext(dataContext,context);
        iLiveCrossProtocol = new LiveVideoCrossImp().bindDataContext(dataContext,context);
        iLiveWheatProtocol = new LiveVideoWheatImp().bindDataContext(dataContext,context);
        iUploadTaskProtocol = new LiveVideoUploadTaskImp().bindDataContext(dataContext,context);
        iTimerTaskProtocol = new LiveVideoTimerTaskImp().bindDataContext(dataContext,context);
        iOrderProtocol = new LiveVideoOrderImp().bindDataContext(dataContext,context);
        iRobProtocol = new LiveVideoRobWheatImp().bindDataContext(dataContext,context);
        iMasterOperationProtocol = new LiveVideoMasterOperationImp().bindDataContext(dataContext,context);
        // The base class is bound last, after the eleven helper fields are filled.
        return super.bindDataContext(dataContext, context);
    }

    /**
     * Relies on bindDataContext having run: the helper steps go through null-checked forwarders
     * and would be skipped silently without it. The order is base setup, loading popup, service
     * binding, cross setup, first load; the first room load comes after the live service and cross
     * service have been set up.
     */
    @Override
    public void onCreateBusiness() {
        // Base start-up runs before any helper work.
        super.onCreateBusiness();
        //显示加载中弹窗
        getDataContext().getInteraction().popShowLoadingPopView(getDataContext().getImpView().getRootSecondView());
        // Gives the live service helper the listener helper itself rather than this presenter, so
        // service events are handled inside LiveVideoServiceListenerImp. The cast works only while
        // bindDataContext stores that exact type in the field.
        onBindLiveService((LiveVideoServiceListenerImp) iLiveServiceListenerProtocol);
        //初始化跨房服务
        onInitCrossService();
        //首次加载数据
        firstLoadRoomInfo();
    }

    /**
     * Runs the base handling, then reloads the room list through the load helper. If
     * bindDataContext has not run, nothing is fetched.
     */
    @Override
    public void onGetLiveList() {
        super.onGetLiveList();
        //刷新房间列表
        fetchRoomList();
    }

    /**
     * Logs, runs base teardown, then calls onDestroy on all eleven helpers in the same order they
     * were created. Unlike the forwarders, these calls have no null checks, and each cast assumes
     * the field still holds the Imp type assigned in bindDataContext. This method therefore has
     * bindDataContext as a precondition.
     */
    @Override
    public void onDestroyBusiness() {
        LiveLog.E("onDestroyBusiness");
        // Base teardown runs before any helper is destroyed, so the helpers have not yet had
        // onDestroy called while the base class shuts down.
        super.onDestroyBusiness();
        ((LiveVideoLoadImp) iLiveLoadProtocol).onDestroy();
        ((LiveVideoNetWorkImp) iLiveNetWorkProtocol).onDestroy();
        ((LiveVideoLiveServiceImp) iLiveServiceProtocol).onDestroy();
        ((LiveVideoServiceListenerImp) iLiveServiceListenerProtocol).onDestroy();
        ((LiveVideoCrossImp) iLiveCrossProtocol).onDestroy();
        ((LiveVideoWheatImp) iLiveWheatProtocol).onDestroy();
        ((LiveVideoUploadTaskImp) iUploadTaskProtocol).onDestroy();
        ((LiveVideoTimerTaskImp) iTimerTaskProtocol).onDestroy();
        ((LiveVideoOrderImp) iOrderProtocol).onDestroy();
        ((LiveVideoRobWheatImp) iRobProtocol).onDestroy();
        ((LiveVideoMasterOperationImp) iMasterOperationProtocol).onDestroy();
    }

    /**
     * Last step of onCreateBusiness; forwards to the load helper.
     */
    @Override
    public void firstLoadRoomInfo() {
        if(iLiveLoadProtocol != null){
            iLiveLoadProtocol.firstLoadRoomInfo();
        }
    }

    /**
     * Reached from onGetLiveList; the load helper does the actual reload.
     */
    @Override
    public void fetchRoomList() {
        if(iLiveLoadProtocol != null){
            iLiveLoadProtocol.fetchRoomList();
        }
    }

    /**
     * The network forwarders from here on pass their arguments unchanged to the network helper.
     * The presenter adds no checks, so null or empty strings reach the helper exactly as given.
     */
    @Override
    public void requestGetRoomUserNum1(String sing, String mUid, String token_sing) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetRoomUserNum1(sing,mUid,token_sing);
        }
    }

    /**
     * Takes only token_sing, unlike requestGetRoomUserNum1, which also takes sing and mUid; the
     * difference lies entirely in the helper.
     */
    @Override
    public void requestGetRoomUserNum2(String token_sing) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetRoomUserNum2(token_sing);
        }
    }

    @Override
    public void requestGetJoinUserName(String token_sing) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetJoinUserName(token_sing);
        }
    }

    @Override
    public void requestGetRoomInfoById(String roomId) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetRoomInfoById(roomId);
        }
    }

    /**
     * Takes no arguments; whatever it uploads is read by the helper from the shared data context
     * or its own state.
     */
    @Override
    public void requestUploadOnLineHistory() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestUploadOnLineHistory();
        }
    }

    @Override
    public void requestLinkLeft(String token) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestLinkLeft(token);
        }
    }

    @Override
    public void requestGetInviteRoomData() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetInviteRoomData();
        }
    }

    /**
     * type, wheatNum and isAuto are forwarded as given, with no range check on type or wheatNum at
     * this level.
     */
    @Override
    public void requestUserApplyUserOrGirl(int type, int wheatNum,boolean isAuto) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestUserApplyUserOrGirl(type,wheatNum,isAuto);
        }
    }

    @Override
    public void requestDisAgreeOnVideoUserOrGirl(int wheatNum) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestDisAgreeOnVideoUserOrGirl(wheatNum);
        }
    }

    @Override
    public void requestLeftVideoPayUserOrGirl() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestLeftVideoPayUserOrGirl();
        }
    }

    @Override
    public void requestUserLeftLink(String token) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestUserLeftLink(token);
        }
    }

    @Override
    public void requestCreatePrepaid() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestCreatePrepaid();
        }
    }

    @Override
    public void requestFetchUnUseCard() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestFetchUnUseCard();
        }
    }

    @Override
    public void requestGiveOnLike(String roomId, String masterId, String token_sing) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGiveOnLike(roomId, masterId, token_sing);
        }
    }

    /**
     * isNormal is passed straight through; this presenter does not branch on it.
     */
    @Override
    public void requestAgreeOnVideoUserOrGirl(boolean isNormal) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestAgreeOnVideoUserOrGirl(isNormal);
        }
    }

    @Override
    public void requestFetchChangeSex(String rid) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestFetchChangeSex(rid);
        }
    }

    @Override
    public void requestKitOutUser(String rid, int role_id) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestKitOutUser(rid,role_id);
        }
    }

    /**
     * Three-argument overload: it leaves out isFreaWheat and calls the helper's three-argument
     * form, so any default for that flag is chosen by the helper.
     */
    @Override
    public void requestAddApplyUserOrGirl(String acount, boolean isNormal, int wheatNum) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestAddApplyUserOrGirl(acount,isNormal,wheatNum);
        }
    }

    /**
     * Four-argument overload: it forwards isFreaWheat as well, so callers that need to set that
     * flag use this form.
     */
    @Override
    public void requestAddApplyUserOrGirl(String acount, boolean isNormal, int wheatNum, boolean isFreaWheat) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestAddApplyUserOrGirl(acount,isNormal,wheatNum,isFreaWheat);
        }
    }

    @Override
    public void requestAddInviteUserOrGirl(String rid, int role_id) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestAddInviteUserOrGirl(rid,role_id);
        }
    }

    @Override
    public void requestGetGroupMembersList(String groupid) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestGetGroupMembersList(groupid);
        }
    }

    @Override
    public void requestMasterLeftRoomData() {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestMasterLeftRoomData();
        }
    }

    /**
     * The three int codes and rid go to the helper unchanged; their meanings are defined there,
     * not here.
     */
    @Override
    public void requestReportUser(int role_id, int reason, int age_sex,String rid) {
        if(iLiveNetWorkProtocol != null){
            iLiveNetWorkProtocol.requestReportUser(role_id,reason,age_sex,rid);
        }
    }

    /**
     * Called from onCreateBusiness with the listener helper as its argument, then forwarded to the
     * live service helper.
     */
    @Override
    public void onBindLiveService(LiveVideoServiceListenerImp listener) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.onBindLiveService(listener);
        }
    }

    /**
     * The volume value is forwarded as given; it is not clamped here.
     */
    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * Returns the live service helper's result, or false when no helper is bound. Callers
     * therefore get the same false from an unbound presenter as from a failed connect.
     */
    @Override
    public boolean connectMatchRoom() {
        if(iLiveServiceProtocol != null){
            return iLiveServiceProtocol.connectMatchRoom();
        }
        return false;
    }

    /**
     * Same fallback as connectMatchRoom: false when the live service helper is missing.
     */
    @Override
    public boolean reConnectMedia() {
        if(iLiveServiceProtocol != null){
            return iLiveServiceProtocol.reConnectMedia();
        }
        return false;
    }

    @Override
    public void autoReConnect() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.autoReConnect();
        }
    }

    /**
     * The master, man and girl video config setters each forward to the live service helper with
     * no arguments; which setup each applies is decided there.
     */
    @Override
    public void setMasterVideoConfig() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.setMasterVideoConfig();
        }
    }

    @Override
    public void setManVideoConfig() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.setManVideoConfig();
        }
    }

    @Override
    public void setGirlVideoConfig() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.setGirlVideoConfig();
        }
    }

    /**
     * The caller supplies the SurfaceView, and the helper decides where to attach it.
     */
    @Override
    public void addMasterAdapterView(SurfaceView surfaceView) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.addMasterAdapterView(surfaceView);
        }
    }

    @Override
    public void addOtherMasterAdapterView(SurfaceView surfaceView) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.addOtherMasterAdapterView(surfaceView);
        }
    }

    @Override
    public void addManAdapterView(SurfaceView surfaceView) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.addManAdapterView(surfaceView);
        }
    }

    @Override
    public void addGirlAdapterView(SurfaceView surfaceView) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.addGirlAdapterView(surfaceView);
        }
    }

    /**
     * The remove methods take no view, so the helper must track which views it added.
     */
    @Override
    public void removeMasterAdapterView() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.removeMasterAdapterView();
        }
    }

    @Override
    public void removeOtherMasterAdapterView() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.removeOtherMasterAdapterView();
        }
    }

    @Override
    public void removeGirlAdapterView() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.removeGirlAdapterView();
        }
    }

    @Override
    public void removeUserVideoAdapterView() {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.removeUserVideoAdapterView();
        }
    }

    /**
     * Returns null when the live service helper is missing, so callers should check the result
     * before placing the view.
     */
    @Override
    public SurfaceView createRemoteRendererView(int streamId) {
        if(iLiveServiceProtocol != null){
            return iLiveServiceProtocol.createRemoteRendererView(streamId);
        }
        return null;
    }

    /**
     * Returns the helper's int result, or 0 when no helper is bound; this presenter attaches no
     * meaning of its own to 0.
     */
    @Override
    public int startPreview() {
        if(iLiveServiceProtocol != null){
            return iLiveServiceProtocol.startPreview();
        }
        return 0;
    }

    /**
     * Same fallback as startPreview: 0 when unbound.
     */
    @Override
    public int stopPreview() {
        if(iLiveServiceProtocol != null){
            return iLiveServiceProtocol.stopPreview();
        }
        return 0;
    }

    /**
     * The role value goes to the live service helper unchanged.
     */
    @Override
    public void setClientRole(int role) {
        if(iLiveServiceProtocol != null){
            iLiveServiceProtocol.setClientRole(role);
        }
    }

    /**
     * Runs during onCreateBusiness, after the live service binding and before the first room load.
     */
    @Override
    public void onInitCrossService() {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.onInitCrossService();
        }
    }

    /**
     * Each cross check below returns false when the cross helper is missing, which looks the same
     * to a caller as a negative check.
     */
    @Override
    public boolean checkSelfCross(boolean isMaster) {
        if(iLiveCrossProtocol != null){
            return iLiveCrossProtocol.checkSelfCross(isMaster);
        }
        return false;
    }

    @Override
    public boolean checkOtherCross(MatchCrossMsgBean matchCrossMsgBean) {
        if(iLiveCrossProtocol != null){
            return iLiveCrossProtocol.checkOtherCross(matchCrossMsgBean);
        }
        return false;
    }

    @Override
    public boolean checkOtherMatch(int matchType) {
        if(iLiveCrossProtocol != null){
            return iLiveCrossProtocol.checkOtherMatch(matchType);
        }
        return false;
    }

    @Override
    public boolean checkOtherMatchUserId(String otherAcount) {
        if(iLiveCrossProtocol != null){
            return iLiveCrossProtocol.checkOtherMatchUserId(otherAcount);
        }
        return false;
    }

    @Override
    public boolean checkIsOtherUser(String toAcount) {
        if(iLiveCrossProtocol != null){
            return iLiveCrossProtocol.checkIsOtherUser(toAcount);
        }
        return false;
    }

    /**
     * The cross helper builds and sends the request from toAcount and matchCrossInfo; the
     * presenter only forwards them.
     */
    @Override
    public void applyCross(String toAcount, MatchCrossInfo matchCrossInfo) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.applyCross(toAcount,matchCrossInfo);
        }
    }

    @Override
    public void acceptCross(MatchCrossInfo matchCrossInfo) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.acceptCross(matchCrossInfo);
        }
    }

    /**
     * The start*Cross methods take the received MatchCrossMsgBean, while applyCross and
     * acceptCross take a MatchCrossInfo.
     */
    @Override
    public void startApplyCross(MatchCrossMsgBean matchCrossMsgBean) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.startApplyCross(matchCrossMsgBean);
        }
    }

    @Override
    public void startAcceptCross(MatchCrossMsgBean matchCrossMsgBean) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.startAcceptCross(matchCrossMsgBean);
        }
    }

    @Override
    public void startUserCross(MatchCrossMsgBean matchCrossMsgBean) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.startUserCross(matchCrossMsgBean);
        }
    }

    @Override
    public void stopCross() {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.stopCross();
        }
    }

    /**
     * toAcount and content reach the cross helper without checks.
     */
    @Override
    public void sendCrossFailMessage(String toAcount,String content) {
        if(iLiveCrossProtocol != null){
            iLiveCrossProtocol.sendCrossFailMessage(toAcount,content);
        }
    }

    /**
     * This presenter keeps no copy of the flag; it lives behind the wheat helper and is read back
     * through getSessionWheat.
     */
    @Override
    public void setSessionWheat(boolean sessionWheat) {
        if(iLiveWheatProtocol != null){
            iLiveWheatProtocol.setSessionWheat(sessionWheat);
        }
    }

    /**
     * Returns false when no wheat helper is bound, whatever value was passed to setSessionWheat.
     */
    @Override
    public boolean getSessionWheat() {
        if(iLiveWheatProtocol != null){
            return iLiveWheatProtocol.getSessionWheat();
        }
        return false;
    }

    /**
     * vipBean is passed through with wheatNum; the wheat helper decides how to use it.
     */
    @Override
    public void onWheatOnToMySelf(int wheatNum, VipStatusBean.Data vipBean) {
        if(iLiveWheatProtocol != null){
            iLiveWheatProtocol.onWheatOnToMySelf(wheatNum,vipBean);
        }
    }

    @Override
    public void onWheatDownToMySelf(int wheatNum) {
        if(iLiveWheatProtocol != null){
            iLiveWheatProtocol.onWheatDownToMySelf(wheatNum);
        }
    }

    @Override
    public void onAutoInviteUserWheat(String currentUserAcount) {
        if(iLiveWheatProtocol != null){
            iLiveWheatProtocol.onAutoInviteUserWheat(currentUserAcount);
        }
    }

    /**
     * Start and stop are separate forwards to the upload helper, so any pairing between them is
     * kept by that helper.
     */
    @Override
    public void startLiveUploadTask() {
        if(iUploadTaskProtocol != null){
            iUploadTaskProtocol.startLiveUploadTask();
        }
    }

    @Override
    public void stopLiveUploadTask() {
        if(iUploadTaskProtocol != null){
            iUploadTaskProtocol.stopLiveUploadTask();
        }
    }

    /**
     * isLinkState is forwarded to the timer helper, which picks the operation to schedule.
     */
    @Override
    public void timerTaskToSetOperation(boolean isLinkState) {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.timerTaskToSetOperation(isLinkState);
        }
    }

    /**
     * Add and remove of the link tip task are separate calls to the timer helper; the presenter
     * does not track whether a task is pending.
     */
    @Override
    public void timerTaskToAddLinkTipTask() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.timerTaskToAddLinkTipTask();
        }
    }

    @Override
    public void timerTaskToRemoveLinkTipTask() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.timerTaskToRemoveLinkTipTask();
        }
    }

    @Override
    public void refreshOnlineCountDelay() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.refreshOnlineCountDelay();
        }
    }

    @Override
    public void loadShareAnimationDelay() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.loadShareAnimationDelay();
        }
    }

    @Override
    public void addRtmStateTask() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.addRtmStateTask();
        }
    }

    /**
     * currentUser is passed unchanged to the timer helper's recommend task.
     */
    @Override
    public void addRecommendTask(String currentUser) {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.addRecommendTask(currentUser);
        }
    }

    @Override
    public void addAutoMsgTask() {
        if(iTimerTaskProtocol != null){
            iTimerTaskProtocol.addAutoMsgTask();
        }
    }

    /**
     * Forwards to the service-listener helper, the same object handed to the live service in
     * onCreateBusiness.
     */
    @Override
    public void onRemoteUserLeft(String account) {
        if(iLiveServiceListenerProtocol != null){
            iLiveServiceListenerProtocol.onRemoteUserLeft(account);
        }
    }

    /**
     * account and type are forwarded unchanged; type is not interpreted here.
     */
    @Override
    public void refreshRemoteUserData(String account,int type) {
        if(iLiveServiceListenerProtocol != null){
            iLiveServiceListenerProtocol.refreshRemoteUserData(account,type);
        }
    }

    /**
     * Both flags go to the order helper, which decides how to create the order.
     */
    @Override
    public void onWheatCreateOrder(boolean isMan,boolean isFreeOnWheat) {
        if(iOrderProtocol != null){
            iOrderProtocol.onWheatCreateOrder(isMan,isFreeOnWheat);
        }
    }

    @Override
    public void onWheatTwiceCreateOrder() {
        if(iOrderProtocol != null){
            iOrderProtocol.onWheatTwiceCreateOrder();
        }
    }

    /**
     * The cancel rule is entirely in the order helper; the presenter only forwards the call.
     */
    @Override
    public void cancelOrderLessThanFiveSecond() {
        if(iOrderProtocol != null){
            iOrderProtocol.cancelOrderLessThanFiveSecond();
        }
    }

    /**
     * The group info goes to the order helper as given, including a null bean.
     */
    @Override
    public void addUserGroupByGroupInfo(GroupInfoBean data) {
        if(iOrderProtocol != null){
            iOrderProtocol.addUserGroupByGroupInfo(data);
        }
    }

    @Override
    public void addMasterGroup() {
        if(iOrderProtocol != null){
            iOrderProtocol.addMasterGroup();
        }
    }

    /**
     * Only the user path takes a VipStatusBean.Data; the girl path and both retry variants pass
     * just the three strings.
     */
    @Override
    public void robWheatByUser(String sing, String token_sing, String token, VipStatusBean.Data bean) {
        if(iRobProtocol != null){
            iRobProtocol.robWheatByUser(sing,token_sing,token,bean);
        }
    }

    @Override
    public void robWheatByGirl(String sing, String token_sing, String token) {
        if(iRobProtocol != null){
            iRobProtocol.robWheatByGirl(sing,token_sing,token);
        }
    }

    @Override
    public void robWheatByUserAgain(String sing, String token_sing, String token) {
        if(iRobProtocol != null){
            iRobProtocol.robWheatByUserAgain(sing,token_sing,token);
        }
    }

    @Override
    public void robWheatByGirlAgain(String sing, String token_sing, String token) {
        if(iRobProtocol != null){
            iRobProtocol.robWheatByGirlAgain(sing, token_sing, token);
        }
    }

    /**
     * Boolean results from the master-operation helper come back unchanged, and false is returned
     * when no helper is bound.
     */
    @Override
    public boolean onKicked(String toAcount, int target) {
        if(iMasterOperationProtocol != null){
            return iMasterOperationProtocol.onKicked(toAcount,target);
        }
        return false;
    }

    /**
     * With no helper bound this returns false, so a caller that gates sending on it will not send.
     */
    @Override
    public boolean isCanSendMoreInvitationMsg(String toAcount, String msgContent) {
        if(iMasterOperationProtocol != null){
            return iMasterOperationProtocol.isCanSendMoreInvitationMsg(toAcount,msgContent);
        }
        return false;
    }

    @Override
    public boolean onDownWheat(String toAcount) {
        if(iMasterOperationProtocol != null){
            return iMasterOperationProtocol.onDownWheat(toAcount);
        }
        return false;
    }

    /**
     * All five arguments go to the master-operation helper unchanged; no result is returned.
     */
    @Override
    public void initiativeAllowOnWheat(int wheatNum, String sing, String token_sing, String token, VipStatusBean.Data data) {
        if(iMasterOperationProtocol != null){
            iMasterOperationProtocol.initiativeAllowOnWheat(wheatNum,sing,token_sing,token,data);
        }
    }

    @Override
    public boolean isCanSendMoreFreeInvitationMsg(String toAcount, String msgContent) {
        if(iMasterOperationProtocol != null){
            return iMasterOperationProtocol.isCanSendMoreFreeInvitationMsg(toAcount,msgContent);
        }
        return false;
    }

    /**
     * The band and cancel-band calls are separate forwards; neither returns whether the helper
     * acted.
     */
    @Override
    public void onMessageToBand(String toAcount) {
        if(iMasterOperationProtocol != null){
            iMasterOperationProtocol.onMessageToBand(toAcount);
        }
    }

    @Override
    public void onMessageToCancelBand(String toAcount) {
        if(iMasterOperationProtocol != null){
            iMasterOperationProtocol.onMessageToCancelBand(toAcount);
        }
    }

    /**
     * The list and position go to the helper unchanged; position is not bounds-checked against the
     * list here.
     */
    @Override
    public void sendMessageToInvitation(ArrayList<String> toAcountList, int position) {
        if(iMasterOperationProtocol != null){
            iMasterOperationProtocol.sendMessageToInvitation(toAcountList,position);
        }
    }
}
