/*
 * Loads an audio room when it opens and gets it ready to join. firstLoadRoomInfo requests the room
 * detail. On status 0 it refreshes room info (channel name, master identity, name, VIP and guard
 * fetches), stores the group and its membership state, and applies the ban list.
 * onStartConnectLive then requests gift data, unmutes a master, fills the header views, checks the
 * ban state and joins the channel through the presenter. Any other status, or a failed request,
 * hides the loading pop view and shows an empty view or an error view instead. Delayed work runs
 * on a lazily created Handler, which onDestroy clears together with the ban-check subscription.
 */
package com.melrivel.match.livekit.mode.audio.presenter.load;

import android.os.Handler;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.MatchAudioRoomDetailBean;
import com.melrivel.common.entity.match.MatchBannedBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.info.MatchGetGuardBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchUserNewBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.liveconstant.LiveConstants;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.impview.LiveAudioMatchImpView;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * Presenter over LiveAudioContext; all results are written into that context or pushed to its
 * impView rather than returned.
 */
public class LiveAudioLoadImp extends LiveBasePresenter<LiveAudioLoadImp, LiveAudioContext> implements LiveAudioLoadProtocol{

    /**
     * Carries the delayed share animation and the 300 ms VIP and guard broadcasts, so clearing it
     * on destroy cancels all of them.
     */
    private Handler mHandler;
    /**
     * Kept only for the ban check so onDestroy can dispose it; the other requests are left to
     * cancelRequest.
     */
    private Subscription mBindSubscription;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first call must come
     * from a thread that has one, normally the main thread.
     */
    public Handler getHandler(){
        if (mHandler == null){
            mHandler = new Handler();
        }

        return mHandler;
    }

