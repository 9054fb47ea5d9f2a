/*
 * Presenter for the voice live room that owns six helper objects, one per interface it implements,
 * and forwards each interface call to the matching helper. bindDataContext builds and binds all
 * helpers to the shared LiveAudioContext, so they exchange state through that context rather than
 * through this class. onCreateBusiness then starts the notification service when the user is the
 * master, hands the service-listener helper to the live service, and triggers the first room load.
 * onDestroyBusiness tears every helper down. The two group methods add a group through
 * GroupManager and, on success, post a join message to the room.
 */
package com.melrivel.match.livekit.mode.audio.presenter;

import android.content.Context;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.presenter.liveservice.LiveAudioLiveServiceImp;
import com.melrivel.match.livekit.mode.audio.presenter.liveservice.LiveAudioLiveServiceProtocol;
import com.melrivel.match.livekit.mode.audio.presenter.load.LiveAudioLoadImp;
import com.melrivel.match.livekit.mode.audio.presenter.load.LiveAudioLoadProtocol;
import com.melrivel.match.livekit.mode.audio.presenter.network.LiveAudioNetWorkImp;
import com.melrivel.match.livekit.mode.audio.presenter.network.LiveAudioNetWorkProtocol;
import com.melrivel.match.livekit.mode.audio.presenter.servicelisten.LiveAudioServiceListenerImp;
import com.melrivel.match.livekit.mode.audio.presenter.servicelisten.LiveAudioServiceListenerProtocol;
import com.melrivel.match.livekit.mode.audio.presenter.updownwheat.LiveAudioWheatImp;
import com.melrivel.match.livekit.mode.audio.presenter.updownwheat.LiveAudioWheatProtocol;
import com.melrivel.match.livekit.mode.audio.presenter.uploadtask.LiveAudioUploadTaskImp;
import com.melrivel.match.livekit.mode.audio.presenter.uploadtask.LiveAudioUploadTaskProtocol;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

/**
 * The presenter passes itself as the first type argument, which is why super.bindDataContext can
 * return a LiveAudioPresenter directly from the override below.
 */
