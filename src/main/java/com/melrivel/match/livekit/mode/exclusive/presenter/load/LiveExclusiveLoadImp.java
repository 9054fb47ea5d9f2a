/*
 * Loads an exclusive room's data when the room is first entered and spreads it into the shared
 * data context, the view and the presenter. firstLoadRoomInfo picks one of two room-info requests
 * by whether the current user is the room master. Success goes to progressFirstLoadRoomInfo, and
 * failure hides the loading pop-up and shows an error view. A room status of 0 takes the live
 * path: enter statuses, price and fan group are stored, refreshRoomInfo fills channel, names and
 * price, and refreshIsLivingData connects the room and starts the ban, guard and VIP requests.
 * Delayed message refreshes go through a lazily created Handler whose callbacks onDestroy clears.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.load;

import android.os.Handler;
import android.view.Gravity;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.MatchBannedBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchGetGuardBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.liveconstant.LiveConstants;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 专属房间加载实现
 */

public class LiveExclusiveLoadImp extends LiveBasePresenter<LiveExclusiveLoadImp, LiveExclusiveContext> implements LiveExclusiveLoadProtocol {
    /**
     * Created only on demand by getHandler; onDestroy removes every pending callback so the
     * delayed guard and VIP refreshes cannot fire after teardown.
     */
    private Handler mHandler;
    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first calls
     * this, so the first call must come from a thread that has one.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Non-masters request NetService roomInfo and masters request LiveService girlRoomInfo, and
     * both hand the bean to progressFirstLoadRoomInfo with youSelf equal to isMaster. If building
     * either request throws OpensnsException, only the stack trace is printed and none of the
     * callbacks run.
     */
    @Override
    public void firstLoadRoomInfo() {
        try {
            if (!getDataContext().isMaster) {
                //外围
                requestDateNew(NetService.getInstance().roomInfo(getDataContext().roomId, "1"), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        MatchRoomInfoBean bean = (MatchRoomInfoBean) t;
                        progressFirstLoadRoomInfo(bean, false);
                    }

                    @Override
                    public void onFaild(Object t) {
                        // The loading pop-up is hidden first, then the error view shows the server
                        // message when there is one; a null bean or a null message both fall back
                        // to LiveConstants.WEB_FAIL.
                        MatchRoomInfoBean bean = (MatchRoomInfoBean) t;
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        if (bean!=null){
                            if (bean.getMsg()!=null){
                                getDataContext().getImpView().impViewShowRoomErrorView(bean.getMsg());
                            }else {
                                getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                            }
                        }else {
                            getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                        }
                    }

                    @Override
                    public void onNetWorkError(String errMsg) {
                        // On a network error errMsg is not shown; the view always gets
                        // LiveConstants.WEB_FAIL.
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                    }
                });
            } else {
                //自己
                requestDateNew(LiveService.getInstance().girlRoomInfo(getDataContext().roomId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        MatchRoomInfoBean bean = (MatchRoomInfoBean) t;
                        // Passing true makes a missing fan group hide the group entry in the nav
                        // bar, a step that only the master path takes.
                        progressFirstLoadRoomInfo(bean, true);
                    }

                    @Override
                    public void onFaild(Object t) {
                        // Same fallback as the non-master path: server message if present,
                        // otherwise LiveConstants.WEB_FAIL.
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        MatchRoomInfoBean bean = (MatchRoomInfoBean) t;
                        if (bean!=null){
                            if (bean.getMsg()!=null){
                                getDataContext().getImpView().impViewShowRoomErrorView(bean.getMsg());
                            }else {
                                getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                            }
                        }else {
                            getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                        }
                    }

                    @Override
                    public void onNetWorkError(String errMsg) {
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     *  处理房间数据获得后的逻辑
     * @param bean 返回房间信息
     * @param youSelf 是否是房主
     */
    private void progressFirstLoadRoomInfo(final MatchRoomInfoBean bean, boolean youSelf) {
        // Status 0 is the only value handled as live. Any other status still refreshes the room
        // info but ends in the empty-view branch of refreshIsLivingData.
        if (bean.getData().getRoom_info().getStatus() == 0) {
            // Stored before refreshIsLivingData runs, because its last step passes both enter
            // statuses to impViewUpdateJoinStatus.
            getDataContext().user_enter_status = bean.getData().getRoom_info().getUser_enter_status();
            getDataContext().girl_enter_status = bean.getData().getRoom_info().getGirl_enter_status();
            // Must run before refreshIsLivingData, which reads the channel name and the master
            // name and head that this call fills in.
            refreshRoomInfo(bean);
            refreshIsLivingData(true);
            // The price is stored for every user type, but only normal users see it pushed to the
            // view.
            getDataContext().price = bean.getData().getPrice();
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                getDataContext().getImpView().impViewRefreshPrice(getDataContext().price);
            }
            // With a group, the context gets the group data, the master syncs it to GroupManager
            // and the nav bar shows the joined state. With no group, only the master hides the
            // nav-bar group entry, and a non-master's nav bar is left as it was.
            if (bean.getData().getGroup() != null) {
                GroupInfo group = bean.getData().getGroup();
                createGroup(group);
                hasJoinGroup(group);
            } else if (youSelf) {
                getDataContext().getImpView().impViewHiddenGroupInNavBar();
            }
        } else {
            refreshRoomInfo(bean);
            refreshIsLivingData(false);
        }
        // Background and video skins are applied right away whether or not storage access is
        // granted; only the skin download waits for the permission callback. With no skin, both
        // get null.
        if (bean.getData().getRoom_img() != null) {
            AsyncBaseLogs.makeELog(getClass(), "开始加载皮肤");
            PermissionManager.checkStorage(getContext(), new PermissonCallBack() {
                @Override
                public void hasPermisson() {
                    getDataContext().getImpView().impViewSkinDown(bean.getData().getRoom_img());
                }
            });
            getDataContext().getImpView().impViewSkinBg(bean.getData().getRoom_img());
            getDataContext().getImpView().impViewSkinVideo(bean.getData().getRoom_img());
        } else {
            AsyncBaseLogs.makeELog(getClass(), "本房间没有皮肤");
            getDataContext().getImpView().impViewSkinBg(null);
            getDataContext().getImpView().impViewSkinVideo(null);
        }
    }

    /***
     * 刷新信息
     * @param bean 房间数据
     */
    private void refreshRoomInfo(MatchRoomInfoBean bean) {
        LiveLog.E("专属房间数据刷新");
        // 频道名为空时从房间信息中读取
        if (StringUtils.isEmpty(getDataContext().channelName)&&bean.getData().getRoom_info()!=null){
            if (bean.getData().getRoom_info().getExtInfo()!=null) {
                if (StringUtils.isNotEmpty(bean.getData().getRoom_info().getExtInfo().getChannel_name())){
                    getDataContext().channelName = bean.getData().getRoom_info().getExtInfo().getChannel_name();
                }
            }
        }
        /** 初始化读取动画延迟 */
        getDataContext().getPresenter().loadShareAnimationDelay();
        /** 初始化输入框的选项按钮 */
        getDataContext().getImpView().impViewShowInPutComponentChatBtn();
        /** 初始化房间基础信息 */
        if (getDataContext().isMaster) {
            // The master's own name and head image come from UserStorage; everyone else takes them
            // from the room's create_info when it is present.
            getDataContext().setMasterName(UserStorage.getInstance().getNickName());
            getDataContext().setMasterHeadUrl(UserStorage.getInstance().getHeaderImg());
        } else {
            if (bean.getData() != null && bean.getData().getCreate_info() != null) {
                getDataContext().setMasterName(bean.getData().getCreate_info().getNick_name());
                getDataContext().setMasterHeadUrl(bean.getData().getCreate_info().getHeadimg());
            }
        }
        // The room name in the context and view is replaced only when the server sends a non-null
        // name.
        if (bean != null && bean.getData() != null && bean.getData().getRoom_info() != null && bean.getData().getRoom_info().getName() != null) {
            getDataContext().roomName = bean.getData().getRoom_info().getName();
            getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        }
        if (bean != null && bean.getData() != null && bean.getData().getRoom_info() != null) {
            // The same sole_pair_room_score goes to the view for display and to the presenter, so
            // both hold one price.
            getDataContext().getImpView().impViewUpdateExclusivePrice(bean.getData().getRoom_info().getSole_pair_room_score());
            getDataContext().getPresenter().setExclusivePrice(bean.getData().getRoom_info().getSole_pair_room_score());
        }
        // Seat check by user type: a normal user is turned away when user_id is non-zero, a mark
        // user when girl_id is non-zero. Either case shows a toast, logs the occupant id and
        // leaves the page.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (bean.getData().getRoom_info().getUser_id() != 0) {
                ToastUtil.showToast("嘉宾席位已经有人，请稍后再进入", Gravity.CENTER);
                LiveLog.W(getClass(), "嘉宾席位已经有人，请稍后再进入:" + bean.getData().getRoom_info().getUser_id());
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
                // This return ends only refreshRoomInfo; the caller goes on to its next step.
                return;
            }
        } else if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (bean.getData().getRoom_info().getGirl_id() != 0) {
                ToastUtil.showToast("嘉宾席位已经有人，请稍后再进入", Gravity.CENTER);
                LiveLog.W(getClass(), "嘉宾席位已经有人，请稍后再进入:" + bean.getData().getRoom_info().getGirl_id());
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
                return;
            }
        }
    }

    /**
     * 刷新直播状态数据
     * @param isLiving 房间是否在直播状态
     */
    private void refreshIsLivingData(boolean isLiving) {
        // Once the room is marked finished nothing here runs, not even hiding the loading pop-up.
        if (getDataContext().getControl().isFinishRoom) return;
        LiveLog.W(getClass(), "房间获取正常，开始连接房间");
        if (isLiving) {
            //在线更新礼物
            getDataContext().getPresenter().requestDownGiftData(CallEnums.CallModeType.EXCLUSIVE_MODEL);
            /** 设置服务通知Id并启动服务 */
            if (getDataContext().isMaster) {
                // Only the master sets the notify id and starts the foreground service. The master
                // also gets the large-screen layout with the value true and everyone else with
                // false.
                getDataContext().getServiceManager().setNotifyId(1);
                getDataContext().getServiceManager().startService(getContext());
                getDataContext().getImpView().impViewShowMasterScreenType(true);//大屏展示房间信息
            } else {
                getDataContext().getImpView().impViewShowMasterScreenType(false);//大屏展示房间信息
            }
            /** 更新主播名称和头像 */
            getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
            /** 重置屏幕信息 */
            getDataContext().getImpView().impViewAddScreenHeader(getDataContext().getMasterName());
            /** 请求该房间的守护用户 */
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, false);
            /** 隐藏房间空View */
            getDataContext().getImpView().impViewHiddenEmptyView();
            /** 检查是否被拉黑 */
            checkIsBanned(UserStorage.getInstance().getRongYunUserId());

            // Both requests are asynchronous and report back through their callbacks, so the
            // connection steps below do not wait for them.
            fetchGuardData();
            fetchVipStatus();
            //请求当前未使用的卡
            getDataContext().getPresenter().requestFetchUnUseCard();
            //加载其他信息
            if (StringUtils.isEmpty(getDataContext().channelName)) {
                // Without a channel name the room cannot be joined: a toast is shown and the page
                // is left, and every connection step in the other branch is skipped.
                ToastUtil.showLongToast("频道名称有误");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
            } else {
                /** 添加RTM状态任务 */
                getDataContext().getPresenter().addRtmStateTask();
                /** 连接专属房间 */
                getDataContext().getPresenter().connectExclusiveRoom();
                /** 设置上麦模式 */
                if (getDataContext().isMaster) {
                    // The master enables the session mic, and every other user is set to client
                    // role 2 through the presenter.
                    getDataContext().getPresenter().setSessionWheat(true);
                } else {
                    getDataContext().getPresenter().setClientRole(2);
                }
                /** 用户端添加自动消息任务 */
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    // The auto-message task is added for normal users only.
                    getDataContext().getPresenter().addAutoMsgTask();
                }
                //获取房间人数
                getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
                //调整麦克风音量
                getDataContext().getPresenter().adjustRecordingSignalVolume(200);
                /** 隐藏loading */
                getDataContext().getInteraction().popHiddenLoadingPopView();
                /** 刷新男女的加入状态 */
                getDataContext().getImpView().impViewUpdateJoinStatus(getDataContext().girl_enter_status, getDataContext().user_enter_status);
            }
        } else {
            /** 没有开始，不在线，隐藏遮罩层，进入空View */
            LiveLog.W(getClass(), "房间获取失败");
            // Not live: the loading pop-up is hidden and the empty view shows the room and master
            // data that refreshRoomInfo stored.
            getDataContext().getInteraction().popHiddenLoadingPopView();
            getDataContext().getImpView().impViewShowEmptyView(getDataContext().roomId, getDataContext().roomName, getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
        }
    }

    /**
     * 检查用户是否在黑名单中
     */
    private void checkIsBanned(String rongTargetId) {
        // The type is chosen by whether the id contains the text girl_ anywhere, not only at the
        // start. The id is everything after the first five characters, so girl_42 gives type 1 and
        // id 42.
        String type = "0";
        if (rongTargetId.contains("girl_")) {
            type = "1";
        }
        String id = rongTargetId.substring(5);
        try {
            requestDateNew(LiveService.getInstance().pairIsBlack(getDataContext().roomId, type, id), "", new BaseCallBack<MatchBannedBean>() {
                @Override
                public void onSuccess(MatchBannedBean o) {
                    // isBand becomes true only when the response has a black entry, and false
                    // otherwise. A failed or unreachable request leaves the flag as it was.
                    if (o.getData() != null && o.getData().getBlack() != null) {
                        getDataContext().getControl().isBand = true;
                    } else {
                        getDataContext().getControl().isBand = false;
                    }
                }

                @Override
                public void onFaild(MatchBannedBean o) {
                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the current user's guard data and, when the user has guard users or a lover,
     * refreshes the input guard info at once and the message manager 300 ms later.
     */
    private void fetchGuardData() {
        try {
            requestDateNew(LiveService.getInstance().getRoomGuard(), "", new BaseCallBack<MatchGetGuardBean>() {
                @Override
                public void onSuccess(final MatchGetGuardBean getGuardBean) {
                    //判断当前用户是否有守护 有的话刷新守护信息
                    if (getGuardBean != null && getGuardBean.getData() != null && (getGuardBean.getData().hasGuardUser() || getGuardBean.getData().getLover() != null)) {
                        getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(getGuardBean.getData());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the delayed task because it runs later,
                                // when the context or its message manager may already be gone.
                                if (getDataContext() != null && getDataContext().getMessageManager() != null) {
                                    getDataContext().getMessageManager().onMessageToRefreshUserGuard(getGuardBean.getData());
                                }
                            }
                        }, 300);
                    }
                }

                @Override
                public void onFaild(MatchGetGuardBean o) {
                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    //检测vip
    private void fetchVipStatus() {
        // VIP status is requested for normal users only; other user types skip the request.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack<VipStatusBean>() {
                    @Override
                    public void onSuccess(final VipStatusBean vipBean) {
                        if (vipBean != null) {
                            if (vipBean.getData() != null) {
                                getDataContext().getImpView().impViewSetVipDataAndRefreshInputVipInfo(vipBean.getData());
                            }
                            // The delayed refresh is posted whenever the bean is non-null, even
                            // when its data is null, and that data is then passed on as is.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getDataContext().getMessageManager().onMessageToRefreshUserVip(vipBean.getData());
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onFaild(VipStatusBean o) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建rong群
     * @param info 群信息
     */
    public void createGroup(GroupInfo info) {
        // Every caller stores the group in the context, but only the master registers it with
        // GroupManager, with numeric ids and the member count turned into strings. The member head
        // list is then requested for every user.
        getDataContext().setGroupInfo(info);
        if (getDataContext().isMaster) {
            GroupParamBean bean = new GroupParamBean();
            bean.setGroupId(getDataContext().getGroupInfo().getId() + "");
            bean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            bean.setCreatId(getDataContext().getGroupInfo().getCreate_id() + "");
            bean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            bean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            bean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            GroupManager.getInstance().addSynGroupByInfo(bean);
        }
        /** 这里加载粉丝组数据 */
        getGroupHeadList(info.getId() + "");
    }

    /**
     * 是否已经加入粉丝团
     * @param info 群信息
     */
    public void hasJoinGroup(GroupInfo info) {
        // The nav-bar joined state depends only on whether GroupManager knows a group with this id
        // as a string.
        if (GroupManager.getInstance().isGroupById(info.getId() + "")) {
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
        } else {
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(false);
        }
    }

    /**
     * 获取房间群成员头像列表
     * @param groupId 群Id
     */
    private void getGroupHeadList(String groupId) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomListHeadImg(groupId), "", new BaseCallBack<MatchGroupHeadBean>() {
                @Override
                public void onSuccess(MatchGroupHeadBean matchGroupHeadBean) {
                    // Only the page of member heads goes to the nav bar; failures and network
                    // errors leave it unchanged.
                    if (matchGroupHeadBean.getData() != null) {
                        //刷新ui添加头像
                        getDataContext().getImpView().impViewRefreshGroupMembersInNavBar(matchGroupHeadBean.getData().getPage());
                    }
                }

                @Override
                public void onFaild(MatchGroupHeadBean o) {

                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests still in flight, then removes every queued Handler callback, so no late
        // response or delayed refresh reaches a destroyed view.
        super.onDestroy();
        cancelRequest();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