    @Override
    public void firstLoadRoomInfo() {
        try {
            // If building the request throws OpensnsException, it is only printed and no error
            // view is shown.
            requestDateNew(LiveService.getInstance().voiceRoomDetail(getDataContext().roomId, 2), "", new BaseCallBack<MatchAudioRoomDetailBean>() {
                @Override
                public void onSuccess(MatchAudioRoomDetailBean s) {
                    // Only status 0 is treated as an open room. Both branches call
                    // onRefreshRoomInfo first, so the empty view gets the room name and master
                    // name and head that it has just set.
                    if (s.getData().getRoom_info().getStatus() == 0){
                        onRefreshRoomInfo(s.getData().getRoom_info());
                        // With a group, the group is stored and the nav bar shows the membership
                        // state; without one, the nav-bar group entry is hidden.
                        if (s.getData().getGroup() != null){
                            GroupInfo bean = s.getData().getGroup();
                            onCreateGroup(bean);
                            hasJoinGroup(bean);
                        }else {
                            getDataContext().getImpView().impViewHiddenGroupInNavBar();
                        }
                        if (s.getData().getBan_list() != null && s.getData().getBan_list().size() > 0){
                            onInitBanList(s.getData().getBan_list());
                        }
                        // Must come after onRefreshRoomInfo, because it reads the channelName that
                        // method may have filled from the server.
                        onStartConnectLive();
                    }else {
                        onRefreshRoomInfo(s.getData().getRoom_info());
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        getDataContext().getImpView().impViewShowEmptyView(getDataContext().roomId, getDataContext().roomName, getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
                        LiveLog.W(getClass(), "房间获取失败");
                    }
                }

                @Override
                public void onFaild(MatchAudioRoomDetailBean s) {

                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    // The server's message is shown when present; a null bean or message falls
                    // back to LiveConstants.WEB_FAIL.
                    if (s != null && s.getMsg() != null){
                        getDataContext().getImpView().impViewShowRoomErrorView(s.getMsg());
                    }else {
                        getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                    }
                }

                @Override
                public void onNetWorkError(String message) {
                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each ban entry into an IM id: join_type 0 gives "user_" plus join_id, and any other
     * type gives "girl_". For example, type 1 with id 42 gives "girl_42". An entry matching the
     * master is handled separately, and every other entry is added to the user manager's mute
     * list.
     */
    private void onInitBanList(List<MatchUserNewBean> banList) {
        for (MatchUserNewBean bean : banList){
            String imKey = "";
            if (bean.getJoin_type() == 0){
                imKey = "user_" + bean.getJoin_id();
            }else {
                imKey = "girl_" + bean.getJoin_id();
            }
            if (imKey.equals(getDataContext().getMasterUserId())){
                // A banned master who is the local user calls requestAddOrDelBan(false); a viewer
                // only updates the master's state in the view.
                if (getDataContext().isMaster){
                    getDataContext().getPresenter().requestAddOrDelBan(false);
                }else {
                    getDataContext().getImpView().impViewRefreshMasterMoueState(true);
                }
            }else {
                getDataContext().getUserManager().addMuteUser(imKey);
            }
        }
    }

    private void onRefreshRoomInfo(MatchRoomInfo bean) {
        getDataContext().getImpView().impViewAudioComponentSetRoomId(getDataContext().roomId);
        // A channel name already in the context wins; the server's name is used only when the
        // current one is empty and the server's is non-empty.
        if (StringUtils.isEmpty(getDataContext().channelName)){
            if (bean != null && bean.getExtInfo() != null && StringUtils.isNotEmpty(bean.getExtInfo().getChannel_name())){
                getDataContext().channelName = bean.getExtInfo().getChannel_name();
            }
        }

        // The master's identity comes from the local UserStorage. A viewer takes it from extInfo,
        // and only non-empty values overwrite what is already set.
        if (getDataContext().isMaster){
            getDataContext().setMasterUserId(UserStorage.getInstance().getRongYunUserId());
            getDataContext().setMasterName(UserStorage.getInstance().getNickName());
            getDataContext().setMasterHeadUrl(UserStorage.getInstance().getHeaderImg());
            // The share animation runs at most once per calendar day. On a repeat day only the
            // animation is skipped; the room name, VIP, guard and guardian-sort refreshes below
            // still run.
            if (!GetTimeUtil.getYMDTime1(System.currentTimeMillis()).equals(GetTimeUtil.getYMDTime1(UserStorage.getInstance().getAudioShareTime()))){
            // The share time is saved only when the runnable runs. If the room is destroyed within
            // 5000 ms, the callback is removed and the animation is tried again on the next entry
            // that day.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDataContext().getImpView().impViewShowInputShareAnimation();
                    UserStorage.getInstance().setAudioShareTime(System.currentTimeMillis() + "");

                }
            }, 5000);
            }
        }else if (bean != null && bean.getExtInfo() != null){
            if (StringUtils.isNotEmpty(bean.getExtInfo().getNick_name())){
                getDataContext().setMasterName(bean.getExtInfo().getNick_name());
            }

            if (StringUtils.isNotEmpty(bean.getExtInfo().getHeadimg())){
                getDataContext().setMasterHeadUrl(bean.getExtInfo().getHeadimg());
            }

        }
        // A null room name leaves the previous roomName and its view unchanged.
        if (bean != null && bean.getName() != null){
            getDataContext().roomName = bean.getName();
            getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        }
        // These run on every call, including the path where the room status is not 0.
        fetchVipStatus();
        fetchGuardData();
        getDataContext().getImpView().impViewRefreshGudianSort(false, getDataContext().roomId);
    }

    private void fetchVipStatus(){

        // VIP status is fetched only for UserType.NOMAL_USER; other user types skip it entirely.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

            try {
                requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack<VipStatusBean>() {
                    @Override
                    public void onSuccess(VipStatusBean s) {

                        if (s != null){

                            if (s.getData() != null){
                                getDataContext().getImpView().impViewSetVipDataAndRefreshInputVipInfo(s.getData());
                            }

                            // After 300 ms the VIP refresh message from the message manager goes
                            // to the channel with 1 as its second argument; failures and network
                            // errors are ignored.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CallMsgCmdBean bean = getDataContext().getMessageManager().onMessageToRefreshUserVip(s.getData());
                                    getDataContext().getPresenter().messageSendChannel(bean, 1);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onFaild(VipStatusBean s) {

                    }

                    @Override
                    public void onNetWorkError(String message) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchGuardData(){

        try {
            requestDateNew(LiveService.getInstance().getRoomGuard(), "", new BaseCallBack<MatchGetGuardBean>() {
                @Override
                public void onSuccess(MatchGetGuardBean getGuardBean) {

                    if (getGuardBean != null && getGuardBean.getData() != null){
                        // Nothing is shown or sent unless the data has a guard user or a non-null
                        // lover.
                        if (getGuardBean.getData().hasGuardUser() || (getGuardBean.getData().getLover() != null)){
                            getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(getGuardBean.getData());
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed runnable re-checks the context, message manager
                                    // and presenter before building and sending the guard refresh.
                                    if (getDataContext() != null && getDataContext().getMessageManager() != null && getDataContext().getPresenter() != null){
                                        CallMsgCmdBean bean = getDataContext().getMessageManager().onMessageToRefreshUserGuard(getGuardBean.getData());
                                        getDataContext().getPresenter().messageSendChannel(bean, 1);
                                    }
                                }
                            }, 300);
                        }
                    }

                }

                @Override
                public void onFaild(MatchGetGuardBean s) {

                }

                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the group in the context. Only the master registers it with GroupManager, with
     * numeric ids and the member count converted to strings. The head-image fetch runs for every
     * user.
     */
    private void onCreateGroup(GroupInfo bean) {
        getDataContext().setGroupInfo(bean);
        if (getDataContext().isMaster){

            GroupParamBean groupParamBean = new GroupParamBean();
            groupParamBean.setGroupId(getDataContext().getGroupInfo().getId() + "");
            groupParamBean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            groupParamBean.setCreatId(getDataContext().getGroupInfo().getCreate_id() + "");
            groupParamBean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            groupParamBean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            groupParamBean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            GroupManager.getInstance().addSynGroupByInfo(groupParamBean);
        }
        getGroupHeadList(bean.getId() + "");
    }

    /**
     * The nav-bar group status is true exactly when GroupManager reports this group id as known.
     */
    public void hasJoinGroup(GroupInfo getFigureBean) {
        if (GroupManager.getInstance().isGroupById(getFigureBean.getId() + "")){
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
        }else {
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(false);
        }
    }

    /**
     * Sends the returned page of member head images to the nav bar; a null data field, a failure
     * or a network error leaves it untouched.
     */
    private void getGroupHeadList(String group){
        try {
            requestDateNew(LiveService.getInstance().pairRoomListHeadImg(group), "", new BaseCallBack<MatchGroupHeadBean>() {
                @Override
                public void onSuccess(MatchGroupHeadBean s) {

                    if (s.getData() != null){

                        getDataContext().getImpView().impViewRefreshGroupMembersInNavBar(s.getData().getPage());

                    }
                }

                @Override
                public void onFaild(MatchGroupHeadBean s) {

                }

                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gift data, the master's audio, the header views and the ban check all run before the
     * channel-name check. An empty name shows a toast and finishes the activity without
     * connecting, which requires getContext() to be a BaseActivity.
     */
    private void onStartConnectLive() {
        getDataContext().getPresenter().requestDownGiftData(CallEnums.CallModeType.AUDIO_MODE);
        if (getDataContext().isMaster){
            getDataContext().getPresenter().openAudio();
        }
        getDataContext().getImpView().impViewRefreshMasterData(getDataContext().getMasterUserId(), getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
        getDataContext().getImpView().impViewAddScreenHeader(getDataContext().getMasterName());
        LiveLog.W(getClass(), "房间获取正常，开始连接房间");
        getDataContext().getImpView().impViewHiddenEmptyView();
        getDataContext().getImpView().impViewShowInPutComponentChatBtn();
        isBanned(getDataContext().roomId, UserStorage.getInstance().getRongYunUserId());

        if (StringUtils.isEmpty(getDataContext().channelName)){
            ToastUtil.showLongToast("频道名称有误");
            ((BaseActivity) getContext()).finish();
            return;
        }

        // The boolean result is ignored; channelName was already checked as non-empty above.
        getDataContext().getPresenter().connectAudioRoom();
    }

    /**
     * imType is "1" when the id contains "girl_", otherwise "0". substring(5) drops the
     * five-character prefix, so "girl_42" gives "42" and "user_7" gives "7". An id shorter than
     * five characters throws here.
     */
    public void isBanned(String roomId, String rongyunId){
        String imType = "0";
        if (rongyunId.contains("girl_")){
            imType = "1";
        }
        // strip the "user_" / "girl_" prefix
        String userId = rongyunId.substring(5);
        try {
            mBindSubscription = requestDateNoLog(LiveService.getInstance().pairIsBlack(roomId, imType, userId), new BaseCallBack<MatchBannedBean>() {
                @Override
                public void onSuccess(MatchBannedBean s) {
                    // isBand is true only when data and its black field are both non-null;
                    // failures and network errors leave the flag as it was.
                    if (s.getData() != null && s.getData().getBlack() != null){
                        getDataContext().getControl().isBand = true;
                    }else {
                        getDataContext().getControl().isBand = false;
                    }
                }

                @Override
                public void onFaild(MatchBannedBean s) {

                }

                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the ban check only if it exists and is still active.
        if (mBindSubscription != null && !mBindSubscription.isDisposed()){
            mBindSubscription.dispose();
        }
        cancelRequest();
        if (mHandler != null){
            // Passing null removes every pending runnable, so no share animation or VIP or guard
            // broadcast runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