public class LiveAudioPresenter extends LiveBasePresenter<LiveAudioPresenter,LiveAudioContext>
        implements LiveAudioLoadProtocol,LiveAudioNetWorkProtocol,LiveAudioLiveServiceProtocol,
        LiveAudioServiceListenerProtocol,LiveAudioUploadTaskProtocol,LiveAudioWheatProtocol{

    /**
     * All six helper fields stay null until bindDataContext runs. That is why every forwarding
     * method below checks for null before delegating.
     */
    private LiveAudioLoadProtocol           iLiveLoadProtocol;                  //加载协议
    private LiveAudioNetWorkProtocol        iLiveNetWorkProtocol;               //网络接口协议
    private LiveAudioLiveServiceProtocol    iLiveServiceProtocol;               //直播服务协议
    private LiveAudioServiceListenerProtocol iLiveServiceListenerProtocol;      //直播服务监听协议
    private LiveAudioUploadTaskProtocol     iUploadTaskProtocol;                //上麦下麦任务队列
    private LiveAudioWheatProtocol          iWheatProtocol;                     //上下麦协议

    @Override
    public LiveAudioPresenter bindDataContext(LiveAudioContext dataContext, Context context) {
        // Each helper is a new instance bound to the same data context and Android context. State
        // one helper writes into the context is therefore visible to the others.
        iLiveLoadProtocol = new LiveAudioLoadImp().bindDataContext(dataContext,context);
        iLiveNetWorkProtocol = new LiveAudioNetWorkImp().bindDataContext(dataContext,context);
        iLiveServiceProtocol = new LiveAudioLiveServiceImp().bindDataContext(dataContext,context);
        iLiveServiceListenerProtocol = new LiveAudioServiceListenerImp().bindDataContext(dataContext,context);
        iUploadTaskProtocol = new LiveAudioUploadTaskImp().bindDataContext(dataContext,context);
        iWheatProtocol = new LiveAudioWheatImp().bindDataContext(dataContext,context);
        // The base binding runs after all helpers exist, and its return value becomes this
        // method's result for chained use.
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onCreateBusiness() {
        super.onCreateBusiness();
        // Only the master starts the background service, so other users in the room get no
        // notification from this path.
        if (getDataContext().isMaster){
            getDataContext().getServiceManager().setNotificationTitle("正在语音直播...");
            // The notification id is fixed at 1 for this service.
            getDataContext().getServiceManager().setNotifyId(1);
            getDataContext().getServiceManager().startService(getContext());
        }
        // The cast holds because bindDataContext stored a LiveAudioServiceListenerImp in this
        // field, so binding must happen before onCreateBusiness.
        onBindLiveService((LiveAudioServiceListenerImp) iLiveServiceListenerProtocol);
        // The room is loaded only after the live service has been given its listener, so the
        // load's results can reach that listener.
        firstLoadRoomInfo();
    }

    @Override
    public void onDestroyBusiness() {
        // The base teardown runs first, then each helper. Each cast assumes the field still holds
        // the concrete class created in bindDataContext.
        super.onDestroyBusiness();
        ((LiveAudioLoadImp)iLiveLoadProtocol).onDestroy();
        ((LiveAudioNetWorkImp)iLiveNetWorkProtocol).onDestroy();
        ((LiveAudioLiveServiceImp)iLiveServiceProtocol).onDestroy();
        ((LiveAudioServiceListenerImp)iLiveServiceListenerProtocol).onDestroy();
        ((LiveAudioUploadTaskImp)iUploadTaskProtocol).onDestroy();
        ((LiveAudioWheatImp)iWheatProtocol).onDestroy();
    }
    //---------------------数据加载----------------------
    @Override
    public void firstLoadRoomInfo() {
        // This forwarding pattern repeats through the class. If binding has not happened yet, the
        // call is silently skipped.
        if (iLiveLoadProtocol != null){iLiveLoadProtocol.firstLoadRoomInfo();}
    }
    //-----------------------------LiveAudioNetWorkProtocol网络请求协议------------------------------------------
    @Override
    public void requestUploadOnLineHistory() {
        if (iLiveNetWorkProtocol != null){iLiveNetWorkProtocol.requestUploadOnLineHistory();}
    }

    @Override
    public void requestFetchJoinUserName(String userId) {
        if (iLiveNetWorkProtocol != null){iLiveNetWorkProtocol.requestFetchJoinUserName(userId);}
    }

    @Override
    public void requestUserApplyUserOrGirl(int pos, boolean isUp) {
        if (iLiveNetWorkProtocol != null) {
            // The seat position and the up or down flag go to the network helper unchanged.
            iLiveNetWorkProtocol.requestUserApplyUserOrGirl(pos, isUp);
        }
    }

    @Override
    public void requestAgreeOnVoice(String userId) {
        if (iLiveNetWorkProtocol != null){iLiveNetWorkProtocol.requestAgreeOnVoice(userId);}
    }

    @Override
    public void requestDisagreeOnVedio(String userId) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestDisagreeOnVedio(userId);
        }
    }

    @Override
    public void requestGetGroupMembersList(String channel) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestGetGroupMembersList(channel);
        }
    }

    @Override
    public void requestAddOrDelBan(boolean isDel) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestAddOrDelBan(isDel);
        }
    }

    @Override
    public void requestMasterAddOrDelBan(boolean isDel, String userId) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestMasterAddOrDelBan(isDel, userId );
        }
    }

    @Override
    public void requestGiveOnLike(String mTo, String fromId, String nickName, String type) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestGiveOnLike(mTo, fromId, nickName, type);
        }
    }

    @Override
    public void requestUserLeftVoice() {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestUserLeftVoice();
        }
    }

    @Override
    public void requestVoiceRoomToVoice(String channelId) {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestVoiceRoomToVoice(channelId);
        }
    }

    @Override
    public void requestLeftRoom() {
        if (iLiveNetWorkProtocol != null) {
            iLiveNetWorkProtocol.requestLeftRoom();
        }
    }

    //-----------------------------LiveAudioLiveServiceProtocol语音直播服务协议------------------------------------------
    @Override
    public void onBindLiveService(LiveAudioServiceListenerImp serviceListener) {
        if (iLiveServiceProtocol != null) {
            iLiveServiceProtocol.onBindLiveService(serviceListener);
        }
    }

    @Override
    public boolean connectAudioRoom() {
        if (iLiveServiceProtocol != null) {
            return iLiveServiceProtocol.connectAudioRoom();
        }
        // Returning false when unbound means a caller cannot tell an unbound presenter apart from
        // a failed connection.
        return false;
    }

    @Override
    public boolean reConnectMedia() {
        if (iLiveServiceProtocol != null) {
            return iLiveServiceProtocol.reConnectMedia();
        }
        // As with connectAudioRoom, false covers both an unbound presenter and a failed reconnect.
        return false;
    }

    @Override
    public void openAudio() {
        if (iLiveServiceProtocol != null) {
            iLiveServiceProtocol.openAudio();
        }
    }

    @Override
    public void closeAudio() {
        if (iLiveServiceProtocol != null) {
            iLiveServiceProtocol.closeAudio();
        }
    }

    @Override
    public boolean openOrCloseAudioToMaster() {
        if (iLiveServiceProtocol != null) {
            return iLiveServiceProtocol.openOrCloseAudioToMaster();
        }
        // Returns false when unbound, the same value the helper may return for its own negative
        // result.
        return false;
    }

    @Override
    public void setClientRole(int role) {
        if (iLiveServiceProtocol != null) {
            iLiveServiceProtocol.setClientRole(role);
        }
    }

    @Override
    public void messageSendChannel(CallMsgCmdBean msg, int flag) {
        if (iLiveServiceProtocol != null) {
            // The message and flag pass through unchanged. The group-join callbacks below call
            // this with flag 1.
            iLiveServiceProtocol.messageSendChannel(msg, flag);
        }
    }

    @Override
    public void messageSendToUser(CallMsgCmdBean msg, String userId, int id) {
        if (iLiveServiceProtocol != null) {
            iLiveServiceProtocol.messageSendToUser(msg, userId, id);
        }
    }

    //-----------------------------LiveAudioWheatProtocol上下麦切换协议------------------------------------------
    @Override
    public void setSessionWheat(boolean onWheating) {
        if (iWheatProtocol != null) {
            iWheatProtocol.setSessionWheat(onWheating);
        }
    }

    @Override
    public boolean getSessionWheat() {
        if (iWheatProtocol != null) {
            // The wheat helper keeps the session flag, and false is returned when no helper is
            // bound.
            return iWheatProtocol.getSessionWheat();
        }
        return false;
    }

    @Override
    public void onWheatOnToMySelf(String wheatIndex) {
        if (iWheatProtocol != null) {
            iWheatProtocol.onWheatOnToMySelf(wheatIndex);
        }
    }

    @Override
    public void onWheatDownToMySelf(String wheatIndex) {
        if (iWheatProtocol != null) {
            iWheatProtocol.onWheatDownToMySelf(wheatIndex);
        }
    }

    //----------------------------LiveAudioUploadTaskProtocol上麦任务协议---------------------------------------------
    @Override
    public void startLiveUploadTask() {
        if (iUploadTaskProtocol != null) {
            // Starting and stopping the task are both delegated, so the helper owns any queue or
            // timer they use.
            iUploadTaskProtocol.startLiveUploadTask();
        }
    }

    @Override
    public void stopLiveUploadTask() {
        if (iUploadTaskProtocol != null) {
            iUploadTaskProtocol.stopLiveUploadTask();
        }
    }

    /**
     * Joins the group described by the data context's current group info and announces the join in
     * the room channel.
     */
    public void addMasterGroup(){
        // Without group info nothing happens and no callback fires.
        if (getDataContext().getGroupInfo() != null){
            GroupParamBean arg = new GroupParamBean();
            // Numeric ids become strings through concatenation with an empty string, because
            // GroupParamBean takes text.
            arg.setGroupId(""+getDataContext().getGroupInfo().getId());
            arg.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            arg.setCreatId("" + getDataContext().getGroupInfo().getCreate_id());
            arg.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            arg.setMasterName(getDataContext().getGroupInfo().getMasterName());
            // The member count is converted to its decimal string form before it is sent.
            arg.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));

            // The result arrives asynchronously through the callback, so the code after addGroup
            // must not assume the group is joined.
            GroupManager.getInstance().addGroup(arg, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    //更新导航状态
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    //发送进群消息并显示
                    String content = "加入了红娘的群组";
                    // The message is built from the fixed text and the user's guard bean, then
                    // carries the user's VIP info so receivers can render it.
                    CallMsgCmdBean souceMsg = getDataContext().getMessageManager()
                            .pushContentMsg(content, getDataContext().getMyGuardBean());
                    souceMsg.setVipBean(getDataContext().getVipInfo());
                    // The message is broadcast to the channel with flag 1 and then added to the
                    // local view separately. The sender's own list is updated through the view
                    // call, not through the send.
                    getDataContext().getPresenter().messageSendChannel(souceMsg, 1);
                    getDataContext().getImpView().impViewAddChannelMsg(souceMsg);
                }

                @Override
                public void onError(int error) {
                    // The loading indicator is hidden for every error code, while the recharge
                    // page opens only for code 10000 in audio mode.
                    getDataContext().getImpView().hiddenHudLoading();
                    if (error == 10000){
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.AUDIO_MODE);
                    }
                }
            });
        }
    }

    public void addUserGroupByGroupInfo(GroupInfoBean mGroupInfo){
        // The guard checks mGroupInfo, since every field below is read from it. A null
        // mGroupInfo makes this do nothing.
        if (mGroupInfo != null) {
            // The object is final because the anonymous callback reads it after addGroup returns.
            final GroupParamBean arg = new GroupParamBean();
            arg.setGroupId("" + mGroupInfo.getId());
            arg.setGroupName(mGroupInfo.getGroup_name());
            arg.setCreatId("" + mGroupInfo.getCreate_id());
            arg.setGroupImg(mGroupInfo.getGroup_img());
            arg.setMasterName(mGroupInfo.getMasterName());
            // The count comes from getCount_member here, while addMasterGroup reads
            // getCountMember.
            arg.setMemberCount(String.valueOf(mGroupInfo.getCount_member()));

            GroupManager.getInstance().addGroup(arg, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    //更新导航状态
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    boolean isMater = false;
                    // By default the text names the group's master. It is replaced below when the
                    // group turns out to be the room master's.
                    String content = "加入了" + arg.getMasterName() + "的群组";
                    // The creator id is compared with the master user id after its first five
                    // characters are dropped. For example, a master id of "abcde123" gives "123",
                    // which matches a creator id of "123". substring(5) throws if the master id
                    // has fewer than five characters.
                    if (arg.getCreatId().equals(getDataContext().getMasterUserId().substring(5))){
                        isMater = true;
                        //加入到主播的群
                        content = "加入了红娘的群组";
                    }
                    //发送进群消息并显示
                    CallMsgCmdBean souceMsg = getDataContext().getMessageManager().pushContentMsg(content,getDataContext().getMyGuardBean());
                    souceMsg.setVipBean(getDataContext().getVipInfo());
                    // Only a join to the room master's group is broadcast. Joins to other groups
                    // are shown in the local view only.
                    if (isMater){
                        getDataContext().getPresenter().messageSendChannel(souceMsg, 1);
                    }
                    getDataContext().getImpView().impViewAddChannelMsg(souceMsg);
                }

                @Override
                public void onError(int error) {
                    // Unlike addMasterGroup, no loading indicator is hidden here. Only error code
                    // 10000 triggers the recharge page, and every other error is ignored.
                    if (error == 10000){
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.AUDIO_MODE);
                    }
                }
            });
        }
    }
}
