/*
 * Runs a party live room through one presenter that hands every operation to one of ten helper
 * objects: room loading, network requests, the media service, its event listener, seat state,
 * upload and timer tasks, group joining, seat grabbing and host operations. bindDataContext builds
 * each helper and binds it to the same LivePartyContext and Android Context the presenter itself
 * receives, so the helpers and the presenter work against the same context objects. Each interface
 * method calls its matching helper only when that helper's field is non-null; otherwise void
 * methods do nothing and value methods return a fixed default. The expected call order is
 * bindDataContext, then onCreateBusiness, then any forwarded calls, then onDestroyBusiness.
 */
package com.melrivel.match.livekit.mode.party.presenter;

import android.content.Context;
import android.view.SurfaceView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatListImp;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatUpdateImp;
import com.melrivel.match.livekit.mode.party.presenter.liveservice.LivePartyLiveServiceImp;
import com.melrivel.match.livekit.mode.party.presenter.liveservice.LivePartyLiveServiceProtocol;
import com.melrivel.match.livekit.mode.party.presenter.load.LivePartyLoadImp;
import com.melrivel.match.livekit.mode.party.presenter.load.LivePartyLoadProtocol;
import com.melrivel.match.livekit.mode.party.presenter.masterop.LivePartyMasterOperationImp;
import com.melrivel.match.livekit.mode.party.presenter.masterop.LivePartyMasterOperationProtocol;
import com.melrivel.match.livekit.mode.party.presenter.network.LivePartyNetWorkImp;
import com.melrivel.match.livekit.mode.party.presenter.network.LivePartyNetWorkProtocol;
import com.melrivel.match.livekit.mode.party.presenter.order.LivePartyOrderImp;
import com.melrivel.match.livekit.mode.party.presenter.order.LivePartyOrderProtocol;
import com.melrivel.match.livekit.mode.party.presenter.rob.LivePartyRobWheatImp;
import com.melrivel.match.livekit.mode.party.presenter.rob.LivePartyRobWheatProtocol;
import com.melrivel.match.livekit.mode.party.presenter.servicelisten.LivePartyServiceListenerImp;
import com.melrivel.match.livekit.mode.party.presenter.servicelisten.LivePartyServiceListenerProtocol;
import com.melrivel.match.livekit.mode.party.presenter.timertask.LivePartyTimerTaskImp;
import com.melrivel.match.livekit.mode.party.presenter.timertask.LivePartyTimerTaskProtocol;
import com.melrivel.match.livekit.mode.party.presenter.updownwheat.LivePartyWheatImp;
import com.melrivel.match.livekit.mode.party.presenter.updownwheat.LivePartyWheatProtocol;
import com.melrivel.match.livekit.mode.party.presenter.uploadtask.LivePartyUploadTaskImp;
import com.melrivel.match.livekit.mode.party.presenter.uploadtask.LivePartyUploadTaskProtocol;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * Implements all ten protocols itself so callers hold a single object while the work stays in the
 * delegate fields below. Adding a method to any protocol means adding a matching override here,
 * with the same null guard and a chosen default for value-returning methods.
 */
