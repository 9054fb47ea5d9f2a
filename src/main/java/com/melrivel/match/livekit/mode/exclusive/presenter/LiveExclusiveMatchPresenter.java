/*
 * Presenter for the exclusive live room mode that splits its work across nine helper objects, one
 * per protocol it implements. bindDataContext builds each helper against the same room context and
 * Android context and must run first. After that, onCreateBusiness shows a loading popup, hooks
 * the listener helper into the live service and starts the first room load. Nearly every other
 * method forwards to one helper and does nothing, or returns false, 0 or null, when that helper is
 * missing. The two group-join methods do their own work: they build a GroupParamBean, call
 * GroupManager, and on success post a channel message through the shared context.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter;

import android.content.Context;
import android.view.SurfaceView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.presenter.liveservice.LiveExclusiveLiveServiceImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.liveservice.LiveExclusiveLiveServiceProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.load.LiveExclusiveLoadImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.load.LiveExclusiveLoadProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.masterop.LiveExclusiveMasterOperationImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.masterop.LiveExclusiveMasterOperationProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.network.LiveExclusiveNetWorkImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.network.LiveExclusiveNetWorkProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.rob.LiveExclusiveRobWheatImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.rob.LiveExclusiveRobWheatProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten.LiveExclusiveServiceListenerImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten.LiveExclusiveServiceListenerProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.timertask.LiveExclusiveTimerTaskImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.timertask.LiveExclusiveTimerTaskProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.updownwheat.LiveExclusiveWheatImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.updownwheat.LiveExclusiveWheatProtocol;
import com.melrivel.match.livekit.mode.exclusive.presenter.uploadtask.LiveExclusiveDeductionTaskImp;
import com.melrivel.match.livekit.mode.exclusive.presenter.uploadtask.LiveExclusiveDeductionTaskProtocol;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import java.util.ArrayList;

/**
 * Implements all nine protocols itself so callers hold one object, while each call is served by
 * the helper stored in the matching field below.
 */