public class LivePartyPresenter extends LiveBasePresenter<LivePartyPresenter, LivePartyContext>
                                implements LivePartyNetWorkProtocol, LivePartyLiveServiceProtocol, LivePartyWheatProtocol,
                                           LivePartyUploadTaskProtocol, LivePartyTimerTaskProtocol, LivePartyServiceListenerProtocol,
                                           LivePartyOrderProtocol, LivePartyRobWheatProtocol, LivePartyMasterOperationProtocol,LivePartyLoadProtocol {

    /**
     * The delegate fields are null until bindDataContext assigns them, which is why every
     * forwarding method checks its field first. onDestroyBusiness does not clear them, so calls
     * made after teardown still reach the destroyed helpers.
     */
    private LivePartyNetWorkProtocol iLiveNetWorkProtocol;
    private LivePartyLiveServiceProtocol iLiveServiceProtocol;
    private LivePartyWheatProtocol iLiveWheatProtocol;
    private LivePartyUploadTaskProtocol iUploadTaskProtocol;
    private LivePartyTimerTaskProtocol iTimerTaskProtocol;
    private LivePartyServiceListenerProtocol iLiveServiceListenerProtocol;
    private LivePartyOrderProtocol iOrderProtocol;
    private LivePartyRobWheatProtocol iRobProtocol;
    private LivePartyMasterOperationProtocol iMasterOperationProtocol;
    private LivePartyLoadProtocol iLiveLoadProtocol;

    /**
     * Builds a fresh instance of each helper and binds it with the same data context and Android
     * context, storing whatever that helper's own bindDataContext returns. The assignments compile
     * only because each helper's return is assignable to the matching protocol type. Calling this
     * twice replaces every helper without destroying the earlier ones.
     */
    @Override
    public LivePartyPresenter bindDataContext(LivePartyContext liveMediaContext, Context context) {
        iLiveLoadProtocol = new LivePartyLoadImp().bindDataContext(liveMediaContext, context);
        iLiveNetWorkProtocol = new LivePartyNetWorkImp().bindDataContext(liveMediaContext, context);
        iLiveServiceProtocol = new LivePartyLiveServiceImp().bindDataContext(liveMediaContext, context);
        iLiveServiceListenerProtocol = new LivePartyServiceListenerImp().bindDataContext(liveMediaContext, context);
        iLiveWheatProtocol = new LivePartyWheatImp().bindDataContext(liveMediaContext, context);
        iUploadTaskProtocol = new LivePartyUploadTaskImp().bindDataContext(liveMediaContext, context);
        iTimerTaskProtocol = new LivePartyTimerTaskImp().bindDataContext(liveMediaContext,context);
        iOrderProtocol = new LivePartyOrderImp().bindDataContext(liveMediaContext, context);
        iRobProtocol = new LivePartyRobWheatImp().bindDataContext(liveMediaContext, context);
        iMasterOperationProtocol = new LivePartyMasterOperationImp().bindDataContext(liveMediaContext, context);
        // The presenter binds itself through the base class only after all ten helpers exist, and
        // hands back the base class's result typed as this presenter through the generic
        // parameter.
        return super.bindDataContext(liveMediaContext, context);
    }

    /**
     * Depends on bindDataContext having run first. It shows the loading popup over the view's
     * second root view, hands the listener helper to the media-service helper, and then starts the
     * first room-info load.
     */
    @Override
    public void onCreateBusiness() {
        super.onCreateBusiness();
        getDataContext().getInteraction().popShowLoadingPopView(getDataContext().getImpView().getRootSecondView());
        // The cast succeeds while the field holds a LivePartyServiceListenerImp, and also when it
        // is null, since casting null never throws. In the null case onBindLiveService skips the
        // call. Any other implementation stored in the field would throw ClassCastException here.
        this.onBindLiveService((LivePartyServiceListenerImp) iLiveServiceListenerProtocol);
        // Goes through this class's own override, so the null guard on the load helper applies to
        // the first load as well.
        this.firstLoadRoomInfo();
    }

    /**
     * Adds nothing to the base class; the call goes straight to super.
     */
    @Override
    public void onGetLiveList(){
        super.onGetLiveList();
    }

    /**
     * Runs the base teardown first and then calls onDestroy on each helper, in the order they were
     * built. Unlike the forwarding methods it has no null checks. If bindDataContext never ran,
     * the first helper call throws NullPointerException. Each cast also requires its field to hold
     * exactly the named implementation class.
     */
    @Override
    public void onDestroyBusiness() {
        LiveLog.E("onDestroyBusiness");
        super.onDestroyBusiness();
        ((LivePartyLoadImp)iLiveLoadProtocol).onDestroy();
        ((LivePartyNetWorkImp)iLiveNetWorkProtocol).onDestroy();
        ((LivePartyLiveServiceImp)iLiveServiceProtocol).onDestroy();
        ((LivePartyServiceListenerImp)iLiveServiceListenerProtocol).onDestroy();
        ((LivePartyWheatImp)iLiveWheatProtocol).onDestroy();
        ((LivePartyUploadTaskImp)iUploadTaskProtocol).onDestroy();
        ((LivePartyTimerTaskImp)iTimerTaskProtocol).onDestroy();
        ((LivePartyOrderImp)iOrderProtocol).onDestroy();
        ((LivePartyRobWheatImp)iRobProtocol).onDestroy();
        ((LivePartyMasterOperationImp)iMasterOperationProtocol).onDestroy();
    }
    /**
     * The next four methods forward to the load helper.
     */
    @Override
    public void firstLoadRoomInfo(){
        if(iLiveLoadProtocol!=null){
            iLiveLoadProtocol.firstLoadRoomInfo();
        }
    }
    @Override
    public void firstCorrectWheat(){
        if(iLiveLoadProtocol!=null){
            iLiveLoadProtocol.firstCorrectWheat();
        }
    }
    @Override
    public void correctWheatList(String roomId){
        if(iLiveLoadProtocol!=null){
            iLiveLoadProtocol.correctWheatList(roomId);
        }
    }
    /**
     * This is the only forwarding method whose fallback is true. Before binding,
     * proofWheatList("1001") returns true, while every other boolean forward in this class falls
     * back to false.
     */
    @Override
    public boolean proofWheatList(String roomId){
        if(iLiveLoadProtocol!=null){
           return iLiveLoadProtocol.proofWheatList(roomId);
        }
        return true;
    }
    /**
     * Network forwards start here. Arguments pass through unchanged, including null or empty
     * strings, and this layer does no validation of its own.
     */
    @Override
    public void requestGetRoomUserNum1(String mRoomId, String lastUserId) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGetRoomUserNum1(mRoomId,lastUserId);
        }
    }

    @Override
    public void requestGetRoomUserNum2() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGetRoomUserNum2();
        }
    }

    @Override
    public void requestGetJoinUserName(String mRoomId) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGetJoinUserName(mRoomId);
        }
    }

    @Override
    public void requestUploadOnLineHistory() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestUploadOnLineHistory();
        }
    }

    @Override
    public void requestGetInviteRoomData() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGetInviteRoomData();
        }
    }

    /**
     * The int target id and the isInvite flag reach the network helper as given, so choosing
     * between apply and invite happens there.
     */
    @Override
    public void requestUserApplyUserOrGirl(int target_id, boolean isInvite) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestUserApplyUserOrGirl(target_id,isInvite);
        }
    }

    @Override
    public void requestDisAgreeOnVideoUserOrGirl() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestDisAgreeOnVideoUserOrGirl();
        }
    }

    @Override
    public void requestLeftVideoPayUserOrGirl() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestLeftVideoPayUserOrGirl();
        }
    }

    @Override
    public void requestGiveOnLike(String userId, String roomId, String getUserId) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGiveOnLike(userId,roomId,getUserId);
        }
    }

    @Override
    public void requestAgreeOnVideoUserOrGirl(boolean isCarmera, int target_id) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestAgreeOnVideoUserOrGirl(isCarmera,target_id);
        }
    }

    @Override
    public void requestFetchChangeSex(String lpp_user_id) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestFetchChangeSex(lpp_user_id);
        }
    }

    @Override
    public void requestKitOutUser(String lpp_user_id, int kitOut) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestKitOutUser(lpp_user_id,kitOut);
        }
    }

    /**
     * Three-argument overload: it passes no must_girl value, leaving any default to the network
     * helper.
     */
    @Override
    public void requestAddApplyUserOrGirl(String lpp_user_id, String invite_id, String target_id) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestAddApplyUserOrGirl(lpp_user_id,invite_id,target_id);
        }
    }

    /**
     * Four-argument overload: it passes must_girl through unchanged. Both overloads share the same
     * null guard.
     */
    @Override
    public void requestAddApplyUserOrGirl(String lpp_user_id, String invite_id, String target_id, boolean must_girl) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestAddApplyUserOrGirl(lpp_user_id,invite_id,target_id,must_girl);
        }
    }

    @Override
    public void requestAddInviteUserOrGirl(String user_ids, int dowm_id) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestAddInviteUserOrGirl(user_ids,dowm_id);
        }
    }

    @Override
    public void requestGetGroupMembersList(String lpp_user_id) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestGetGroupMembersList(lpp_user_id);
        }
    }

    @Override
    public void requestMasterLeftRoomData() {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestMasterLeftRoomData();
        }
    }

    /**
     * The numeric reason and ids and the free-text content are forwarded unchanged and unchecked.
     */
    @Override
    public void requestReportUser(int reason, int user_id, int report_id, String reportContent) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.requestReportUser(reason,user_id,report_id,reportContent);
        }
    }

    /**
     * The outcome comes back through the supplied PartyWheatUpdateImp, not through a return value.
     * When the network helper is null, that callback is never invoked, so a caller waiting on it
     * gets no notification at all.
     */
    @Override
    public void updateWheatList(String roomId, String wheatListString, PartyWheatUpdateImp wheatUpdateImp) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.updateWheatList(roomId,wheatListString,wheatUpdateImp);
        }
    }

    /**
     * Like updateWheatList, the result arrives through the supplied PartyWheatListImp. Before
     * binding, the callback never fires.
     */
    @Override
    public void getWheatList(String roomId, PartyWheatListImp wheatListImp) {
        if(iLiveNetWorkProtocol!=null){
            iLiveNetWorkProtocol.getWheatList(roomId,wheatListImp);
        }
    }

    /**
     * onCreateBusiness calls this with the listener helper, so the media-service helper and the
     * listener forwards further down operate on one shared listener instance.
     */
    @Override
    public void onBindLiveService(LivePartyServiceListenerImp serviceListener) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.onBindLiveService(serviceListener);
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int side) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.adjustRecordingSignalVolume(side);
        }
    }

    /**
     * Returns false when no media-service helper exists, so a caller cannot tell an unbound
     * presenter from a false result returned by the helper itself.
     */
    @Override
    public boolean connectPartyRoom() {
        if(iLiveServiceProtocol!=null){
          return   iLiveServiceProtocol.connectPartyRoom();
        }
        return false;
    }

    /**
     * Same fallback as connectPartyRoom: false before binding.
     */
    @Override
    public boolean reConnectMedia() {
        if(iLiveServiceProtocol!=null){
            return iLiveServiceProtocol.reConnectMedia();
        }
        return false;
    }

    /**
     * Void, so an unbound presenter gives no sign that reconnection was skipped.
     */
    @Override
    public void autoReConnect() {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.autoReConnect();
        }
    }

    /**
     * The three video-config forwards below take no arguments, so whatever settings they apply are
     * chosen entirely inside the media-service helper.
     */
    @Override
    public void setMasterVideoConfig() {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.setMasterVideoConfig();
        }
    }

    @Override
    public void setManVideoConfig() {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.setManVideoConfig();
        }
    }

    @Override
    public void setGirlVideoConfig() {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.setGirlVideoConfig();
        }
    }

    /**
     * The SurfaceView is handed over unchanged; this layer does not check it for null.
     */
    @Override
    public void addMasterAdapterView(SurfaceView localMasterVideo) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.addMasterAdapterView(localMasterVideo);
        }
    }

    @Override
    public void addManAdapterView(SurfaceView videoMaster, int user_id) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.addManAdapterView(videoMaster,user_id);
        }
    }

    @Override
    public void addGirlAdapterView(SurfaceView videoMaster, int user_id) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.addGirlAdapterView(videoMaster,user_id);
        }
    }

    @Override
    public void removeMasterAdapterView() {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.removeMasterAdapterView();
        }
    }

    /**
     * The remove methods take the user id as a String, while the add methods take an int user_id.
     * Callers therefore convert between the two forms.
     */
    @Override
    public void removeGirlAdapterView(String uid) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.removeGirlAdapterView(uid);
        }
    }

    @Override
    public void removeUserVideoAdapterView(String uid) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.removeUserVideoAdapterView(uid);
        }
    }

    /**
     * Returns null before binding. A caller that attaches the result to a layout receives null in
     * that case.
     */
    @Override
    public SurfaceView createRemoteRendererView(int uid) {
        if(iLiveServiceProtocol!=null){
          return  iLiveServiceProtocol.createRemoteRendererView(uid);
        }
        return null;
    }

    /**
     * Falls back to 0 when no helper exists, the same int the helper itself could return, so the
     * two cases look alike to the caller.
     */
    @Override
    public int startPreview() {
        if(iLiveServiceProtocol!=null){
            return iLiveServiceProtocol.startPreview();
        }
        return 0;
    }

    /**
     * Mirrors startPreview, including the 0 fallback.
     */
    @Override
    public int stopPreview() {
        if(iLiveServiceProtocol!=null){
            return iLiveServiceProtocol.stopPreview();
        }
        return 0;
    }

    /**
     * The role int is forwarded as given, with no range check here.
     */
    @Override
    public void setClientRole(int role) {
        if(iLiveServiceProtocol!=null){
            iLiveServiceProtocol.setClientRole(role);
        }
    }

    /**
     * Seat-state forwards. Before binding, setSessionWheat(true) is dropped and getSessionWheat()
     * returns false, so the earlier set leaves no trace.
     */
    @Override
    public void setSessionWheat(boolean isOwn) {
        if(iLiveWheatProtocol!=null){
            iLiveWheatProtocol.setSessionWheat(isOwn);
        }
    }

    @Override
    public boolean getSessionWheat() {
        if(iLiveWheatProtocol!=null){
            return iLiveWheatProtocol.getSessionWheat();
        }
        return false;
    }

    /**
     * position, the VIP data and type reach the seat helper unchanged.
     */
    @Override
    public void onWheatOnToMySelf(int position, VipStatusBean.Data data,int type) {
        if(iLiveWheatProtocol!=null){
            iLiveWheatProtocol.onWheatOnToMySelf(position,data,type);
        }
    }

    @Override
    public void onWheatDownToMySelf(int wheatIndex ) {
        if(iLiveWheatProtocol!=null){
            iLiveWheatProtocol.onWheatDownToMySelf(wheatIndex);
        }
    }

    /**
     * Forwards the user id unchanged; what counts as automatic is decided in the seat helper.
     */
    @Override
    public void onAutoInviteUserWheat(String uid) {
        if(iLiveWheatProtocol!=null){
            iLiveWheatProtocol.onAutoInviteUserWheat(uid);
        }
    }

    /**
     * The upload start and stop forwards below are both dropped before binding.
     */
    @Override
    public void startLiveUploadTask() {
        if(iUploadTaskProtocol!=null){
            iUploadTaskProtocol.startLiveUploadTask();
        }
    }

    @Override
    public void stopLiveUploadTask() {
        if(iUploadTaskProtocol!=null){
            iUploadTaskProtocol.stopLiveUploadTask();
        }
    }

    /**
     * The timer forwards below schedule nothing when the timer helper is null. In that case no
     * delayed refresh, animation or reset will ever fire.
     */
    @Override
    public void timerTaskToSetOperation(boolean isMan) {
        if(iTimerTaskProtocol!=null){
            iTimerTaskProtocol.timerTaskToSetOperation(isMan);
        }
    }

    @Override
    public void refreshOnlineCountDelay() {
        if(iTimerTaskProtocol!=null){
            iTimerTaskProtocol.refreshOnlineCountDelay();
        }
    }

    @Override
    public void loadShareAnimationDelay() {
        if(iTimerTaskProtocol!=null){
            iTimerTaskProtocol.loadShareAnimationDelay();
        }
    }

    @Override
    public void addRtmStateTask() {
        if(iTimerTaskProtocol!=null){
            iTimerTaskProtocol.addRtmStateTask();
        }
    }

    @Override
    public void resetWheatListTask() {
        if(iTimerTaskProtocol!=null){
            iTimerTaskProtocol.resetWheatListTask();
        }
    }

    /**
     * The listener forwards reach the same object that onCreateBusiness handed to the media
     * service. Calls made here and events raised by the service therefore update one shared
     * instance.
     */
    @Override
    public void onRemoteUserLeft(String user_ids) {
        if(iLiveServiceListenerProtocol!=null){
            iLiveServiceListenerProtocol.onRemoteUserLeft(user_ids);
        }
    }

    @Override
    public void refreshRemoteUserData(String uid, int position) {
        if(iLiveServiceListenerProtocol!=null){
            iLiveServiceListenerProtocol.refreshRemoteUserData(uid,position);
        }
    }

    /**
     * chatId and position are passed as given, with position left unchecked at this layer.
     */
    @Override
    public void onRemoteUserJoin(String chatId, int position) {
        if(iLiveServiceListenerProtocol!=null){
            iLiveServiceListenerProtocol.onRemoteUserJoin(chatId,position);
        }
    }

    /**
     * Group-joining forwards: one takes a GroupInfoBean and one takes no argument.
     */
    @Override
    public void addUserGroupByGroupInfo(GroupInfoBean groupInfoBean) {
        if(iOrderProtocol!=null){
            iOrderProtocol.addUserGroupByGroupInfo(groupInfoBean);
        }
    }

    @Override
    public void addMasterGroup() {
        if(iOrderProtocol!=null){
            iOrderProtocol.addMasterGroup();
        }
    }

    /**
     * The seat-grab forwards below come in first-attempt and retry pairs. The retries add a hits
     * string and drop desc, and the user-side first attempt alone carries VIP data.
     */
    @Override
    public void robWheatByUser(String roomId, String desc, String userId, VipStatusBean.Data vipInfo) {
        if(iRobProtocol!=null){
            iRobProtocol.robWheatByUser(roomId,desc,userId,vipInfo);
        }
    }

    @Override
    public void robWheatByGirl(String roomId, String desc, String userId) {
        if(iRobProtocol!=null){
            iRobProtocol.robWheatByGirl(roomId,desc,userId);
        }
    }

    @Override
    public void robWheatByUserAgain(String hits, String roomId, String userId) {
        if(iRobProtocol!=null){
            iRobProtocol.robWheatByUserAgain(hits,roomId,userId);
        }
    }

    @Override
    public void robWheatByGirlAgain(String hits, String roomId, String userId) {
        if(iRobProtocol!=null){
            iRobProtocol.robWheatByGirlAgain(hits,roomId,userId);
        }
    }

    /**
     * Host-operation forwards start here. Every boolean forward returns false before binding; for
     * example, onKicked("42", 1) gives false without the master helper seeing the call.
     */
    @Override
    public boolean onKicked(String userId, int code) {
        if(iMasterOperationProtocol!=null){
           return iMasterOperationProtocol.onKicked(userId,code);
        }
        return false;
    }

    /**
     * Before binding this answers false for any user and hits, so callers asking whether they may
     * send another invitation receive a refusal.
     */
    @Override
    public boolean isCanSendMoreInvitationMsg(String userId, String hits) {
        if(iMasterOperationProtocol!=null){
            return iMasterOperationProtocol.isCanSendMoreInvitationMsg(userId,hits);
        }
        return false;
    }

    @Override
    public boolean onDownWheat(String userId) {
        if(iMasterOperationProtocol!=null){
            return iMasterOperationProtocol.onDownWheat(userId);
        }
        return false;
    }

    @Override
    public boolean onErrorDownWheat(String userId) {
        if(iMasterOperationProtocol!=null){
            return iMasterOperationProtocol.onErrorDownWheat(userId);
        }
        return false;
    }

    /**
     * All five arguments are forwarded unchanged, including wheatIndex, which is not range-checked
     * here.
     */
    @Override
    public void initiativeAllowOnWheat(int wheatIndex, String roomId, String desc, String userId, VipStatusBean.Data vipInfo) {
        if(iMasterOperationProtocol!=null){
            iMasterOperationProtocol.initiativeAllowOnWheat(wheatIndex,roomId,desc,userId,vipInfo);
        }
    }

    /**
     * Same false fallback as isCanSendMoreInvitationMsg, for the from and to pair.
     */
    @Override
    public boolean isCanSendMoreFreeInvitationMsg(String from, String to) {
        if(iMasterOperationProtocol!=null){
            return iMasterOperationProtocol.isCanSendMoreFreeInvitationMsg(from,to);
        }
        return false;
    }

    /**
     * userIds travels as one string, unchanged, to the master helper.
     */
    @Override
    public void onMessageToBand(String userIds) {
        if(iMasterOperationProtocol!=null){
            iMasterOperationProtocol.onMessageToBand(userIds);
        }
    }

    /**
     * Counterpart of onMessageToBand, with the same pass-through of the userIds string and the
     * same silent skip before binding.
     */
    @Override
    public void onMessageToCancelBand(String userIds) {
        if(iMasterOperationProtocol!=null){
            iMasterOperationProtocol.onMessageToCancelBand(userIds);
        }
    }
}