public class LiveExclusiveMatchPresenter extends LiveBasePresenter<LiveExclusiveMatchPresenter, LiveExclusiveContext>
implements LiveExclusiveLoadProtocol, LiveExclusiveNetWorkProtocol, LiveExclusiveLiveServiceProtocol,
        LiveExclusiveServiceListenerProtocol, LiveExclusiveWheatProtocol, LiveExclusiveDeductionTaskProtocol,
        LiveExclusiveRobWheatProtocol, LiveExclusiveMasterOperationProtocol, LiveExclusiveTimerTaskProtocol{

    /* 数据层下推接口 */
    private LiveExclusiveLoadProtocol iLiveLoadProtocol;
    /**
     * All nine fields stay null until bindDataContext runs, so the null checks in the forwarding
     * methods turn early calls into no-ops.
     */
    private LiveExclusiveNetWorkProtocol iLiveNetWorkProtocol;
    private LiveExclusiveLiveServiceProtocol iLiveServiceProtocol;
    private LiveExclusiveServiceListenerProtocol iLiveServiceListenerProtocol;
    private LiveExclusiveWheatProtocol iLiveWheatProtocol;
    private LiveExclusiveDeductionTaskProtocol iDeductionProtocol;
    private LiveExclusiveRobWheatProtocol iRobProtocol;
    private LiveExclusiveMasterOperationProtocol iMasterOperationProtocol;
    private LiveExclusiveTimerTaskProtocol iTimerTaskProtocol;



    /**
     * Each call builds a fresh instance of every helper and binds it directly to the given
     * contexts, so the helpers do not depend on the presenter's own binding. Only after that is
     * the presenter bound, and the superclass result is returned as this presenter's type.
     */
    @Override
    public LiveExclusiveMatchPresenter bindDataContext(LiveExclusiveContext context, Context c) {
        // Each helper's bindDataContext result is stored under its protocol type, so the concrete
        // class is only reached again through the casts in onCreateBusiness and onDestroyBusiness.
        this.iLiveLoadProtocol = new LiveExclusiveLoadImp().bindDataContext(context, c);
        this.iLiveNetWorkProtocol = new LiveExclusiveNetWorkImp().bindDataContext(context, c);
        this.iLiveServiceProtocol = new LiveExclusiveLiveServiceImp().bindDataContext(context, c);
        this.iLiveServiceListenerProtocol = new LiveExclusiveServiceListenerImp().bindDataContext(context, c);
        this.iLiveWheatProtocol = new LiveExclusiveWheatImp().bindDataContext(context, c);
        this.iDeductionProtocol = new LiveExclusiveDeductionTaskImp().bindDataContext(context, c);
        this.iRobProtocol = new LiveExclusiveRobWheatImp().bindDataContext(context, c);
        this.iMasterOperationProtocol = new LiveExclusiveMasterOperationImp().bindDataContext(context, c);
        this.iTimerTaskProtocol = new LiveExclusiveTimerTaskImp().bindDataContext(context, c);
        return super.bindDataContext(context, c);
    }

    /**
     * Order matters here: the superclass setup runs first, then the loading popup opens, then the
     * listener is attached, and only then does the room load start. Callbacks that arrive during
     * loading can then reach the listener helper.
     */
    @Override
    public void onCreateBusiness() {
        super.onCreateBusiness();

        // The loading popup is attached to the view's root second view and stays open until some
        // other code closes it; this method never closes it.
        getDataContext().getInteraction().popShowLoadingPopView(getDataContext().getImpView().getRootSecondView());

        // The cast always holds after bindDataContext, because the field is only ever set from a
        // LiveExclusiveServiceListenerImp. The call goes through the presenter's own
        // onBindLiveService, so it is skipped if the service helper is missing.
        onBindLiveService((LiveExclusiveServiceListenerImp) this.iLiveServiceListenerProtocol);

        firstLoadRoomInfo();
    }


    @Override
    public void onDestroyBusiness() {
        // onDestroy is reached through each concrete class, not the protocol. There is no null
        // check here, so bindDataContext must have run before teardown or the first helper call
        // throws a NullPointerException.
        super.onDestroyBusiness();
        ((LiveExclusiveLoadImp)this.iLiveLoadProtocol).onDestroy();
        ((LiveExclusiveNetWorkImp)this.iLiveNetWorkProtocol).onDestroy();
        ((LiveExclusiveLiveServiceImp)this.iLiveServiceProtocol).onDestroy();
        ((LiveExclusiveServiceListenerImp)this.iLiveServiceListenerProtocol).onDestroy();
        ((LiveExclusiveWheatImp)this.iLiveWheatProtocol).onDestroy();
        ((LiveExclusiveDeductionTaskImp)this.iDeductionProtocol).onDestroy();
        ((LiveExclusiveRobWheatImp)this.iRobProtocol).onDestroy();
        ((LiveExclusiveMasterOperationImp)this.iMasterOperationProtocol).onDestroy();
        ((LiveExclusiveTimerTaskImp)this.iTimerTaskProtocol).onDestroy();
    }

    @Override
    public void firstLoadRoomInfo() {
        // Delegates the first room-info load to the load helper; with no helper nothing is
        // requested and the loading popup is left showing.
        if(this.iLiveLoadProtocol != null){
            this.iLiveLoadProtocol.firstLoadRoomInfo();
        }
    }

    @Override
    public void onBindLiveService(LiveExclusiveServiceListenerImp liveServiceListenerImp) {
        // Passes the listener helper to the service helper so that live-service events are
        // delivered to it.
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.onBindLiveService(liveServiceListenerImp);
        }
    }

    @Override
    public boolean connectExclusiveRoom() {
        // Returns whatever the service helper reports, or false when no helper is bound, so a
        // false result does not by itself mean a connection attempt failed.
        if(this.iLiveServiceProtocol != null){
            return this.iLiveServiceProtocol.connectExclusiveRoom();
        }
        return false;
    }

    @Override
    public boolean reConnectMedia() {
        // Same fallback as connectExclusiveRoom: false when unbound.
        if(this.iLiveServiceProtocol != null){
            return this.iLiveServiceProtocol.reConnectMedia();
        }
        return false;
    }

    @Override
    public void setMasterVideoConfig() {
        // Three separate video setups exist for the master, man and girl roles; each one is
        // forwarded unchanged to the service helper.
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.setMasterVideoConfig();
        }
    }

    @Override
    public void setManVideoConfig() {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.setManVideoConfig();
        }
    }

    @Override
    public void setGirlVideoConfig() {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.setGirlVideoConfig();
        }
    }

    @Override
    public void addMasterAdapterView(SurfaceView masterView) {
        // The given SurfaceView is handed to the service helper; it is not stored in the
        // presenter.
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.addMasterAdapterView(masterView);
        }
    }

    @Override
    public void addManAdapterView(SurfaceView manView) {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.addManAdapterView(manView);
        }
    }

    @Override
    public void addGirlAdapterView(SurfaceView girlView) {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.addGirlAdapterView(girlView);
        }
    }

    /**
     * The remove methods take no view argument, so the service helper must track which view it
     * placed for each role.
     */
    @Override
    public void removeMasterAdapterView() {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.removeMasterAdapterView();
        }
    }

    @Override
    public void removeGirlAdapterView() {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.removeGirlAdapterView();
        }
    }

    @Override
    public void removeUserVideoAdapterView() {
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.removeUserVideoAdapterView();
        }
    }

    @Override
    public SurfaceView createRemoteRendererView(int uId) {
        // Returns null when no service helper is bound, so callers must check for null before
        // adding the view anywhere.
        if(this.iLiveServiceProtocol != null){
            return this.iLiveServiceProtocol.createRemoteRendererView(uId);
        }
        return null;
    }

    @Override
    public void adjustRecordingSignalVolume(int value) {
        // The volume value is passed through without any range check in this class.
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.adjustRecordingSignalVolume(value);
        }
    }

    @Override
    public int startPreview() {
        // Returns 0 when no service helper is bound. That is also a value the helper itself may
        // return, so a 0 alone does not show whether a preview was started.
        if(this.iLiveServiceProtocol != null){
           return this.iLiveServiceProtocol.startPreview();
        }
        return 0;
    }

    @Override
    public int stopPreview() {
        // Same 0 fallback as startPreview.
        if(this.iLiveServiceProtocol != null){
            return this.iLiveServiceProtocol.stopPreview();
        }
        return 0;
    }

    @Override
    public void setClientRole(int role) {
        // The role integer is forwarded unchanged; this class gives it no meaning.
        if(this.iLiveServiceProtocol != null){
            this.iLiveServiceProtocol.setClientRole(role);
        }
    }



    @Override
    public void requestGetRoomUserNum1(String userId, String roomId, String secKey) {
        // The network methods return nothing, so the caller gets no result or error from these
        // calls.
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestGetRoomUserNum1(userId, roomId, secKey);
        }
    }

    @Override
    public void requestGetRoomUserNum2(String roomId) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestGetRoomUserNum2(roomId);
        }
    }

    @Override
    public void requestGetJoinUserName(String roomId) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestGetJoinUserName(roomId);
        }
    }

    @Override
    public void requestUserApplyUserOrGirl(int sex, int target, boolean is_before) {
        // The sex, target and is_before values go to the network helper exactly as received.
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestUserApplyUserOrGirl(sex, target, is_before);
        }
    }

    @Override
    public void requestDisAgreeOnVideoUserOrGirl(int target) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestDisAgreeOnVideoUserOrGirl(target);
        }
    }

    @Override
    public void requestLeftVideoPayUserOrGirl() {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestLeftVideoPayUserOrGirl();
        }
    }

    @Override
    public void requestAgreeOnVideoUserOrGirl(boolean is_before) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestAgreeOnVideoUserOrGirl(is_before);
        }
    }

    @Override
    public void requestFetchChangeSex(String from) {
        // The from string is forwarded unchanged.
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestFetchChangeSex(from);
        }
    }

    @Override
    public void requestFetchUnUseCard() {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestFetchUnUseCard();
        }
    }

    @Override
    public void requestGetGroupMembersList(String roomId) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestGetGroupMembersList(roomId);
        }
    }

    @Override
    public void requestKitOutUser(String userId, int target) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestKitOutUser(userId, target);
        }
    }

    @Override
    public void requestGiveOnLike(String userId, String targetNum, String masterId) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestGiveOnLike(userId, targetNum, masterId);
        }
    }

    @Override
    public void requestMasterLeftRoomData() {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestMasterLeftRoomData();
        }
    }

    @Override
    public void requestReportUser(int targetSex, int reason, int reason_type, String url) {
        // The report values and url are passed to the network helper without being checked.
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestReportUser(targetSex, reason, reason_type, url);
        }
    }

    @Override
    public void requestUpdateRoomEnter(String userId, int roomType, int liveId) {
        if(this.iLiveNetWorkProtocol != null){
            this.iLiveNetWorkProtocol.requestUpdateRoomEnter(userId, roomType, liveId);
        }
    }


    @Override
    public void setSessionWheat(boolean isWheat) {
        // The wheat session flag lives in the wheat helper; when that helper is missing the set is
        // dropped.
        if(this.iLiveWheatProtocol != null){
            this.iLiveWheatProtocol.setSessionWheat(isWheat);
        }
    }

    @Override
    public boolean getSessionWheat() {
        // When unbound this returns false, which looks the same as a stored false.
        if(this.iLiveWheatProtocol != null){
            return this.iLiveWheatProtocol.getSessionWheat();
        }
        return false;
    }

    @Override
    public void onWheatOnToMySelf(int downTime, VipStatusBean.Data data) {
        if(this.iLiveWheatProtocol != null){
            this.iLiveWheatProtocol.onWheatOnToMySelf(downTime, data);
        }
    }

    @Override
    public void onWheatDownToMySelf(int downTime) {
        if(this.iLiveWheatProtocol != null){
            this.iLiveWheatProtocol.onWheatDownToMySelf(downTime);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId) {
        // Remote-user events go to the listener helper, the same object that onCreateBusiness
        // hooked into the live service.
        if(this.iLiveServiceListenerProtocol != null){
            this.iLiveServiceListenerProtocol.onRemoteUserLeft(userId);
        }
    }

    @Override
    public void refreshRemoteUserData(String userId, int sex) {
        if(this.iLiveServiceListenerProtocol != null){
            this.iLiveServiceListenerProtocol.refreshRemoteUserData(userId, sex);
        }
    }

    @Override
    public void setExclusivePrice(int current_money_price) {
        // The price is stored in the deduction helper, which also owns the timer started and
        // stopped by the next two methods.
        if(this.iDeductionProtocol != null){
            this.iDeductionProtocol.setExclusivePrice(current_money_price);
        }
    }

    @Override
    public void startExclusiveTimer(int time) {
        // The time value goes straight to the deduction helper; stopExclusiveTimer ends that timer
        // through the same helper.
        if(this.iDeductionProtocol != null){
            this.iDeductionProtocol.startExclusiveTimer(time);
        }
    }

    @Override
    public void stopExclusiveTimer() {
        if(this.iDeductionProtocol != null){
            this.iDeductionProtocol.stopExclusiveTimer();
        }
    }

    @Override
    public void robWheatByUser(String masterId, String userId, String linkId, VipStatusBean.Data data) {
        // The user variant also carries VIP data; the girl and retry variants below take only the
        // three ids.
        if(this.iRobProtocol != null){
            this.iRobProtocol.robWheatByUser(masterId, userId, linkId, data);
        }
    }

    @Override
    public void robWheatByGirl(String masterId, String userId, String linkId) {
        if(this.iRobProtocol != null){
            this.iRobProtocol.robWheatByGirl(masterId, userId, linkId);
        }
    }

    @Override
    public void robWheatByUserAgain(String masterId, String userId, String linkId) {
        // The Again variants are separate helper calls, so any retry limit is kept by the rob
        // helper, not here.
        if(this.iRobProtocol != null){
            this.iRobProtocol.robWheatByUserAgain(masterId, userId, linkId);
        }
    }

    @Override
    public void robWheatByGirlAgain(String masterId, String userId, String linkId) {
        if(this.iRobProtocol != null){
            this.iRobProtocol.robWheatByGirlAgain(masterId, userId, linkId);
        }
    }


    /*******************  红娘群相关start  ************************/

    /**
     * 用户加入群聊(群信息bean)
     */
    public void addUserGroupByGroupInfo(GroupInfoBean bean) {
        // Every field copied below comes from the bean argument; a null bean does nothing.
        if (bean != null) {
            // The bean is built anew on each call and captured by the callback below, which reads
            // its creator id and master name later on.
            final GroupParamBean groupParamBean = new GroupParamBean();
            // Concatenating with an empty string turns the id into text. The creator id is
            // converted the same way, so getCreatId in the callback can never be null.
            groupParamBean.setGroupId("" + bean.getId());
            groupParamBean.setGroupName(bean.getGroup_name());
            groupParamBean.setCreatId("" + bean.getCreate_id());
            groupParamBean.setGroupImg(bean.getGroup_img());
            groupParamBean.setMasterName(bean.getMasterName());
            groupParamBean.setMemberCount(String.valueOf(bean.getCount_member()));
            // The add runs through the GroupManager singleton, and the result comes back later
            // through one of the two callback methods.
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    // On success the nav bar group state is set to joined before the channel
                    // message is built.
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    // A null master name would show up as the text null in this message.
                    String content = "加入了" + groupParamBean.getMasterName() + "的群组";
                    boolean isMaster = false;
                    // The master user id has its first five characters removed before comparison;
                    // for example a master id of abcde123 gives 123, and a creator id of 123
                    // matches. A master id shorter than five characters makes substring throw.
                    if(groupParamBean.getCreatId().equals(getDataContext().getMasterUserId().substring(5))) {
                        content = "加入了红娘的群组";
                        isMaster = true;
                    }
                    // The message is built by the message manager from the guard bean, channel
                    // name and VIP info. isMaster tells it whether the group belongs to the
                    // master, and the returned bean is then added to the channel view.
                    CallMsgCmdBean msgBean = getDataContext().getMessageManager().pushGroupContentMsg(content, getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo(), isMaster);
                    getDataContext().getImpView().impViewAddChannelMsg(msgBean);
                }

                @Override
                public void onError(int errCode) {
                    // Only error code 10000 opens the recharge page in exclusive mode; any other
                    // code is ignored with no toast or message.
                    if (errCode == 10000)
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                }
            });
        }
    }

    /**
     * 用户加入群
     */
    public void addMasterGroup() {
        // Same flow as addUserGroupByGroupInfo, but the data comes from the context's stored group
        // info, which is fetched again for each field. Nothing happens when it is null.
        if (getDataContext().getGroupInfo() != null) {
            final GroupParamBean bean = new GroupParamBean();
            bean.setGroupId("" + getDataContext().getGroupInfo().getId());
            bean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            bean.setCreatId("" + getDataContext().getGroupInfo().getCreate_id());
            bean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            bean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            // This path reads getCountMember, while addUserGroupByGroupInfo reads getCount_member
            // from GroupInfoBean.
            bean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            GroupManager.getInstance().addGroup(bean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    // Success here always posts the fixed master-group text through
                    // pushContentMsg, without the creator comparison or isMaster flag. The local
                    // name bean hides the outer GroupParamBean inside this callback.
                    CallMsgCmdBean bean = getDataContext().getMessageManager().pushContentMsg("加入了红娘的群组", getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo());
                    getDataContext().getImpView().impViewAddChannelMsg(bean);
                }
                @Override
                public void onError(int errCode) {
                    // Same rule as the other join path: only code 10000 leads to the recharge
                    // page.
                    if (errCode == 10000)
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                }
            });
        }
    }
    /*******************  红娘群相关end  ************************/

    @Override
    public boolean onKicked(String kitUserId, int target) {
        // The master-operation helper decides the result; false is also returned when the helper
        // is missing.
        if(this.iMasterOperationProtocol != null){
           return this.iMasterOperationProtocol.onKicked(kitUserId, target);
        }
        return false;
    }

    @Override
    public boolean isCanSendMoreInvitationMsg(String invitationUserId, String invitationImId) {
        // A missing helper gives false, so no further invitation is treated as allowed.
        if(this.iMasterOperationProtocol != null){
            return this.iMasterOperationProtocol.isCanSendMoreInvitationMsg(invitationUserId, invitationImId);
        }
        return false;
    }

    @Override
    public boolean onDownWheat(String downWheatUser) {
        // The boolean result comes from the master-operation helper, with false as the unbound
        // fallback.
        if(this.iMasterOperationProtocol != null){
            return this.iMasterOperationProtocol.onDownWheat(downWheatUser);
        }
        return false;
    }

    @Override
    public void initiativeAllowOnWheat(int state, String user_master_id, String channel_id, String master_num, VipStatusBean.Data data) {
        // All five arguments, including the VIP data, are forwarded unchanged.
        if(this.iMasterOperationProtocol != null){
            this.iMasterOperationProtocol.initiativeAllowOnWheat(state, user_master_id, channel_id, master_num, data);
        }
    }

    @Override
    public boolean isCanSendMoreFreeInvitationMsg(String channelId, String targetId) {
        // The free-invitation check falls back to false in the same way as the paid one.
        if(this.iMasterOperationProtocol != null){
            return this.iMasterOperationProtocol.isCanSendMoreFreeInvitationMsg(channelId, targetId);
        }
        return false;
    }

    @Override
    public void onMessageToBand(String userId) {
        // Only the user id is passed on; the helper decides what to do with it.
        if(this.iMasterOperationProtocol != null){
            this.iMasterOperationProtocol.onMessageToBand(userId);
        }
    }

    @Override
    public void onMessageToCancelBand(String userId) {
        // Counterpart of onMessageToBand, handled by the same helper.
        if(this.iMasterOperationProtocol != null){
            this.iMasterOperationProtocol.onMessageToCancelBand(userId);
        }
    }

    @Override
    public void sendMessageToInvitation(ArrayList<String> roomIds, int online) {
        // The roomIds list is handed over as is, so changes the helper makes to it are seen by the
        // caller.
        if(this.iMasterOperationProtocol != null){
            this.iMasterOperationProtocol.sendMessageToInvitation(roomIds, online);
        }
    }

    @Override
    public void refreshOnlineCountDelay() {
        // Delayed and repeating tasks all belong to the timer helper; the presenter keeps no timer
        // state of its own.
        if(this.iTimerTaskProtocol != null){
            this.iTimerTaskProtocol.refreshOnlineCountDelay();
        }
    }

    @Override
    public void loadShareAnimationDelay() {
        // Forwards to the timer helper; nothing is scheduled when it is missing.
        if(this.iTimerTaskProtocol != null){
            this.iTimerTaskProtocol.loadShareAnimationDelay();
        }
    }

    @Override
    public void addRtmStateTask() {
        if(this.iTimerTaskProtocol != null){
            // Adding this task goes through the timer helper and is dropped when no helper is
            // bound.
            this.iTimerTaskProtocol.addRtmStateTask();
        }
    }

    @Override
    public void addAutoMsgTask() {
        if(this.iTimerTaskProtocol != null){
            // The automatic message task is also owned by the timer helper.
            this.iTimerTaskProtocol.addAutoMsgTask();
        }
    }
}
